package unnamed;

/**
 * Only forwards the id to Command2.
 */
public abstract
class BaseGroup
extends Command2
{
	public BaseGroup(int xiId)
	{
		super(xiId);
	}
}
