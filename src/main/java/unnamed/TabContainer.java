/*
 * Tab container whose tabs are ConditionalBlocks, each a body and a condition. Every rebuild adds
 * all bodies to the element list but only the selected tab's condition. INDEX, NEXT and SET_INDEX
 * messages addressed to this id change the selection and trigger the rebuild; other messages go to
 * the superclass. read replaces all tabs and then rebuilds.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class TabContainer extends TextFlowBox {

    private final Vector tabs = new Vector();
    /**
     * Index into tabs; updateSelection clamps it into range, but only when there is at least one
     * tab.
     */
    private int selected = 0;

    public final String toString() {
        return "CLASS{" + 73 + "}";
    }

    public TabContainer(Style style) {
        super(style);
        // Zeroes the style's padding and x offset.
        paddingBottom = offsetX = paddingTop = paddingRight = 0;
    }

    public TabContainer() {
        this(FrameType.STANDARD_1);
    }

    /**
     * Also empties the element list after the superclass flush.
     */
    public final void flush() {
        super.flush();
        elements.clear();
    }

    private void updateSelection() {
        // The element list is rebuilt from scratch on every selection change; the element that
        // had the focus keeps it.
        Widget focused = elements.getCursor() == -1 ? null : elements.get(elements.getCursor());
        super.flush();
        // With no tabs, the list stays empty and selected is left as it was.
        if (tabs.size() == 0) {
            return;
        }
        // Clamped, not wrapped: with 3 tabs, 7 becomes 2 and -1 becomes 0.
        if (selected < 0) {
            selected = 0;
        }
        if (selected >= tabs.size()) {
            selected = tabs.size() - 1;
        }
        for (int i = 0; i < tabs.size(); i++) {
            ConditionalBlock block = (ConditionalBlock) tabs.elementAt(i);
            if (block.body != null) {
                super.addElement(block.body);
            }
        }
        // Only the selected tab contributes its condition.
        ConditionalBlock block = (ConditionalBlock) tabs.elementAt(selected);
        if (block.condition != null) {
            super.addElement(block.condition);
        }
        if (focused != null) {
            // Refocuses the element nearest the old focus's centre: a focus at x 10, width 40 aims
            // at x 30.
            elements.selectNearest(focused.x + focused.getWidth() / 2, focused.y + focused.getHeight() / 2, focused.y, focused.getBottom());
        }
    }

    public final void onEvent(Element message) {
        if (message.xPos == id) {
            // INDEX both sets and reads the selection. A non-IntValue value only reads it, without
            // a rebuild.
            if (message.yPos == Actions.INDEX) {
                if (message.value instanceof IntValue) {
                    selected = ((IntValue) message.value).value;
                    updateSelection();
                }
                // Replies after the rebuild, so the caller sees the clamped index when tabs exist.
                message.target = new IntValue(selected);
                return;
            } else if (message.yPos == Actions.NEXT) {
                // NEXT wraps around: with 3 tabs, 2 becomes 0. With no tabs, 0 becomes 1 and then
                // resets to 0. No reply is set.
                selected++;
                if (selected >= tabs.size()) {
                    selected = 0;
                }
                updateSelection();
                return;
            } else if (message.yPos == Actions.SET_INDEX) {
                if (message.value instanceof IntValue) {
                    selected = ((IntValue) message.value).value;
                } else if (message.value instanceof BitFlags) {
                    selected = ((BitFlags) message.value).value;
                }
                updateSelection();
                return;
            }
        }
        super.onEvent(message);
    }

    /**
     * Forwards to every tab, not only the selected one; body goes before condition. The hidden
     * tabs' conditions are not painted, focused or navigated.
     */
    public final void handleElement(Element message) {
        boolean shownOnly = message.yPos == Actions.PAINT || message.yPos == Actions.PAINT_RANGE
                || message.yPos == Actions.ATTACH_LAYERS || message.yPos == Actions.REATTACH_LAYERS
                || message.yPos == Actions.FOCUS || message.yPos == Actions.NAVIGATE
                || message.yPos == Actions.HIT_TEST;
        Enumeration enumeration = tabs.elements();
        for (int i = 0; enumeration.hasMoreElements(); i++) {
            ConditionalBlock block = (ConditionalBlock) enumeration.nextElement();
            if (block.body != null) {
                block.body.onEvent(message);
            }
            // i counts tabs in order, so it lines up with selected.
            if (block.condition != null && (i == selected || !shownOnly)) {
                block.condition.onEvent(message);
            }
        }
    }

    public final void read(DataReader dataInputStream) throws IOException {
        // Both the elements and the tab list are cleared first, so re-reading does not duplicate
        // tabs.
        flush();
        tabs.removeAllElements();
        super.read(dataInputStream);
        // Mirrors write: superclass data, then the tab count, then each block.
        int count = dataInputStream.readCompactInt();
        for (int i = 0; i < count; i++) {
            tabs.addElement(new ConditionalBlock(dataInputStream));
        }
        // The previous selected index is kept and clamped to the new tab count.
        updateSelection();
    }

    public final void write(ProtocolWriter dataOutputStream) throws IOException {
        super.write(dataOutputStream);
        dataOutputStream.writeCount(tabs.size());
        for (int i = 0; i < tabs.size(); i++) {
            ((ConditionalBlock) tabs.elementAt(i)).write(dataOutputStream);
        }
    }
}
