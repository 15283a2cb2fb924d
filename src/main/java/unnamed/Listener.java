/*
 * Declares a single callback that receives any message as an Object.
 */
package unnamed;

public
interface Listener
{
	public void accept(Object xiMessage);
}
