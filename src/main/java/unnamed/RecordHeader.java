package unnamed;

import java.io.IOException;

/**
 * Progress bar of a map tile. kind picks the bar's colour (0 to 2), length is the progress made
 * and offset the progress of a full bar, both in milliseconds: the layer's tick moves length
 * toward offset. Body: byte kind, int length, int offset.
 */
public final class RecordHeader implements Codable {
    public byte kind;
    public int length;
    public int offset;

    public RecordHeader() {
    }

    public RecordHeader(DataReader in) throws IOException {
        read(in);
    }

    public final void read(DataReader in) throws IOException {
        kind = in.readByteValue();
        length = in.readIntValue();
        offset = in.readIntValue();
    }

    public final void write(ProtocolWriter out) throws IOException {
        out.writeByte(kind);
        out.writeInt(length);
        out.writeInt(offset);
    }
}
