package unnamed;

import java.io.IOException;

/**
 * Draws how many frames were painted in the last second, counting its own PAINT events. Sized for
 * "000 fps" in its style. Empty body.
 */
public final class FpsOverlay extends Widget {

	private int frames = 0;
	private long since = System.currentTimeMillis();
	private String label = "0 fps";

	public FpsOverlay() {
		this(FrameType.STANDARD_1);
	}

	public FpsOverlay(Style style) {
		super(style);
	}

	private Style style() {
		return handler != null ? handler : FrameType.STANDARD_1;
	}

	public final int getWidth() {
		return ScreenPainter.stringWidth(style(), "000 fps");
	}

	public final int getHeight() {
		return ScreenPainter.lineHeight(style());
	}

	public final void onEvent(Element event) {
		super.onEvent(event);
		if (event.yPos == Actions.PAINT && event.value instanceof ScreenPainter) {
			// The count is turned into a rate once a second has passed.
			frames++;
			long now = System.currentTimeMillis();
			if (now - since >= 1000) {
				label = (frames * 1000L / (now - since)) + " fps";
				frames = 0;
				since = now;
			}
			ScreenPainter canvas = (ScreenPainter) event.value;
			canvas.setTarget(style());
			canvas.drawText(label, x, y);
		}
	}

	public final void read(DataReader reader) throws IOException {
	}

	public final void write(ProtocolWriter writer) throws IOException {
	}
}
