/*
 * A toggle element with a powered flag. GET_STATE and SET_STATE events addressed to its id or to
 * any target can query or set the flag, and any SELECT event flips it; the flag is serialised
 * after the superclass fields. Once the superclass has painted, a powered tile also draws
 * targetLayer using a TilePos built from its x and y with offsets 18 and height + 1.
 */
package unnamed;

import java.io.IOException;

public final class ToggleTile extends ToggleElement implements EventListener {

    private boolean powered = false;
    private Drawable targetLayer;

    public final String toString() {
        return "CLASS{58}";
    }

    public final void onEvent(Element event) {
        if ((event.xPos == id || event.xPos == Actions.TARGET_ANY) &&
                (event.yPos == Actions.GET_STATE || event.yPos == Actions.SET_STATE)) {
            // A BoolValue sets the flag and anything else leaves it. Either way the current state
            // is returned, so sending true yields BoolValue(true).
            if (event.value instanceof BoolValue)
                powered = ((BoolValue) event.value).value;
            event.target = new BoolValue(powered);
        }
        if (event.yPos == Actions.SELECT) {
            powered = !powered;
        }
        super.onEvent(event);
        if (event.yPos == Actions.PAINT && powered)
            event.view.painter.drawWithOffset(targetLayer,
                    new TilePos(x, y, 18, height + 1));
    }

    public ToggleTile(Style style) {
        super(style);
        defaultEnabled = true;
        defaultStyle = FrameType.STANDARD_56;
        paddingTop = 22;
        offElement = leftAnchor = Styles.tag24;
        onElement = Styles.tag25;
        selectedElement = Styles.tag26;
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
