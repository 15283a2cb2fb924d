/*
 * Evaluates a numeric greater-than over two operand trees and leaves a new BoolValue in the shared
 * event's target. Each child writes its result into event.target, so the left result is kept
 * before the right child runs. Every pair of the five numeric value types is compared using Java's
 * usual widening of the narrower side, and neither operand is changed. Text, boolean or null
 * operands end in a TypeMismatchException.
 */
package unnamed;

public final class GreaterThan extends Expression {

	public final String toString() {
		return "" + left + ">" + right;
	}

	public final void onEvent(Element event) {
		left.onEvent(event);
		// Saved here, because evaluating the right child overwrites event.target.
		Object lhs = event.target;
		right.onEvent(event);
		Object rhs = event.target;
		if (lhs instanceof IntValue) {
			if (rhs instanceof IntValue) {
				event.target = new BoolValue(((IntValue)lhs).value > ((IntValue)rhs).value);
				return;
			}
			if (rhs instanceof BitFlags) {
				event.target = new BoolValue(((IntValue)lhs).value > ((BitFlags)rhs).value);
				return;
			}
			if (rhs instanceof ShortValue) {
				event.target = new BoolValue(((IntValue)lhs).value > ((ShortValue)rhs).value);
				return;
			}
			if (rhs instanceof LongValue) {
				// The int is widened to long before comparing, so no precision is lost.
				event.target = new BoolValue(((IntValue)lhs).value > ((LongValue)rhs).value);
				return;
			}
			if (rhs instanceof FloatValue) {
				// The int is widened to float, which can round it: IntValue 16777217 > FloatValue
				// 16777216 is false, because 16777217 becomes 16777216.0f.
				event.target = new BoolValue(((IntValue)lhs).value > ((FloatValue)rhs).value);
				return;
			}
		} else {
			if (lhs instanceof BitFlags) {
				if (rhs instanceof BitFlags) {
					event.target = new BoolValue(((BitFlags)lhs).value > ((BitFlags)rhs).value);
					return;
				}
				if (rhs instanceof IntValue) {
					event.target = new BoolValue(((BitFlags)lhs).value > ((IntValue)rhs).value);
					return;
				}
				if (rhs instanceof ShortValue) {
					event.target = new BoolValue(((BitFlags)lhs).value > ((ShortValue)rhs).value);
					return;
				}
				if (rhs instanceof LongValue) {
					event.target = new BoolValue(((BitFlags)lhs).value > ((LongValue)rhs).value);
					return;
				}
				if (rhs instanceof FloatValue) {
					event.target = new BoolValue(((BitFlags)lhs).value > ((FloatValue)rhs).value);
					return;
				}
			} else {
				if (lhs instanceof LongValue) {
					if (rhs instanceof LongValue) {
						event.target = new BoolValue(((LongValue)lhs).value > ((LongValue)rhs).value);
						return;
					}
					if (rhs instanceof BitFlags) {
						event.target = new BoolValue(((LongValue)lhs).value > ((BitFlags)rhs).value);
						return;
					}
					if (rhs instanceof ShortValue) {
						event.target = new BoolValue(((LongValue)lhs).value > ((ShortValue)rhs).value);
						return;
					}
					if (rhs instanceof IntValue) {
						event.target = new BoolValue(((LongValue)lhs).value > ((IntValue)rhs).value);
						return;
					}
					if (rhs instanceof FloatValue) {
						// The long is widened to float, so longs that differ only in their low
						// bits can compare as equal.
						event.target = new BoolValue(((LongValue)lhs).value > ((FloatValue)rhs).value);
						return;
					}
				} else {
					if (lhs instanceof ShortValue) {
						if (rhs instanceof ShortValue) {
							event.target = new BoolValue(((ShortValue)lhs).value > ((ShortValue)rhs).value);
							return;
						}
						if (rhs instanceof BitFlags) {
							event.target = new BoolValue(((ShortValue)lhs).value > ((BitFlags)rhs).value);
							return;
						}
						if (rhs instanceof IntValue) {
							event.target = new BoolValue(((ShortValue)lhs).value > ((IntValue)rhs).value);
							return;
						}
						if (rhs instanceof LongValue) {
							event.target = new BoolValue(((ShortValue)lhs).value > ((LongValue)rhs).value);
							return;
						}
						if (rhs instanceof FloatValue) {
							event.target = new BoolValue(((ShortValue)lhs).value > ((FloatValue)rhs).value);
							return;
						}
					} else {
						if (lhs instanceof FloatValue) {
							if (rhs instanceof FloatValue) {
								// If either side is NaN, this comparison is false, and so is every
								// other float comparison here.
								event.target = new BoolValue(((FloatValue)lhs).value > ((FloatValue)rhs).value);
								return;
							}
							if (rhs instanceof BitFlags) {
								event.target = new BoolValue(((FloatValue)lhs).value > ((BitFlags)rhs).value);
								return;
							}
							if (rhs instanceof ShortValue) {
								event.target = new BoolValue(((FloatValue)lhs).value > ((ShortValue)rhs).value);
								return;
							}
							if (rhs instanceof IntValue) {
								event.target = new BoolValue(((FloatValue)lhs).value > ((IntValue)rhs).value);
								return;
							}
							if (rhs instanceof LongValue) {
								event.target = new BoolValue(((FloatValue)lhs).value > ((LongValue)rhs).value);
								return;
							}
						}
					}
				}
			}
		}
		// Also reached when either value is null, since instanceof is false for null.
		throw new TypeMismatchException(lhs, rhs);
	}
}
