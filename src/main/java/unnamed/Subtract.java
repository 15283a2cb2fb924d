/*
 * Computes left minus right for the interpreter's numeric wrappers, and also accepts FloatValue.
 * onEvent evaluates the left operand and then the right through one Element, saving each result
 * from target before the next evaluation overwrites it. It then stores a new wrapper, chosen by
 * the operand pair, back into target. Unsupported pairs throw TypeMismatchException.
 */
package unnamed;

public final class Subtract extends Expression {
    public final String toString() {
        // Prints as left-right without parentheses, so a right operand that is itself a
        // subtraction prints as a-b-c even though it computes a-(b-c).
        return "" + this.left + "-" + this.right;
    }

    /**
     * Overrides Expression's handler; the annotation makes the compiler reject a signature that
     * does not match.
     */
    @Override
    public final void onEvent(Element xcP) {
        // Left is evaluated first, and operand order matters because subtraction is not
        // commutative: IntValue 3 minus IntValue 10 gives IntValue -7.
        this.left.onEvent(xcP);
        Object leftValue = xcP.target;
        this.right.onEvent(xcP);
        Object rightValue = xcP.target;
        // With an IntValue on the left, the result stays IntValue against IntValue, BitFlags or
        // ShortValue, and widens to LongValue or FloatValue against those types.
        if (leftValue instanceof IntValue) {
            if (rightValue instanceof IntValue) {
                xcP.target = new IntValue(((IntValue) leftValue).value - ((IntValue) rightValue).value);
                return;
            }
            if (rightValue instanceof BitFlags) {
                xcP.target = new IntValue(((IntValue) leftValue).value - ((BitFlags) rightValue).value);
                return;
            }
            if (rightValue instanceof ShortValue) {
                xcP.target = new IntValue(((IntValue) leftValue).value - ((ShortValue) rightValue).value);
                return;
            }
            if (rightValue instanceof LongValue) {
                // Example: IntValue 7 minus LongValue 10 gives LongValue -3.
                xcP.target = new LongValue(((IntValue) leftValue).value - ((LongValue) rightValue).value);
                return;
            }
            if (rightValue instanceof FloatValue) {
                xcP.target = new FloatValue(((IntValue) leftValue).value - ((FloatValue) rightValue).value);
                return;
            }
        } else if (leftValue instanceof BitFlags) {
            if (rightValue instanceof BitFlags) {
                xcP.target = new BitFlags(((BitFlags) leftValue).value - ((BitFlags) rightValue).value);
                return;
            }
            if (rightValue instanceof IntValue) {
                xcP.target = new IntValue(((BitFlags) leftValue).value - ((IntValue) rightValue).value);
                return;
            }
            if (rightValue instanceof ShortValue) {
                xcP.target = new ShortValue(((BitFlags) leftValue).value - ((ShortValue) rightValue).value);
                return;
            }
            if (rightValue instanceof LongValue) {
                xcP.target = new LongValue(((BitFlags) leftValue).value - ((LongValue) rightValue).value);
                return;
            }
            if (rightValue instanceof FloatValue) {
                xcP.target = new FloatValue(((BitFlags) leftValue).value - ((FloatValue) rightValue).value);
                return;
            }
        } else if (leftValue instanceof LongValue) {
            if (rightValue instanceof LongValue) {
                xcP.target = new LongValue(((LongValue) leftValue).value - ((LongValue) rightValue).value);
                return;
            }
            if (rightValue instanceof BitFlags) {
                xcP.target = new LongValue(((LongValue) leftValue).value - ((BitFlags) rightValue).value);
                return;
            }
            if (rightValue instanceof ShortValue) {
                xcP.target = new LongValue(((LongValue) leftValue).value - ((ShortValue) rightValue).value);
                return;
            }
            if (rightValue instanceof IntValue) {
                xcP.target = new LongValue(((LongValue) leftValue).value - ((IntValue) rightValue).value);
                return;
            }
            if (rightValue instanceof FloatValue) {
                xcP.target = new FloatValue(((LongValue) leftValue).value - ((FloatValue) rightValue).value);
                return;
            }
        } else if (leftValue instanceof ShortValue) {
            if (rightValue instanceof ShortValue) {
                xcP.target = new ShortValue(((ShortValue) leftValue).value - ((ShortValue) rightValue).value);
                return;
            }
            if (rightValue instanceof BitFlags) {
                xcP.target = new ShortValue(((ShortValue) leftValue).value - ((BitFlags) rightValue).value);
                return;
            }
            if (rightValue instanceof IntValue) {
                xcP.target = new IntValue(((ShortValue) leftValue).value - ((IntValue) rightValue).value);
                return;
            }
            if (rightValue instanceof LongValue) {
                xcP.target = new LongValue(((ShortValue) leftValue).value - ((LongValue) rightValue).value);
                return;
            }
            if (rightValue instanceof FloatValue) {
                xcP.target = new FloatValue(((ShortValue) leftValue).value - ((FloatValue) rightValue).value);
                return;
            }
        } else if (leftValue instanceof FloatValue) {
            if (rightValue instanceof FloatValue) {
                xcP.target = new FloatValue(((FloatValue) leftValue).value - ((FloatValue) rightValue).value);
                return;
            }
            if (rightValue instanceof BitFlags) {
                xcP.target = new FloatValue(((FloatValue) leftValue).value - ((BitFlags) rightValue).value);
                return;
            }
            if (rightValue instanceof ShortValue) {
                xcP.target = new FloatValue(((FloatValue) leftValue).value - ((ShortValue) rightValue).value);
                return;
            }
            if (rightValue instanceof IntValue) {
                xcP.target = new FloatValue(((FloatValue) leftValue).value - ((IntValue) rightValue).value);
                return;
            }
            if (rightValue instanceof LongValue) {
                xcP.target = new FloatValue(((FloatValue) leftValue).value - ((LongValue) rightValue).value);
                return;
            }
        }
        // Reached when no branch returned, e.g. for a null operand or a type outside these five;
        // both operand values go into the exception.
        throw new TypeMismatchException(leftValue, rightValue);
    }
}
