package unnamed;

import java.io.IOException;

/**
 * Scrolling viewport over one content element. The content is laid out in the view's size, drawn
 * clipped to the view and shifted up by the scroll position. Navigation that finds nothing to
 * focus in the visible band scrolls the view instead.
 */
public class ContentView extends SizedWidget {

	/**
	 * The one child, at (0,0) of the scrolled area; a TextFlowBox or a ReferenceElement.
	 */
	protected Widget content;

	/**
	 * How far the content is scrolled up, 0 at the top.
	 */
	private int scrollY = 0;

	public ContentView() {
		this(FrameType.STANDARD_1);
	}

	public ContentView(Style style) {
		super(style);
	}

	public ContentView(TextFlowBox content) {
		this();
		this.content = content;
	}

	/**
	 * Shows a reference's content from the top.
	 */
	public final void setBinding(ReferenceElement binding) {
		this.content = binding;
		this.scrollY = 0;
		GameClient.rotations++;
	}

	/**
	 * Moves the content down by dy pixels (up for a negative dy). WidgetList calls it with the
	 * height of a dropped first row, so the rows left stay where they were.
	 */
	public final void scroll(int dy) {
		this.scrollY -= dy;
		if (this.scrollY < 0)
			this.scrollY = 0;
		GameClient.rotations++;
	}

	private void clampScroll() {
		int max = content != null ? content.getHeight() - height : 0;
		if (scrollY > max)
			scrollY = max;
		if (scrollY < 0)
			scrollY = 0;
	}

	/**
	 * Every event carries this view in bounds while the content handles it; the outer view is put
	 * back afterwards.
	 */
	public void onEvent(Element event) {
		super.onEvent(event);
		final ContentView outer = event.bounds;
		event.bounds = this;
		final int dy = this.y - this.scrollY;
		event.setOffset(this.x, dy);
		Painter painter = null;
		int cx = 0, cy = 0, cw = 0, ch = 0;
		try {
			if (event.yPos == Actions.LAYOUT) {
				if (event.view == null) {
					Log.log(this, "xcP.cEB==null");
					return;
				}
				this.width = measureWidth(event);
				this.height = measureHeight(event);
				if (content != null) {
					final Runnable restore = event.resizeView(this.width, this.height);
					try {
						content.onEvent(event);
					} finally {
						restore.run();
					}
				}
				clampScroll();
				return;
			}
			if (content == null)
				return;

			// Painting, backgrounds, focus and navigation see only the visible band as their clip.
			if (event.view != null && event.view.painter != null
					&& (event.yPos == Actions.PAINT || event.yPos == Actions.PAINT_RANGE
					|| event.yPos == Actions.ATTACH_LAYERS || event.yPos == Actions.REATTACH_LAYERS
					|| event.yPos == Actions.FOCUS || event.yPos == Actions.NAVIGATE)) {
				painter = event.view.painter;
				cx = painter.getClipX();
				cy = painter.getClipY();
				cw = painter.getClipWidth();
				ch = painter.getClipHeight();
				int x1 = Math.max(cx, 0), y1 = Math.max(cy, scrollY);
				int x2 = Math.min(cx + cw, width), y2 = Math.min(cy + ch, scrollY + height);
				painter.setClip(x1, y1, Math.max(x2 - x1, 0), Math.max(y2 - y1, 0));
			}

			content.onEvent(event);

			if (event.yPos == Actions.NAVIGATE && event.target == null && event.value instanceof BitFlags) {
				// Nothing to focus in the visible band: scroll by a third of the view, or a page.
				final byte keys = ((BitFlags) event.value).value;
				int step = (keys & 0x10) > 0 ? height : height / 3;
				if (step < 1)
					step = 1;
				final int old = scrollY;
				if ((keys & 4) > 0)
					scrollY -= step;
				else if ((keys & 8) > 0)
					scrollY += step;
				clampScroll();
				if (scrollY != old) {
					event.target = Actions.HANDLED;
					GameClient.rotations++;
				}
			} else if ((event.yPos == Actions.NAVIGATE || event.yPos == Actions.FOCUS)
					&& event.target instanceof Point && painter != null) {
				// The newly focused element reports its centre on the screen: keep it in view.
				final int centre = ((Point) event.target).offsetY - painter.getTranslateY();
				final int old = scrollY;
				if (centre < scrollY)
					scrollY = centre - height / 4;
				else if (centre >= scrollY + height)
					scrollY = centre - height * 3 / 4;
				clampScroll();
				if (scrollY != old)
					GameClient.rotations++;
			}
		} finally {
			if (painter != null)
				painter.setClip(cx, cy, cw, ch);
			event.setOffset(-this.x, -dy);
			event.bounds = outer;
		}
	}

	/**
	 * After the size fields, the content element coded by ElementCodec (-1 for none).
	 */
	public void read(DataReader reader) throws IOException {
		super.read(reader);
		this.content = ElementCodec.readElement(reader, this.handler);
		this.scrollY = 0;
	}

	public void write(ProtocolWriter writer) throws IOException {
		super.write(writer);
		ElementCodec.writeElement(writer, this.content);
	}
}
