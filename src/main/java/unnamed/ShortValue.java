/*
 * Wraps one short, streams it as a single short, and prints it as its decimal value.
 */
package unnamed;

import java.io.IOException;

public final
class ShortValue
extends SelfReference
{
	public final String toString()
	{ return ""+(this.value); }
	
	public short value;

	public ShortValue()
	{
		this.value = 0;
	}

	public ShortValue(short x)
	{
		this.value = x;
	}

	public ShortValue(int x)
	{
		// Narrows by cast, so 70000 becomes 4464.
		this.value = (short)x;
	}

	public final void read(DataReader p_input)
	throws IOException {
		this.value = p_input.readShortValue();
	}

	public final void write(ProtocolWriter p_output)
	throws IOException {
		p_output.writeShort(this.value);
	}
}
