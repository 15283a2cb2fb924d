/*
 * Holds a fixed table of 75 default style slots, indexed by id, which hold text formats,
 * nine-patch images, image entries and plain numbers. The constructor fills in the defaults.
 * getItem and getChild return a slot only when it has the wanted type, and otherwise log and
 * return null, while getElement returns the slot unchecked. read and write move slots 1 to 74 in
 * index order through ValueCodec, so a stream from write is read back slot for slot. Any id
 * outside 0..74 throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

import java.io.IOException;

/**
 * Листок стилей: набор стилей по умолчанию,
 * который можно прочитать из потока и записать в поток.
 */
public final class StyleSheet extends ChildProvider {

	public final String toString() {
		return "CLASS{80}";
	}

	/**
	 * Slot 0 is never set by the constructor and is skipped by read and write; slots 14, 15, 29,
	 * 30 and 35 to 51 also stay null until read replaces them.
	 */
	private Codable[] styles = new Codable[75];

	public StyleSheet() {
		styles[1] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)0, (byte)0);
		styles[2] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)2, (byte)2);
		styles[3] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)2, (byte)2);
		styles[4] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)2, (byte)1);
		styles[5] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)2, (byte)1);
		styles[6] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)2, (byte)0);
		styles[7] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)2, (byte)0);
		styles[8] = new SimpleFormat(true, false, false, false, 0xffffff, (byte)0, (byte)0);
		styles[9] = new SimpleFormat(false, false, false, false, 0x11bf04, (byte)0, (byte)0);
		styles[10] = new SimpleFormat(false, false, false, false, 0xbc34ba, (byte)0, (byte)0);
		styles[11] = new SimpleFormat(false, false, false, false, 0xff0000, (byte)0, (byte)0);
		styles[12] = new SimpleFormat(false, false, true, false, 0xffffff, (byte)0, (byte)0);
		styles[13] = new SimpleFormat(false, false, true, false, 0xffffff, 0x999966, (byte)0, (byte)0);
		styles[55] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)2, (byte)0);
		styles[62] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)2, (byte)0, (byte)4, (byte)4);
		styles[56] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)0, (byte)0);
		styles[63] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)0, (byte)0, (byte)4, (byte)4);
		styles[64] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)0, (byte)0, (byte)2, (byte)1);
		styles[57] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)0, (byte)0, (byte)4, (byte)4);
		styles[58] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)2, (byte)0);
		styles[65] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)2, (byte)0, (byte)4, (byte)4);
		styles[66] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)2, (byte)0, (byte)4, (byte)4);
		styles[67] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)2, (byte)0, (byte)4, (byte)4);
		styles[68] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)2, (byte)0, (byte)3, (byte)3);
		styles[71] = new SimpleFormat(false, false, false, false, 0xffffff, (byte)2, (byte)0, (byte)3, (byte)3);
		styles[54] = new NinePatch("!Style/delim.png", 0x999966, 2, 2, 8, 3);
		styles[16] = new NinePatch("!Style/Button/a1.png", 0x999966, 14, 14, 10, 9);
		styles[17] = new NinePatch("!Style/Button/a2.png", 0xcccc99, 14, 14, 10, 9);
		styles[18] = new NinePatch("!Style/Button/a3.png", 0x666633, 14, 14, 10, 9);
		styles[72] = new NinePatch("!Style/ButtonMenu/a1.png", 0x999966, 2, 2, 9, 10);
		styles[73] = new NinePatch("!Style/ButtonMenu/a2.png", 0xcccc99, 2, 2, 9, 10);
		styles[74] = new NinePatch("!Style/ButtonMenu/a3.png", 0x666633, 2, 2, 9, 10);
		styles[19] = new NinePatch("!Style/TextBox/a1.png", 0xf4f4f4, 2, 2, 2, 2);
		styles[20] = new NinePatch("!Style/TextBox/a2.png", 0xe6f6f5, 2, 2, 2, 2);
		styles[21] = new NinePatch("!Style/ComboBox/a1.png", 0xedeae8, 2, 18, 2, 12);
		styles[22] = new NinePatch("!Style/ComboBox/a2.png", 0xdfecea, 2, 18, 2, 12);
		// Slot 23 holds the very same object as slot 16, not a copy, so both ids return one
		// instance.
		styles[23] = styles[16];
		styles[24] = new NinePatch("!Style/CheckBox/a1.png", 0xedeae8, 18, 8, 8, 8);
		styles[25] = new NinePatch("!Style/CheckBox/a2.png", 0xdfecea, 18, 8, 8, 8);
		styles[26] = new NinePatch("!Style/CheckBox/a3.png", 0xeeebe9, 18, 8, 8, 8);
		styles[27] = new TextEntry("!Style/CheckBox/a4.png");
		styles[28] = new TextEntry("!Style/CheckBox/a5.png");
		styles[69] = new NinePatch("!Style/ProgressBar/a0.png", 0x0, 3, 3, 3, 3);
		styles[70] = new NinePatch("!Style/ProgressBar/a1.png", 0x0, 1, 1, 1, 1);
		styles[59] = new NinePatch("!Style/ListBox/a1.png", 0xeeebe9, 2, 2, 2, 2);
		styles[60] = new NinePatch("!Style/ListBox/a2.png", 0xeeebe9, 2, 2, 2, 2);
		styles[61] = new NinePatch("!Style/ListBox/a3.png", 0xeeebe9, 2, 2, 2, 2);
		styles[31] = new NinePatch("!Style/Menu/Top.png", 0x999966, 2, 2, 7, 10);
		styles[32] = new NinePatch("!Style/Menu/TopX.png", 0x999966, 5, 5, 9, 7);
		styles[33] = new NinePatch("!Style/Menu/Bottom.png", 0x999966, 3, 3, 9, 9);
		styles[34] = new NinePatch("!Style/Menu/BottomX.png", 0x999966, 5, 5, 9, 7);
		// Slots 52 and 53 hold numbers, which getElement returns as they are.
		styles[52] = new IntValue(0xb1a57f);
		styles[53] = new IntValue(3);
	}

	/**
	 * A null or mismatched slot fails the instanceof test, so the caller gets null after a log
	 * entry and must check for it.
	 */
	public final Style getItem(int id) {
		if (styles[id] instanceof Style) {
			return (Style)styles[id];
		}
		// нежелательно
		Log.log(this, "Неправельный стиль. Вместо FA_Main передан " + Log.describe(styles[id]));
		return null;
	}

	/**
	 * Uses the same check as getItem, here for Drawable slots.
	 */
	public final Drawable getChild(int imageKey) {
		if (styles[imageKey] instanceof Drawable) {
			return (Drawable)styles[imageKey];
		}
		Log.log(this, "Неправельный стиль. Вместо BA_Main передан " + Log.describe(styles[imageKey]));
		return null;
	}

	public final Codable getElement(int id) {
		return styles[id];
	}

	/**
	 * Replaces slots 1 to 74 in order, one value each, and leaves slot 0 untouched. If reading
	 * fails partway, the slots already read keep their new values and the rest keep their old
	 * ones.
	 */
	public final void read(DataReader reader) throws IOException {
		int i = 1;
		while (i < styles.length) {
			styles[i] = ValueCodec.readValue(reader);
			i++;
		}
	}

	/**
	 * Writes the same 74 slots in the order read expects, and passes null slots to writeValue as
	 * they are.
	 */
	public final void write(ProtocolWriter writer) throws IOException {
		int i = 1;
		while (i < styles.length) {
			ValueCodec.writeValue(writer, styles[i]);
			i++;
		}
	}

}
