/*
 * Holds a type code and an ordered list of key/value fields, stored on the stream as a type byte,
 * a field count, then an int key and a tagged value for each field. Evaluating it asks
 * AbstractDataCodec to create an object of that type and sends it one SET message per field, in
 * list order. The new object ends up in element.target.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class CompositeValue implements Evaluable
{
	private byte type;	
	private Vector entries;
	
	public String toString()
	{
		String result = "" + type; 
		
		if (entries != null) 
		{
			result += "(\n";
			
			for (int i=0; i<entries.size(); i++)
			{
				FieldEntry ce = (FieldEntry) entries.elementAt(i);
				
				result += "  |" + Actions.nameOf(ce.key) + "|";
				result += ce.value.toString(); 
				result += "\n";
			}
		
			result += ")";
		}	
		
		return result;
	}
	
	public void read(DataReader stream) throws IOException
	{
				// Читаем тип и количество полей
				type = stream.readByteValue();
			
				int size = stream.readCompactInt();
				
				// A count of zero leaves entries null; write then emits a count of 0 and onEvent
				// sets no fields, so null and empty lists behave alike.
				if (size!=0)
				{	
					entries = new Vector();
					entries.ensureCapacity(size);
						
					for (int i=0; i<size; i++)
					{
						// Читаем ключ
						int k = stream.readIntValue();
				
						// Читаем значение
						MessageSink value = AbstractDataCodec.readRequiredObject(stream);
						
						entries.addElement(new FieldEntry(k, value));
					}
				}
	}
	
	public void write(ProtocolWriter stream) throws IOException
	{
		// Записываем тип
		stream.writeByte(type);   
			
		// Записываем количество полей
   		if (entries != null)
   		{
   			stream.writeCount(entries.size());
   			
   			for (int i=0; i<entries.size(); i++)
   			{
   				FieldEntry me = (FieldEntry) entries.elementAt(i);
   				
    			stream.writeInt(me.key);
    			AbstractDataCodec.writeTagged(stream, me.value);
				}
   		}
   		else
   			stream.writeCount(0);
	}

	public void onEvent(Element element)
	{
		MessageSink newObject;
		
		try
		{
			newObject = AbstractDataCodec.createObject(type);
		}
		catch(IOException e)
		{
			// onEvent throws no checked exceptions here, so a failed creation is rethrown
			// unchecked with a fixed message.
			throw new RuntimeException("Ошибка при создании класса");
		}			
		
		if (entries != null)
		{
			for (int i=0; i<entries.size(); i++)
			{
				FieldEntry me = (FieldEntry) entries.elementAt(i);
				
				if (me.value instanceof CompositeValue)
				{
					// A nested composite is evaluated into a fresh Element, and the object it
					// builds, not the composite itself, becomes the SET value.
					Element e2 = new Element();
					me.value.onEvent(e2);
					
					// передаём установочное сообщение
	    			newObject.onEvent(new Element(Actions.SET, me.key, e2.target));
				}
				else
				{
    				// передаём установочное сообщение
        			newObject.onEvent(new Element(Actions.SET, me.key, me.value));
				}
			}
		}
		
		
		element.target = newObject;
	}
}
