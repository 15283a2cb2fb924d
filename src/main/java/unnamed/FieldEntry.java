/*
 * Pairs an int field key with a MessageSink value, as CompositeValue stores fields.
 */
package unnamed;

final class FieldEntry
{
	public FieldEntry(int k, MessageSink v)
	{
		key = k;
		value = v;
	}	
	
	int key;
	MessageSink value;
}
