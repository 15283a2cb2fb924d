/*
 * A widget that paints a filled band and takes its size from the view during layout: width comes
 * from the view, height from element 53 of the painter's target. Painting uses the size from the
 * most recent layout, so before any layout event both are 0 and nothing visible is drawn.
 */
package unnamed;

public final class Frame extends Widget implements
        EventListener {
    private int width = 0;

    private int height = 0;

    public final String toString() {

        return "CLASS{48}";
    }

    public final int getWidth() {

        return width;
    }

    public final int getHeight() {

        return height;
    }

    public Frame(Style style) {

        super(style);
    }

    public Frame() {

        this(FrameType.STANDARD_1);
    }

    public final void onEvent(Element element) {
        // The band is filled with color 0, then a line in the color from element 52 is drawn one
        // pixel in from the top, left and right. With x=0 and width=100, the line runs from 1 to
        // 98.
        if (element.yPos == Actions.PAINT && element.value instanceof ScreenPainter) {
            ((ScreenPainter) element.value).setColor(0);
            ((ScreenPainter) element.value).fillRect(x, y, width, height);

            ((ScreenPainter) element.value).setColor(((IntValue) element.view.painter.target.getElement(52)).value);
            ((ScreenPainter) element.value).drawLine(x + 1, y + 1, x + width - 2, y + 1);
        }

        if (element.yPos == Actions.LAYOUT) {
            if (element.view != null) {
                height = ((IntValue) element.view.painter.target.getElement(53)).value;
                width = element.view.width;
            } else
                Log.log(this, "xcP.cEB==null");

        }
        // Widget's focus, hit-test and activation handling runs for every event, after this
        // frame's own paint and layout steps.
        super.onEvent(element);
    }
}
