/*
 * Base for event listeners carrying a fixed int id, under which CommandRouter registers them.
 */
package unnamed;

public abstract class RoutedCommand implements EventListener
{
	public final int id;
	
	public RoutedCommand(int i)
	{
		id = i;
	}
}
