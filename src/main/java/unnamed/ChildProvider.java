package unnamed;

/**
 * Resolves slot numbers to styles, backgrounds and plain values; the painter's target.
 */
public abstract class ChildProvider implements Codable {

	/** The style in slot id, or null when the slot holds none. */
	public abstract Style getItem(int id);

	/** The background in slot id, or null when the slot holds none. */
	public abstract Drawable getChild(int id);

	/** Whatever slot id holds. */
	public abstract Codable getElement(int id);
}
