package unnamed;

import java.io.IOException;

/**
 * Image stretched as a nine-patch: the left, right, top and bottom borders are drawn once and
 * the middle is tiled. color is the colour the image stands for.
 */
public final class NinePatch extends TextEntry {

	public int color;
	public int left, right, top, bottom;

	public NinePatch() {}

	public NinePatch(String path, int color, int left, int right, int top, int bottom) {
		super(path);
		this.color = color;
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	/** The path as TextEntry writes it, then colour, left, right, top, bottom; write uses the same order. */
	public final void readBody(DataReader in) throws IOException {
		super.readBody(in);
		this.color = in.readIntValue();
		this.left = in.readIntValue();
		this.right = in.readIntValue();
		this.top = in.readIntValue();
		this.bottom = in.readIntValue();
	}

	public final void writeBody(ProtocolWriter out) throws IOException {
		super.writeBody(out);
		out.writeInt(this.color);
		out.writeInt(this.left);
		out.writeInt(this.right);
		out.writeInt(this.top);
		out.writeInt(this.bottom);
	}

	public final boolean equals(Object o) {
		if (!super.equals(o)) return false;
		NinePatch other = (NinePatch)o;
		return this.color == other.color && this.left == other.left && this.right == other.right
				&& this.top == other.top && this.bottom == other.bottom;
	}

	public final int hashCode() {
		return super.hashCode() ^ this.color ^ (this.left << 24) ^ (this.right << 16) ^ (this.top << 8) ^ this.bottom;
	}
}
