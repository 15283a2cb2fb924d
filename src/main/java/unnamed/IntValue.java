/*
 * Holds one int that is read and written as a single int value; equals and hashCode both use only
 * that value, so instances with the same number match as hashtable keys.
 */
package unnamed;

import java.io.IOException;

/**
 * Holds one 32-bit value; equal values are equal keys.
 */
public final class IntValue extends SelfReference {
    public int value;

    public IntValue() {}

    public IntValue(int value) { this.value = value; }

    public final String toString() { return "" + value; }

    public final boolean equals(Object obj) {
        // Null and any other type give false, because instanceof is false for them.
        return obj instanceof IntValue && ((IntValue) obj).value == value;
    }

    public final int hashCode() { return value; }

    public final void read(DataReader reader) throws IOException { value = reader.readIntValue(); }

    public final void write(ProtocolWriter writer) throws IOException { writer.writeInt(value); }
}
