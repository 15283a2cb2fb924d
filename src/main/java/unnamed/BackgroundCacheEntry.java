/*
 * Holds a Drawable with its hash code, computed once at construction.
 */
package unnamed;

final class BackgroundCacheEntry {
    Drawable value;
    int hash;
    public BackgroundCacheEntry(Drawable value) {
        this.value=value;
        this.hash=value.hashCode();
    }
}
