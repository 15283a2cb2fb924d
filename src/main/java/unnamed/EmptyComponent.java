package unnamed;

/**
 * Zero-width filler that ignores events. Its height comes from Graphics2.heightOf of its handler.
 */
public final class EmptyComponent extends Bounds {

	public final String toString() {
		return "CLASS{23}";
	}

	public final int getWidth3() {
		return 0;
	}

	public EmptyComponent(Context handler) {
		super (handler);
	}

	public EmptyComponent() {
		this(Defaults.STANDARD_1);
	}

	public final void onEvent(Event event) {
	}

	public final int getHeight() {
		return Graphics2.heightOf(handler);
	}
}
