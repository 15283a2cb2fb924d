/*
 * Wraps a scroll panel of children. ACTIVATE opens the panel as a dialogue. A WIDTH query is
 * forwarded with its index preserved. Other events pass to the panel at this group's origin, and
 * LAYOUT copies the measured size back. Serialisation appends the panel's data after the
 * superclass data.
 */
package unnamed;

import java.io.IOException;

public final class WrapperGroup extends ContentView {
    private final ScrollPanel childList = new ScrollPanel();


    public final String toString() {
        return "CLASS{" + 26 + "}";
    }

    public WrapperGroup(Style frameType) {
        super(frameType);
        // The panel is fixed-width from construction.
        childList.fixedWidth = true;
    }

    public WrapperGroup() {
        this(FrameType.STANDARD_67);
    }

    public final void onEvent(Element message) {
        // Shifts the message's coordinates into this group's space. The finally block undoes it
        // even when dispatch throws.
        message.setOffset(x, y);
        try {
            if (message.yPos == Actions.ACTIVATE) {
                // Opens the list as a popup where this group lies on the screen.
                int width = message.getWidth();
                int height = message.getHeight();
                GameClient.addDialogue(childList, width, height);
            } else if (message.yPos == Actions.WIDTH) {
                // Requires an IntValue value, else a ClassCastException. The index is restored
                // afterwards, so the panel's dispatch cannot leave it changed.
                int index = ((IntValue) message.value).value;
                childList.dispatchFiltered(message);
                ((IntValue) message.value).value = index;
            } else {
                int x = childList.x;
                int y = childList.y;
                // The list sees every other event at this group's origin; its popup position is
                // restored afterwards.
                childList.x = 0;
                childList.y = 0;
                childList.dispatchFiltered(message);
                childList.x = x;
                childList.y = y;
                // The group takes the size the list measured inline.
                if (message.yPos == Actions.LAYOUT) {
                    this.width = childList.width;
                    this.height = childList.height;
                }
            }
        } finally {
            message.setOffset(-x, -y);
        }
    }

    /**
     * Must match write: superclass data, then the panel.
     */
    public final void read(DataReader dataInputStream) throws IOException {
        super.read(dataInputStream);
        childList.read(dataInputStream);
    }

    public final void write(ProtocolWriter dataOutputStream) throws IOException {
        super.write(dataOutputStream);
        childList.write(dataOutputStream);
    }
}
