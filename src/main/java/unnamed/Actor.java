/*
 * A drop-down box that paints its selected child, or an optional text box in its place, inside a
 * pressed or idle frame with an arrow, and opens its ScrollPanel as a dialogue when activated.
 * onEvent shifts the handler's offset by the box position for every event but BYPASS, and undoes
 * it in a finally block so each early return still restores it. A PRESS only sets a flag that the
 * next PAINT consumes, and PAINT records the position that a later ACTIVATE uses to place the
 * dialogue. Any other event goes to the panel.
 */
package unnamed;

import java.io.IOException;

/** Drop-down box: draws one child with an arrow and opens its container as a dialogue when activated */
public final class Actor extends SizedWidget {
    private final ScrollPanel container = new ScrollPanel();
    /**
     * Optional text box read from the stream; when set, it is painted and measured instead of the
     * panel's current child.
     */
    private TextFlowBox animation=null;
    /**
     * Set by PRESS and cleared by the next PAINT, so the pressed frame shows for one paint only.
     */
    private boolean pendingStop=false;
    /**
     * Screen X and Y of the last paint, recorded on PAINT and used to place the dialogue on
     * ACTIVATE.
     */
    private int screenX;
    private int screenY;

    public Actor() { this(FrameType.DROPDOWN_DEFAULT); }

    public Actor(Style style) {
        super(style);
        container.fixedWidth = true;
    }

    public final void onEvent(Element handler) {
        // Returns before the offset is set, so the undo in the finally block is not run for this
        // event.
        if (handler.yPos == Actions.BYPASS) return;
        handler.setOffset(x, y);
        try {

            if (handler.yPos == Actions.PRESS) {
                pendingStop = true;
                return;
            }

            // The dialogue's y is the recorded y plus the box height when opening below, or the
            // recorded y minus the panel height when opening above.
            if (handler.yPos == Actions.ACTIVATE) {
                // opens below in the upper half of the screen, above in the lower half
                if (this.screenY < DeviceInfo.display.height/2) GameClient.addDialogue(container, this.screenX, this.screenY+this.height);
                else GameClient.addDialogue(container, this.screenX, this.screenY-this.container.height);
                return;
            }
            if (handler.yPos == Actions.PAINT) {
                this.screenX = handler.getWidth();
                this.screenY = handler.getHeight();
                if (this.pendingStop) {
                    handler.view.painter.drawInBounds(Styles.DROPDOWN_PRESSED, this);
                    this.pendingStop=false;
                }
                else handler.view.painter.drawInBounds(Styles.DROPDOWN_IDLE, this);
                Widget shown = this.animation==null? this.container.currentChild():this.animation;
                if (shown != null) {
                    // The child is drawn at the handler's origin, then its own coordinates are put
                    // back, so its position inside the panel is unchanged.
                    int savedX=shown.x, savedY=shown.y;
                    shown.x=0; shown.y=0; // центровку не делаем!
                    shown.onEvent(handler);
                    shown.x=savedX; shown.y=savedY;
                }
                int x = this.width - 8;
                // Arrow anchor is 8 pixels in from the right edge and 3 above half height; for a
                // height of 20 this gives y = 7, and the triangle spans y 7 to 11.
                int y = (this.height >>> 1) - 2-1;
                int i = handler.getHeight();
                ((ScreenPainter)handler.value).setColor(0);
                // arrow points to the side the dialogue opens on
                if (i < DeviceInfo.display.height/2) ((ScreenPainter)handler.value).fillTriangle(x, y+4, x-4, y, x+4, y);
                else ((ScreenPainter)handler.value).fillTriangle(x, y, x-4, y+4, x+4, y+4);
                return;
            }

            if (handler.yPos == Actions.LAYOUT) {
                if (handler.view == null) Log.log(this,"xcP.cEB==null");
                else {
                    this.width = measureWidth(handler);
					// The panel lays out at this box's width; restore gives the view back its size
					// even if layout throws.
					Runnable restore = handler.resizeView(this.width, handler.view.height);
					try {
                        this.container.dispatchFiltered(handler);
                    } finally {
                        restore.run();
                    }
                    // With a text box set, it is laid out and supplies the height; otherwise the
                    // panel's current child does.
                    if (this.animation == null) {
                        // An empty list has no current child; the box keeps its height.
                        if (this.container.currentChild() != null) this.height=this.container.currentChild().getHeight();
                    } else {
                        this.animation.onEvent(handler);
                        this.height = this.animation.height;
                    }
                }
                return;
			}

            this.container.dispatchFiltered(handler);

        } finally {
            handler.setOffset(-this.x, -this.y);
        }
    }
    public final String toString() { return "CLASS{54k}"; }

    /**
     * Fields are read as flag, text box, base fields, then panel, the same order write uses.
     */
    public final void read(DataReader reader) throws IOException {
        boolean b = reader.readFlagValue();
        if(b) {
            this.animation=new TextFlowBox();
            this.animation.read(reader);
        } else {
            this.animation=null;
        }
        super.read(reader);
        this.container.read(reader);
    }

    public final void write(ProtocolWriter writer) throws IOException {
        if (this.animation == null) {
            writer.writeBoolean(false);
        } else {
            writer.writeBoolean(true);
            this.animation.write(writer);
        }
        super.write(writer);
        this.container.write(writer);
    }
}
