package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The concrete painter: paints one frame of the engine and offers the drawing helpers the widgets
 * call. Between frames it draws on a resting off-screen surface, so events handled outside a
 * paint can translate and clip without touching the screen.
 */
public final class ScreenPainter extends Painter {

	private final GameClient client;
	private boolean painting;
	private Image surface;
	private Graphics resting;

	public ScreenPainter(GameClient client, ChildProvider target) {
		this.client = client;
		this.target = target;
	}

	/** One frame; an exception ends the frame and is logged. */
	protected void paint() {
		painting = true;
		try {
			client.paintFrame(this);
		} catch (RuntimeException e) {
			Log.logException(this, e);
		} finally {
			painting = false;
			rest();
		}
	}

	/** The format a style resolves to through the painter's target; a plain one for none. */
	private static SimpleFormat formatOf(Style style) {
		SimpleFormat fill = null;
		if (style != null) {
			GameClient client = GameClient.instance;
			ChildProvider provider = client != null && client.painter != null ? client.painter.target : null;
			if (provider == null) provider = fallback();
			fill = style.getFill(provider);
		}
		return fill != null ? fill : PLAIN;
	}

	private static final SimpleFormat PLAIN = new SimpleFormat();
	private static ChildProvider fallbackSheet;

	/** Default styles for metrics asked before the engine exists. */
	private static synchronized ChildProvider fallback() {
		if (fallbackSheet == null) fallbackSheet = new StyleSheet();
		return fallbackSheet;
	}

	public static int measureText(Style style, String text) {
		return measureText(formatOf(style), text);
	}

	public static int stringWidth(Style style, String text) {
		return measureText(formatOf(style), text);
	}

	public static int lineHeight(Style style) {
		return lineHeight(formatOf(style));
	}

	public static int getTextHeight(Style style) {
		return lineHeight(formatOf(style));
	}

	public static int getFontHeight(Style style) {
		return lineHeight(formatOf(style));
	}

	public static int heightOf(Style style) {
		return lineHeight(formatOf(style));
	}

	/** Font and colours of the style, resolved through target; nothing changes for none. */
	public final void setTarget(Style style) {
		if (style == null) return;
		SimpleFormat fill = style.getFill(target);
		if (fill != null) applyStyle(fill);
	}

	public final void setFont(Style style) {
		setTarget(style);
	}

	/** 0 left, 1 right, 2 centre, 3 justify. */
	public final int alignmentOf(Style style) {
		if (style == null) return 0;
		SimpleFormat fill = style.getFill(target);
		return fill != null ? fill.align : 0;
	}

	/** The link of the style, or null. */
	public final TextLink findLink(Style style) {
		return style != null ? style.getStroke(target) : null;
	}

	/** Text cut to maxWidth with "..." when it is wider. */
	public final void drawText(String text, int x, int y, int maxWidth) {
		drawText(truncateText(text, maxWidth), x, y);
	}

	public final void drawString(String text, int x, int y, int maxWidth) {
		drawText(text, x, y, maxWidth);
	}

	/** Stands for content not there yet: a framed label. */
	public final void drawPlaceholder(String label, int x, int y) {
		int color = g.getColor();
		g.setColor(0x999999);
		g.drawRect(x, y, g.getFont().stringWidth(label) + 3, g.getFont().getHeight() + 1);
		g.drawString(label, x + 2, y + 1, 0);
		g.setColor(color);
	}

	/** Outside a paint: draws on the resting surface, untranslated and clipped to the screen. */
	final void rest() {
		if (painting) return;
		int w = client.application.getWidth();
		int h = client.application.getHeight();
		if (w < 1) w = 1;
		if (h < 1) h = 1;
		if (surface == null || surface.getWidth() != w || surface.getHeight() != h) {
			surface = Image.createImage(w, h);
			resting = surface.getGraphics();
		}
		resting.translate(-resting.getTranslateX(), -resting.getTranslateY());
		resting.setClip(0, 0, w, h);
		g = resting;
	}
}
