package unnamed;

import java.io.IOException;

/**
 * Base of the windows that ElementStack holds: placement flags, the popup mode and the window id,
 * plus the soft-key labels shown while the window is on top.
 */
public abstract class LayoutElement extends SizedWidget {

	/**
	 * Placement in the stack. Bits 0-1: 1 left, 2 right, 3 centre; bits 2-3: 4 top, 8 bottom,
	 * 12 centre; 0 keeps the coordinate.
	 */
	public int flags = 0;

	/**
	 * 0 normal window, 1 transient popup (closed by a click outside or CLEAR_DIALOGS), 2 modal.
	 */
	public int popupMode = 0;

	/**
	 * Window id that events address in xPos; NONE when unset.
	 */
	public int id = Actions.NONE;

	/**
	 * Frame drawn behind the window, set by the subclass.
	 */
	public Drawable frame = null;

	/**
	 * Layout hints set by code that builds a window (rows shown, gap between rows).
	 */
	public int visibleItems = 0;
	public int gap = 0;

	public LayoutElement() {
		this(FrameType.STANDARD_1);
	}

	public LayoutElement(Style style) {
		super(style);
	}

	/**
	 * Kind compared by REMOVE_DIALOG with an IntValue: the window id.
	 */
	public int getKind() {
		return id;
	}

	/**
	 * Left soft-key bar while this window is on top; null for none.
	 */
	public Widget getPrimary() {
		return null;
	}

	/**
	 * Right soft-key bar while this window is on top; null for none.
	 */
	public Widget getSecondary() {
		return null;
	}

	/** Full width of the view. */
	public final void resetLayout() {
		resetWidthPercent();
	}

	/** Full height of the view. */
	public final void resetBounds() {
		resetHeightPercent();
	}

	/** Width in percent of the view, 1..100. */
	public final void setWidth(int percent) {
		setWidthPercent(percent);
	}

	/** Height in percent of the view, 1..100. */
	public final void setHeight(int percent) {
		setHeightPercent(percent);
	}

	/**
	 * After the size fields: flags byte, mode byte, id int. write uses the same order.
	 */
	public void read(DataReader reader) throws IOException {
		super.read(reader);
		this.flags = reader.readByteValue();
		this.popupMode = reader.readByteValue();
		this.id = reader.readIntValue();
	}

	public void write(ProtocolWriter writer) throws IOException {
		super.write(writer);
		writer.writeByte(this.flags);
		writer.writeByte(this.popupMode);
		writer.writeInt(this.id);
	}
}
