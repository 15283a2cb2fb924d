package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamReader {
    protected DataInputStream input;
    protected StreamReader(InputStream stream) { this.input = new DataInputStream(stream); }
    /**
     * Leaves input null; a subclass must set it before reading.
     */
    protected StreamReader() {}

    /**
     * Reads byte by byte; a stream ending early throws EOFException from DataInputStream.
     */
    public final byte[] readBytes(int byteCount) throws IOException {
        byte[] bytes = new byte[byteCount];
        for (int i=0; i<byteCount; ) bytes[i++]=this.input.readByte();
        return bytes;
    }

    /** Reads a variable-length int: a biased byte, or a marker byte followed by a biased short or an int */
    public final int readCompactInt() throws IOException {
        // Markers 126 and 127 take extra bytes. Any other byte b gives b + 128, covering 0 to 253,
        // so -128 gives 0. Marker 126 adds 32768 to a signed short, covering 0 to 65535.
        byte marker = this.input.readByte();
        int result;
        switch (marker) {
        case 126: result=this.input.readShort() - -32768; break;
        case 127: result=this.input.readInt(); break;
        default:   result=marker - -128; break;
        }
        return result;
    }

    /** Number of bytes that can be read from the inside stream without blocking */
    public final int available() throws IOException { return this.input.available(); }

    /** Closes the inside stream. */
    public final void close() throws IOException { this.input.close(); }

    /** CP1251 characters of bytes 0x80 to 0xBF (0x98 is unassigned and kept as it is). */
    static final String CP1251_80 =
        "\u0402\u0403\u201a\u0453\u201e\u2026\u2020\u2021\u20ac\u2030\u0409\u2039\u040a\u040c\u040b\u040f"
        + "\u0452\u2018\u2019\u201c\u201d\u2022\u2013\u2014\u0098\u2122\u0459\u203a\u045a\u045c\u045b\u045f"
        + "\u00a0\u040e\u045e\u0408\u00a4\u0490\u00a6\u00a7\u0401\u00a9\u0404\u00ab\u00ac\u00ad\u00ae\u0407"
        + "\u00b0\u00b1\u0406\u0456\u0491\u00b5\u00b6\u00b7\u0451\u2116\u0454\u00bb\u0458\u0405\u0455\u0457";

    /** Reads CP1251 character from the inside stream. */
    protected final char readCp1251Char() throws IOException {
        // Bytes below 128 map to the same code point, 128 to 191 through CP1251_80 (which agrees
        // with the listed bytes). 192 to 255 map onto 1040 to 1103, so 192 gives 1040.
        int i = this.input.readUnsignedByte() & 255;
        char c;
        switch (i) {
        case 0xA8:
            c = (char)1025;
            break;

        case 0xAA:
            c = (char)1028;
            break;

        case 0xAF:
            c = (char)1031;
            break;

        case 0xB3:
            c = (char)1110;
            break;

        case 0xB8:
            c = (char)1105;
            break;

        case 0xA5:
            c = (char)1168;
            break;

        case 0xBA:
            c = (char)1108;
            break;

        case 0xB4:
            c = (char)1169;
            break;

        case 0xBF:
            c = (char)1111;
            break;

        case 0xB2:
            c = (char)1030;
            break;

        default:
            if (i >= 0x80 && i < 0xC0) c = CP1251_80.charAt(i - 0x80); else
            if (i < 192 || i > 255) c = (char)i; else
                c = (char)(i + 1040 - 192);
            break;
        }
        return c;
    }
}
