/*
 * Holds a cached style and its hash, taken once when the entry is made.
 */
package unnamed;

final class StyleCacheEntry {
	Style style;
	int hash;
	public StyleCacheEntry(Style style) {
		this.style=style;
		this.hash=style.hashCode();
	}
	
}
