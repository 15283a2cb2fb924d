/*
 * Named child that picks an icon path from the file extension of its name and writes that name
 * into a data record.
 */
package unnamed;

public final class FileIconItem extends NamedChild {

    @Override
    public final String toString() { return "CLASS{" + 100 + "}"; }

    public FileIconItem(Entry cacheEntry, String name) {
        super(cacheEntry, name);
        // Tests the name as stored by the superclass constructor, not the raw argument.
        name = this.name;
        // Matching is case-sensitive, so "A.JPG" falls through to the generic file icon; the path
        // is the icon marker followed by the name.
        if (name.endsWith(".jpg"))
            setIconPath("{!Ico/Jpg.png}" + name);
        else if (name.endsWith(".png"))
            setIconPath("{!Ico/Png.png}" + name);
        else if (name.endsWith(".txt"))
            setIconPath("{!Ico/Txt.png}" + name);
        else setIconPath("{!Ico/File.png}" + name);
    }

    public final void readFrom(DataValue dataRecord) {
        dataRecord.beginRecord();
        dataRecord.writeName(name);
    }
}
