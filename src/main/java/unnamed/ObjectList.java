package unnamed;

import java.util.Vector;

//List of entries
public final class ObjectList implements Container
{
   /**
    * Entries are joined with commas and no trailing comma. An empty list gives "".
    */
   public final String toString()
   {
      String list = "";

      int count;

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


   /**
    * Builds a new list of the same length. Each Indirect entry handles the event and is replaced
    * by its own target. Other entries are copied. Every entry must be an Item.
    */
   public final void onEvent(Event anEvent)
   {
      ObjectList result = new ObjectList();

      for (int count = 0; count < items.size(); count++)
      {
         if (items.elementAt(count) instanceof Indirect)
         {
            ((Indirect)items.elementAt(count)).onEvent(anEvent);
            result.addItem((Item)((Indirect)items.elementAt(count)).target);
         }
         else
         {
            result.addItem((Item)items.elementAt(count));
         }
      }

      anEvent.target = result;
   }


   public final void read(InputSource inputSource) throws java.io.IOException
   {
      // Existing entries are dropped before the count and the values are read.
      items.removeAllElements();
      int count = inputSource.readIntValue();
      for (int i = 0; i < count; i++)
      {
         items.addElement(Serializer.readValue(inputSource));
      }
   }


   public final void write(DataWriter dataWriter) throws java.io.IOException
   {
      dataWriter.writeInt(items.size());
      for (int i = 0; i < items.size(); i++)
      {
         Serializer.writeValue(dataWriter, (Item)items.elementAt(i));
      }
   }

   public final void addItem(Item anItem)
   {
      items.addElement(anItem);
   }


   public final int size()
   {
      return items.size();
   }


   public final Item getItem(int anIndex)
   {
      // An index past the end gives null. getIntAt gives 0 there instead. The typed getters
      // require IntValue or StringValue entries.
      if (items.size() <= anIndex) return null;
      return (Item)items.elementAt(anIndex);
   }


   public final int getIntAt(int anIndex)
   {
      if (items.size() <= anIndex) return 0;
      return ((IntValue)items.elementAt(anIndex)).value;
   }


   public final String getStringAt(int anIndex)
   {
      if (items.size() <= anIndex) return null;
      return ((StringValue)items.elementAt(anIndex)).text;
   }
}
