/*
 * Stores a header with name, title, flags and count, serialized as a version byte 0 followed by
 * name, title, a flags byte and a count short. onEvent does nothing.
 */
package unnamed;

import java.io.IOException;

public final class FileHeader implements Codable, EventListener
{
	private String name, title;
	private int count, flags;	
	
	public String toString()
	{
		return "CLASS{28}";
	}		
	
	public void onEvent(Element element)
	{
	}
	
	public void read(DataReader reader) throws IOException
	{
		byte version = reader.readByteValue();		
		
		// Any other version is only logged; the fields keep their previous values and the rest of
		// the header is left unread.
		if (version == 0)
		{
			name = reader.readString();
			title = reader.readString();
			flags = reader.readByteValue();
			count = reader.readShortValue();
		}
		else
			Log.log(this, "Не узнаю версию файла");
	}
	
	public void write(ProtocolWriter writer) throws IOException
	{
		writer.writeByte(0); // Версия
		writer.writeString(name);
		writer.writeString(title);
		writer.writeByte(flags);
		writer.writeShort(count);
	}
	
}
