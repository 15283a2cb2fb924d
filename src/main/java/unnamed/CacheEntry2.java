package unnamed;

/**
 * Hash is fixed at creation, so a later change to the value leaves it stale.
 */
final class CacheEntry2 {
    Drawable value;
    int hash;
    public CacheEntry2(Drawable value) {
        this.value=value;
        this.hash=value.hashCode();
    }
}
