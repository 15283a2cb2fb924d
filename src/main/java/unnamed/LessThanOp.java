/*
 * Evaluates a less-than comparison between two numeric script values. The left operand is
 * evaluated first, then the right; each leaves its value in handler.target, which is read after
 * each call and finally replaced with a BoolValue. The comparison uses Java's numeric promotion
 * over the wrapped values, so mixed kinds compare at the wider type. Any pair outside IntValue,
 * BitFlags, LongValue, ShortValue and FloatValue throws TypeMismatchException.
 */
package unnamed;

/** Binary operation: relational "less than" */
public final class LessThanOp extends Expression {
    public LessThanOp() { super(); }
    public final void onEvent(Element handler) {
        this.left.onEvent(handler);
        // Captured before the right operand runs, because that evaluation overwrites
        // handler.target.
        Object a=handler.target;
        this.right.onEvent(handler);
        Object b=handler.target;
        if (a instanceof IntValue) {
            // Example: IntValue 3 against FloatValue 3.5 promotes to float, and 3.0 < 3.5 gives
            // true.
            if (b instanceof IntValue)    handler.target=new BoolValue(((IntValue)   a).value < ((IntValue)   b).value);else
            if (b instanceof BitFlags)   handler.target=new BoolValue(((IntValue)   a).value < ((BitFlags) b).value);else
            if (b instanceof ShortValue) handler.target=new BoolValue(((IntValue)   a).value < ((ShortValue) b).value);else
            if (b instanceof LongValue)   handler.target=new BoolValue(((IntValue)   a).value < ((LongValue)  b).value);else
            if (b instanceof FloatValue)  handler.target=new BoolValue(((IntValue)   a).value < ((FloatValue) b).value);else
            throw new TypeMismatchException(a,b);
            // Each branch returns, so the final throw is reached only when the left value is none
            // of the five kinds.
            return;
        }
        if (a instanceof BitFlags) {
            if (b instanceof BitFlags)  handler.target=new BoolValue(((BitFlags) a).value < ((BitFlags) b).value);else
            if (b instanceof IntValue)   handler.target=new BoolValue(((BitFlags) a).value < ((IntValue)   b).value);else
            if (b instanceof ShortValue) handler.target=new BoolValue(((BitFlags) a).value < ((ShortValue) b).value);else
            if (b instanceof LongValue)   handler.target=new BoolValue(((BitFlags) a).value < ((LongValue)  b).value);else
            if (b instanceof FloatValue)  handler.target=new BoolValue(((BitFlags) a).value < ((FloatValue) b).value);else
            throw new TypeMismatchException(a,b);
            return;
        }
        // A LongValue against a FloatValue is compared as float, so longs beyond float precision
        // are rounded before comparing.
        if (a instanceof LongValue) {
            if (b instanceof LongValue)   handler.target=new BoolValue(((LongValue)  a).value < ((LongValue)  b).value);else
            if (b instanceof BitFlags)   handler.target=new BoolValue(((LongValue)  a).value < ((BitFlags) b).value);else
            if (b instanceof ShortValue) handler.target=new BoolValue(((LongValue)  a).value < ((ShortValue) b).value);else
            if (b instanceof IntValue)   handler.target=new BoolValue(((LongValue)  a).value < ((IntValue)   b).value);else
            if (b instanceof FloatValue)  handler.target=new BoolValue(((LongValue)  a).value < ((FloatValue) b).value);else
            throw new TypeMismatchException(a,b);
            return;
        }
        if (a instanceof ShortValue) {
            if (b instanceof ShortValue) handler.target=new BoolValue(((ShortValue) a).value < ((ShortValue) b).value);else
            if (b instanceof BitFlags)   handler.target=new BoolValue(((ShortValue) a).value < ((BitFlags) b).value);else
            if (b instanceof IntValue)   handler.target=new BoolValue(((ShortValue) a).value < ((IntValue)   b).value);else
            if (b instanceof LongValue)   handler.target=new BoolValue(((ShortValue) a).value < ((LongValue)  b).value);else
            if (b instanceof FloatValue)  handler.target=new BoolValue(((ShortValue) a).value < ((FloatValue) b).value);else
            throw new TypeMismatchException(a,b);
            return;
        }
        if (a instanceof FloatValue) {
            if (b instanceof FloatValue)  handler.target=new BoolValue(((FloatValue) a).value < ((FloatValue) b).value);else
            if (b instanceof BitFlags)    handler.target=new BoolValue(((FloatValue) a).value < ((BitFlags) b).value);else
            if (b instanceof ShortValue)  handler.target=new BoolValue(((FloatValue) a).value < ((ShortValue) b).value);else
            if (b instanceof IntValue)    handler.target=new BoolValue(((FloatValue) a).value < ((IntValue)   b).value);else
            if (b instanceof LongValue)    handler.target=new BoolValue(((FloatValue) a).value < ((LongValue)  b).value);else
            throw new TypeMismatchException(a,b);
            return;
        }
        // Reached for a left value of any other kind, including a null target.
        throw new TypeMismatchException(a,b);
    }
    /**
     * Operands are printed around "<" without parentheses, so nested expressions show no grouping.
     */
    public final String toString() {
        return "" + this.left + "<" + this.right;
    }
}
