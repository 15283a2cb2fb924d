/*
 * Boxes a boolean for the value protocol: equality and hash follow the value, and the value
 * travels as one flag through DataReader.readFlagValue and ProtocolWriter.writeBoolean.
 */
package unnamed;

import java.io.IOException;

/**
 * Holds one boolean.
 */
public final class BoolValue extends SelfReference {
    public boolean value;

    public BoolValue() {}

    public BoolValue(boolean value) { this.value = value; }

    public final String toString() { return "" + value; }

    /**
     * Equality is by value, so Actions.CONSUMED and Actions.FIND_FIRST compare equal although they
     * are different objects.
     */
    public final boolean equals(Object obj) {
        return obj instanceof BoolValue && ((BoolValue) obj).value == value;
    }

    public final int hashCode() { return value ? 1 : 0; }

    public final void read(DataReader reader) throws IOException { value = reader.readFlagValue(); }

    public final void write(ProtocolWriter writer) throws IOException { writer.writeBoolean(value); }
}
