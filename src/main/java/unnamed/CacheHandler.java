/*
 * Serves event values from a cache keyed by the name of the event's yPos: a cached value becomes
 * the event's target, and a non-null value is stored.
 */
package unnamed;

public final class CacheHandler extends RoutedCommand {

    private CacheStore cache;

    @Override
    public final String toString() {
        return "CLASS{43}";
    }

    public CacheHandler(final int traceId) {
        super(traceId);
        this.cache = new CacheStore("UTMEM2", (byte) 20);
    }

    public final void onEvent(final Element e) {
        final String cacheKey = Actions.nameOf(e.yPos);
        // The lookup runs before the store, so target gets the earlier value, not this event's.
        if (this.cache.contains(cacheKey)) {
            e.target = this.cache.get(cacheKey);
        }
        if (e.value != null) {
            this.cache.put(cacheKey, (Codable) e.value);
        }
    }
}
