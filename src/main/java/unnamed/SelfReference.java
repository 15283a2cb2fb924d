/*
 * Answers every event by putting this object into its target.
 */
package unnamed;

public abstract class SelfReference implements MessageSink {

	public final void onEvent(Element event) {
		event.target = this;
	}
}
