package unnamed;

import java.io.IOException;

/**
 * Wraps one fixed-width ScrollPanel and forwards events to it in local coordinates.
 */
public final class WrapperGroup extends ContentView {
    private final ScrollPanel childList = new ScrollPanel();


    public final String toString() {
        return "CLASS{" + 26 + "}";
    }

    public WrapperGroup(Style frameType) {
        super(frameType);
        childList.fixedWidth = true;
    }

    public WrapperGroup() {
        this(FrameType.STANDARD_67);
    }

    public final void onEvent(Element message) {
        // The shift is undone in finally, so an exception from a child still restores the caller's
        // coordinates.
        message.setOffset(offsetX, offsetY);
        try {
            if (message.yPos == Actions.MEASURE) {
                int width = message.getWidth();
                int height = message.getHeight();
                GameClient.addDialogue(childList, width, height);
            } else if (message.yPos == Actions.SELECT) {
                // The caller's original index is saved and written back after dispatch, so the
                // caller sees its own value unchanged. value must be an IntValue here or the cast
                // throws.
                int index = ((IntValue) message.value).value;
                ((IntValue) message.value).value = currentIndex = ((IntValue) message.value).value;
                currentIndex = resolveIndex(message);
                childList.dispatchFiltered(message);
                // Item count is cached from the list after filtered dispatch.
                currentCount = childList.itemCount;
                ((IntValue) message.value).value = index;
            } else if (message.yPos == Actions.RESET_OFFSET) {
                int x = childList.offsetX;
                int y = childList.offsetY;
                // Children see this event with scroll offset zero; the real scroll is restored
                // afterwards.
                childList.offsetX = 0;
                childList.offsetY = 0;
                childList.dispatchFiltered(message);
                childList.offsetX = x;
                childList.offsetY = y;
            } else {
                childList.dispatchFiltered(message);
            }
        } finally {
            message.setOffset(-offsetX, -offsetY);
        }
    }

    public final void read(DataReader dataInputStream) throws IOException {
        // Base state comes first, then the list; write must keep the same order.
        super.read(dataInputStream);
        childList.read(dataInputStream);
    }

    public final void write(ProtocolWriter dataOutputStream) throws IOException {
        super.write(dataOutputStream);
        childList.write(dataOutputStream);
    }
}
