package unnamed;

/**
 * Break: a node without fields whose result is a NullOutput, which ends the enclosing
 * SequenceElement and LoopNode (NullOutput itself has no codec id). Reads and writes no bytes.
 */
public final class DataBlock implements Evaluable {

    public final void onEvent(Element element) {
        element.target = new NullOutput();
    }

    public final void read(DataReader in) {
    }

    public final void write(ProtocolWriter out) {
    }

    public final String toString() {
        return "break";
    }
}
