/*
 * An editable text field widget that paints its text, masked for password fields, inside a frame
 * whose look follows press state. Activation opens a TextInputScreen, which later calls accept;
 * accept stores the entered text and notifies the child with a CHANGED event. Value exchange
 * events addressed to this id or broadcast can set the text and always return it. The offset shift
 * is applied after that value handling and undone in a finally block on every path.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.TextField;

/** Editable text field; activation opens a text input screen */
public final class TextElement extends StyledWidget implements Listener {
    private Style defaultStyle = FrameType.TEXT_PADDING;
    private String text;
    /**
     * Frame drawn on the next paint. PRESS sets it to the pressed frame and each paint resets it
     * to nextState, so the pressed look lasts one paint.
     */
    private Drawable state;
    private Drawable nextState;
    private Drawable finalState;

    /**
     * Limit and option bits are passed to TextInputScreen; the options are also tested for the
     * PASSWORD bit when painting.
     */
    private int maxChars = 2000;
    private int options = 0;

    public TextElement() { this(FrameType.TEXT_DEFAULT); }
    public TextElement(Style style) {
        super(style);
        this.state=Styles.TEXT_IDLE;
        this.nextState=Styles.TEXT_IDLE;
        this.finalState=Styles.TEXT_PRESSED;
    }

    public final void onEvent(Element handler) {
        super.onEvent(handler);

        // When addressed by id or broadcast, an incoming TextValue replaces the text. For
        // these two events the current text is then returned in handler.target, before the offset
        // shift.
        if ((handler.xPos == this.id) || (handler.xPos == Actions.BROADCAST)) {
            if ((handler.yPos == Actions.EXCHANGE_VALUE) || (handler.yPos == Actions.SYNC_VALUE)) {
                if (handler.value instanceof TextValue) {
                    this.text = ((TextValue)(handler.value)).text;
                }
                handler.target = new TextValue(this.text);
            }
        }

        handler.setOffset(this.x, this.y);
        try {

            if (handler.yPos == Actions.PRESS) {
                this.state = this.finalState; // final
                return;
            }

            if (handler.yPos == Actions.QUERY) {
                handler.target=Actions.QUERY_ANSWER;
                return;
            }

            if (handler.yPos == Actions.ACTIVATE) {
                new TextInputScreen(this, this.text, this.maxChars, this.options);
                return;
            }

            if (handler.yPos == Actions.LAYOUT) {

                if (handler.view == null) {
                    Log.log(this,"xcP.cEB==null");
                    return;
                }
                SimpleFormat fill = this.defaultStyle.getFill(handler.view.painter.target);

                this.width = measureWidth(handler);
                // Height is one text line plus the fill's top and bottom padding, for example 14 +
                // 2 + 2 = 18.
                this.height = ScreenPainter.getTextHeight(this.handler)
                                + fill.top + fill.bottom;
                return;
            }

            if (handler.yPos == Actions.PAINT) {

				 if (handler.value instanceof ScreenPainter) {
					 handler.view.painter.drawInBounds(this.state, this);
					 ScreenPainter canvas = (ScreenPainter)handler.value;
					 canvas.setTarget(this.handler);
					 SimpleFormat fill = this.defaultStyle.getFill(canvas.target);
					 if (this.text != null) {
						 // 0x10000: password field, text is masked
						 if ((this.options & TextField.PASSWORD) > 0) {
							 // One asterisk per character, so the length stays visible but the
							 // content does not.
							 char[] chars = new char[this.text.length()];
							 for (int i=0; i<this.text.length(); ++i)
								 chars[i]='*';
							 // Text starts 4 pixels in and is limited to the width minus 8,
							 // leaving 4 pixels on each side.
							 canvas.drawText(new String(chars), 0+4, fill.top, this.width-8);
						 } else {
							 canvas.drawText(this.text, 0+4, fill.top, this.width-8);
						 }
					 }
					 this.state = this.nextState;
					 return;
				 }
            }
        } finally {
            handler.setOffset(-this.x, -this.y);
        }
    }
    /**
     * screen must be a TextInputScreen. The child is then told the value CHANGED, with this field as
     * the 'l' scope of its scripts.
     */
    public final void accept(Object screen) {
        this.text = ((TextInputScreen) screen).getText();
        // The text is stored either way; the child is notified only when one is set.
        if (this.child != null) this.child.onEvent(new Element(this, Actions.DIRECT, Actions.CHANGED, null));
    }
    public final String toString() { return "CLASS{68}"; }
    /**
     * Fields are read as base fields, text, limit, then options, the same order write uses.
     */
    public final void read(DataReader reader) throws IOException {
        super.read(reader);
        this.text = reader.readString();
        this.maxChars = reader.readIntValue();
        this.options = reader.readIntValue();
    }
    public final void write(ProtocolWriter writer) throws IOException {
        super.write(writer);
        writer.writeString(this.text);
        writer.writeInt(this.maxChars);
        writer.writeInt(this.options);
    }
}
