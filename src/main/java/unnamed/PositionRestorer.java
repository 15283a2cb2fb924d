package unnamed;

/**
 * Returned by resizeView, scaleView and shrinkView: run() puts the view size back to what it was
 * when this was made.
 */
public final class PositionRestorer implements Runnable {

	private final GameClient view;
	private final int width, height;

	public PositionRestorer(Element owner) {
		view = owner.view;
		width = view != null ? view.width : 0;
		height = view != null ? view.height : 0;
	}

	public final void run() {
		if (view == null) return;
		view.width = width;
		view.height = height;
	}
}
