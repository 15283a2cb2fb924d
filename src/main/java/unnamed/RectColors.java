/*
 * Box of a fill colour and a border colour, read and written as two ints in that order; Painter
 * draws it as a filled rectangle with an outline.
 */
package unnamed;

public final class RectColors extends Drawable
{
   public final String toString() { return "CLASS{22}"; }


   public final void readBody(DataReader inputSource)
   {
      fillColor = inputSource.readIntValue();
      borderColor = inputSource.readIntValue();
   }


   public final void writeBody(ProtocolWriter dataWriter) throws java.io.IOException
   {
      dataWriter.writeInt(fillColor);
      dataWriter.writeInt(borderColor);
   }


   public final boolean equals(Object anObject)
   {
      if (anObject == null) return false;
      if (!(this.getClass() == anObject.getClass())) return false;

      RectColors other = (RectColors)anObject;

      if (!(fillColor == other.fillColor)) return false;
      if (!(borderColor == other.borderColor)) return false;
      return true;
   }

   /**
    * XOR of both colours, so equal objects give equal hashes; for example, 0xFF0000 and 0x00FF00
    * give 0xFFFF00.
    */
   public final int hashCode()
   {
      return fillColor ^ borderColor;
   }


   public int fillColor;
   public int borderColor;
}
