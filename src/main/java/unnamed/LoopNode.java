/*
 * Loop statement node with four optional sub-nodes: init, condition, step and body. read and write
 * keep them in that fixed order. onEvent runs them as a for loop, a while loop or an endless loop,
 * depending on which are present. A NullOutput left in message.target by the body acts as a break.
 */
package unnamed;

import java.io.IOException;

public final class LoopNode implements Evaluable {

    private MessageSink initNode;
    private MessageSink condNode;
    private MessageSink stepNode;
    private MessageSink bodyNode;

    /**
     * Read in the same order write emits them: init, cond, step, body.
     */
    public final void read(DataReader dataInputStream) throws IOException {
        initNode = AbstractDataCodec.readObject(dataInputStream);
        condNode = AbstractDataCodec.readObject(dataInputStream);
        stepNode = AbstractDataCodec.readObject(dataInputStream);
        bodyNode = AbstractDataCodec.readObject(dataInputStream);
    }

    public final void write(ProtocolWriter dataOutputStream) throws IOException {
        AbstractDataCodec.writeObject(dataOutputStream, initNode);
        AbstractDataCodec.writeObject(dataOutputStream, condNode);
        AbstractDataCodec.writeObject(dataOutputStream, stepNode);
        AbstractDataCodec.writeObject(dataOutputStream, bodyNode);
    }

    public final void onEvent(Element message) {
        // Without a body nothing runs, not even init.
        if (bodyNode != null) {
            if (initNode != null) {
                initNode.onEvent(message);
            }
            // With both step and condition this is a for loop: the condition is tested before each
            // pass and the step runs after each body.
            if (stepNode != null) {
                if (condNode != null) {
                    condNode.onEvent(message);
                    Object value = message.target;
                    // Only a true BoolValue continues; false, null or any other type such as
                    // IntValue 1 stops before the body runs.
                    while (value instanceof BoolValue && ((BoolValue) value).value) {
                        bodyNode.onEvent(message);
                        if (message.target instanceof NullOutput) {
                            break;
                        }
                        stepNode.onEvent(message);
                        condNode.onEvent(message);
                        value = message.target;
                    }
                } else {
                    // With a step but no condition, only a NullOutput from the body ends the loop.
                    do {
                        bodyNode.onEvent(message);
                        if (message.target instanceof NullOutput) {
                            break;
                        }
                        stepNode.onEvent(message);
                    } while (true);
                }
            } else if (condNode != null) {
                // Condition without step: a while loop, tested before every pass.
                condNode.onEvent(message);
                Object value = message.target;
                while (value instanceof BoolValue && ((BoolValue) value).value) {
                    bodyNode.onEvent(message);
                    if (message.target instanceof NullOutput) {
                        break;
                    }
                    condNode.onEvent(message);
                    value = message.target;
                }
            } else {
                // Body alone repeats until it leaves a NullOutput in the target.
                do {
                    bodyNode.onEvent(message);
                } while (!(message.target instanceof NullOutput));
            }
            // The break ends this loop only, not an enclosing loop or sequence.
            if (message.target instanceof NullOutput) {
                message.target = null;
            }
        }
    }
}
