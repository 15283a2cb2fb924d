/*
 * Evaluates a remainder between two numeric operands, left then right, reading each from
 * msg.target and leaving the result there. The result has the left operand's kind. A right operand
 * of another kind is converted to it, by a narrowing cast where the left kind is smaller. Each
 * branch uses %=, so the left operand's value field is also set to the remainder. Unhandled
 * pairings throw TypeMismatchException.
 */
package unnamed;

public final class ModuloOp extends Expression {
	public final String toString() {
		return "" + this.left + "%=" + this.right;
	}

	public final void onEvent(Element msg) {
		this.left.onEvent(msg);
		Object l = msg.target;
		this.right.onEvent(msg);
		Object r = msg.target;
		if (l instanceof IntValue) {
			if (r instanceof IntValue) {
				// An integer remainder by zero throws ArithmeticException out of this method, as
				// nothing here catches it.
				msg.target = new IntValue(((IntValue) l).value %= ((IntValue) r).value);
				return;
			}
			if (r instanceof BitFlags) {
				msg.target = new IntValue(((IntValue) l).value %= ((BitFlags) r).value);
				return;
			}
			if (r instanceof ShortValue) {
				msg.target = new IntValue(((IntValue) l).value %= ((ShortValue) r).value);
				return;
			}
			if (r instanceof LongValue) {
				// The long divisor is cut to its low 32 bits, so 4294967299 becomes 3.
				msg.target = new IntValue(((IntValue) l).value %= (int) ((LongValue) r).value);
				return;
			}
			if (r instanceof FloatValue) {
				// The float divisor is truncated toward zero first: 7 % 2.9 becomes 7 % 2, giving
				// 1.
				msg.target = new IntValue(((IntValue) l).value %= (int) ((FloatValue) r).value);
				return;
			}
		} else if (l instanceof BitFlags) {
			if (r instanceof BitFlags) {
				msg.target = new BitFlags(((BitFlags) l).value %= ((BitFlags) r).value);
				return;
			}
			if (r instanceof IntValue) {
				// The int divisor is cast to byte first, so 300 becomes 44 and 50 % 300 gives 6.
				msg.target = new BitFlags(((BitFlags) l).value %= (byte) ((IntValue) r).value);
				return;
			}
			if (r instanceof ShortValue) {
				msg.target = new BitFlags(((BitFlags) l).value %= (byte) ((ShortValue) r).value);
				return;
			}
			if (r instanceof LongValue) {
				msg.target = new BitFlags(((BitFlags) l).value %= (byte) ((LongValue) r).value);
				return;
			}
			if (r instanceof FloatValue) {
				msg.target = new BitFlags(((BitFlags) l).value %= (byte) ((FloatValue) r).value);
				return;
			}
		} else if (l instanceof LongValue) {
			if (r instanceof LongValue) {
				msg.target = new LongValue(((LongValue) l).value %= ((LongValue) r).value);
				return;
			}
			if (r instanceof BitFlags) {
				msg.target = new LongValue(((LongValue) l).value %= ((BitFlags) r).value);
				return;
			}
			if (r instanceof ShortValue) {
				msg.target = new LongValue(((LongValue) l).value %= ((ShortValue) r).value);
				return;
			}
			if (r instanceof IntValue) {
				msg.target = new LongValue(((LongValue) l).value %= ((IntValue) r).value);
				return;
			}
			if (r instanceof FloatValue) {
				msg.target = new LongValue(((LongValue) l).value %= (long) ((FloatValue) r).value);
				return;
			}
		} else if (l instanceof ShortValue) {
			if (r instanceof ShortValue) {
				msg.target = new ShortValue(((ShortValue) l).value %= ((ShortValue) r).value);
				return;
			}
			if (r instanceof BitFlags) {
				msg.target = new ShortValue(((ShortValue) l).value %= ((BitFlags) r).value);
				return;
			}
			if (r instanceof IntValue) {
				// The cast to short keeps the low 16 bits, so a divisor of 70000 acts as 4464.
				msg.target = new ShortValue(((ShortValue) l).value %= (short) ((IntValue) r).value);
				return;
			}
			if (r instanceof LongValue) {
				msg.target = new ShortValue(((ShortValue) l).value %= (short) ((LongValue) r).value);
				return;
			}
			if (r instanceof FloatValue) {
				msg.target = new ShortValue(((ShortValue) l).value %= (short) ((FloatValue) r).value);
				return;
			}
		} else if (l instanceof FloatValue) {
			if (r instanceof FloatValue) {
				// A float remainder keeps the sign of the left side, so -7.5 % 2 gives -1.5, and a
				// zero divisor gives NaN rather than an exception.
				msg.target = new FloatValue(((FloatValue) l).value %= ((FloatValue) r).value);
				return;
			}
			if (r instanceof BitFlags) {
				msg.target = new FloatValue(((FloatValue) l).value %= ((BitFlags) r).value);
				return;
			}
			if (r instanceof ShortValue) {
				msg.target = new FloatValue(((FloatValue) l).value %= ((ShortValue) r).value);
				return;
			}
			if (r instanceof IntValue) {
				msg.target = new FloatValue(((FloatValue) l).value %= (float) ((IntValue) r).value);
				return;
			}
			if (r instanceof LongValue) {
				msg.target = new FloatValue(((FloatValue) l).value %= (float) ((LongValue) r).value);
				return;
			}
		}
		// Reached for non-numeric operands and for a null result from either side.
		throw new TypeMismatchException(l, r);
	}
}
