package unnamed;

import java.io.IOException;

/**
 * One word of text: as wide as the word and one line high in its style. Links, focus and
 * activation come from the style (Widget). Body: the word.
 */
public class NamedElement extends Widget {

	private String name;

	public NamedElement() {
		this(FrameType.STANDARD_1);
	}

	public NamedElement(Style style) {
		super(style);
	}

	public NamedElement(String name) {
		this(name, FrameType.STANDARD_1);
	}

	public NamedElement(String name, Style style) {
		super(style);
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	/**
	 * Without a style the word is measured and drawn in STANDARD_1, as TextFlowBox lays it out.
	 */
	private Style style() {
		return handler != null ? handler : FrameType.STANDARD_1;
	}

	public int getWidth() {
		return name == null ? 0 : ScreenPainter.stringWidth(style(), name);
	}

	public int getHeight() {
		return ScreenPainter.lineHeight(style());
	}

	/**
	 * The word is drawn at its own position; the box holding it has already moved the painter to
	 * its origin.
	 */
	public void onEvent(Element event) {
		super.onEvent(event);
		if (event.yPos == Actions.PAINT && event.value instanceof ScreenPainter && name != null) {
			ScreenPainter canvas = (ScreenPainter) event.value;
			canvas.setTarget(style());
			canvas.drawText(name, x, y);
		}
	}

	public void read(DataReader reader) throws IOException {
		name = reader.readString();
	}

	public void write(ProtocolWriter writer) throws IOException {
		writer.writeString(name);
	}
}
