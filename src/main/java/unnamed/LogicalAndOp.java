/*
 * Evaluates both operands, even when the left is false, and stores their logical AND as a
 * BoolValue in msg.target; any operand that is not a BoolValue throws.
 */
package unnamed;

public final class LogicalAndOp extends Expression {
	public final String toString() {
		return "" + left + "&&" + right;
	}

	public final void onEvent( Element msg ) {
		this.left.onEvent( msg );
		Object l = msg.target;
		this.right.onEvent( msg );
		Object r = msg.target;
		if( l instanceof BoolValue && r instanceof BoolValue ) {
			msg.target =
					new BoolValue(
							( (BoolValue) l ).value && ( (BoolValue) r ).value );
			return;
		}
		throw new TypeMismatchException( l, r );
	}
}
