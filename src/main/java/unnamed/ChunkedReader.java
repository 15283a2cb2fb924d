package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/** Collects a length-prefixed chunk over several reads, then hands over its (possibly compressed) content */
public abstract class ChunkedReader implements Loadable {
    protected ProtocolChannel owner;
    private byte type;

    private byte[] buffer = null;
    private int length = 0;
    private int received = 0;

    public final byte getType() { return this.type; }

    public final void setSource(ProtocolChannel owner, byte type) {
        this.owner=owner; this.type=type;
    }

    public final boolean writeTo(ProtocolWriter outputStream) { return false; }

    protected void reset() {
        this.buffer = null;
        this.length = 0;
        this.received = 0;
    }

    /**
     * Returns true while the chunk is still incomplete and false once it was decoded and handed to
     * onComplete. Any IOException resets the state so the next call starts a new chunk.
     */
    public final boolean readFrom(DataReader inputStream) throws IOException {
        try {
        int avail = inputStream.available();
        if (avail <= 0) return true;

        if (this.buffer == null) {

            this.length = inputStream.readCompactInt();
            if (this.length < 0) throw new IOException("Invalid chunk length: " + this.length);
            this.received = 0;
            // The buffer starts at what is available now, not the full length, and grows in
            // ensureCapacity.
            this.buffer = new byte[Math.min(this.length, avail)];

            avail -= 5;

        }

        if (this.buffer == null) return true;
        if (avail <= 0) return true;
        // Never reads past the announced length, so bytes of the next chunk stay in the stream.
        if (avail > (this.length - this.received)) avail = this.length - this.received;
        ensureCapacity(this.received + avail);

        // возможно, байтов еще нет
        int i = inputStream.readRaw(this.buffer, this.received, avail);
        // readRaw may deliver fewer bytes than asked; the count advances by what arrived.
        this.received += i;
        if (this.received != this.length) return true;

        this.owner.acknowledge(this.length);

        byte[] data = this.buffer;
        // Cleared before decoding, so a decoder or listener that throws does not leave the chunk
        // to be handed over again as the start of the next frame.
        this.buffer = null;
        ByteArrayInputStream stream = null;
        try {
            stream=new ByteArrayInputStream(data);

            DataReader reader = new DataReader(stream, this.owner.getProtocolVersion());
            // from protocol 17 on, a leading flag marks compressed content
            if (this.owner.getProtocolVersion() >= 17 && reader.readFlagValue()) {
                stream.close();
                byte[] packed = new byte[data.length - 1];
                System.arraycopy(data, 1, packed, 0, packed.length);
                byte[] unpacked = Codec.decompress(packed);
                stream = new ByteArrayInputStream(unpacked);
                reader = new DataReader(stream, this.owner.getProtocolVersion());
            }
            reader.readTables();

            // onComplete gets the bytes as received, still compressed and with the flag byte,
            // while the reader sees the unpacked content.
            this.onComplete(data, reader);
        } finally {
            if (stream != null) stream.close();
        }

        return false;

        } catch (IOException e) {
            reset();
            throw e;
        }
    }
    // grows the buffer as data arrives, up to the announced chunk length
    private void ensureCapacity(int needed) {
        if (needed <= this.buffer.length) return;
        // Doubles, capped at the chunk length and guarded against overflow. Length 1000 with a 300
        // byte buffer grows to 600, then 1000.
        int size = Math.max(needed, this.buffer.length * 2);
        if (size < 0 || size > this.length) size = this.length;
        byte[] grown = new byte[size];
        System.arraycopy(this.buffer, 0, grown, 0, this.received);
        this.buffer = grown;
    }
    // called with the whole chunk and a reader on its content
    protected abstract void onComplete(byte[] buffer, DataReader reader) throws IOException;
}
