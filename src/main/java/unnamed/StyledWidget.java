package unnamed;

import java.io.IOException;

/**
 *  Визульный элемент с внутренним содержимым
 */
public abstract
class StyledWidget
extends SizedWidget
implements EventListener
{
	/**
	 *  позиция содержимого для событий приема
	 */
	public int id = Actions.NONE;

	/**
	 *  содержимое элемента
	 */
	public EventListener child = null;

	public StyledWidget(Style xiStyle)
	{
		super(xiStyle);
	}

	/**
	 * GET_CONTENT and SET_CONTENT addressed to this id or DEFAULT are answered here and
	 * never reach the child. Every other event goes to the child after super.
	 */
	public void onEvent(Element xiEvent)
	{
		super.onEvent(xiEvent);

		if (xiEvent.xPos==id || xiEvent.xPos==Actions.DEFAULT)
		{
			if (xiEvent.yPos==Actions.GET_CONTENT) {
				// A HandlerTable value replaces the child. The reply is always the current child.
				if (xiEvent.value instanceof HandlerTable)
					this.child = (HandlerTable) xiEvent.value;
				xiEvent.target = this.child;
				return;
			}
			else if (xiEvent.yPos==Actions.SET_CONTENT) {
				// The reply is always the formatted current id, even when the value was not
				// text.
				if (xiEvent.value instanceof TextValue)
					this.id = Actions.parseAction(((TextValue)xiEvent.value).text);
				xiEvent.target = new TextValue(Actions.formatAction(this.id));
				return;
			}
		}

		if (this.child!=null)
			this.child.onEvent(xiEvent);
	}

	public void read(DataReader reader) throws IOException
	{
		super.read(reader);

		// Bit 1 means a child table follows and bit 2 means an id int follows. This order
		// must match write.
		byte b = reader.readByteValue();

		{
		// внутреннее содержимое
		if ((b&1)>0) {
			this.child = new HandlerTable();
			((HandlerTable)this.child).read(reader);
		}
		else this.child = null;
		// позиция для внутреннего содержимого
		if ((b&2)>0)
			this.id = reader.readIntValue();
		else this.id = Actions.NONE;
		}
	}

	public void write(ProtocolWriter writer) throws IOException
	{
		super.write(writer);

		byte b = 0;
		{
		// A child that is not a HandlerTable is not written, so it reads back as null.
		if (child!=null && child instanceof HandlerTable)
			b |= 1;
		if (id!=Actions.NONE)
			b |= 2;
		}
		writer.writeByte(b);

		{
		// внутреннее содержимое
		if (child!=null && child instanceof HandlerTable)
			((HandlerTable)child).write(writer);
		// позиция для внутреннего содержимого
		if (id!=Actions.NONE)
			writer.writeInt(id);
		}
	}
}
