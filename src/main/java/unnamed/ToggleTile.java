package unnamed;

import java.io.IOException;

public final class ToggleTile extends ToggleElement implements EventListener {

    private boolean powered = false;
    private Drawable targetLayer;

    public final String toString() {
        return "CLASS{58}";
    }

    public final void onEvent(Element event) {
        if ((event.target == id || event.target == Actions.TARGET_ANY) &&
                (event.type == Actions.GET_STATE || event.type == Actions.SET_STATE)) {
            if (event.param instanceof BoolValue)
                powered = ((BoolValue) event.param).value;
            event.result = new BoolValue(powered);
        }
        if (event.type == Actions.SELECT) {
            powered = !powered;
        }
        super.onEvent(event);
        if (event.type == Actions.PAINT && powered)
            event.screen.overlay.add(targetLayer,
                    new TilePos(left, top, 18, viewHeight + 1));
    }

    public ToggleTile(Style style) {
        super(style);
        selectable = true;
        frameType = FrameType.STANDARD_56;
        iconSize = 22;
        image = currentImage = Styles.tag24;
        pressedImage = Styles.tag25;
        focusedImage = Styles.tag26;
        targetLayer = Styles.tag28;
    }

    public ToggleTile() {
        this(FrameType.STANDARD_63);
    }

    public final void read(DataReader ch) throws IOException {
        super.read(ch);
        powered = ch.readFlagValue();
    }

    public final void write(ProtocolWriter os) throws IOException {
        super.write(os);
        os.writeBoolean(powered);
    }
}
