package unnamed;

import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * A directory (a file-system root or a folder in it). Its listing is the header, the parent's row
 * to go back, then a row for each folder and file, read anew each time it is opened.
 */
public final class RootItem extends NamedChild implements Listable {

	public RootItem(Entry parent, String name) {
		super(parent, name);
		setIconPath("{!Ico/Folder.png}" + name);
	}

	/** A directory that cannot be listed shows what was read before the error. */
	public final void readFrom(DataValue page) {
		page.clear();
		listChildren(page, true);
		if (parent != null) parent.writeTo(page);

		FileConnection fc = null;
		try {
			fc = (FileConnection) Connector.open(getFullPath(), Connector.READ);
			Enumeration e = fc.list();
			while (e.hasMoreElements()) {
				String child = (String) e.nextElement();
				if (child.endsWith(fileSeparator)) {
					new RootItem(this, child).writeTo(page);
				} else {
					new FileIconItem(this, child).writeTo(page);
				}
			}
		} catch (Exception error) {
			Log.logError(this, error, getFullPath());
		} finally {
			try {
				if (fc != null) fc.close();
			} catch (Exception error) {
				error.printStackTrace();
			}
		}
	}
}
