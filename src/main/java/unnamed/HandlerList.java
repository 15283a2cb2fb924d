/*
 * Keeps an ordered list of MessageSink handlers, passes each event to them in insertion order, and
 * reads or writes the list as a level byte, an int count and then the handlers. Before version 19
 * every handler is stored as a ScopedVariableRef; from 19 on each is a tagged object through
 * AbstractDataCodec, so writeTo must apply the same version rule as readFrom.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class HandlerList
    implements EventListener {
    Vector handlers;
    public byte level;

    /**
     * Renders one handler per indented line between braces, so a nested list prints as a block.
     */
    public final String toString() {
        String text;
        int i = 0;
        for (text = "{\n"; i < handlers.size(); ++i) {
            text = (new StringBuffer()).append(text).append("        ").append(handlers.elementAt(i).toString()).append('\n').toString();
        }
        text = (new StringBuffer()).append(text).append("    }\n").toString();
        return text;
    }

    public HandlerList() {
        new Hashtable();
        handlers = new Vector();
        level = 1;
    }

    public final void onEvent(Element element) {
        // A positive level adds that many to the client's pending count before dispatch; zero or a
        // negative byte adds nothing.
        if (level > 0) {
            GameClient.instance.pendingCount += level;
        }
        for (int i = 0; i < handlers.size(); ++i) {
            MessageSink lh = (MessageSink)handlers.elementAt(i);
            lh.onEvent(element);
        }
    }

    public final void readFrom(DataReader buf) throws IOException {
        // Clears first, so reading replaces the list instead of appending to it.
        handlers.removeAllElements();
        level = buf.readByteValue();
        int count = buf.readIntValue();
        if (buf.version < 19) {
            for (int i = 0; i < count; ++i) {
                ScopedVariableRef lh = new ScopedVariableRef();
                lh.read(buf);
                addHandler(lh);
            }
        }
        else {
            for (int i = 0; i < count; ++i) {
                addHandler(AbstractDataCodec.readRequiredObject(buf));
            }
        }
    }

    /**
     * Mirror of readFrom: level, count, then the handlers in the form the version reads.
     */
    public final void writeTo(ProtocolWriter out) throws IOException {
        out.writeByte(level);
        out.writeInt(handlers.size());
        for (int i = 0; i < handlers.size(); ++i) {
            if (out.version < 19) {
                ((ScopedVariableRef)handlers.elementAt(i)).write(out);
            }
            else {
                AbstractDataCodec.writeTagged(out, (MessageSink)handlers.elementAt(i));
            }
        }
    }

    public final void addHandler(MessageSink handler) {
        handlers.addElement(handler);
    }
}
