/*
 * Base for positioned screen items. x and y give the top-left corner, and subclasses supply width
 * and height, which default to 0. Right edge, bottom edge, hit testing and distance are all
 * derived from these four values. onEvent handles three cases: focus publishes the matching link
 * text as TextLink.currentLink, activation applies a valid handler, and a hit test with a
 * BoolValue marks the event consumed when the handler agrees. read and write do nothing here.
 */
package unnamed;

import java.io.IOException;

public abstract class Widget extends AbstractValue implements Codable, MessageSink, Dimensions, EventListener {
    public int x = 0;

    public int y = 0;

    public Style handler;

    public int getWidth() {

        return 0;
    }

    public int getHeight() {

        return 0;
    }

    public final int getRight() {

        return x + getWidth();
    }

    public final int getBottom() {

        return y + getHeight();
    }

    /**
     * Returns the horizontal gap plus the vertical gap to the rectangle (x1,y1)-(x2,y2), and 0 if
     * they overlap. Example: x=0, width 10, x1=15 gives 5.
     */
    public final int distanceFromRect(int x1, int y1, int x2, int y2) {

        int distance = 0;
        if (x2 < x)
            distance += x - x2;
        else if (x1 > x + getWidth())
            distance += x1 - (x + getWidth());

        // Horizontal and vertical gaps are added together, so a rectangle 3 to the right and 4
        // below gives 7.
        if (y2 < y)
            distance += y - y2;
        else if (y1 > y + getHeight())
            distance += y1 - (y + getHeight());

        return distance;

    }

    public final boolean containsPoint(int px, int py) {

        // Both edges are inclusive, so a widget at x=0 with width 10 contains px 0 through 10.
        if (x <= px && px <= x + getWidth() && y <= py && py <= y + getHeight())
            return true;
        else
            return false;
    }

    public void onEvent(Element element) {

        if (element.yPos == Actions.FOCUS) {
            TextLink link = element.view.painter.findLink(handler);
            TextLink.currentLink = link != null ? link.linkText : null;
        } else if (element.yPos != Actions.HIT_TEST || !(element.value instanceof BoolValue)) {
            if (element.yPos == Actions.ACTIVATE && handler != null && handler.isValid())
                handler.apply(element);
        } else if (handler != null && handler.setEnabled(((BoolValue) element.value).value))
            element.target = Actions.CONSUMED;

    }

    public void read(DataReader reader) throws IOException {

    }

    public void write(ProtocolWriter writer) throws IOException {

    }

    public Widget(Style handler) {

        this.handler = handler;
    }

    protected static void setCenterPoint(Element element, Widget source) {
        // Halving rounds down and the element's width and height are added as offsets: x=10 with
        // width 5 gives 12 plus the element's width.
        element.target = new Point(element.getWidth() + (source.x + source.getWidth() / 2), element.getHeight() + (source.y + source.getHeight() / 2));

    }
}
