/*
 * A collapsible list element: items holds one Codable key per child widget, and the children live
 * in an inner TextFlowBox drawn by a ContentView. onEvent serves the open list, switching to state
 * 1 on RESIZE and measuring at half the view width. dispatchFiltered serves the closed list,
 * dropping input and switching to state 0. Both funnel into dispatchOne, which selects by key,
 * measures height and keeps selected in step with the list cursor.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 *  Краткий пролистываемый список команд
 */
public final
class ScrollPanel
extends LayoutElement
{
	public final String toString()
	{
		return "CLASS{" + 13 + '}';
	}

	/**
	 * Number of leading children consulted when measuring height; it is read and written as a
	 * byte.
	 */
	private int columns = 3;

	/**
	 * индекс текущего элемента
	 */
	private int selected = 0;

	/**
	 *  рабочее поле элемента
	 */
	private final TextFlowBox innerPanel = new TextFlowBox();
	private final ContentView innerRenderer = new ContentView(this.innerPanel);

	/**
	 *  список ключей элементов
	 */
	private final Vector items = new Vector();

	/**
	 *  элементы рабочего поля
	 */
	private WidgetList children = new WidgetList();

	/**
	 *  фиксированный размер элемента
	 */
	public boolean fixedWidth = false;

	/**
	 * Indexed by state, 0 closed and 1 open; setState picks the frame and the inner panel's right
	 * anchor from these arrays.
	 */
	private final Drawable[] frames = {Styles.tag59,Styles.tag60}, altFrames = {Styles.tag61, Styles.tag61};

	/**
	 * Sent to Element.defaultStyle when a non-Actor item is picked; closeLabel wraps it as the
	 * handler of the close buttons.
	 */
	private static final ScopedVariableRef closeTag = new ScopedVariableRef('g', Actions.DEFAULT, Actions.CLIP, null);
	private static final EventListener closeLabel = HandlerTable.ofSingle(ScrollPanel.closeTag);

	public ScrollPanel()
	{
		// initLayout runs first and leaves the panel in closed state 0.
		this.initLayout();
		this.popupMode = 1;
	}

// current element in menu
	public final Widget currentChild()
	{ return this.children.get(selected); }

	/**
	 *  ширина, используемая при измерении
	 */
	private int lastWidth;

	public final void onEvent(Element xiEvent)
	{
		// Shifts the event into this element's coordinates; the finally block subtracts the same
		// offset even if dispatch throws.
		xiEvent.style = this;
		xiEvent.setOffset(this.x, this.y);
		try {
			if (xiEvent.yPos==Actions.RESIZE)
				this.setState(1);
			// The cast truncates, so a view 241 wide gives lastWidth 120.
			if (xiEvent.yPos==Actions.MEASURE && !this.fixedWidth)
				lastWidth = (int) (xiEvent.view.width*0.5);
			this.dispatchOne(xiEvent);
			if (xiEvent.yPos==Actions.SELECT && !(this.children.get(selected) instanceof Actor))
				Element.defaultStyle.onEvent(ScrollPanel.closeTag);
		}
		finally {
			xiEvent.setOffset(-this.x, -this.y);
		}
	}

	/**
	 *  разослать событие, кроме событий ввода
	*/
	public final void dispatchFiltered(Element xiEvent)
	{
		// Input events are dropped. RESIZE picks state 0 and goes no further, as a closed list
		// is not drawn; MEASURE uses the full view width.
		if (!(xiEvent.yPos==Actions.DRAG
				|| xiEvent.yPos==Actions.KEY_DOWN
				|| xiEvent.yPos==Actions.DROP
				|| xiEvent.yPos==Actions.KEY_UP
				|| xiEvent.yPos==Actions.SELECT))
		{
			xiEvent.setOffset(this.x, this.y);
			try {
				if (xiEvent.yPos==Actions.RESIZE) {
					this.setState(0);
					return;
				}

				if (xiEvent.yPos==Actions.MEASURE) {
					lastWidth = xiEvent.view.width;
				}

				this.dispatchOne(xiEvent);
			}
			finally {
				xiEvent.setOffset(-this.x, -this.y);
			}
		}
	}

	/**
	 *  внутренний метод рассылки события
	 */
	private void dispatchOne(Element xiEvent)
	{
		// An Actor as current child keeps the event from the superclass; an empty list yields
		// null, which is no Actor, so super runs.
		if (!(this.children.get(selected) instanceof Actor))
			super.onEvent(xiEvent);

		if ((xiEvent.xPos==super.id || xiEvent.xPos==Actions.DEFAULT)
				&& xiEvent.yPos==Actions.SELECT_ITEM) {
			if (xiEvent.value instanceof Codable) {
				final Codable pk = (Codable) xiEvent.value;
				{
					int i = 0;
					// The loop does not stop at a match, so with duplicate keys the last equal one
					// wins; with no match selected is unchanged.
					for (; i<this.items.size(); i++)
						if (this.items.elementAt(i).equals(pk))
							this.selected = ((i<0)?0:((i>=this.items.size())?this.items.size()-1:i));
				}
			}
			{
				// The reply is the key at selected; items must not be empty here, since elementAt
				// throws on an empty Vector.
				xiEvent.target = this.items.elementAt(this.selected);
			}
		}

		if (xiEvent.yPos==Actions.MEASURE) {
			// временное изменение размера
			Runnable r = xiEvent.resizeView(lastWidth, xiEvent.view.height);
			try {
				innerRenderer.width = this.width = lastWidth;
				innerRenderer.onEvent(xiEvent);
				// Each present child among the first columns overwrites height, so the last wins:
				// children at y 2, 14, 26, each 10 high, give 40; none leaves 7.
				this.height = 7;
				for (int i=0; i<columns; i++)
					if (i<this.children.size()) {
						SizedWidget vItem = (SizedWidget) this.children.get(i);
						this.height = vItem.y+vItem.height+4;
					}
				innerRenderer.height = this.height;
			}
			finally {
				// восстановление исходного размера
				r.run();
			}
		}
		else {
			if (xiEvent.yPos==Actions.RESIZE && this.frame!=null)
				xiEvent.view.painter.drawInBounds(this.frame, this);
			innerRenderer.onEvent(xiEvent);
			if (xiEvent.yPos==Actions.DRAG || xiEvent.yPos==Actions.SELECT) {
				{
					// A drag or a pick syncs the selection and scroll position with the list
					// cursor, treating -1 as 0.
					int vCursor = innerPanel.elements.getCursor();
					if (vCursor == -1) vCursor = 0;
					this.innerPanel.scrollPos = vCursor;
					this.selected = vCursor;
				}
			}
			else if (xiEvent.yPos==Actions.FOCUS && Actions.FOCUS_ENTER_FRONT.equals(xiEvent.value)) {
				// The list opens with its cursor on the item shown.
				Widget vShown = this.currentChild();
				// selectNearest aims at the shown item's centre, considers only items overlapping
				// its vertical span, and does nothing when the cursor is -1.
				this.children.selectNearest(vShown.x+vShown.getWidth()/2, vShown.y+vShown.getHeight()/2, vShown.y, vShown.getBottom());
			}
		}
	}

	//  инициализация ui borders

	private void initLayout()
	{
		// children becomes innerPanel.elements, so both share one list; setIgnoreHitTest(true)
		// then runs selectFirst, putting the cursor at 0, or -1 when empty.
		this.children = this.innerPanel.elements;

		// children viewer
		this.children.setIgnoreHitTest(true);
		this.innerPanel.scrollPos = this.selected;
		this.innerPanel.offsetX = 3;
		this.innerPanel.paddingBottom = 3;
		this.innerPanel.paddingTop = 2;
		this.innerPanel.paddingRight = 2;
		this.setState(0);
		// enable default handlers in children
		{
			for (int i=0; i<this.children.size(); i++)
				if (this.children.get(i) instanceof TextFlowBox)
					((TextFlowBox)this.children.get(i)).defaultEnabled = true;
		}
	}

	private void setState(int xiState)
	{
		this.frame = this.frames[xiState];
		this.innerPanel.leftAnchor = null;
		this.innerPanel.rightAnchor = this.altFrames[xiState];
	}

	public final void read(DataReader xiStream) throws IOException
	{
		try {
		super.read(xiStream);
		this.innerPanel.read(xiStream);

		this.selected = xiStream.readIntValue();
		// Must follow reading selected, because initLayout copies it into scrollPos.
		this.initLayout();

		{
			this.columns = xiStream.readByteValue();
			{
				this.items.removeAllElements();
				int count = xiStream.readIntValue();
				for (int i=0; i<count; i++) {
					Codable pk;
					// A null key aborts the read; any IOException empties the inner panel and the
					// key list before it is rethrown.
					if ( (pk = ValueCodec.readValue(xiStream)) == null )
						throw new CodecException("vPrimitiveKey["+i+"]==null");
					this.items.addElement(pk);
				}
			}
		}
		}
		catch (IOException e) {
			this.innerPanel.flush();
			this.items.removeAllElements();
			throw e;
		}
	}

	public final void write( ProtocolWriter xoStream)
	throws IOException
	{
		{
		super.write( xoStream);
		this.innerPanel.write( xoStream);

		xoStream.writeInt(this.selected);

		{
			xoStream.writeByte(this.columns);
			{
				xoStream.writeInt(this.items.size());
				for (int i=0; i<this.items.size(); i++)
					ValueCodec.writeValue(xoStream, (Codable) this.items.elementAt(i));
			}
		}
		}
	}

	public final Widget getPrimary()
	{ return null; }

	public final Widget getSecondary()
	{
		{
			// flags%4 values 1..3 force a button. Otherwise the button is chosen by comparing x
			// with the space between the right edge and DeviceInfo.screen.width, with a 10-pixel
			// margin.
			switch (super.flags%4) {
				case 1:	return this.leftButton;
				case 2:	return this.centerButton;
				case 3:	return this.rightButton;
			}
			// With screen width 240 and right edge 200 there are 40 to spare: x 20 gives 30<40,
			// left; x 60 gives 60>50, center; x 45 fails both, right.
			if (super.x+10<DeviceInfo.screen.width-super.getRight()) return this.leftButton;
			else if (super.x>DeviceInfo.screen.width-super.getRight()+10) return this.centerButton;
			else return this.rightButton;
		}
	}

	/**
	 * The three buttons hold the same close toggle in different BorderPanel slots.
	 */
	private BorderPanel leftButton =
			new BorderPanel(new ToggleElement("Закрыть", ScrollPanel.closeLabel), null, null, false);
	private BorderPanel rightButton =
			new BorderPanel(null, new ToggleElement("Закрыть", ScrollPanel.closeLabel), null, false);
	private BorderPanel centerButton =
			new BorderPanel(null, null, new ToggleElement("Закрыть", ScrollPanel.closeLabel), false);

}
