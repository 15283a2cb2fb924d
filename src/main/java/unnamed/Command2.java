package unnamed;

/**
 * CommandRouter dispatches on id, so it must be unique per router.
 */
public abstract class Command2 implements EventListener
{
	public final int id;
	
	public Command2(int i)
	{
		id = i;
	}
}
