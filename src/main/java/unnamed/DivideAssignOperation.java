/*
 * Evaluates a compound division. The left and right operands each run against the same event, and
 * their results are read from e.target. Through /=, the quotient is written back into the left
 * operand's value field, so that object changes too, and e.target receives a new object of the
 * left operand's type. The divisor is first cast toward the left type, and any type pair not
 * listed ends in TypeMismatchException.
 */
package unnamed;

public final class DivideAssignOperation extends Expression {

    public final String toString() {
        return "" + left + "/=" + right;
    }

    public final void onEvent(final Element e) {
        left.onEvent(e);

        Object lhs;
        // Captured before the right side runs, because evaluating the right operand overwrites
        // e.target.
        lhs = e.target;
        right.onEvent(e);
        Object rhs;
        rhs = e.target;
        // С условием, что:
        // left  - переменная или выражение
        // right - выражение или переменная

        label0:
        {
            // Each matched pair breaks out of the labelled block. Only an unmatched pair,
            // including a null or non-numeric operand, falls through to the throw.
            if (lhs instanceof IntValue) {

                if (rhs instanceof IntValue) {
                    // Integer division truncates toward zero: 7 /= 2 stores 3 in the left object
                    // and in the result. A zero divisor throws ArithmeticException.
                    e.target = new IntValue(((IntValue) lhs).value /= (((IntValue) rhs).value));
                    break label0;
                }

                if (rhs instanceof BitFlags) {
                    e.target = new IntValue(((IntValue) lhs).value /= ((BitFlags) rhs).value);
                    break label0;
                }

                if (rhs instanceof ShortValue) {
                    e.target = new IntValue(((IntValue) lhs).value /= ((ShortValue) rhs).value);
                    break label0;
                }

                if (rhs instanceof LongValue) {
                    e.target = new IntValue(((IntValue) lhs).value /= (int) (((LongValue) rhs).value));
                    break label0;
                }

                if (rhs instanceof FloatValue) {
                    // The float is truncated to int before dividing, so 7 /= 2.9 becomes 7 / 2 =
                    // 3. A divisor below 1, such as 0.5, truncates to 0 and throws
                    // ArithmeticException.
                    e.target = new IntValue(((IntValue) lhs).value /= (int) (((FloatValue) rhs).value));
                    break label0;
                }
            } else if (lhs instanceof BitFlags) {
                if (rhs instanceof BitFlags) {
                    e.target = new BitFlags(((BitFlags) lhs).value /= ((BitFlags) rhs).value);
                    break label0;
                }

                if (rhs instanceof IntValue) {
                    // The divisor is narrowed to byte, keeping its low 8 bits: 300 becomes 44, and
                    // 256 becomes 0, which throws.
                    e.target = new BitFlags(((BitFlags) lhs).value /= (byte) (((IntValue) rhs).value));
                    break label0;
                }

                if (rhs instanceof ShortValue) {
                    e.target = new BitFlags(((BitFlags) lhs).value /= (byte) (((ShortValue) rhs).value));
                    break label0;
                }

                if (rhs instanceof LongValue) {
                    e.target = new BitFlags(((BitFlags) lhs).value /= (byte) (int) (((LongValue) rhs).value));
                    break label0;
                }

                if (rhs instanceof FloatValue) {
                    e.target = new BitFlags(((BitFlags) lhs).value /= (byte) (int) (((FloatValue) rhs).value));
                    break label0;
                }
            } else if (lhs instanceof LongValue) {
                if (rhs instanceof LongValue) {
                    e.target = new LongValue(((LongValue) lhs).value /= ((LongValue) rhs).value);
                    break label0;
                }

                if (rhs instanceof BitFlags) {
                    e.target = new LongValue(((LongValue) lhs).value /= ((BitFlags) rhs).value);
                    break label0;
                }

                if (rhs instanceof ShortValue) {
                    e.target = new LongValue(((LongValue) lhs).value /= ((ShortValue) rhs).value);
                    break label0;
                }

                if (rhs instanceof IntValue) {
                    e.target = new LongValue(((LongValue) lhs).value /= (((IntValue) rhs).value));
                    break label0;
                }

                if (rhs instanceof FloatValue) {
                    // The float divisor is truncated to long before the division.
                    e.target = new LongValue(((LongValue) lhs).value /= (long) (((FloatValue) rhs).value));
                    break label0;
                }
            } else if (lhs instanceof ShortValue) {
                if (rhs instanceof ShortValue) {
                    e.target = new ShortValue(((ShortValue) lhs).value /= ((ShortValue) rhs).value);
                    break label0;
                }

                if (rhs instanceof BitFlags) {
                    e.target = new ShortValue(((ShortValue) lhs).value /= ((BitFlags) rhs).value);
                    break label0;
                }

                if (rhs instanceof IntValue) {
                    // The divisor is narrowed to short, keeping its low 16 bits: 70000 becomes
                    // 4464.
                    e.target = new ShortValue(((ShortValue) lhs).value /= (short) (((IntValue) rhs).value));
                    break label0;
                }

                if (rhs instanceof LongValue) {
                    // The long goes through int and then short, so only its low 16 bits remain.
                    e.target = new ShortValue(((ShortValue) lhs).value /= (short) (int) (((LongValue) rhs).value));
                    break label0;
                }

                if (rhs instanceof FloatValue) {
                    e.target = new ShortValue(((ShortValue) lhs).value /= (short) (int) (((FloatValue) rhs).value));
                    break label0;
                }
            } else if (lhs instanceof FloatValue) {
                // Every float branch divides in floating point, so a zero divisor of any type
                // gives infinity or NaN instead of throwing.
                if (rhs instanceof FloatValue) {
                    e.target = new FloatValue(((FloatValue) lhs).value /= ((FloatValue) rhs).value);
                    break label0;
                }

                if (rhs instanceof BitFlags) {
                    e.target = new FloatValue(((FloatValue) lhs).value /= ((BitFlags) rhs).value);
                    break label0;
                }

                if (rhs instanceof ShortValue) {
                    e.target = new FloatValue(((FloatValue) lhs).value /= ((ShortValue) rhs).value);
                    break label0;
                }

                if (rhs instanceof IntValue) {
                    e.target = new FloatValue(((FloatValue) lhs).value /= (((IntValue) rhs).value));
                    break label0;
                }

                if (rhs instanceof LongValue) {
                    e.target = new FloatValue(((FloatValue) lhs).value /= (((LongValue) rhs).value));
                    break label0;
                }
            }

            throw new TypeMismatchException(lhs, rhs);
        }
    }

}
