/*
 * Hands each completed chunked read to the listener given at construction, wrapping the DataReader
 * in a new Element; dispatch passes other events on to the inherited owner.
 */
package unnamed;

import java.io.IOException;

/**
  * Передаёт загруженные данные слушателю в виде события.
  */
public final class MessageRelay extends ChunkedReader {

	public final String toString() {
		return "CLASS{37}";
	}

	private EventListener target;

	public MessageRelay(EventListener target) {
		this.target = target;
	}

	protected final void onComplete(byte[] bytes, DataReader reader) throws IOException {
		target.onEvent(new Element(reader));
	}

	public final void dispatch(Element event) throws IOException {
		owner.onEvent(this, event);
	}
}
