package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Scripts of a widget or a link, one HandlerList per event code (yPos). The owner hands it every
 * event, paint and layout too; only the list kept under the event's code runs.
 * Wire form: [compact count], then per list [int code][HandlerList as readFrom reads it].
 */
public final class HandlerTable implements MessageSink {
    private final Hashtable lists = new Hashtable();

    public HandlerTable() {
    }

    /**
     * A table that runs the one script on activation; null when there is no script.
     */
    public static HandlerTable ofSingle(ScopedVariableRef script) {
        if (script == null) {
            return null;
        }
        HandlerList list = new HandlerList();
        list.addHandler(script);
        HandlerTable table = new HandlerTable();
        table.lists.put(new Integer(Actions.ACTIVATE), list);
        return table;
    }

    /**
     * ofSingle of a new ScopedVariableRef(kind, xPos, yPos, value).
     */
    public static HandlerTable singleSprite(char kind, int xPos, int yPos, Object value) {
        return ofSingle(new ScopedVariableRef(kind, xPos, yPos, value));
    }

    public final void onEvent(Element element) {
        HandlerList list = (HandlerList)lists.get(new Integer(element.yPos));
        if (list != null) {
            list.onEvent(element);
        }
    }

    /**
     * Replaces all lists.
     */
    public final void read(DataReader in) throws IOException {
        lists.clear();
        int count = in.readCompactInt();
        for (int i = 0; i < count; ++i) {
            int code = in.readIntValue();
            HandlerList list = new HandlerList();
            list.readFrom(in);
            lists.put(new Integer(code), list);
        }
    }

    public final void write(ProtocolWriter out) throws IOException {
        out.writeCount(lists.size());
        for (Enumeration e = lists.keys(); e.hasMoreElements(); ) {
            Integer code = (Integer)e.nextElement();
            out.writeInt(code.intValue());
            ((HandlerList)lists.get(code)).writeTo(out);
        }
    }

    public final String toString() {
        StringBuffer text = new StringBuffer("{\n");
        for (Enumeration e = lists.keys(); e.hasMoreElements(); ) {
            Integer code = (Integer)e.nextElement();
            text.append("    ").append(Actions.nameOf(code.intValue())).append(' ').append(lists.get(code));
        }
        return text.append("}\n").toString();
    }
}
