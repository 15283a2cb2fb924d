/*
 * Evaluates a left shift between two script values, evaluating left then right through
 * handler.target and leaving the shifted value there. The left value must be an IntValue,
 * BitFlags, LongValue or ShortValue; a FloatValue left operand or any other pair throws
 * TypeMismatchException. A LongValue or FloatValue right operand is cast to int for the distance
 * and always makes the result a LongValue or a FloatValue respectively. Other pairs pick the
 * result kind case by case.
 */
package unnamed;

/** Binary operation: Left Shift */
public final class ShiftLeftOp extends Expression {
    public ShiftLeftOp() { super(); }
    public final void onEvent(Element handler) {
        this.left.onEvent(handler);
        Object a=handler.target;
        this.right.onEvent(handler);
        Object b=handler.target;
        // <<
        if (a instanceof IntValue) {
            // When both values are ints, Java uses only the low 5 bits of the distance, so
            // IntValue 1 << IntValue 33 gives 2. A FloatValue distance is truncated by the int
            // cast, so 2.9 shifts by 2, and the int result is passed to FloatValue.
            if (b instanceof IntValue)    handler.target = new IntValue(((IntValue)   a).value << ((IntValue)   b).value);else
            if (b instanceof BitFlags)   handler.target = new IntValue(((IntValue)   a).value << ((BitFlags) b).value);else
            if (b instanceof ShortValue) handler.target = new IntValue(((IntValue)   a).value << ((ShortValue) b).value);else
            if (b instanceof LongValue)   handler.target = new LongValue((((IntValue)   a).value << (int) ((LongValue)  b).value));else
            if (b instanceof FloatValue)  handler.target = new FloatValue((((IntValue)   a).value << (int) ((FloatValue) b).value));else
            throw new TypeMismatchException(a,b);
            return;
        }
        if (a instanceof BitFlags) {
            if (b instanceof BitFlags)  handler.target = new BitFlags(((BitFlags) a).value << ((BitFlags) b).value);else
            if (b instanceof IntValue)   handler.target = new IntValue(((BitFlags) a).value << ((IntValue)   b).value);else
            if (b instanceof ShortValue) handler.target = new ShortValue((((BitFlags) a).value << ((ShortValue) b).value));else
            if (b instanceof LongValue)   handler.target = new LongValue((((BitFlags) a).value << (int) ((LongValue)  b).value));else
            if (b instanceof FloatValue)  handler.target = new FloatValue((((BitFlags) a).value << (int) ((FloatValue) b).value));else
            throw new TypeMismatchException(a,b);
            return;
        }
        if (a instanceof LongValue) {
            // For a long left value, Java keeps only the low 6 bits of the distance, so a distance
            // of 64 shifts by 0.
            if (b instanceof LongValue)   handler.target = new LongValue(((LongValue)  a).value << (int) ((LongValue)  b).value);else
            if (b instanceof BitFlags)   handler.target = new LongValue(((LongValue)  a).value << ((BitFlags) b).value);else
            if (b instanceof ShortValue) handler.target = new LongValue((((LongValue)  a).value << ((ShortValue) b).value));else
            if (b instanceof IntValue)   handler.target = new LongValue((((LongValue)  a).value << ((IntValue)   b).value));else
            if (b instanceof FloatValue)  handler.target = new FloatValue((((LongValue)  a).value << (int) ((FloatValue) b).value));else
            throw new TypeMismatchException(a,b);
            return;
        }
        if (a instanceof ShortValue) {
            if (b instanceof ShortValue) handler.target = new ShortValue((((ShortValue) a).value << ((ShortValue) b).value));else
            if (b instanceof BitFlags)   handler.target = new ShortValue((((ShortValue) a).value << ((BitFlags) b).value));else
            if (b instanceof IntValue)   handler.target = new IntValue((((ShortValue) a).value << ((IntValue)   b).value));else
            if (b instanceof LongValue)   handler.target = new LongValue((((ShortValue) a).value << (int) ((LongValue)  b).value));else
            if (b instanceof FloatValue)  handler.target = new FloatValue((((ShortValue) a).value << (int) ((FloatValue) b).value));else
            throw new TypeMismatchException(a,b);
            return;
        }
        // Reached when the left value is a FloatValue or any non-numeric kind.
        throw new TypeMismatchException(a,b);
    }
    /**
     * Operands are printed around "<<" with no parentheses.
     */
    public final String toString() {
        return "" + this.left + "<<" + this.right;
    }
}
