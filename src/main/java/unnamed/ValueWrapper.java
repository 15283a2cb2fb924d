/*
 * A TextEntry whose hash is its text's hash plus one, with null text hashing to 1.
 */
package unnamed;

public final class ValueWrapper extends TextEntry
{
	public String toString()
	{
		return "CLASS{18}";
	}	
	
    public int hashCode()
    {
        return (text == null ? 0 : text.hashCode()) + 1;
    }    
	
}
