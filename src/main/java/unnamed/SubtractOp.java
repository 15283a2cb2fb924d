/*
 * Evaluates a subtract-assign. Left is evaluated, then right. The right number is subtracted from
 * the left wrapper's own value in place, so the left operand object is changed. A new wrapper of
 * the left's type holding the result is then stored in message.target. The result type always
 * follows the left operand, and compound assignment narrows the right value to it. Non-numeric or
 * null operands throw TypeMismatchException.
 */
package unnamed;

public final class SubtractOp extends Expression {

    public final String toString() {
        return ("" +
                left +
                "-=" +
                right
        );
    }

    /**
     * The left result must be copied out before the right node overwrites message.target.
     */
    public final void onEvent(Element message) {
        left.onEvent(message);
        Object value0 = message.target;

        right.onEvent(message);
        Object value1 = message.target;

        if (value0 instanceof IntValue) {
            if (value1 instanceof IntValue) {
                // The result is a new object, so later changes to it do not reach the mutated left
                // operand.
                message.target = new IntValue((((IntValue) value0).value -= ((IntValue) value1).value));
            } else if (value1 instanceof BitFlags) {
                message.target = new IntValue((((IntValue) value0).value -= ((BitFlags) value1).value));
            } else if (value1 instanceof ShortValue) {
                message.target = new IntValue((((IntValue) value0).value -= ((ShortValue) value1).value));
            } else if (value1 instanceof LongValue) {
                // Compound assignment narrows the long difference to int: IntValue 0 -= LongValue
                // 4294967296L stores (int) -4294967296L, which is 0.
                message.target = new IntValue((((IntValue) value0).value -= ((LongValue) value1).value));
            } else if (value1 instanceof FloatValue) {
                // The float is truncated first: IntValue 10 -= FloatValue 2.9 subtracts 2, giving
                // 8.
                message.target = new IntValue((((IntValue) value0).value -= (int) ((FloatValue) value1).value));
            } else {
                throw new TypeMismatchException(value0, value1);
            }
        } else if (value0 instanceof BitFlags) {
            if (value1 instanceof BitFlags) {
                message.target = new BitFlags((((BitFlags) value0).value -= ((BitFlags) value1).value));
            } else if (value1 instanceof IntValue) {
                message.target = new BitFlags((((BitFlags) value0).value -= ((IntValue) value1).value));
            } else if (value1 instanceof ShortValue) {
                message.target = new BitFlags((((BitFlags) value0).value -= ((ShortValue) value1).value));
            } else if (value1 instanceof LongValue) {
                message.target = new BitFlags((((BitFlags) value0).value -= ((LongValue) value1).value));
            } else if (value1 instanceof FloatValue) {
                // The float is truncated to int, then the (byte) cast keeps its low 8 bits: 300.0
                // becomes 44.
                message.target = new BitFlags((((BitFlags) value0).value -= (byte) (int) ((FloatValue) value1).value));
            } else {
                throw new TypeMismatchException(value0, value1);
            }
        } else if (value0 instanceof LongValue) {
            if (value1 instanceof LongValue) {
                message.target = new LongValue((((LongValue) value0).value -= ((LongValue) value1).value));
            } else if (value1 instanceof BitFlags) {
                message.target = new LongValue((((LongValue) value0).value -= ((BitFlags) value1).value));
            } else if (value1 instanceof ShortValue) {
                message.target = new LongValue((((LongValue) value0).value -= ((ShortValue) value1).value));
            } else if (value1 instanceof IntValue) {
                message.target = new LongValue((((LongValue) value0).value -= ((IntValue) value1).value));
            } else if (value1 instanceof FloatValue) {
                // The float is truncated to long before subtracting, so 7.9 subtracts 7.
                message.target = new LongValue((((LongValue) value0).value -= (long) ((FloatValue) value1).value));
            } else {
                throw new TypeMismatchException(value0, value1);
            }
        } else if (value0 instanceof ShortValue) {
            if (value1 instanceof ShortValue) {
                message.target = new ShortValue(((ShortValue) value0).value -= ((ShortValue) value1).value);
            } else if (value1 instanceof BitFlags) {
                message.target = new ShortValue(((ShortValue) value0).value -= ((BitFlags) value1).value);
            } else if (value1 instanceof IntValue) {
                message.target = new ShortValue(((ShortValue) value0).value -= ((IntValue) value1).value);
            } else if (value1 instanceof LongValue) {
                message.target = new ShortValue(((ShortValue) value0).value -= ((LongValue) value1).value);
            } else if (value1 instanceof FloatValue) {
                // The float is truncated to int, then narrowed by the (short) cast before
                // subtracting.
                message.target = new ShortValue((((ShortValue) value0).value -= (short) (int) ((FloatValue) value1).value));
            } else {
                throw new TypeMismatchException(value0, value1);
            }
        } else if (value0 instanceof FloatValue) {
            if (value1 instanceof FloatValue) {
                message.target = new FloatValue(((FloatValue) value0).value -= ((FloatValue) value1).value);
            } else if (value1 instanceof BitFlags) {
                message.target = new FloatValue(((FloatValue) value0).value -= ((BitFlags) value1).value);
            } else if (value1 instanceof ShortValue) {
                message.target = new FloatValue(((FloatValue) value0).value -= ((ShortValue) value1).value);
            } else if (value1 instanceof IntValue) {
                message.target = new FloatValue(((FloatValue) value0).value -= ((IntValue) value1).value);
            } else if (value1 instanceof LongValue) {
                // The long is converted to float, so large longs lose their low digits.
                message.target = new FloatValue(((FloatValue) value0).value -= ((LongValue) value1).value);
            } else {
                throw new TypeMismatchException(value0, value1);
            }
        } else {
            // Both operand nodes have already run, and any side effects they had remain.
            throw new TypeMismatchException(value0, value1);
        }
    }
}
