/*
 * Wraps a mutable long, which is read and written as a single long, shown as its decimal text, and
 * 0 when made with no argument.
 */
package unnamed;

public final class LongValue extends SelfReference
{

   public final String toString() { return "" + value; }

    public LongValue()
   {
      value = 0;
   }


    public LongValue(long aValue)
   {
      value = aValue;
   }


    public final void read(DataReader inputSource) throws java.io.IOException
   {
      value = inputSource.readLongValue();
   }


    public final void write(ProtocolWriter dataWriter) throws java.io.IOException
   {
      dataWriter.writeLong(value);
   }


   public long value;
}
