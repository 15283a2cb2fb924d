package unnamed;

import java.io.IOException;

/**
 * An upload source for ScriptHost: its name and size answer SCRIPT_INFO, and the channel's write
 * pass sends it piece by piece.
 */
public interface Exportable {
	String getName();

	/** Total size in bytes. */
	int getSize();

	/** Releases the source. */
	void reset();

	/**
	 * Writes the next piece; the type and the compact total go before the first one. Returns true
	 * while more remain. A source that cannot be read throws.
	 */
	boolean writeTo(ProtocolWriter writer, byte type) throws IOException;

	/** Bytes sent so far. */
	int getSentBytes();

	/** Total bytes to send. */
	int getTotalBytes();
}
