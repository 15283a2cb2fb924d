/*
 * Keeps one signed byte as eight bit flags, read from and written to the protocol as a single
 * byte. The boolean constructor packs the flags, and the four test methods check only the low four
 * bits.
 */
package unnamed;

import java.io.IOException;

public final class BitFlags extends SelfReference {
	public byte value = 0;

	public final String toString() {
		return new StringBuffer().append("").append(value).toString();
	}

	public BitFlags() {
		value = (byte) 0;
	}

	public BitFlags(byte i) {
		value = i;
	}

	public BitFlags(int i) {
		// Only the low 8 bits are kept, so 300 (0x12C) becomes 44 (0x2C).
		value = (byte) i;
	}

	// flag0 to flag7 set bits 0x1 to 0x80.
	public BitFlags(boolean flag0, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7) {
		value = (byte) 0;
		if (flag0)
			value |= 0x1;
		if (flag1)
			value |= 0x2;
		if (flag2)
			value |= 0x4;
		if (flag3)
			value |= 0x8;
		if (flag4)
			value |= 0x10;
		if (flag5)
			value |= 0x20;
		if (flag6)
			value |= 0x40;
		// The byte is signed, so setting only flag7 leaves value at -128, and toString prints it
		// that way.
		if (flag7)
			value |= 0x80;
	}

	public final void read(DataReader reader) {
		value = reader.readByteValue();
	}

	public final void write(ProtocolWriter writer) throws IOException {
		writer.writeByte(value);
	}

	public final boolean isFirstFlag() {
		return (value & 0x1) != 0;
	}

	public final boolean isSecondFlag() {
		return (value & 0x2) != 0;
	}

	public final boolean isThirdFlag() {
		return (value & 0x4) != 0;
	}

	public final boolean isFourthFlag() {
		return (value & 0x8) != 0;
	}
}
