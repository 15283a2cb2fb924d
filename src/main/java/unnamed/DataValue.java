package unnamed;

import java.io.IOException;

/**
 * A page: the text a window shows (ComboBox through its ReferenceElement). Its id is the page
 * id, so messages for the page and page replacement address it. It carries the soft-key
 * elements shown with it (primaryImage, secondaryImage) and an optional title, shown as its first
 * row while visible. List views write rows into it: beginRecord, writeName, add.
 */
public class DataValue extends TextFlowBox {
    public Widget primaryImage;
    public Widget secondaryImage;
    /** The title row is shown. */
    public boolean visible;
    /** Style of the text the page is given: title, names and appended text; null keeps defaultStyle. */
    public Style style;
    private String title;

    public DataValue() {
        super();
        visible = false;
    }

    public DataValue(String title) {
        this();
        this.title = title;
        visible = true;
        clear();
    }

    /** A complete page is kept in the window's history (UndoHistory). */
    public final boolean isComplete() {
        return hasPrimaryFlag();
    }

    private Style textStyle() {
        return style != null ? style : defaultStyle;
    }

    /** Empties the page; a visible title stays as its first row. */
    public final void clear() {
        elements.clear();
        if (visible && title != null) {
            elements.add(new NamedElement(title, textStyle()));
        }
    }

    /** Starts a new row unless the page is empty or a row was just started. */
    public final void beginRecord() {
        if (!elements.isEmpty() && !(elements.get(elements.size() - 1) instanceof EmptyComponent)) {
            elements.add(new EmptyComponent(textStyle()));
        }
    }

    /** Writes a name as one word, braces and spaces included, into the current row. */
    public final void writeName(String name) {
        elements.add(new NamedElement(name, textStyle()));
    }

    /** Adds the label as a row of its own. */
    public final void add(Label label) {
        beginRecord();
        elements.add(label);
    }

    public void onEvent(Element event) {
        if (style != null) {
            defaultStyle = style;
        }
        super.onEvent(event);
    }

    /**
     * After the TextFlowBox body: title, visible, style (inline below version 17, else an index
     * into the font table), then the two soft-key elements. write keeps the same order.
     */
    public void read(DataReader in) throws IOException {
        super.read(in);
        title = in.readString();
        visible = in.readFlagValue();
        if (in.version < 17) {
            style = Style.readStyle(in);
        }
        else {
            style = in.getFont(in.readCompactInt());
        }
        primaryImage = (Widget)ValueCodec.readValue(in);
        secondaryImage = (Widget)ValueCodec.readValue(in);
    }

    public void write(ProtocolWriter out) throws IOException {
        super.write(out);
        out.writeString(title);
        out.writeBoolean(visible);
        if (out.version < 17) {
            if (style == null) {
                out.writeByte(15);
            }
            else {
                style.writeStyle(out);
            }
        }
        else {
            out.writeCount(out.refObject(style));
        }
        ValueCodec.writeValue(out, primaryImage);
        ValueCodec.writeValue(out, secondaryImage);
    }
}
