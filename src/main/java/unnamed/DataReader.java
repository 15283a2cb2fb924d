/*
 * Reads the binary format: primitives from the wrapped stream, strings as a compact length plus
 * single-byte characters, and, for version 17 and later, a font table and a shape table.
 * readTables loads the tables, and getFont and getShape index them afterwards. readTables has to
 * run before those lookups return anything but null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class DataReader extends StreamReader {

    /**
     * Format version given by the caller; below 17 there are no tables.
     */
    public final byte version;
    private Style[] fonts;
    private Drawable[] shapes;
    private int position;

    @Override
    public final String toString() {
        return "CLASS{83}";
    }

    public DataReader(final InputStream is, final byte ver) {
        super(is);
        this.position = 0;
        this.version = ver;
    }

    /**
     * Indices are 1-based, with 0 meaning none. An index outside the table, or a call before
     * readTables, is caught, logged to stderr and answered with null.
     */
    public final Style getFont(final int n) {
        if (n == 0) {
            return null;
        }
        try {
            return this.fonts[n - 1];
        } catch (Exception e) {
            System.err.println("ReadFont");
            e.printStackTrace(System.err);
            return null;
        }
    }

    /**
     * Same 1-based lookup as getFont, for the shape table.
     */
    public final Drawable getShape(final int n) {
        if (n == 0) {
            return null;
        }
        try {
            return this.shapes[n - 1];
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return null;
        }
    }

    public final void readTables() throws IOException {
        if (this.version < 17) {
            return;
        }
        // Fonts come first, then shapes; each table is a compact count followed by that many
        // entries.
        final int readCompactInt = this.readCompactInt();
        if (readCompactInt < 0) {
            throw new CodecException(new StringBuffer().append("Fonts=").append(readCompactInt).toString());
        }
        // The array starts at no more than 32 slots and doubles, capped at the count, so a large
        // count is not allocated before its entries are read: for 100 fonts the size goes 32, 64,
        // 100.
        this.fonts = new Style[Math.min(readCompactInt, 32)];
        for (int i = 0; i < readCompactInt; ++i) {
            if (i == this.fonts.length) {
                this.fonts = Arrays.copyOf(this.fonts, (int) Math.min((long) readCompactInt, (long) i * 2));
            }
            this.fonts[i] = Style.readStyle(this);
        }
        final int readCompactInt2 = this.readCompactInt();
        if (readCompactInt2 < 0) {
            throw new CodecException(new StringBuffer().append("Shapes=").append(readCompactInt2).toString());
        }
        this.shapes = new Drawable[Math.min(readCompactInt2, 32)];
        for (int j = 0; j < readCompactInt2; ++j) {
            if (j == this.shapes.length) {
                this.shapes = Arrays.copyOf(this.shapes, (int) Math.min((long) readCompactInt2, (long) j * 2));
            }
            this.shapes[j] = Drawable.readBackground(this);
        }
    }

    public final String readString() throws IOException {
        int n;
        // A length of 0 gives null, so an empty string reads back as null.
        if ((n = this.readCompactInt()) == 0) {
            return null;
        }
        if (n < 0) {
            throw new CodecException(new StringBuffer().append("String length=").append(n).toString());
        }
        // The initial capacity is capped at 256; longer strings grow as they are appended.
        final StringBuffer text = new StringBuffer(Math.min(n, 256));
        for (int i = 0; i < n; ++i) {
            text.append(this.readCp1251Char());
        }
        return text.toString();
    }

    public final boolean readFlagValue() throws IOException {
        return this.input.readBoolean();
    }

    public final byte readByteValue() {
        try {
            return this.input.readByte();
        } catch (Throwable t) {
            // A checked exception such as EOFException passes through rethrow unchanged, although
            // this method declares none.
            throw rethrow(t);
        }
    }

    public final char readCharValue() throws IOException {
        return this.input.readChar();
    }

    public final float readFloatValue() throws IOException {
        return this.input.readFloat();
    }

    public final int readIntValue() {
        try {
            return this.input.readInt();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public final long readLongValue() throws IOException {
        return this.input.readLong();
    }

    public final short readShortValue() throws IOException {
        return this.input.readShort();
    }

    public final int readRaw(final byte[] b, final int off, final int n) throws IOException {
        return this.input.read(b, off, n);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable ex) throws T {
        throw (T) ex;
    }
}
