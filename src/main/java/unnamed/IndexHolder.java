/*
 * Keeps only the pack index; the store argument is not stored.
 */
package unnamed;

final class IndexHolder {

    int index;

    public IndexHolder(CacheStore cacheEntry, int packIndex) {
        this.index = packIndex;
    }
}
