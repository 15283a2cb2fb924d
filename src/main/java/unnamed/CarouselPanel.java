/*
 * Keeps a list of child widgets of which only the one at the current index takes the events other
 * than layout. Layout sizes every item and centres each in the panel. Navigation that the current
 * item leaves unanswered moves the index, and read and write carry the index and the items after
 * FlagField's fields.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Window that shows one of its items at a time, centred; left and right step to the previous or
 * next item. The flag of FlagField makes the steps wrap around at the ends.
 */
public final class CarouselPanel extends FlagField {

	private final Vector items = new Vector();
	private int current = 0;

	public CarouselPanel() {
	}

	public final Widget currentItem() {
		return current >= 0 && current < items.size() ? (Widget) items.elementAt(current) : null;
	}

	public final void onEvent(Element event) {
		super.onEvent(event);
		event.setOffset(this.x, this.y);
		try {
			event.style = this;
			if (event.yPos == Actions.LAYOUT) {
				if (event.view == null) {
					Log.log(this, "xcP.cEB==null");
					return;
				}
				this.width = measureWidth(event);
				// The height starts at 0 and grows to the tallest item, so the panel takes the
				// height of its tallest item rather than the measured one.
				this.height = 0;
				final Runnable restore = event.resizeView(this.width, measureHeight(event));
				try {
					for (int i = 0; i < items.size(); i++) {
						final Widget item = (Widget) items.elementAt(i);
						item.onEvent(event);
						if (item.getHeight() > this.height)
							this.height = item.getHeight();
					}
				} finally {
					// The view's size is put back in finally, so it returns even when an item
					// throws during layout.
					restore.run();
				}
				for (int i = 0; i < items.size(); i++) {
					final Widget item = (Widget) items.elementAt(i);
					// A panel 100 wide with an item 60 wide gives x = 20; an item wider than the
					// panel gets a negative x.
					item.x = (this.width - item.getWidth()) / 2;
					item.y = (this.height - item.getHeight()) / 2;
				}
				return;
			}
			final Widget item = currentItem();
			if (item != null)
				item.onEvent(event);
			// Only a navigation the current item did not claim, with target still null, moves the
			// index.
			if (event.yPos == Actions.NAVIGATE && event.target == null && event.value instanceof BitFlags) {
				final byte keys = ((BitFlags) event.value).value;
				int next = current;
				if ((keys & 1) > 0)
					next--;
				else if ((keys & 2) > 0)
					next++;
				// With wrapping, stepping left from 0 with five items gives (-1 + 5) % 5 = 4.
				if (flag && items.size() > 0)
					next = (next + items.size()) % items.size();
				// Without wrapping, a step past either end fails this range check, so the index
				// stays and the event remains unhandled.
				if (next != current && next >= 0 && next < items.size()) {
					current = next;
					event.target = Actions.HANDLED;
					GameClient.rotations++;
				}
			}
		} finally {
			// The offset is undone in finally, which also covers the early return when the view is
			// null.
			event.setOffset(-this.x, -this.y);
		}
	}

	/**
	 * After FlagField's fields: the current index, a count, then each item coded by ElementCodec.
	 */
	public final void read(DataReader reader) throws IOException {
		super.read(reader);
		this.current = reader.readCompactInt();
		this.items.removeAllElements();
		final int count = reader.readCompactInt();
		for (int i = 0; i < count; i++)
			this.items.addElement(ElementCodec.readElementOrNull(reader, this.handler));
	}

	public final void write(ProtocolWriter writer) throws IOException {
		super.write(writer);
		writer.writeCount(this.current);
		writer.writeCount(this.items.size());
		for (int i = 0; i < this.items.size(); i++)
			ElementCodec.writeElement(writer, (Widget) this.items.elementAt(i));
	}
}
