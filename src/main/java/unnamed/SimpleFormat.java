package unnamed;

import java.io.IOException;

/**
 * A resolved text format: the font flags, size, alignment, colours and the space kept above and
 * below a line. It is its own fill and has no link.
 */
public final class SimpleFormat extends Style {

	/** Any value above 0 turns the flag on. */
	public byte bold, italic, underline;
	/** Fourth flag of the constructors; kept and written, nothing reads it. */
	public byte extra;
	/** 0 small, 2 large, anything else medium. */
	public byte size;
	/** 0 left, 1 right, 2 centre, 3 justify. */
	public byte align;
	public int textColor;
	/** 1 means no background fill. */
	public int backgroundColor = 1;
	public byte top, bottom;

	/** Used for reading. */
	public SimpleFormat() {}

	/** A copy, so a wrapper can change one field without touching the original. */
	public SimpleFormat(SimpleFormat f) {
		this.bold = f.bold;
		this.italic = f.italic;
		this.underline = f.underline;
		this.extra = f.extra;
		this.size = f.size;
		this.align = f.align;
		this.textColor = f.textColor;
		this.backgroundColor = f.backgroundColor;
		this.top = f.top;
		this.bottom = f.bottom;
	}

	public SimpleFormat(boolean bold, boolean italic, boolean underline, boolean extra,
			int textColor, byte size, byte align) {
		this.bold = (byte)(bold ? 1 : 0);
		this.italic = (byte)(italic ? 1 : 0);
		this.underline = (byte)(underline ? 1 : 0);
		this.extra = (byte)(extra ? 1 : 0);
		this.textColor = textColor;
		this.size = size;
		this.align = align;
	}

	public SimpleFormat(boolean bold, boolean italic, boolean underline, boolean extra,
			int textColor, int backgroundColor, byte size, byte align) {
		this(bold, italic, underline, extra, textColor, size, align);
		this.backgroundColor = backgroundColor;
	}

	public SimpleFormat(boolean bold, boolean italic, boolean underline, boolean extra,
			int textColor, byte size, byte align, byte top, byte bottom) {
		this(bold, italic, underline, extra, textColor, size, align);
		this.top = top;
		this.bottom = bottom;
	}

	/** Flags, colours, size, align, top, bottom; writeBody keeps the same order. */
	public final void readBody(DataReader reader) throws IOException {
		this.bold = reader.readByteValue();
		this.italic = reader.readByteValue();
		this.underline = reader.readByteValue();
		this.extra = reader.readByteValue();
		this.textColor = reader.readIntValue();
		this.backgroundColor = reader.readIntValue();
		this.size = reader.readByteValue();
		this.align = reader.readByteValue();
		this.top = reader.readByteValue();
		this.bottom = reader.readByteValue();
	}

	public final void writeBody(ProtocolWriter writer) throws IOException {
		writer.writeByte(this.bold);
		writer.writeByte(this.italic);
		writer.writeByte(this.underline);
		writer.writeByte(this.extra);
		writer.writeInt(this.textColor);
		writer.writeInt(this.backgroundColor);
		writer.writeByte(this.size);
		writer.writeByte(this.align);
		writer.writeByte(this.top);
		writer.writeByte(this.bottom);
	}

	public final SimpleFormat getFill(ChildProvider provider) {
		return this;
	}

	/** A plain format is no link. */
	public final TextLink getStroke(ChildProvider provider) {
		return null;
	}

	/** Like FrameType: never valid, never enabled, apply does nothing. */
	public final boolean isValid() {
		return false;
	}

	public final void apply(Element element) {
	}

	public final boolean setEnabled(boolean enabled) {
		return false;
	}

	public final Style copy() {
		return new SimpleFormat(this);
	}

	public final boolean equals(Object o) {
		if (o == null || getClass() != o.getClass()) return false;
		SimpleFormat f = (SimpleFormat)o;
		return this.bold == f.bold && this.italic == f.italic && this.underline == f.underline
				&& this.extra == f.extra && this.size == f.size && this.align == f.align
				&& this.textColor == f.textColor && this.backgroundColor == f.backgroundColor
				&& this.top == f.top && this.bottom == f.bottom;
	}

	public final int hashCode() {
		return this.textColor ^ (this.backgroundColor << 8)
				^ (((this.bold << 3) | (this.italic << 2) | (this.underline << 1) | this.extra) << 24)
				^ (this.size << 20) ^ (this.align << 16) ^ (this.top << 12) ^ (this.bottom << 4);
	}
}
