package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Statement sequence: the nodes run in order on the one element and the last one's result stays
 * in target. A node that leaves a NullOutput (break) ends the sequence, so the break reaches the
 * enclosing LoopNode. Wire form: [compact count], then each node tagged.
 */
public final class SequenceElement implements Evaluable {
    private final Vector nodes = new Vector();

    public final void onEvent(Element element) {
        for (int i = 0; i < nodes.size(); ++i) {
            ((MessageSink)nodes.elementAt(i)).onEvent(element);
            if (element.target instanceof NullOutput) {
                return;
            }
        }
    }

    /**
     * Replaces all nodes.
     */
    public final void read(DataReader in) throws IOException {
        nodes.removeAllElements();
        int count = in.readCompactInt();
        for (int i = 0; i < count; ++i) {
            nodes.addElement(AbstractDataCodec.readRequiredObject(in));
        }
    }

    public final void write(ProtocolWriter out) throws IOException {
        out.writeCount(nodes.size());
        for (int i = 0; i < nodes.size(); ++i) {
            AbstractDataCodec.writeTagged(out, (MessageSink)nodes.elementAt(i));
        }
    }

    public final String toString() {
        StringBuffer text = new StringBuffer("{");
        for (int i = 0; i < nodes.size(); ++i) {
            text.append(nodes.elementAt(i)).append(';');
        }
        return text.append('}').toString();
    }
}
