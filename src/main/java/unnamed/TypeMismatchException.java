package unnamed;

/**
 * Thrown by an operator whose operands it cannot combine; right is null for a single operand.
 */
public class TypeMismatchException extends RuntimeException {
    public final Object left, right;

    public TypeMismatchException(Object left, Object right) {
        super("Type mismatch: " + describe(left) + ", " + describe(right));
        this.left = left;
        this.right = right;
    }

    private static String describe(Object o) {
        return o == null ? "null" : o.getClass().getName() + "(" + o + ")";
    }
}
