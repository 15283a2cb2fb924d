package unnamed;

import java.io.IOException;

/**
 * A background named by its StyleSheet slot: the painter looks tagCode up in its target.
 * The body is the slot number.
 */
public final class Styles extends Drawable {

	public static final Styles tag16 = new Styles(16);
	public static final Styles tag17 = new Styles(17);
	public static final Styles tag18 = new Styles(18);
	public static final Styles tag24 = new Styles(24);
	public static final Styles tag25 = new Styles(25);
	public static final Styles tag26 = new Styles(26);
	public static final Styles tag28 = new Styles(28);
	public static final Styles tag31 = new Styles(31);
	public static final Styles tag33 = new Styles(33);
	public static final Styles tag59 = new Styles(59);
	public static final Styles tag60 = new Styles(60);
	public static final Styles tag61 = new Styles(61);
	public static final Styles tag69 = new Styles(69);
	public static final Styles tag70 = new Styles(70);
	public static final Styles tag72 = new Styles(72);
	public static final Styles tag73 = new Styles(73);
	public static final Styles tag74 = new Styles(74);

	/** Text field, idle and pressed (TextBox images). */
	public static final Styles TEXT_IDLE = new Styles(19);
	public static final Styles TEXT_PRESSED = new Styles(20);
	/** Drop-down box, idle and pressed (ComboBox images). */
	public static final Styles DROPDOWN_IDLE = new Styles(21);
	public static final Styles DROPDOWN_PRESSED = new Styles(22);

	public int tagCode;

	/** Leaves tagCode at 0 until readBody sets it. */
	public Styles() {}

	public Styles(int tagCode) {
		this.tagCode = tagCode;
	}

	public final void readBody(DataReader in) throws IOException {
		this.tagCode = in.readIntValue();
	}

	public final void writeBody(ProtocolWriter out) throws IOException {
		out.writeInt(this.tagCode);
	}

	public final boolean equals(Object o) {
		if (o == null || getClass() != o.getClass()) return false;
		return this.tagCode == ((Styles)o).tagCode;
	}

	public final int hashCode() {
		return this.tagCode;
	}
}
