/*
 * Holds one cached value with its key and expiry, and records when getValue last handed it out;
 * lastAccess stays 0 until the first read.
 */
package unnamed;

final class CacheEntry {
	private long lastAccess;
	private final Codable value;
	public final String key;
	public final long expiry;

	public CacheEntry(ResourceCache cache, String key, Codable contentObj, long expiry) {
		this.lastAccess = 0L;
		this.key = key;
		this.value = contentObj;
		this.expiry = expiry;
	}

	public final Codable getValue() {
		this.lastAccess = System.currentTimeMillis();
		return this.value;
	}

	static long lastAccessOf(CacheEntry entry) {
		return entry.lastAccess;
	}
}
