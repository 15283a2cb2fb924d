package unnamed;

/**
 * A script node that is evaluated where it stands as a value (ScopedVariableRef, TextFlowBox
 * ADD_ELEMENT): onEvent leaves its result in the element's target. Plain values, handler tables
 * and widgets are MessageSinks but not Evaluable, so they are passed on as they are.
 */
public interface Evaluable extends MessageSink {

    /**
     * Handles one event element dispatched to this sink.
     */
    public void onEvent(Element event);
}
