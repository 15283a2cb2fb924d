package unnamed;

/** An object with a type byte */
public interface Typed {
    /**
     * The type fits one byte, so at most 256 distinct values.
     */
    byte getType();
}
