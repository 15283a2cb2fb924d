/*
 * Evaluates a compound addition of two operand trees and leaves the sum in the shared event's
 * target. The left value's type picks the result type, and the right value is converted to it. The
 * left value object is also updated in place, and then a fresh object of the same type carries the
 * result. A boolean or null on the left, or a number on the left with text or a boolean on the
 * right, ends in a TypeMismatchException.
 */
package unnamed;

public final class AddAssign extends Expression {

	public final String toString() {
		return "" + left + "+=" + right;
	}

	public final void onEvent(Element event) {
		left.onEvent(event);
		// Read now, because evaluating the right child overwrites event.target.
		Object lhs = event.target;
		right.onEvent(event);
		Object rhs = event.target;
		if (lhs instanceof IntValue) {
			if (rhs instanceof IntValue) {
				// The += stores the sum into the left object itself, so anything holding that
				// object sees the new value; the result is then wrapped in a new IntValue.
				event.target = new IntValue(((IntValue) lhs).value += ((IntValue) rhs).value);
				return;
			}
			if (rhs instanceof BitFlags) {
				event.target = new IntValue(((IntValue) lhs).value += ((BitFlags) rhs).value);
				return;
			}
			if (rhs instanceof ShortValue) {
				event.target = new IntValue(((IntValue) lhs).value += ((ShortValue) rhs).value);
				return;
			}
			if (rhs instanceof LongValue) {
				// Compound assignment casts the sum back to the type of the left field, so a right
				// value wider than that field is truncated to it instead of widening the result.
				event.target = new IntValue(((IntValue) lhs).value += ((LongValue) rhs).value);
				return;
			}
			if (rhs instanceof FloatValue) {
				// A float right value is first cast to int, which drops its fraction toward zero:
				// 5 plus 2.9 gives 7, and 5 plus -2.9 gives 3.
				event.target = new IntValue(((IntValue) lhs).value += (int) ((FloatValue) rhs).value);
				return;
			}
		} else {
			if (lhs instanceof BitFlags) {
				if (rhs instanceof BitFlags) {
					event.target = new BitFlags(((BitFlags) lhs).value += ((BitFlags) rhs).value);
					return;
				}
				if (rhs instanceof IntValue) {
					event.target = new BitFlags(((BitFlags) lhs).value += ((IntValue) rhs).value);
					return;
				}
				if (rhs instanceof ShortValue) {
					event.target = new BitFlags(((BitFlags) lhs).value += ((ShortValue) rhs).value);
					return;
				}
				if (rhs instanceof LongValue) {
					event.target = new BitFlags(((BitFlags) lhs).value += ((LongValue) rhs).value);
					return;
				}
				if (rhs instanceof FloatValue) {
					event.target = new BitFlags(((BitFlags) lhs).value += (byte) (int) ((FloatValue) rhs).value);
					return;
				}
			} else {
				if (lhs instanceof LongValue) {
					if (rhs instanceof LongValue) {
						event.target = new LongValue(((LongValue) lhs).value += ((LongValue) rhs).value);
						return;
					}
					if (rhs instanceof BitFlags) {
						event.target = new LongValue(((LongValue) lhs).value += ((BitFlags) rhs).value);
						return;
					}
					if (rhs instanceof ShortValue) {
						event.target = new LongValue(((LongValue) lhs).value += ((ShortValue) rhs).value);
						return;
					}
					if (rhs instanceof IntValue) {
						event.target = new LongValue(((LongValue) lhs).value += ((IntValue) rhs).value);
						return;
					}
					if (rhs instanceof FloatValue) {
						event.target = new LongValue(((LongValue) lhs).value += (long) ((FloatValue) rhs).value);
						return;
					}
				} else {
					if (lhs instanceof ShortValue) {
						if (rhs instanceof ShortValue) {
							event.target = new ShortValue(((ShortValue) lhs).value += ((ShortValue) rhs).value);
							return;
						}
						if (rhs instanceof BitFlags) {
							event.target = new ShortValue(((ShortValue) lhs).value += ((BitFlags) rhs).value);
							return;
						}
						if (rhs instanceof IntValue) {
							event.target = new ShortValue(((ShortValue) lhs).value += ((IntValue) rhs).value);
							return;
						}
						if (rhs instanceof LongValue) {
							event.target = new ShortValue(((ShortValue) lhs).value += ((LongValue) rhs).value);
							return;
						}
						if (rhs instanceof FloatValue) {
							event.target = new ShortValue(((ShortValue) lhs).value += (short) (int) ((FloatValue) rhs).value);
							return;
						}
					} else {
						if (lhs instanceof FloatValue) {
							if (rhs instanceof FloatValue) {
								event.target = new FloatValue(((FloatValue) lhs).value += ((FloatValue) rhs).value);
								return;
							}
							if (rhs instanceof BitFlags) {
								event.target = new FloatValue(((FloatValue) lhs).value += ((BitFlags) rhs).value);
								return;
							}
							if (rhs instanceof ShortValue) {
								event.target = new FloatValue(((FloatValue) lhs).value += ((ShortValue) rhs).value);
								return;
							}
							if (rhs instanceof IntValue) {
								event.target = new FloatValue(((FloatValue) lhs).value += ((IntValue) rhs).value);
								return;
							}
							if (rhs instanceof LongValue) {
								event.target = new FloatValue(((FloatValue) lhs).value += ((LongValue) rhs).value);
								return;
							}
						} else {
							// Text accepts any right value, null included, through string
							// concatenation, which appends "null" for a null reference; the left
							// object's text is changed before a copy is wrapped.
							if (lhs instanceof TextValue) {
								((TextValue) lhs).text = ((TextValue) lhs).getText() + rhs;
								event.target = new TextValue(((TextValue) lhs).getText());
								return;
							}
						}
					}
				}
			}
		}
		// Also reached when the left value is null, since instanceof is false for null.
		throw new TypeMismatchException(lhs, rhs);
	}

}
