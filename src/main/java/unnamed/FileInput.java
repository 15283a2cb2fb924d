package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Streams a file in chunks. The first writeTo call sends the id and the size, and each call then
 * sends at most one buffer.
 */
final class FileInput implements Exportable {

	/**
	 * Shared by every instance; its length caps each chunk at 4096 bytes.
	 */
	private static byte[] buffer = new byte[4096];
	private String url;
	private FileConnection fc = null;
	private int fileSize = 0;
	private int bytesRead = 0;
	private InputStream inputStream = null;

	FileInput(String url) {
		this.url = url;

		try {
			// If opening fails (also when access is refused), fc stays null.
			this.fc = (FileConnection)Connector.open(this.url, Connector.READ);
		} catch (Exception e) {
			this.fc = null;
			e.printStackTrace();
		}

	}

	public final String getName() {
		return this.url;
	}

	public final int getSize() {
		try {
			return this.fc == null ? 0 : (int)this.fc.fileSize();
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public final void reset() {
		try {
			// A transfer's stream is closed too, also after a failed piece.
			if(this.inputStream != null) {
				this.inputStream.close();
				this.inputStream = null;
			}
			if(this.fc != null) {
				this.fc.close();
				this.fc = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public final boolean writeTo(ProtocolWriter w, byte id) throws IOException {
		try {
			// Example: a 10000-byte file goes out as 4096, 4096 and 1808 bytes over three calls,
			// and the fourth call closes the stream and returns false. The id and the size go out
			// with the first piece, so a file that cannot be read sends nothing.
			if(this.inputStream != null && this.bytesRead == this.fileSize) {
				this.inputStream.close();
				this.inputStream = null;
				return false;
			} else {
				if(this.inputStream == null) {
					this.fileSize = this.getSize();
					this.bytesRead = 0;
					if(this.fc == null) {
						throw new IOException("Not opened: " + this.url);
					}
					this.inputStream = this.fc.openInputStream();
				}

				if(this.inputStream != null) {
					int todo = this.fileSize - this.bytesRead;
					if(todo > buffer.length) {
						todo = buffer.length;
					}

					int count;
					// Reaching end of stream before fileSize bytes counts as an error, which the
					// caller reports; it is not a finished upload.
					if((count = this.inputStream.read(buffer, 0, todo)) < 0) {
						throw new IOException();
					}

					if(this.bytesRead == 0) {
						w.writeByte(id);
						w.writeCount(this.fileSize);
					}

					if(count > 0) {
						w.writeRange(buffer, 0, count);
					}

					this.bytesRead += count;
				}

				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public final int getSentBytes() {
		return this.bytesRead;
	}

	public final int getTotalBytes() {
		return this.fileSize;
	}
}
