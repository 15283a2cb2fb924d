/*
 * Multiplies the values produced by two operand expressions, and the result type follows the left
 * operand. onEvent evaluates left then right through the shared event, picks a branch from the
 * pair of value types and leaves a new value object in event.target.
 */
package unnamed;

public final class MultiplyOperation extends Expression {

	public final String toString() {
		return new StringBuffer().append("").append(left).append("*=").append(right).toString();
	}

	/**
	 * Each operand reports its result in event.target, so lhs must be captured before the right
	 * operand runs and overwrites it.
	 */
	public final void onEvent(Element event) {
		left.onEvent(event);
		Object lhs= event.target;
		right.onEvent(event);
		Object rhs= event.target;
		if (lhs instanceof IntValue) {
			if (rhs instanceof IntValue) {
				// The compound assignment also stores the product in the left operand's own value
				// field before wrapping it in a new IntValue; overflow wraps as in Java int
				// arithmetic.
				event.target = new IntValue(((IntValue) lhs).value*= ((IntValue)rhs).value);
				return;
			}
			else if (rhs instanceof BitFlags) {
				event.target = new IntValue(((IntValue) lhs).value*= ((BitFlags)rhs).value);
				return;
			}
			else if (rhs instanceof ShortValue) {
				event.target = new IntValue(((IntValue) lhs).value*= ((ShortValue)rhs).value);
				return;
			}
			else if (rhs instanceof LongValue) {
				event.target = new IntValue(((IntValue) lhs).value*= ((LongValue)rhs).value);
				return;
			}
			else if (rhs instanceof FloatValue) {
				// A float right operand is truncated first: IntValue 3 times FloatValue 2.7
				// becomes 3 * 2 = 6.
				event.target = new IntValue(((IntValue) lhs).value*= (int) ((FloatValue)rhs).value);
				return;
			}
		}
		else if (lhs instanceof BitFlags) {
			if (rhs instanceof BitFlags) {
				event.target = new BitFlags(((BitFlags) lhs).value*= ((BitFlags)rhs).value);
				return;
			}
			else if (rhs instanceof IntValue) {
				event.target = new BitFlags(((BitFlags) lhs).value*= ((IntValue)rhs).value);
				return;
			}
			else if (rhs instanceof ShortValue) {
				event.target = new BitFlags(((BitFlags) lhs).value*= ((ShortValue)rhs).value);
				return;
			}
			else if (rhs instanceof LongValue) {
				event.target = new BitFlags(((BitFlags) lhs).value*= ((LongValue)rhs).value);
				return;
			}
			else if (rhs instanceof FloatValue) {
				// The float is truncated to int and then narrowed to byte, so FloatValue 300.5
				// becomes 300 and then 44 before the multiplication.
				event.target = new BitFlags(((BitFlags) lhs).value*= (byte) (int) ((FloatValue)rhs).value);
				return;
			}
		}
		else if (lhs instanceof LongValue) {
			if (rhs instanceof LongValue) {
				event.target = new LongValue(((LongValue) lhs).value*= ((LongValue)rhs).value);
				return;
			}
			else if (rhs instanceof BitFlags) {
				event.target = new LongValue(((LongValue) lhs).value*= ((BitFlags)rhs).value);
				return;
			}
			else if (rhs instanceof ShortValue) {
				event.target = new LongValue(((LongValue) lhs).value*= ((ShortValue)rhs).value);
				return;
			}
			else if (rhs instanceof IntValue) {
				event.target = new LongValue(((LongValue) lhs).value*= ((IntValue)rhs).value);
				return;
			}
			else if (rhs instanceof FloatValue) {
				// Truncated to long before multiplying, so 2.9 counts as 2.
				event.target = new LongValue(((LongValue) lhs).value*= (long) ((FloatValue)rhs).value);
				return;
			}
		}
		else if (lhs instanceof ShortValue) {
			if (rhs instanceof ShortValue) {
				event.target = new ShortValue(((ShortValue) lhs).value*= ((ShortValue)rhs).value);
				return;
			}
			else if (rhs instanceof BitFlags) {
				event.target = new ShortValue(((ShortValue) lhs).value*= ((BitFlags)rhs).value);
				return;
			}
			else if (rhs instanceof IntValue) {
				event.target = new ShortValue(((ShortValue) lhs).value*= ((IntValue)rhs).value);
				return;
			}
			else if (rhs instanceof LongValue) {
				event.target = new ShortValue(((ShortValue) lhs).value*= ((LongValue)rhs).value);
				return;
			}
			else if (rhs instanceof FloatValue) {
				// Narrowed through int to short: FloatValue 70000.0 becomes 70000, then 4464.
				event.target = new ShortValue(((ShortValue) lhs).value*= (short) (int) ((FloatValue)rhs).value);
				return;
			}
		}
		else if (lhs instanceof FloatValue) {
			if (rhs instanceof FloatValue) {
				event.target = new FloatValue(((FloatValue) lhs).value*= ((FloatValue)rhs).value);
				return;
			}
			else if (rhs instanceof BitFlags) {
				// Integer right operands are widened to float here, so the result stays a
				// FloatValue.
				event.target = new FloatValue(((FloatValue) lhs).value*= ((BitFlags)rhs).value);
				return;
			}
			else if (rhs instanceof ShortValue) {
				event.target = new FloatValue(((FloatValue) lhs).value*= ((ShortValue)rhs).value);
				return;
			}
			else if (rhs instanceof IntValue) {
				event.target = new FloatValue(((FloatValue) lhs).value*= ((IntValue)rhs).value);
				return;
			}
			else if (rhs instanceof LongValue) {
				event.target = new FloatValue(((FloatValue) lhs).value*= ((LongValue)rhs).value);
				return;
			}
		}
		// Any other pairing, such as a null result from either operand or a value type not listed
		// above, ends here with both values passed to the exception.
		throw new TypeMismatchException(lhs, rhs);
	}
}
