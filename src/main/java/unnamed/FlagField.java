/*
 * Adds one boolean, true by default, after the fields LayoutElement serializes.
 */
package unnamed;

import java.io.IOException;

public class FlagField extends LayoutElement {
	public boolean flag = true;

	public FlagField() {
	}

	@Override
	public void read(final DataReader reader) throws IOException {

		// read and write both handle the parent's fields first, so the field order on the wire is
		// the same in both directions.
		super.read(reader);
		this.flag = reader.readFlagValue();
	}

	@Override
	public void write(final ProtocolWriter writer) throws IOException {
		super.write(writer);
		writer.writeBoolean(this.flag);
	}

}
