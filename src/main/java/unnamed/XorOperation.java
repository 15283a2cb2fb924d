/*
 * Computes a bitwise exclusive or of two operands run against the same event, reading each result
 * from e.target. A new value object goes into e.target, and neither operand object is changed. The
 * result type is chosen per pair rather than always following the left operand. Float operands,
 * like any other unlisted pair, raise TypeMismatchException.
 */
package unnamed;

public final class XorOperation extends Expression {

    public final String toString() {
        return "" + left + "^" + right;
    }

    public final void onEvent(final Element e) {
        left.onEvent(e);

        // Read before the right side runs, because that evaluation replaces e.target.
        Object lhs = e.target;
        right.onEvent(e);
        Object rhs = e.target;
        // С условием, что:
        // left  - переменная или выражение
        // right - выражение или переменная

        label0:
        {
            if (lhs instanceof IntValue) {

                if (rhs instanceof IntValue) {
                    // 6 ^ 3 gives 5: binary 110 and 011 differ in the bits worth 4 and 1.
                    e.target = new IntValue(
                            ((IntValue) lhs).value ^ (((IntValue) rhs).value));
                    break label0;
                }

                if (rhs instanceof BitFlags) {
                    e.target = new IntValue(
                            ((IntValue) lhs).value ^ ((BitFlags) rhs).value);
                    break label0;
                }

                if (rhs instanceof ShortValue) {
                    e.target = new IntValue(
                            ((IntValue) lhs).value ^ ((ShortValue) rhs).value);
                    break label0;
                }

                if (rhs instanceof LongValue) {
                    // The int is sign-extended to long before the xor, so -1 ^ 0L gives -1L with
                    // all 64 bits set.
                    e.target = new LongValue(
                            ((IntValue) lhs).value ^ ((LongValue) rhs).value);
                    break label0;
                }
            } else if (lhs instanceof BitFlags) {
                if (rhs instanceof BitFlags) {
                    e.target = new BitFlags(
                            ((BitFlags) lhs).value ^ ((BitFlags) rhs).value);
                    break label0;
                }

                if (rhs instanceof IntValue) {
                    // BitFlags paired with another type takes that type: Int here, Short and Long
                    // below. Only BitFlags with BitFlags stays BitFlags.
                    e.target = new IntValue(
                            ((BitFlags) lhs).value ^ ((IntValue) rhs).value);
                    break label0;
                }

                if (rhs instanceof ShortValue) {
                    e.target = new ShortValue(
                            ((BitFlags) lhs).value ^ ((ShortValue) rhs).value);
                    break label0;
                }

                if (rhs instanceof LongValue) {
                    e.target = new LongValue(
                            ((BitFlags) lhs).value ^ ((LongValue) rhs).value);
                    break label0;
                }
            } else if (lhs instanceof LongValue) {
                if (rhs instanceof LongValue) {
                    e.target = new LongValue(
                            ((LongValue) lhs).value ^ ((LongValue) rhs).value);
                    break label0;
                }

                if (rhs instanceof BitFlags) {
                    e.target = new LongValue(
                            ((LongValue) lhs).value ^ ((BitFlags) rhs).value);
                    break label0;
                }

                if (rhs instanceof ShortValue) {
                    e.target = new LongValue(
                            ((LongValue) lhs).value ^ ((ShortValue) rhs).value);
                    break label0;
                }

                if (rhs instanceof IntValue) {
                    e.target = new LongValue(
                            ((LongValue) lhs).value ^ ((IntValue) rhs).value);
                    break label0;
                }
            } else if (lhs instanceof ShortValue) {
                if (rhs instanceof ShortValue) {
                    e.target = new ShortValue(
                            ((ShortValue) lhs).value ^ ((ShortValue) rhs).value);
                    break label0;
                }

                if (rhs instanceof BitFlags) {
                    // Short paired with BitFlags stays Short, while Short with Int widens to Int.
                    e.target = new ShortValue(
                            ((ShortValue) lhs).value ^ ((BitFlags) rhs).value);
                    break label0;
                }

                if (rhs instanceof IntValue) {
                    e.target = new IntValue(
                            ((ShortValue) lhs).value ^ ((IntValue) rhs).value);
                    break label0;
                }

                if (rhs instanceof LongValue) {
                    e.target = new LongValue(
                            ((ShortValue) lhs).value ^ ((LongValue) rhs).value);
                    break label0;
                }
            }

            // No branch accepts a FloatValue on either side, so those pairs end here along with
            // every other unmatched pair.
            throw new TypeMismatchException(lhs, rhs);
        }
    }

}
