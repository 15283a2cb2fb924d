package unnamed;

/**
 * Zero-width filler that ignores events. Its height comes from ScreenPainter.heightOf of its handler.
 */
public final class EmptyComponent extends Widget {

	public final String toString() {
		return "CLASS{23}";
	}

	public final int getWidth() {
		return 0;
	}

	public EmptyComponent(Style handler) {
		super (handler);
	}

	public EmptyComponent() {
		this(FrameType.STANDARD_1);
	}

	public final void onEvent(Element event) {
	}

	public final int getHeight() {
		return ScreenPainter.heightOf(handler);
	}
}
