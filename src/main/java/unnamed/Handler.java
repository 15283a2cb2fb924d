/*
 * Base for handlers that share one reader and one writer; both start as null until something
 * assigns them.
 */
package unnamed;

public abstract class Handler {
    public DataReader reader = null;

    public ProtocolWriter writer = null;

    public abstract boolean isReady();

    public abstract void reset();
}
