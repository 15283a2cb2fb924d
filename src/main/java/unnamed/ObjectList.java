/*
 * Ordered list of codable values. Handling an event builds a new list and puts it in the event's
 * target: each ScopedVariableRef item is replaced by the target it sets for that event, and other
 * items are kept as they are. The list is serialized as a count followed by each item through
 * ValueCodec.
 */
package unnamed;

import java.util.Vector;

//List of entries
public final class ObjectList implements Evaluable
{
   public final String toString()
   {
      String list = "";

      int count;

      // Every item but the last gets a trailing comma, so items a, b, c give "a,b,c" and an empty
      // list gives an empty string.
      for (count = 0; count < items.size() - 1; count++)
      {
         list += items.elementAt(count) + ",";
      }

      if (items.size() > 0)
      {
         list += items.elementAt(count);
      }

      return list;
   }

   private Vector items = new Vector();


   public final void onEvent(Element anEvent)
   {
      ObjectList result = new ObjectList();

      // The items of this list stay unchanged; only the returned list holds the resolved values.
      for (int count = 0; count < items.size(); count++)
      {
         if (items.elementAt(count) instanceof ScopedVariableRef)
         {
            ((ScopedVariableRef)items.elementAt(count)).onEvent(anEvent);
            result.addItem((Codable)((ScopedVariableRef)items.elementAt(count)).target);
         }
         else
         {
            result.addItem((Codable)items.elementAt(count));
         }
      }

      anEvent.target = result;
   }


   public final void read(DataReader inputSource) throws java.io.IOException
   {
      // Existing items are dropped first, so reading replaces the contents rather than appending
      // to them.
      items.removeAllElements();
      int count = inputSource.readIntValue();
      for (int i = 0; i < count; i++)
      {
         items.addElement(ValueCodec.readValue(inputSource));
      }
   }


   public final void write(ProtocolWriter dataWriter) throws java.io.IOException
   {
      dataWriter.writeInt(items.size());
      for (int i = 0; i < items.size(); i++)
      {
         ValueCodec.writeValue(dataWriter, (Codable)items.elementAt(i));
      }
   }

   public final void addItem(Codable anItem)
   {
      items.addElement(anItem);
   }


   public final int size()
   {
      return items.size();
   }


   public final Codable getItem(int anIndex)
   {
      // An index at or past the end gives null here; the typed getters below give 0 or null the
      // same way and expect an IntValue or a TextValue at that position.
      if (items.size() <= anIndex) return null;
      return (Codable)items.elementAt(anIndex);
   }


   public final int getIntAt(int anIndex)
   {
      if (items.size() <= anIndex) return 0;
      return ((IntValue)items.elementAt(anIndex)).value;
   }


   public final String getStringAt(int anIndex)
   {
      if (items.size() <= anIndex) return null;
      return ((TextValue)items.elementAt(anIndex)).text;
   }
}
