/*
 * Evaluates a binary & node: both operands run against the same event, each result is taken from
 * event.target, and the and of the two is written back to event.target as a new value object. The
 * kind of that object depends on the pair of operand kinds, and a pair with no case ends in
 * TypeMismatchException.
 */
package unnamed;

/**
 * Bitwise and over the integer value kinds. FloatValue has no case, so it throws
 * TypeMismatchException, as do null and any other unmatched pairing.
 */
public final class BitwiseAnd extends Expression {
    /**
     * Operands are joined with no spaces or parentheses, so a nested left side prints as "a&b&c";
     * a null operand prints as "null" through string concatenation.
     */
    public final String toString() {
        return "" + this.left + "&" + this.right;
    }


    public final void onEvent(Element event) {
        // The left result must be read from event.target before the right side overwrites it.
        this.left.onEvent(event);
        Object leftValue = event.target;
        this.right.onEvent(event);
        Object rightValue = event.target;
        // LongValue on either side gives LongValue, otherwise IntValue gives IntValue. ShortValue
        // with BitFlags gives ShortValue, and only BitFlags with BitFlags stays BitFlags. Example:
        // IntValue 5 and LongValue 3 gives LongValue 1.
        if(leftValue instanceof IntValue) {
            if(rightValue instanceof IntValue) {
                event.target = new IntValue(((IntValue)leftValue).value & ((IntValue)rightValue).value);
                return;
            }

            // BitFlags holds a byte, which widens to int with its sign: BitFlags 0x80 (-128)
            // becomes 0xFFFFFF80, so with IntValue 0x1FF the result is IntValue 0x180.
            if(rightValue instanceof BitFlags) {
                event.target = new IntValue(((IntValue)leftValue).value & ((BitFlags)rightValue).value);
                return;
            }

            if(rightValue instanceof ShortValue) {
                event.target = new IntValue(((IntValue)leftValue).value & ((ShortValue)rightValue).value);
                return;
            }

            if(rightValue instanceof LongValue) {
                // The int widens to long with its sign: IntValue -1 with LongValue 0x100000000
                // gives LongValue 0x100000000, not 0.
                event.target = new LongValue(((IntValue)leftValue).value & ((LongValue)rightValue).value);
                return;
            }
        } else if(leftValue instanceof BitFlags) {
            if(rightValue instanceof BitFlags) {
                // Both bytes widen to int before the and, so the BitFlags constructor gets an int
                // whose low byte holds the result.
                event.target = new BitFlags(((BitFlags)leftValue).value & ((BitFlags)rightValue).value);
                return;
            }

            if(rightValue instanceof IntValue) {
                event.target = new IntValue(((BitFlags)leftValue).value & ((IntValue)rightValue).value);
                return;
            }

            if(rightValue instanceof ShortValue) {
                event.target = new ShortValue(((BitFlags)leftValue).value & ((ShortValue)rightValue).value);
                return;
            }

            if(rightValue instanceof LongValue) {
                event.target = new LongValue(((BitFlags)leftValue).value & ((LongValue)rightValue).value);
                return;
            }
        } else if(leftValue instanceof LongValue) {
            if(rightValue instanceof LongValue) {
                event.target = new LongValue(((LongValue)leftValue).value & ((LongValue)rightValue).value);
                return;
            }

            if(rightValue instanceof BitFlags) {
                event.target = new LongValue(((LongValue)leftValue).value & ((BitFlags)rightValue).value);
                return;
            }

            if(rightValue instanceof ShortValue) {
                event.target = new LongValue(((LongValue)leftValue).value & ((ShortValue)rightValue).value);
                return;
            }

            if(rightValue instanceof IntValue) {
                // This mirrors the IntValue-then-LongValue case, so the order of the operands
                // never changes the result kind for these two.
                event.target = new LongValue(((LongValue)leftValue).value & ((IntValue)rightValue).value);
                return;
            }
        } else if(leftValue instanceof ShortValue) {
            if(rightValue instanceof ShortValue) {
                event.target = new ShortValue(((ShortValue)leftValue).value & ((ShortValue)rightValue).value);
                return;
            }

            if(rightValue instanceof BitFlags) {
                event.target = new ShortValue(((ShortValue)leftValue).value & ((BitFlags)rightValue).value);
                return;
            }

            if(rightValue instanceof IntValue) {
                event.target = new IntValue(((ShortValue)leftValue).value & ((IntValue)rightValue).value);
                return;
            }

            if(rightValue instanceof LongValue) {
                event.target = new LongValue(((ShortValue)leftValue).value & ((LongValue)rightValue).value);
                return;
            }
        }

        // Reached when the left value is null or of none of the four kinds, since instanceof is
        // false for null, or when the right value matches no case of the left's branch; the
        // exception gets both values as they were.
        throw new TypeMismatchException(leftValue, rightValue);
    }
}
