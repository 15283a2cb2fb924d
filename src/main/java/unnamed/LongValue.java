package unnamed;

public final class LongValue extends Value
{

   /**
    * Prints the bare decimal number.
    */
   public final String toString() { return "" + value; }

    public LongValue()
   {
      value = 0;
   }


    public LongValue(long aValue)
   {
      value = aValue;
   }


    public final void read(InputSource inputSource) throws java.io.IOException
   {
      // Must mirror write, which stores the value as a long.
      value = inputSource.readLongValue();
   }


    public final void write(DataWriter dataWriter) throws java.io.IOException
   {
      dataWriter.writeLong(value);
   }


   public long value;
}
