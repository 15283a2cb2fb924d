/*
 * Evaluates an unsigned right shift, left then right, each read from msg.target, and leaves the
 * shifted value there. The result kind varies by pair. A LongValue right side gives LongValue, a
 * FloatValue right side gives FloatValue, and a ShortValue right side after BitFlags gives
 * ShortValue. A FloatValue on the left is not handled and throws TypeMismatchException.
 */
package unnamed;

public final class UnsignedShiftOp extends Expression {
	public final String toString() {
		return "" + left + ">>>" + right;
	}

	public final void onEvent(Element msg) {
		this.left.onEvent(msg);
		Object l = msg.target;
		this.right.onEvent(msg);
		Object r = msg.target;
		if (l instanceof IntValue) {
			if (r instanceof IntValue) {
				// When the shifted value is an int, only the low 5 bits of the distance count (6
				// for a long), so a distance of 33 acts as 1.
				msg.target = new IntValue(((IntValue) l).value >>> ((IntValue) r).value);
				return;
			}
			if (r instanceof BitFlags) {
				msg.target = new IntValue(((IntValue) l).value >>> ((BitFlags) r).value);
				return;
			}
			if (r instanceof ShortValue) {
				msg.target = new IntValue(((IntValue) l).value >>> ((ShortValue) r).value);
				return;
			}
			if (r instanceof LongValue) {
				// The long distance is cast to int; the shift itself is done on the left value's
				// type, and only the wrapper is LongValue.
				msg.target = new LongValue(((IntValue) l).value >>> (int) ((LongValue) r).value);
				return;
			}
			if (r instanceof FloatValue) {
				// A float distance is truncated to int first, so 2.9 shifts by 2; the shifted
				// integer is then stored as a FloatValue.
				msg.target = new FloatValue(((IntValue) l).value >>> (int) ((FloatValue) r).value);
				return;
			}
		} else if (l instanceof BitFlags) {
			if (r instanceof BitFlags) {
				msg.target = new BitFlags(((BitFlags) l).value >>> ((BitFlags) r).value);
				return;
			}
			if (r instanceof IntValue) {
				msg.target = new IntValue(((BitFlags) l).value >>> ((IntValue) r).value);
				return;
			}
			if (r instanceof ShortValue) {
				msg.target = new ShortValue(((BitFlags) l).value >>> ((ShortValue) r).value);
				return;
			}
			if (r instanceof LongValue) {
				msg.target = new LongValue(((BitFlags) l).value >>> (int) ((LongValue) r).value);
				return;
			}
			if (r instanceof FloatValue) {
				msg.target = new FloatValue(((BitFlags) l).value >>> (int) ((FloatValue) r).value);
				return;
			}
		} else if (l instanceof LongValue) {
			if (r instanceof LongValue) {
				msg.target = new LongValue(((LongValue) l).value >>> (int) ((LongValue) r).value);
				return;
			}
			if (r instanceof BitFlags) {
				msg.target = new LongValue(((LongValue) l).value >>> ((BitFlags) r).value);
				return;
			}
			if (r instanceof ShortValue) {
				msg.target = new LongValue(((LongValue) l).value >>> ((ShortValue) r).value);
				return;
			}
			if (r instanceof IntValue) {
				msg.target = new LongValue(((LongValue) l).value >>> ((IntValue) r).value);
				return;
			}
			if (r instanceof FloatValue) {
				msg.target = new FloatValue(((LongValue) l).value >>> (int) ((FloatValue) r).value);
				return;
			}
		} else if (l instanceof ShortValue) {
			if (r instanceof ShortValue) {
				msg.target = new ShortValue(((ShortValue) l).value >>> ((ShortValue) r).value);
				return;
			}
			if (r instanceof BitFlags) {
				msg.target = new ShortValue(((ShortValue) l).value >>> ((BitFlags) r).value);
				return;
			}
			if (r instanceof IntValue) {
				msg.target = new IntValue(((ShortValue) l).value >>> ((IntValue) r).value);
				return;
			}
			if (r instanceof LongValue) {
				msg.target = new LongValue(((ShortValue) l).value >>> (int) ((LongValue) r).value);
				return;
			}
			if (r instanceof FloatValue) {
				msg.target = new FloatValue(((ShortValue) l).value >>> (int) ((FloatValue) r).value);
				return;
			}
		}
		// Reached for a FloatValue or non-numeric left side and for any unhandled right side.
		throw new TypeMismatchException(l, r);
	}
}
