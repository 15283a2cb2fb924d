/*
 * Performs a script assignment. The left operand is evaluated first, then the right, and each
 * leaves its result in option.target. The right value is then stored into the left value object,
 * converted to the left's numeric type. The element's target ends up holding a new value of the
 * left's type with the stored number. Type pairs the code does not handle throw
 * TypeMismatchException.
 */
package unnamed;

public final class Assignment extends Expression {

    public final String toString() {
        return "" + left + "=" + right;
    }

    public final void onEvent(Element option) {
        this.left.onEvent(option);
        // The left result must be captured before the right operand runs, because both operands
        // write to the same option.target field. Evaluating both first would leave a and b holding
        // the same result.
        Object a = option.target;

        this.right.onEvent(option);
        Object b = option.target;

        // a is changed in place, so whatever the left operand resolved to keeps the new number,
        // while the target gets a separate IntValue. Long and float sources are narrowed with
        // (int), so a float of 3.9 stores 3.
        if (a instanceof IntValue) {
            if (b instanceof IntValue) {
                option.target = new IntValue(((IntValue) a).value = ((IntValue) b).value);
            } else if (b instanceof BitFlags) {
                option.target = new IntValue(((IntValue) a).value = ((BitFlags) b).value);
            } else if (b instanceof ShortValue) {
                option.target = new IntValue(((IntValue) a).value = ((ShortValue) b).value);
            } else if (b instanceof LongValue) {
                option.target = new IntValue(((IntValue) a).value = (int) ((LongValue) b).value);
            } else if (b instanceof FloatValue) {
                option.target = new IntValue(((IntValue) a).value = (int) ((FloatValue) b).value);
            } else
                throw new TypeMismatchException(a, b);
            return;
        }
        // BitFlags holds a byte, so wider sources keep only their low 8 bits: an IntValue of 300
        // stores (byte) 300 = 44.
        if (a instanceof BitFlags) {
            if (b instanceof BitFlags) {
                option.target = new BitFlags(((BitFlags) a).value = ((BitFlags) b).value);
            } else if (b instanceof IntValue) {
                option.target = new BitFlags(((BitFlags) a).value = (byte) ((IntValue) b).value);
            } else if (b instanceof ShortValue) {
                option.target = new BitFlags(((BitFlags) a).value = (byte) ((ShortValue) b).value);
            } else if (b instanceof LongValue) {
                option.target = new BitFlags(((BitFlags) a).value = (byte) (int) ((LongValue) b).value);
            } else if (b instanceof FloatValue) {
                option.target = new BitFlags(((BitFlags) a).value = (byte) (int) ((FloatValue) b).value);
            } else
                throw new TypeMismatchException(a, b);
            return;
        }
        // Every other integer type widens into a long without a cast. Only FloatValue is
        // truncated, so 2.7 stores 2.
        if (a instanceof LongValue) {
            if (b instanceof LongValue) {
                option.target = new LongValue(((LongValue) a).value = ((LongValue) b).value);
            } else if (b instanceof BitFlags) {
                option.target = new LongValue(((LongValue) a).value = ((BitFlags) b).value);
            } else if (b instanceof ShortValue) {
                option.target = new LongValue(((LongValue) a).value = ((ShortValue) b).value);
            } else if (b instanceof IntValue) {
                option.target = new LongValue(((LongValue) a).value = ((IntValue) b).value);
            } else if (b instanceof FloatValue) {
                option.target = new LongValue(((LongValue) a).value = (long) ((FloatValue) b).value);
            } else
                throw new TypeMismatchException(a, b);
            return;
        }

        // Narrowing to short keeps the low 16 bits: a LongValue of 70000 becomes (short) (int)
        // 70000 = 4464.
        if (a instanceof ShortValue) {
            if (b instanceof ShortValue) {
                option.target = new ShortValue(((ShortValue) a).value = ((ShortValue) b).value);
            } else if (b instanceof BitFlags) {
                option.target = new ShortValue(((ShortValue) a).value = (short) ((BitFlags) b).value);
            } else if (b instanceof IntValue) {
                option.target = new ShortValue(((ShortValue) a).value = (short) ((IntValue) b).value);
            } else if (b instanceof LongValue) {
                option.target = new ShortValue(((ShortValue) a).value = (short) (int) ((LongValue) b).value);
            } else if (b instanceof FloatValue) {
                option.target = new ShortValue(((ShortValue) a).value = (short) (int) ((FloatValue) b).value);
            } else
                throw new TypeMismatchException(a, b);
            return;
        }

        // Integer sources widen to float implicitly, so large int or long values can be rounded to
        // the nearest representable float.
        if (a instanceof FloatValue) {
            if (b instanceof FloatValue) {
                option.target = new FloatValue(((FloatValue) a).value = ((FloatValue) b).value);
            } else if (b instanceof BitFlags) {
                option.target = new FloatValue(((FloatValue) a).value = ((BitFlags) b).value);
            } else if (b instanceof ShortValue) {
                option.target = new FloatValue(((FloatValue) a).value = ((ShortValue) b).value);
            } else if (b instanceof IntValue) {
                option.target = new FloatValue(((FloatValue) a).value = ((IntValue) b).value);
            } else if (b instanceof LongValue) {
                option.target = new FloatValue(((FloatValue) a).value = ((LongValue) b).value);
            } else
                throw new TypeMismatchException(a, b);
            return;
        }

        // Reached when the left result is none of the five numeric value types, including when it
        // is null, since instanceof is false for null.
        throw new TypeMismatchException(a, b);
    }
}
