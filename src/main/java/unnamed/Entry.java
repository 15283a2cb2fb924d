package unnamed;

/**
 * A node of the file browser: the file-system roots, a directory or a file. Its row is a button
 * with its icon markup; choosing the row calls FileBrowserController.switchTo.
 */
public abstract class Entry implements EventListener {
	/** Separator of JSR-75 file URLs; directory names end with it. */
	public static final String fileSeparator = "/";

	/** Text of the row: icon markup ("{!Ico/File.png}") and, for named entries, the name. */
	private String icon;

	/** Sets the row text. */
	public final void init(String icon) {
		this.icon = icon;
	}

	public abstract String getName();

	/** URL of the directory that holds this entry, ending with the separator ("" for the roots). */
	public abstract String getDirectory();

	public final String getFullPath() {
		return getDirectory() + getName();
	}

	/** With the flag set, adds the header of this entry's listing; otherwise its own row. */
	public abstract void listChildren(DataValue page, boolean header);

	/** Fills the page with this entry's listing. */
	public abstract void readFrom(DataValue page);

	/** Adds this entry's own row to the page. */
	public void writeTo(DataValue page) {
		page.beginRecord();
		page.addElement(new ToggleElement(icon, this));
	}

	/** The row's button forwards its events here; an activation nobody took chooses this entry. */
	public void onEvent(Element element) {
		if (element.yPos == Actions.ACTIVATE && element.target == null) {
			element.target = Actions.HANDLED;
			FileBrowserController.switchTo(this);
		}
	}
}
