/*
 * Invisible spacer whose width is tabStop and height zero; tabStop is read and written as one byte
 * only for stream version 0x11 or later, so older streams keep the default of 15.
 */
package unnamed;

import java.io.IOException;

public final class TabStopComponent extends Widget {

	public final String toString() {
		return "CLASS{39}";
	}

	public final int getWidth() {
		return this.tabStop;
	}

	public final int getHeight() {
		return 0;
	}

	private byte tabStop= 15;

	public TabStopComponent(Style style) {
		super (style);
	}

	public TabStopComponent() {
		this(FrameType.STANDARD_1);
	}

	public final void read(DataReader in) {
		if (in.version>= 0x11) {
			this.tabStop= in.readByteValue();
			System.out.println(new StringBuffer().append("bTab=").append(this.tabStop).toString());
		}
	}

	public final void write(ProtocolWriter out) throws IOException {
		if (out.version >= 0x11) {
			out.writeByte(this.tabStop);
		}
	}
}
