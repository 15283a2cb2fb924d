package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Writing side of DataReader and StreamReader: the same primitives, compact ints, CP1251 strings
 * and, from version 17, the font and shape tables. From 17 on the body is held back until flush,
 * which writes the tables that refObject filled and then the body.
 */
public final class ProtocolWriter {
    public final byte version;
    /** Resolution mode handed to ReferenceElement.resolve while writing. */
    public int mode;
    private final OutputStream target;
    private final ByteArrayOutputStream body;
    private final DataOutputStream output;
    private final Vector fonts = new Vector();
    private final Vector shapes = new Vector();

    public ProtocolWriter(OutputStream os, byte ver) {
        this(os, ver, ver >= 17);
    }

    /** held: whether the body waits for the tables; the tables themselves are written direct. */
    private ProtocolWriter(OutputStream os, byte ver, boolean held) {
        this.target = os;
        this.version = ver;
        this.body = held ? new ByteArrayOutputStream() : null;
        this.output = new DataOutputStream(body != null ? body : os);
    }

    public final void writeByte(int b) throws IOException { output.writeByte(b); }
    public final void writeShort(int s) throws IOException { output.writeShort(s); }
    public final void writeInt(int i) throws IOException { output.writeInt(i); }
    public final void writeLong(long l) throws IOException { output.writeLong(l); }
    public final void writeFloat(float f) throws IOException { output.writeFloat(f); }
    public final void writeChar(int c) throws IOException { output.writeChar(c); }
    public final void writeBoolean(boolean b) throws IOException { output.writeBoolean(b); }
    public final void writeRaw(byte[] b) throws IOException { output.write(b); }
    public final void writeRange(byte[] b, int off, int n) throws IOException { output.write(b, off, n); }

    /** Inverse of StreamReader.readCompactInt: 0..253 in one byte, up to 65535 after 126, else 127 and an int. */
    public final void writeCount(int n) throws IOException {
        if (n >= 0 && n <= 253) {
            output.writeByte(n - 128);
        } else if (n >= 0 && n <= 65535) {
            output.writeByte(126);
            output.writeShort(n - 32768);
        } else {
            output.writeByte(127);
            output.writeInt(n);
        }
    }

    /** Inverse of DataReader.readString: null and "" both go out as length 0. */
    public final void writeString(String s) throws IOException {
        if (s == null) {
            writeCount(0);
            return;
        }
        writeCount(s.length());
        for (int i = 0; i < s.length(); i++) output.writeByte(cp1251(s.charAt(i)));
    }

    /** Inverse of StreamReader.readCp1251Char; a character it cannot give back goes out as '?'. */
    private static int cp1251(char c) {
        if (c >= 1040 && c <= 1103) return c - 1040 + 192;
        if (c < 128) return c;
        int k = StreamReader.CP1251_80.indexOf(c);
        return k >= 0 ? 0x80 + k : '?';
    }

    /** 1-based index of the style in this chunk's font table (0 for null); adds it when new. */
    public final int refObject(Style style) {
        return ref(fonts, style);
    }

    /** 1-based index of the shape in this chunk's shape table (0 for null); adds it when new. */
    public final int refObject(Drawable shape) {
        return ref(shapes, shape);
    }

    private static int ref(Vector table, Object o) {
        if (o == null) return 0;
        int i = table.indexOf(o);
        if (i < 0) {
            table.addElement(o);
            i = table.size() - 1;
        }
        return i + 1;
    }

    /** From version 17 writes the tables, then the held body; then flushes the stream. */
    public final void flush() throws IOException {
        output.flush();
        if (body != null) {
            ProtocolWriter tables = new ProtocolWriter(target, version, false);
            tables.writeCount(fonts.size());
            for (int i = 0; i < fonts.size(); i++) ((Style) fonts.elementAt(i)).writeStyle(tables);
            tables.writeCount(shapes.size());
            for (int i = 0; i < shapes.size(); i++) ((Drawable) shapes.elementAt(i)).writeTyped(tables);
            tables.output.flush();
            body.writeTo(target);
            body.reset();
            fonts.removeAllElements();
            shapes.removeAllElements();
        }
        target.flush();
    }

    /** Closes the stream written to. */
    public final void close() throws IOException {
        target.close();
    }
}
