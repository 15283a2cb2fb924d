/*
 * Wraps another style and replaces only the alignment of the fill it produces. The alignment byte
 * is stored after the delegate's serialized body, and equality, copying and the fill all take it
 * into account.
 */
package unnamed;

import java.io.IOException;

/** Change align to element */
public final class AlignChangeFilter extends DelegatingAttribute
{
  /**
   * Written after the delegate's body and placed into the align field of every fill that getFill
   * returns.
   */
  private byte alignment;
  
  /** Used for reading */
  protected AlignChangeFilter(){}
  /**
   * Wraps the given style, which supplies everything except the alignment.
   */
  public AlignChangeFilter(byte theAlign, Style theValue)
  {
    inner = theValue;
    alignment = theAlign;
  }

  /** Uses the standard frame with the given alignment. */
  public AlignChangeFilter(byte theAlign)
  {
    super();
    inner = FrameType.STANDARD_1;
    alignment = theAlign;
  }

  /**
   * The superclass body is read first and the alignment byte last; writeBody keeps the same order,
   * so the two must change together.
   */
  public final void readBody(DataReader reader) throws IOException
  {
    super.readBody(reader);
    alignment = reader.readByteValue();
  }

  public final void writeBody(ProtocolWriter writer) throws IOException
  {
    super.writeBody(writer);
    writer.writeByte(alignment);
  }

  public final SimpleFormat getFill(ChildProvider provider)
  {
    // Builds a new SimpleFormat from the inner style's fill and overrides only its align.
    SimpleFormat fill = new SimpleFormat(inner.getFill(provider));
    fill.align = alignment;
    return fill;
  }

  public final int hashCode()
  {
      return (alignment) & (inner.hashCode());
  }

  public final boolean equals(Object obj)
  {
    if(obj == null) return false;
    if(getClass() != obj.getClass()) return false;
    final AlignChangeFilter other = (AlignChangeFilter) obj;
    // The cheap byte comparison runs before the superclass equality check.
    if(alignment != other.alignment) return false;
    if(!super.equals(obj)) return false;
    return true;
  }

  public final String toString(){ return "F_ChangeAlign[iAlign="+ alignment +" super="+ super.toString() +"]"; }

  /**
   * The copy wraps a copy of the inner style and keeps the same alignment.
   */
  public final Style copy(){ return new AlignChangeFilter(alignment, inner.copy()); }
}
