/*
 * Maps command ids to RoutedCommand handlers and forwards an Element to the handler whose id
 * equals element.xPos, returning whether one was found.
 */
package unnamed;

import java.util.Hashtable;

public final class CommandRouter
{	
	private Hashtable registry = new Hashtable();
	
	public String toString()
	{
		return "CLASS{103}";
	}	
	
	public void register(RoutedCommand i)
	{
		synchronized (this)
		{
	        // Registering a second handler with the same id replaces the first.
	        registry.put(new Integer(i.id), i);
		}		
	}	
	
	//Обработчик в соответствии с ключём
	public boolean dispatch(Element element)
	{
		EventListener i;			
		
		synchronized (this)
		{
			i = (EventListener) registry.get(new Integer(element.xPos));
		}
		
		if (i==null)
			return false;
		else
		{
			i.onEvent(element);
		}
		
		return true;	
	}

}
