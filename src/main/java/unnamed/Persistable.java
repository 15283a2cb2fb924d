package unnamed;

/**
 * A cached value that knows its own size; ResourceCache counts it against the memory bound.
 */
public interface Persistable {
	/** Bytes the value holds in memory. */
	long getSize();
}
