package unnamed;

/**
 * Tells the element that opened the file browser or the camera which entry was chosen: the value
 * is the entry's full path, null for a camera snapshot.
 */
public class ScreenEvent extends Element {
	public final Entry entry;

	public ScreenEvent(Entry entry) {
		super(Actions.CATEGORY_COMMAND, Actions.VALUE, entry == null ? null : new TextValue(entry.getFullPath()));
		this.entry = entry;
	}
}
