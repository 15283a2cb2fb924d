/*
 * Box of one colour, read and written as a single int, which Painter fills over the whole area.
 */
package unnamed;

public final class SolidColor extends Drawable
{
   public final String toString() { return "CLASS{25}"; }


    public final void readBody(DataReader inputSource)
   {
      value = inputSource.readIntValue();
   }


    public final void writeBody(ProtocolWriter dataWriter) throws java.io.IOException
   {
      dataWriter.writeInt(value);
   }


   public final boolean equals(Object anObject)
   {
      if (anObject == null) return false;
      if (!(this.getClass() == anObject.getClass())) return false;

      SolidColor other = (SolidColor)anObject;

      if (!(value == other.value)) return false;
      return true;
   }


   /**
    * The colour itself is the hash, consistent with equals comparing only value.
    */
   public final int hashCode()
   {
      return value;
   }


   public int value;
}
