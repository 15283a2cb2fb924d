/*
 * Compares the values of two operand expressions for inequality and leaves a BoolValue in
 * event.target. onEvent evaluates left then right through the shared event and chooses the
 * comparison from the pair of value types. Mixed types follow Java's binary numeric promotion, and
 * unlike the multiply operation no operand value is changed.
 */
package unnamed;

public final class NotEqualsOperation extends Expression {

	public final String toString() {
		return new StringBuffer().append("").append(left).append("!=").append(right).toString();
	}

	/**
	 * Evaluation order is left then right; an exception from either operand propagates before any
	 * comparison.
	 */
	public final void onEvent(Element event) {
		left.onEvent(event);
		// Captured before the right operand runs, because both operands report their result
		// through the same event.target.
		Object lhs= event.target;
		right.onEvent(event);
		Object rhs= event.target;
		if (lhs instanceof IntValue) {
			if (rhs instanceof IntValue) {
				event.target = new BoolValue(((IntValue) lhs).value != ((IntValue)rhs).value);
				return;
			}
			else if (rhs instanceof BitFlags) {
				event.target = new BoolValue(((IntValue) lhs).value != ((BitFlags)rhs).value);
				return;
			}
			else if (rhs instanceof ShortValue) {
				event.target = new BoolValue(((IntValue) lhs).value != ((ShortValue)rhs).value);
				return;
			}
			else if (rhs instanceof LongValue) {
				// The int is widened to long, so IntValue 5 against LongValue 5 gives false.
				event.target = new BoolValue(((IntValue) lhs).value != ((LongValue)rhs).value);
				return;
			}
			else if (rhs instanceof FloatValue) {
				// The int is converted to float, which can round it: IntValue 16777217 against
				// FloatValue 16777216.0 gives false because both become 16777216.0.
				event.target = new BoolValue(((IntValue) lhs).value != ((FloatValue)rhs).value);
				return;
			}
		}
		else if (lhs instanceof BitFlags) {
			if (rhs instanceof BitFlags) {
				event.target = new BoolValue(((BitFlags) lhs).value != ((BitFlags)rhs).value);
				return;
			}
			else if (rhs instanceof IntValue) {
				event.target = new BoolValue(((BitFlags) lhs).value != ((IntValue)rhs).value);
				return;
			}
			else if (rhs instanceof ShortValue) {
				event.target = new BoolValue(((BitFlags) lhs).value != ((ShortValue)rhs).value);
				return;
			}
			else if (rhs instanceof LongValue) {
				event.target = new BoolValue(((BitFlags) lhs).value != ((LongValue)rhs).value);
				return;
			}
			else if (rhs instanceof FloatValue) {
				event.target = new BoolValue(((BitFlags) lhs).value != ((FloatValue)rhs).value);
				return;
			}
		}
		else if (lhs instanceof LongValue) {
			if (rhs instanceof LongValue) {
				event.target = new BoolValue(((LongValue) lhs).value != ((LongValue)rhs).value);
				return;
			}
			else if (rhs instanceof BitFlags) {
				event.target = new BoolValue(((LongValue) lhs).value != ((BitFlags)rhs).value);
				return;
			}
			else if (rhs instanceof ShortValue) {
				event.target = new BoolValue(((LongValue) lhs).value != ((ShortValue)rhs).value);
				return;
			}
			else if (rhs instanceof IntValue) {
				event.target = new BoolValue(((LongValue) lhs).value != ((IntValue)rhs).value);
				return;
			}
			else if (rhs instanceof FloatValue) {
				// The long becomes float here too, so large longs lose precision the same way.
				event.target = new BoolValue(((LongValue) lhs).value != ((FloatValue)rhs).value);
				return;
			}
		}
		else if (lhs instanceof ShortValue) {
			if (rhs instanceof ShortValue) {
				event.target = new BoolValue(((ShortValue) lhs).value != ((ShortValue)rhs).value);
				return;
			}
			else if (rhs instanceof BitFlags) {
				event.target = new BoolValue(((ShortValue) lhs).value != ((BitFlags)rhs).value);
				return;
			}
			else if (rhs instanceof IntValue) {
				event.target = new BoolValue(((ShortValue) lhs).value != ((IntValue)rhs).value);
				return;
			}
			else if (rhs instanceof LongValue) {
				event.target = new BoolValue(((ShortValue) lhs).value != ((LongValue)rhs).value);
				return;
			}
			else if (rhs instanceof FloatValue) {
				event.target = new BoolValue(((ShortValue) lhs).value != ((FloatValue)rhs).value);
				return;
			}
		}
		else if (lhs instanceof FloatValue) {
			if (rhs instanceof FloatValue) {
				// Float comparison: a NaN on both sides still yields true, since NaN is unequal to
				// everything, itself included.
				event.target = new BoolValue(((FloatValue) lhs).value != ((FloatValue)rhs).value);
				return;
			}
			else if (rhs instanceof BitFlags) {
				event.target = new BoolValue(((FloatValue) lhs).value != ((BitFlags)rhs).value);
				return;
			}
			else if (rhs instanceof ShortValue) {
				event.target = new BoolValue(((FloatValue) lhs).value != ((ShortValue)rhs).value);
				return;
			}
			else if (rhs instanceof IntValue) {
				event.target = new BoolValue(((FloatValue) lhs).value != ((IntValue)rhs).value);
				return;
			}
			else if (rhs instanceof LongValue) {
				event.target = new BoolValue(((FloatValue) lhs).value != ((LongValue)rhs).value);
				return;
			}
		}
		// Pairs not handled above, such as a null operand result, raise the mismatch with both
		// values.
		throw new TypeMismatchException(lhs, rhs);
	}
}
