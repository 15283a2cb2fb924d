/*
 * A framed control whose content comes from a ReferenceElement binding, built from text or a
 * DataValue given to a constructor or sent by SET_VALUE or SET_TEXT events. onEvent first passes
 * each event to the superclass. It then tags the event with the undo history and this object and
 * turns mouse down and up into undo and redo. Once a binding exists, it forwards the event to the
 * inner ContentView, shifted by this control's position. Layout shrinks the view by the border
 * insets before the inner view lays out. read and write carry the border, header, footer and
 * binding in one fixed order.
 */
package unnamed;

import java.io.IOException;

public final class ComboBox extends LayoutElement implements Codable {

    /**
     * Inner view that receives the forwarded events; setBinding keeps its binding the same as the
     * binding field.
     */
    private final ContentView layout = new ContentView();
    /**
     * Фрейм
     */
    public ImageSpec border;
    public Widget header;
    /**
     * Stays null until setText without a leading caret, setValue or read sets it. While it is
     * null, onEvent stops before layout or forwarding.
     */
    private ReferenceElement binding;
    private Widget footer;
    /**
     * Every event past the value check carries this as cs.layout; mouse down and up step it back
     * and forward.
     */
    private final UndoHistory focus = new UndoHistory();

    public final String toString() {
        return "CLASS{21}";
    }

    public final void onEvent(final Element cs) {
        super.onEvent(cs);

        // A SET_VALUE aimed at this id or at DATA replaces the content and ends handling, so the
        // inner view never sees it.
        if ((cs.xPos == id || cs.xPos == Actions.DATA)
                && cs.yPos == Actions.SET_VALUE) {
            if (cs.value instanceof TextValue) {
                setText(((TextValue) cs.value).text);
            } else if (cs.value instanceof DataValue) {
                setValue((DataValue) cs.value);
            } else {
                // This throw sits outside the try below, so it reaches the caller instead of being
                // logged.
                throw new RuntimeException("window.value(Не верный тип данных);");
            }

            return;
        }

        cs.layout = focus;
        cs.style = this;

        // Mouse events end here and are not forwarded to the inner view.
        if (cs.yPos == Actions.MOUSE_DOWN) {
            focus.undo();
            return;
        } else if (cs.yPos == Actions.MOUSE_UP) {
            focus.redo();
            return;
        }

        if (layout == null || binding == null) {
            return;
        }

        // Shifts coordinates into this control's space; the finally block undoes exactly this
        // shift, so the two must stay paired.
        cs.setOffset(x, y);
        try {
            if (cs.yPos == Actions.LAYOUT) {
                // Рисуем фрейм
                if (cs.view != null) {
                    this.width = measureWidth(cs);
                    height = measureHeight(cs);
                    // Insets come from the border: offsetX and offsetY both come off the width,
                    // and the border's width and height come off the height. With offsetX 2,
                    // offsetY 2 and a measured width of 100, the inner view is 96 wide. Without a
                    // border all four stay 0.
                    int dx1 = 0, dx2 = 0, dy1 = 0, dy2 = 0;
                    if (border != null) {
                        dx1 = border.offsetX;
                        dx2 = border.offsetY;
                        dy1 = border.width;
                        dy2 = border.height;
                    }

                    // The returned Runnable restores the previous view size; running it in finally
                    // keeps a failing inner layout from leaving the view shrunk.
                    final Runnable restoreView = cs.resizeView(this.width - dx1 - dx2, height - dy1 - dy2);
                    try {
                        layout.x = dx1;
                        layout.y = dy1;
                        layout.onEvent(cs);
                    } finally {
                        restoreView.run();
                    }
                } else
                    Log.log(this, "cEB==null");
            } else {
                if (cs.yPos == Actions.ATTACH_LAYERS || cs.yPos == Actions.REATTACH_LAYERS) {
                    if (border != null && border.background != null) {
                        // The background is painted before the inner view receives the same event.
                        cs.view.painter.drawInBounds(border.background, this);
                    }
                } else if (cs.yPos == Actions.RESET_LINK) {
                    TextLink.currentLink = null;
                } else if (cs.value instanceof TextValue
                        && cs.yPos == Actions.SET_TEXT) {
                    setText(((TextValue) cs.value).text);
                }
                // Every non-layout event, including those handled just above, also reaches the
                // inner view.
                layout.onEvent(cs);
            }

        } catch (Exception e) {
            // Errors are logged and not rethrown, so one failing event does not reach the caller;
            // a half-computed answer is dropped.
            Log.logError(this, e, "Сообщение:" + cs);
            cs.target = null;
        } finally {
            cs.setOffset(-x, -y);
        }
    }

    public ComboBox() {
        // Every instance starts with this nine-patch border and a 100 by 100 size; read fills this
        // same border object in place.
        border = new ImageSpec(new NinePatch("!Style/Window.png", 5397095, 33, 2, 33, 2), 2, 2, 2, 2);

        this.width = 100;
        this.height = 100;
    }

    public ComboBox(String text) {
        this();
        setText(text);
    }

    public ComboBox(final DataValue dv) {
        this();
        setValue(dv);
    }

    private void setText(final String text0) {
        final ReferenceElement binding = new ReferenceElement(FrameType.STANDARD_1);

        // A leading caret sends the remainder as a TEXT event to the default style and drops the
        // binding built above, so the current binding stays. An empty string makes charAt(0)
        // throw.
        if (text0.charAt(0) == '^')
            Element.defaultStyle.onEvent(new Element(Actions.DATA, Actions.TEXT, new TextValue(text0.substring(1))));
        else {
            binding.setPath(text0);
            setBinding(binding);
        }
    }

    public final void setValue(final DataValue dv) {
        final ReferenceElement binding = new ReferenceElement();
        binding.setContent(dv);
        setBinding(binding);
    }

    /**
     * This is the only place the binding changes, so the field and the inner view always hold the
     * same object.
     */
    private void setBinding(final ReferenceElement binding0) {
        this.binding = binding0;
        layout.setBinding(binding0);
    }

    public final void read(final DataReader in) throws IOException {
        super.read(in);

        // The order mirrors write. Border values go into the existing border object, so when the
        // flag is false the current border stays as it is.
        if (in.readFlagValue()) {
            final ImageSpec border = this.border;
            border.background = (Drawable) ValueCodec.readValue(in);
            border.offsetX = in.readIntValue();
            border.offsetY = in.readIntValue();
            border.width = in.readIntValue();
            border.height = in.readIntValue();
        }
        header = (Widget) ValueCodec.readValue(in);
        footer = (Widget) ValueCodec.readValue(in);
        // A binding is replaced only when the flag is set; otherwise the one already present is
        // kept.
        if (in.readFlagValue()) {
            final ReferenceElement binding0 = new ReferenceElement();
            binding0.read(in);
            this.setBinding(binding0);
        }
    }

    public final void write(final ProtocolWriter out) throws IOException {
        super.write(out);

        out.writeBoolean(border != null);
        if (border != null) {
            final ImageSpec border = this.border;
            ValueCodec.writeValue(out, border.background);
            out.writeInt(border.offsetX);
            out.writeInt(border.offsetY);
            out.writeInt(border.width);
            out.writeInt(border.height);
        }
        ValueCodec.writeValue(out, header);
        ValueCodec.writeValue(out, footer);
        out.writeBoolean(this.binding != null);
        if (binding != null)
            binding.write(out);
    }

    /**
     * Example: a binding page id of 5 with id NONE gives 5, and with id 7 the result is 7 whatever
     * the binding holds.
     */
    public final int getKind() {
        int n = Actions.NONE;

        if (binding != null) {
            n = binding.getPageId();
        }

        // A set id overrides the value taken from the binding.
        if (id != Actions.NONE) {
            n = id;
        }

        return n;
    }

    public final Widget getPrimary() {
        // A binding must be set first. Its image wins, and the footer is used only when that image
        // is null.
        Widget s = binding.getPrimaryImage();

        if (s == null) {
            s = footer;
        }

        return s;
    }

    public final Widget getSecondary() {
        // Same pattern as getPrimary, falling back to the header.
        Widget s = binding.getSecondaryImage();

        if (s == null) {
            s = header;
        }

        return s;
    }
}
