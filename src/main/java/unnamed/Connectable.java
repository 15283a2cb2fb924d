/*
 * Declares connect and disconnect, plus a check whether this connects to another Connectable.
 */
package unnamed;

public interface Connectable
{
	public void connect();
	
	public void disconnect();
	
	public boolean connectsTo(Connectable c);
}
