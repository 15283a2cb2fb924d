package unnamed;

/**
 * An entry inside a directory or among the roots: its name is the one the file system lists
 * (directories end with the separator).
 */
public abstract class NamedChild extends Entry {
	protected final Entry parent;
	protected final String name;

	public NamedChild(Entry parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final String getDirectory() {
		return parent == null ? "" : parent.getFullPath();
	}

	/** Sets the row text: icon markup followed by the name. */
	public final void setIconPath(String path) {
		init(path);
	}

	public void listChildren(DataValue page, boolean header) {
		if (header) {
			page.add(new Label("{!Ico/Folder.png}" + getFullPath()));
		} else {
			writeTo(page);
		}
	}
}
