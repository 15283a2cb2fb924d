package unnamed;

public interface Command3 extends MessageSink {

    /**
     * Handles one event element dispatched to this sink.
     */
    public void onEvent(Element option);
}
