/*
 * A Style identified only by an integer code, whose fill and stroke are looked up on each call in
 * the ChildProvider passed in. The static fields build shared instances at class load, and the
 * TEXT, DROPDOWN and TIMER constants alias some of them. readBody and writeBody move just the code
 * as one int. equals, hashCode and copy depend on the code alone, so two instances with the same
 * code compare equal.
 */
package unnamed;

import java.io.IOException;

/**
 * Стандартный графический примитив
 */
public final
class FrameType
extends Style
{
	public static final Style STANDARD_1 = new FrameType(1);
	static {
		new FrameType(2);
		new FrameType(3);
		new FrameType(4);
		new FrameType(5);
		new FrameType(6);
		new FrameType(7);
		new FrameType(8);
		new FrameType(9);
		new FrameType(10);
		new FrameType(11);
	}
	public static final Style STANDARD_55 = new FrameType(55);
	public static final Style STANDARD_62 = new FrameType(62);
	public static final Style STANDARD_56 = new FrameType(56);
	public static final Style STANDARD_63 = new FrameType(63);
	public static final Style STANDARD_64 = new FrameType(64);
	public static final Style STANDARD_57 = new FrameType(57);
	public static final Style STANDARD_58 = new FrameType(58);
	static {
		new FrameType(65);
	}
	public static final Style STANDARD_66 = new FrameType(66);
	public static final Style STANDARD_67 = new FrameType(67);
	public static final Style STANDARD_68 = new FrameType(68);
	public static final Style STANDARD_71 = new FrameType(71);
	public static final Style STANDARD_12 = new FrameType(12);
	public static final Style STANDARD_13 = new FrameType(13);
	/** Text field: outer style (margins 4/4) and inner padding (2/1). */
	public static final Style TEXT_DEFAULT = STANDARD_57;
	public static final Style TEXT_PADDING = STANDARD_64;
	/** Drop-down box, large font, margins 4/4. */
	public static final Style DROPDOWN_DEFAULT = STANDARD_66;
	/** Clock, large font, no margins. */
	public static final Style TIMER_DEFAULT = STANDARD_58;

	/**
	 * Key passed to ChildProvider.getItem; it stays 0 after the no-arg constructor until readBody
	 * sets it.
	 */
	private int code;

	
	protected FrameType()
	{}
	
	private FrameType(int p_code)
	{
		this.code = p_code;
	}

	
	public final void readBody(DataReader p_input) {
		this.code = p_input.readIntValue();
	}

	public final void writeBody(ProtocolWriter p_output) throws IOException {
		p_output.writeInt(this.code);
	}

	/**
	 * Fill and stroke are not stored: each call asks the context for the item under code and
	 * delegates to it, so results follow the context given.
	 */
	public final SimpleFormat getFill(ChildProvider context) {
		return	context.getItem(this.code).getFill(context);
	}

	public final TextLink getStroke(ChildProvider context) {
		return	context.getItem(this.code).getStroke(context);
	}

	public final boolean setEnabled(boolean b)
	{ return false; }

	public final boolean isValid()
	{ return false; }

	public final void apply(Element p_ctx)
	{}

	/**
	 * The class must match exactly and the codes must match; hashCode returns the code, so equal
	 * instances hash alike.
	 */
	public final boolean equals(Object p_o) {
		if (p_o == null) return false;
		if (getClass() != p_o.getClass()) return false;
		FrameType o = (FrameType)p_o;
		if (this.code != o.code) return false;
		return true;
	}

	public final int hashCode()
	{
		return this.code;
	}

	public final String toString() {
		return "F_Standard["+this.code+']';
	}

	public final Style copy() {
		return new FrameType(this.code);
	}
}
