/*
 * Declares queries for whether a next or a previous element exists.
 */
package unnamed;

public interface Enumerator
{
    public abstract boolean hasNext();
    public abstract boolean hasPrevious();
}
