/*
 * Evaluates a ">=" comparison. Each operand node leaves its result in message.target. The left
 * result is saved before the right node overwrites that target. The numbers are then compared with
 * Java's usual promotion and the outcome is stored as a new BoolValue; operands are read, not
 * changed. Any pairing outside the five numeric wrappers throws TypeMismatchException.
 */
package unnamed;

public final class GreaterEqualOp extends Expression {

    public final String toString() {
        return ("" +
                left +
                ">=" +
                right
        );
    }

    public GreaterEqualOp() {
    }

    /**
     * Left must run first and its result be copied out, because the right node reuses the same
     * message.target slot.
     */
    public final void onEvent(Element message) {
        left.onEvent(message);
        Object value0 = message.target;

        right.onEvent(message);
        Object value1 = message.target;

        // Each outer branch fixes the left type and tries all five right types; exactly one inner
        // test can match.
        if (value0 instanceof IntValue) {
            if (value1 instanceof IntValue) {
                message.target = new BoolValue(((IntValue) value0).value >= ((IntValue) value1).value);
            } else if (value1 instanceof BitFlags) {
                message.target = new BoolValue(((IntValue) value0).value >= ((BitFlags) value1).value);
            } else if (value1 instanceof ShortValue) {
                message.target = new BoolValue(((IntValue) value0).value >= ((ShortValue) value1).value);
            } else if (value1 instanceof LongValue) {
                // The int is widened to long, so IntValue 5 >= LongValue 5000000000L compares as
                // longs and gives false.
                message.target = new BoolValue(((IntValue) value0).value >= ((LongValue) value1).value);
            } else if (value1 instanceof FloatValue) {
                // The int is converted to float here, so very large ints compare with float
                // precision.
                message.target = new BoolValue(((IntValue) value0).value >= ((FloatValue) value1).value);
            } else {
                throw new TypeMismatchException(value0, value1);
            }
        } else if (value0 instanceof BitFlags) {
            if (value1 instanceof BitFlags) {
                message.target = new BoolValue(((BitFlags) value0).value >= ((BitFlags) value1).value);
            } else if (value1 instanceof IntValue) {
                message.target = new BoolValue(((BitFlags) value0).value >= ((IntValue) value1).value);
            } else if (value1 instanceof ShortValue) {
                message.target = new BoolValue(((BitFlags) value0).value >= ((ShortValue) value1).value);
            } else if (value1 instanceof LongValue) {
                message.target = new BoolValue(((BitFlags) value0).value >= ((LongValue) value1).value);
            } else if (value1 instanceof FloatValue) {
                message.target = new BoolValue(((BitFlags) value0).value >= ((FloatValue) value1).value);
            } else {
                throw new TypeMismatchException(value0, value1);
            }
        } else if (value0 instanceof LongValue) {
            if (value1 instanceof LongValue) {
                message.target = new BoolValue(((LongValue) value0).value >= ((LongValue) value1).value);
            } else if (value1 instanceof BitFlags) {
                message.target = new BoolValue(((LongValue) value0).value >= ((BitFlags) value1).value);
            } else if (value1 instanceof ShortValue) {
                message.target = new BoolValue(((LongValue) value0).value >= ((ShortValue) value1).value);
            } else if (value1 instanceof IntValue) {
                message.target = new BoolValue(((LongValue) value0).value >= ((IntValue) value1).value);
            } else if (value1 instanceof FloatValue) {
                // The long is converted to float, so two longs that differ in their low digits can
                // compare as equal.
                message.target = new BoolValue(((LongValue) value0).value >= ((FloatValue) value1).value);
            } else {
                throw new TypeMismatchException(value0, value1);
            }
        } else if (value0 instanceof ShortValue) {
            if (value1 instanceof ShortValue) {
                message.target = new BoolValue(((ShortValue) value0).value >= ((ShortValue) value1).value);
            } else if (value1 instanceof BitFlags) {
                message.target = new BoolValue(((ShortValue) value0).value >= ((BitFlags) value1).value);
            } else if (value1 instanceof IntValue) {
                message.target = new BoolValue(((ShortValue) value0).value >= ((IntValue) value1).value);
            } else if (value1 instanceof LongValue) {
                message.target = new BoolValue(((ShortValue) value0).value >= ((LongValue) value1).value);
            } else if (value1 instanceof FloatValue) {
                message.target = new BoolValue(((ShortValue) value0).value >= ((FloatValue) value1).value);
            } else {
                throw new TypeMismatchException(value0, value1);
            }
        } else if (value0 instanceof FloatValue) {
            if (value1 instanceof FloatValue) {
                message.target = new BoolValue(((FloatValue) value0).value >= ((FloatValue) value1).value);
            } else if (value1 instanceof BitFlags) {
                message.target = new BoolValue(((FloatValue) value0).value >= ((BitFlags) value1).value);
            } else if (value1 instanceof ShortValue) {
                message.target = new BoolValue(((FloatValue) value0).value >= ((ShortValue) value1).value);
            } else if (value1 instanceof IntValue) {
                // The int becomes a float first: FloatValue 16777216 >= IntValue 16777217 turns
                // the right side into 16777216f and yields true.
                message.target = new BoolValue(((FloatValue) value0).value >= ((IntValue) value1).value);
            } else if (value1 instanceof LongValue) {
                message.target = new BoolValue(((FloatValue) value0).value >= ((LongValue) value1).value);
            } else {
                throw new TypeMismatchException(value0, value1);
            }
        } else {
            // Reached for a null left result or any non-numeric one such as a BoolValue; the right
            // node has already run by then.
            throw new TypeMismatchException(value0, value1);
        }
    }
}
