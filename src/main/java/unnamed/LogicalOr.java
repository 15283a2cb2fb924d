/*
 * Evaluates a short-circuit logical OR of two boolean subexpressions, leaving a new BoolValue in
 * event.target.
 */
package unnamed;

public final class LogicalOr extends Expression {

	public final String toString() {
		return "" + left + "||" + right;
	}

	public final void onEvent(Element event) {
		left.onEvent(event);
		Object lhs = event.target;
		if (!(lhs instanceof BoolValue)) {
			throw new TypeMismatchException(lhs, null);
		}
		// A true left side returns at once, so the right side is never evaluated or type-checked.
		if (((BoolValue) lhs).value) {
			event.target = new BoolValue(true);
			return;
		}
		right.onEvent(event);
		if (!(event.target instanceof BoolValue)) {
			throw new TypeMismatchException(lhs, event.target);
		}
		if (((BoolValue) event.target).value) {
			event.target = new BoolValue(true);
		} else {
			event.target = new BoolValue(false);
		}
	}

}
