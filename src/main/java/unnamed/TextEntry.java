/*
 * Holds one string, which is used as the key for looking up an image to draw and is the only thing
 * serialised. Entries compare and hash by that string alone.
 */
package unnamed;

import java.io.IOException;

public class TextEntry extends Drawable {

    public String text;

    public String toString() {
        return "CLASS{14}";
    }

    public TextEntry() {
    }

    public TextEntry(String text) {
        this.text = text;
    }

    public final void paintIcon(ScreenPainter canvas, int x, int y) {
        ImageElement image;
        // Draws nothing when the cache has no image for the text.
        if((image = ResourceCache.instance.getImage(this.text)) == null) return;
        canvas.drawImage(image, x, y);
    }

    public void readBody(DataReader reader) throws IOException {
        // The body is only the text, so readBody and writeBody must stay mirror images of each
        // other.
        this.text = reader.readString();
    }

    public void writeBody(ProtocolWriter writer) throws IOException {
        writer.writeString(this.text);
    }

    public boolean equals(Object o) {
        if (o == null) return false;
        // Needs an exact class match, so a subclass entry never equals a TextEntry with the same
        // text. Two null texts count as equal, which agrees with hashCode returning 0 for null.
        if (getClass() != o.getClass()) return false;
        final TextEntry other = (TextEntry) o;
        if (this.text == null ? other.text != null : !this.text.equals(other.text)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return text == null ? 0 : text.hashCode();
    }

}
