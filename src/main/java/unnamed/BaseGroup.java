package unnamed;

/**
 * Only forwards the id to RoutedCommand.
 */
public abstract
class BaseGroup
extends RoutedCommand
{
	public BaseGroup(int xiId)
	{
		super(xiId);
	}
}
