/*
 * Evaluates a division node. Each operand stores its value in element.target, the value is read
 * back right away, and the quotient replaces element.target. The result type depends on the
 * operand pair: a FloatValue on either side gives FloatValue, otherwise a LongValue gives
 * LongValue. Otherwise IntValue with ShortValue or BitFlags gives IntValue, ShortValue with
 * BitFlags gives ShortValue, and two BitFlags give BitFlags. Any operand of another type, on
 * either side, throws TypeMismatchException.
 */
package unnamed;

public final class Divide extends Expression {
	public final String toString() {
		return new StringBuffer().append("").append(left).append("/").append(right).toString();
	}

	public final void onEvent(Element element) {
		// lhs must be read from element.target before the right operand runs, because the right
		// operand overwrites that same field.
		left.onEvent(element);
		Object lhs = element.target;
		right.onEvent(element);
		Object rhs = element.target;
		// Integer pairs use Java truncating division, so -7 / 2 gives -3, and an integer zero
		// divisor throws ArithmeticException. A floating divisor of zero gives infinity or NaN
		// instead.
		if (lhs instanceof IntValue) {
			if (rhs instanceof IntValue)
				element.target = (new IntValue(((IntValue) lhs).value / ((IntValue) rhs).value));
			else if (rhs instanceof BitFlags)
				element.target = (new IntValue(((IntValue) lhs).value / ((BitFlags) rhs).value));
			else if (rhs instanceof ShortValue)
				element.target = (new IntValue(((IntValue) lhs).value / ((ShortValue) rhs).value));
			else if (rhs instanceof LongValue)
				element.target = (new LongValue(((IntValue) lhs).value / ((LongValue) rhs).value));
			else if (rhs instanceof FloatValue)
				element.target = (new FloatValue(((IntValue) lhs).value / ((FloatValue) rhs).value));
			else
				throw new TypeMismatchException(lhs, rhs);
		} else if (lhs instanceof BitFlags) {
			// BitFlags operands divide as signed bytes. The BitFlags result passes through the int
			// constructor, which keeps the low 8 bits, so -128 / -1 = 128 is stored back as -128.
			if (rhs instanceof BitFlags)
				element.target = (new BitFlags(((BitFlags) lhs).value / ((BitFlags) rhs).value));
			else if (rhs instanceof IntValue)
				element.target = (new IntValue(((BitFlags) lhs).value / ((IntValue) rhs).value));
			else if (rhs instanceof ShortValue)
				element.target = (new ShortValue(((BitFlags) lhs).value / ((ShortValue) rhs).value));
			else if (rhs instanceof LongValue)
				element.target = (new LongValue(((BitFlags) lhs).value / ((LongValue) rhs).value));
			else if (rhs instanceof FloatValue)
				element.target = (new FloatValue(((BitFlags) lhs).value / ((FloatValue) rhs).value));
			else
				throw new TypeMismatchException(lhs, rhs);
		} else if (lhs instanceof LongValue) {
			// When a long is divided by a FloatValue, it is converted to floating point first and
			// can lose low digits when its magnitude is large.
			if (rhs instanceof LongValue)
				element.target = (new LongValue(((LongValue) lhs).value / ((LongValue) rhs).value));
			else if (rhs instanceof BitFlags)
				element.target = (new LongValue(((LongValue) lhs).value / ((BitFlags) rhs).value));
			else if (rhs instanceof ShortValue)
				element.target = (new LongValue(((LongValue) lhs).value / ((ShortValue) rhs).value));
			else if (rhs instanceof IntValue)
				element.target = (new LongValue(((LongValue) lhs).value / ((IntValue) rhs).value));
			else if (rhs instanceof FloatValue)
				element.target = (new FloatValue(((LongValue) lhs).value / ((FloatValue) rhs).value));
			else
				throw new TypeMismatchException(lhs, rhs);
		} else if (lhs instanceof ShortValue) {
			// With a ShortValue on the left, only an IntValue or LongValue divisor widens the
			// result; a BitFlags divisor keeps ShortValue.
			if (rhs instanceof ShortValue)
				element.target = (new ShortValue(((ShortValue) lhs).value / ((ShortValue) rhs).value));
			else if (rhs instanceof BitFlags)
				element.target = (new ShortValue(((ShortValue) lhs).value / ((BitFlags) rhs).value));
			else if (rhs instanceof IntValue)
				element.target = (new IntValue(((ShortValue) lhs).value / ((IntValue) rhs).value));
			else if (rhs instanceof LongValue)
				element.target = (new LongValue(((ShortValue) lhs).value / ((LongValue) rhs).value));
			else if (rhs instanceof FloatValue)
				element.target = (new FloatValue(((ShortValue) lhs).value / ((FloatValue) rhs).value));
			else
				throw new TypeMismatchException(lhs, rhs);
		} else if (lhs instanceof FloatValue) {
			// A FloatValue on the left makes every result a FloatValue, whatever the divisor type.
			if (rhs instanceof FloatValue)
				element.target = (new FloatValue(((FloatValue) lhs).value / ((FloatValue) rhs).value));
			else if (rhs instanceof BitFlags)
				element.target = (new FloatValue(((FloatValue) lhs).value / ((BitFlags) rhs).value));
			else if (rhs instanceof ShortValue)
				element.target = (new FloatValue(((FloatValue) lhs).value / ((ShortValue) rhs).value));
			else if (rhs instanceof IntValue)
				element.target = (new FloatValue(((FloatValue) lhs).value / ((IntValue) rhs).value));
			else if (rhs instanceof LongValue)
				element.target = (new FloatValue(((FloatValue) lhs).value / ((LongValue) rhs).value));
			else
				throw new TypeMismatchException(lhs, rhs);
		} else
			throw new TypeMismatchException(lhs, rhs);
	}
}
