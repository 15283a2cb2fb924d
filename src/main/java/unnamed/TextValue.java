/*
 * Wraps a possibly null string that is serialized with readString and writeString. equals treats
 * two null texts as equal, and hashCode returns 0 for null, so the two stay consistent.
 */
package unnamed;

import java.io.IOException;

public final class TextValue extends SelfReference
{
	public String text;
	
  public final String toString()
  {
    if(text == null) return "";
    return "" + text;
  }
  
  /**
   * Returns "" in place of a null text, matching toString.
   */
  public final String getText(){ return text != null? text: ""; }
	
	public TextValue(){}
	public TextValue(String xoText){ text = xoText; }

	public final void read(DataReader in) throws IOException
	{
	  text = in.readString();
	}

	public final void write(ProtocolWriter out)  throws IOException
	{
	  out.writeString(text);
	}

	public final boolean equals(Object obj)
	{
        if (obj == null) return false;
        if(getClass() != obj.getClass()) return false;
        final TextValue other = (TextValue) obj;
        // Null-safe comparison: the texts match when both are null or their contents are equal.
        if((text == null) ? (other.text != null) : !text.equals(other.text)) return false;
        return true;
	}

	public final int hashCode()
	{
        if(text != null) return text.hashCode();
        return 0;
	}
}
