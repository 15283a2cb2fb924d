/*
 * Adds nothing to TextFlowBox but a fixed toString and two pass-through constructors.
 */
package unnamed;

public final class Adapter extends TextFlowBox
{
	public String toString()
	{
		return "CLASS{59}";
	}		
	
	public Adapter(Style style)
	{
		super(style);
	}

	/** For AbstractDataCodec (group 3, id 13). */
	public Adapter()
	{
		super();
	}

}
