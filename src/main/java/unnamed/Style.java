/*
 * Base of the style kinds carried in the stream, each written as a one-byte tag followed by the
 * subclass body. readStyle builds the matching subclass and lets it read its body. It then returns
 * an equal instance from a 20-slot most-recently-used cache if one exists, so repeated equal
 * styles share one object. writeStyle emits the same tags; tag 15 stands for no style and carries
 * no body.
 */
package unnamed;

import java.io.IOException;

public abstract class Style implements Codable {
    // recently read styles, so equal styles share one instance
    private static final StyleCacheEntry[] cache = new StyleCacheEntry[20]; // 0 = most recently used
    public static Style readStyle(DataReader reader) throws IOException {
        byte b = reader.readByteValue();
        Style result = null;
        switch (b) {
        case 1:
            result = new FrameType();
            break;
        case 2:
            result = new LinkScript();
            break;
        case 3:
            result = new TextLink();
            break;
        case 4:
            result = new SimpleFormat();
            break;
        case 5:
            result = new AlignChangeFilter();
            break;
        case 6:
            result = new ChangeColorText();
            break;
        case 15:
            // Tag 15 has no body. writeStyle sends it for a subclass outside the six kinds, so
            // such a style reads back as null.
            return null;
        default:
            // An unknown tag is logged and yields null without reading further.
            Log.log("ST_Main","Неопознанный номер ошибки("+b+")");
            return null;
        }
        result.readBody(reader);
        // достаем из кэша
        int h = result.hashCode();
        StyleCacheEntry e;
        for (int index=0; index<Style.cache.length; index++) {
            e = Style.cache[index];
            // The stored hash is compared first, so equals runs only on entries with a matching
            // hash.
            if (e != null && h == e.hash) {
                if (result.equals(e.style)) {
                    // сдвигаем для поддержки MRU порядка
                    for (int i=index; i>0;--i) Style.cache[i] = Style.cache[i-1];
                    Style.cache[0]=e;
                    return e.style;
                }
            }
        }
        // добавляем в кэш
        for (int i=Style.cache.length-1; i>0;--i) {
            // On a miss every entry moves down one slot, the one in slot 19 is dropped, and the
            // new style takes slot 0.
            Style.cache[i]=Style.cache[i-1];
        }
        Style.cache[0]=new StyleCacheEntry(result);
        return result;
    }
    public final void writeStyle(ProtocolWriter writer) throws IOException {
        if (this instanceof FrameType) {
            writer.writeByte(1);
        } else
        if (this instanceof LinkScript) {
            writer.writeByte(2);
        }
        else if (this instanceof TextLink) {
            writer.writeByte(3);
        }
        else if (this instanceof SimpleFormat) {
            writer.writeByte(4);
        }
        else if (this instanceof AlignChangeFilter) {
            writer.writeByte(5);
        }
        else if (this instanceof ChangeColorText) {
            writer.writeByte(6);
        } else {
            writer.writeByte(15);
            return;
        }
        this.writeBody(writer);
    }
    public abstract void readBody (DataReader reader) throws IOException;
    public abstract void writeBody (ProtocolWriter writer) throws IOException;
    /**
     * Styles are read and written through readStyle and writeStyle; these Codable methods only
     * log.
     */
    public final void read (DataReader reader) { Log.log(this, "Не перегруженый ввод стиля.2"); }
    public final void write(ProtocolWriter writer) { Log.log(this, "Не перегруженый вывод стиля.2"); }
    public Style () {}
    public abstract boolean isValid();
    public abstract void apply(Element appendTo);
    public abstract boolean setEnabled(boolean enabled);
    public abstract SimpleFormat getFill(ChildProvider provider);
    public abstract TextLink  getStroke(ChildProvider provider);
    public abstract Style copy();
}
