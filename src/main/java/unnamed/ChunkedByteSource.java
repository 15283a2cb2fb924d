/*
 * Sends a byte array through a ProtocolWriter in pieces of up to 4096 bytes, one piece per writeTo
 * call, and tracks progress in offset. Callers repeat writeTo until it returns false, and can
 * report progress with getSentBytes against getTotalBytes.
 */
package unnamed;

import java.io.IOException;

final class ChunkedByteSource implements Exportable {
	private byte[] data;

	private int length = 0;

	private int offset = 0;

	ChunkedByteSource(byte d[]) {
		this.data = d;
		// length is fixed here, while getSize reads the array itself and returns 0 once reset has
		// cleared it.
		length = d.length;

	}

	public final String getName() {
		return "CAMERA\\";
	}

	public final int getSize() {
		return data == null ? 0 : data.length;
	}

	public final void reset() {
		data = null;

	}

	// Writes the next chunk of at most 4096 bytes; the type and total length precede the first chunk.
	public final boolean writeTo(ProtocolWriter writer, byte type) throws IOException {
		try {
			if (length == offset)
				return false;

			// A 10000-byte array goes out as 4096, 4096 and 1808 bytes, and the fourth call
			// returns false.
			int chunkSize = length - offset;
			if (chunkSize > 4096)
				chunkSize = 4096;

			if (offset == 0) {
				writer.writeByte(type);
				writer.writeCount(length);

			}
			writer.writeRange(data, offset, chunkSize);

			offset += chunkSize;
			return true;
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
			// offset moves only after writeRange returns, so when this rethrows, the progress
			// counters do not include the failed piece.
			throw ioexception;
		}
	}

	public final int getSentBytes() {
		return offset;
	}

	public final int getTotalBytes() {
		return length;
	}
}
