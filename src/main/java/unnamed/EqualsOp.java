/*
 * Evaluates an equality test between two numeric operands. Each side is evaluated in turn through
 * the same message, and its result is taken from msg.target. The message's target is then replaced
 * by a BoolValue. Mixed numeric kinds compare after Java's usual promotion to the wider type; any
 * other pairing, including two BoolValue operands, throws TypeMismatchException.
 */
package unnamed;

public final class EqualsOp extends Expression {
	public final String toString() {
		return "" + left + "==" + right;
	}

	/**
	 * Both operands are always evaluated, left before right, and an exception from either side
	 * propagates unchanged.
	 */
	public final void onEvent(Element msg) {
		// The left result must be read out of msg.target before the right side runs, because the
		// right operand overwrites the same field.
		this.left.onEvent(msg);
		Object l = msg.target;
		this.right.onEvent(msg);
		Object r = msg.target;
		if (l instanceof IntValue) {
			if (r instanceof IntValue) {
				msg.target = new BoolValue(((IntValue) l).value == ((IntValue) r).value);
				return;
			}
			if (r instanceof BitFlags) {
				msg.target = new BoolValue(((IntValue) l).value == ((BitFlags) r).value);
				return;
			}
			if (r instanceof ShortValue) {
				msg.target = new BoolValue(((IntValue) l).value == ((ShortValue) r).value);
				return;
			}
			if (r instanceof LongValue) {
				msg.target = new BoolValue(((IntValue) l).value == ((LongValue) r).value);
				return;
			}
			if (r instanceof FloatValue) {
				// IntValue 3 against FloatValue 3.0 gives true, since the int is promoted to float
				// before the comparison.
				msg.target = new BoolValue(((IntValue) l).value == ((FloatValue) r).value);
				return;
			}
		} else if (l instanceof BitFlags) {
			if (r instanceof BitFlags) {
				msg.target = new BoolValue(((BitFlags) l).value == ((BitFlags) r).value);
				return;
			}
			if (r instanceof IntValue) {
				msg.target = new BoolValue(((BitFlags) l).value == ((IntValue) r).value);
				return;
			}
			if (r instanceof ShortValue) {
				msg.target = new BoolValue(((BitFlags) l).value == ((ShortValue) r).value);
				return;
			}
			if (r instanceof LongValue) {
				msg.target = new BoolValue(((BitFlags) l).value == ((LongValue) r).value);
				return;
			}
			if (r instanceof FloatValue) {
				msg.target = new BoolValue(((BitFlags) l).value == ((FloatValue) r).value);
				return;
			}
		} else if (l instanceof LongValue) {
			if (r instanceof LongValue) {
				msg.target = new BoolValue(((LongValue) l).value == ((LongValue) r).value);
				return;
			}
			if (r instanceof BitFlags) {
				msg.target = new BoolValue(((LongValue) l).value == ((BitFlags) r).value);
				return;
			}
			if (r instanceof ShortValue) {
				msg.target = new BoolValue(((LongValue) l).value == ((ShortValue) r).value);
				return;
			}
			if (r instanceof IntValue) {
				msg.target = new BoolValue(((LongValue) l).value == ((IntValue) r).value);
				return;
			}
			if (r instanceof FloatValue) {
				// Long against float compares in float, so 16777217 and 16777216.0 compare equal
				// once the long is rounded to float.
				msg.target = new BoolValue(((LongValue) l).value == ((FloatValue) r).value);
				return;
			}
		} else if (l instanceof ShortValue) {
			if (r instanceof ShortValue) {
				msg.target = new BoolValue(((ShortValue) l).value == ((ShortValue) r).value);
				return;
			}
			if (r instanceof BitFlags) {
				msg.target = new BoolValue(((ShortValue) l).value == ((BitFlags) r).value);
				return;
			}
			if (r instanceof IntValue) {
				msg.target = new BoolValue(((ShortValue) l).value == ((IntValue) r).value);
				return;
			}
			if (r instanceof LongValue) {
				msg.target = new BoolValue(((ShortValue) l).value == ((LongValue) r).value);
				return;
			}
			if (r instanceof FloatValue) {
				msg.target = new BoolValue(((ShortValue) l).value == ((FloatValue) r).value);
				return;
			}
		} else if (l instanceof FloatValue) {
			if (r instanceof FloatValue) {
				msg.target = new BoolValue(((FloatValue) l).value == ((FloatValue) r).value);
				return;
			}
			if (r instanceof BitFlags) {
				msg.target = new BoolValue(((FloatValue) l).value == ((BitFlags) r).value);
				return;
			}
			if (r instanceof ShortValue) {
				msg.target = new BoolValue(((FloatValue) l).value == ((ShortValue) r).value);
				return;
			}
			if (r instanceof IntValue) {
				msg.target = new BoolValue(((FloatValue) l).value == ((IntValue) r).value);
				return;
			}
			if (r instanceof LongValue) {
				msg.target = new BoolValue(((FloatValue) l).value == ((LongValue) r).value);
				return;
			}
		}
		// Reached for any pair not handled above, such as a BoolValue or null operand; msg.target
		// then still holds the right operand's result.
		throw new TypeMismatchException(l, r);
	}
}
