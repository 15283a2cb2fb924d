/*
 * Float value wrapper: toString gives the number as text, and read and write move it through the
 * protocol reader and writer as a float.
 */
package unnamed;

import java.io.IOException;

public final class FloatValue extends SelfReference {

    /**
     * Public and mutable; SubtractOp writes its result into this field in place when this is its
     * left operand.
     */
    public float value;

    public final String toString() {
        return "" + value;
    }

    public FloatValue() {
        value = 0;
    }

    public FloatValue(float value) {
        this.value = value;
    }

    public final void read(DataReader dataInputStream) throws IOException {
        value = dataInputStream.readFloatValue();
    }

    public final void write(ProtocolWriter dataOutputStream) throws IOException {
        dataOutputStream.writeFloat(value);
    }
}
