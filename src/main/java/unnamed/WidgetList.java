/*
 * An array-backed ordered list of Widgets that keeps a cursor on one selectable item and
 * ListCursor links whose index follows inserts and removals. An item is selectable when it answers
 * a HIT_TEST probe by setting the probe's target, or always when ignoreHitTest is set. Structural
 * changes run under lock and adjust cursor and links, and each add, insert, remove and clear
 * increments GameClient.rotations. Navigation moves the cursor only among selectable items
 * overlapping a y1..y2 band; the dispatch methods reach the cursor item, every item, or the items
 * in the clip.
 */
package unnamed;

import java.util.NoSuchElementException;

public final
class WidgetList
{
	public final String toString()
	{
		return "CLASS{" + 36 + '}';
	}

	/**
	 *  игнорировать проверку попадания при выборе элементов
	 */
	private		boolean ignoreHitTest = false;
	public final void setIgnoreHitTest(boolean xiIgnore)
	{
		this.ignoreHitTest = xiIgnore;
		selectFirst();
	}

	/**
	 *  выбрать первый или последний допустимый
	 */
	public final void selectFirst()
	{
		// -1 is left when no item is selectable, including when the list is empty.
		this.cursor = -1;
		for (int i=0; i<count; i++) if (isHit(items[i])) { this.cursor = i; return; }
	}
	public final void selectLast()
	{
		this.cursor = -1;
		for (int i=count-1; i>=0; i--) if (isHit(items[i])) { this.cursor = i; return; }
	}

	/**
	 * Reuses probeB; its target is cleared first, so only a reply from this item counts.
	 */
	private boolean isHit(Widget xiItem)
	{
		if (ignoreHitTest) return true;
		probeB.target = null;
		xiItem.onEvent(probeB);
		if (probeB.target!=null) return true;
		else return false;
	}

	/**
	 * 0 or negative means no limit; a positive value makes add and addWithLimit drop index 0 once
	 * count reaches it.
	 */
	private	int maxSize = -1;
	public final void setMaxSize(int xiSize)
	{ this.maxSize = xiSize; }
	public final int getMaxSize()
	{ return this.maxSize; }

	/**
	 * Grows to exactly xiSize, so appending one item at a time allocates a new array and copies
	 * count items on every append.
	 */
	public final void ensureCapacity(int xiSize)
	{
		if (xiSize<0) throw new IllegalArgumentException();
		if (xiSize==0) return;

		synchronized (this.lock) {
			// инициализация массивов
			if (items==null)
				items = new Widget[xiSize];
			// расширение массивов
			else if (items.length<xiSize) {
				Widget[] vNew = new Widget[xiSize];
				System.arraycopy(items, 0, vNew, 0, count);
				items = vNew;
			}
		}
	}

	/**
	 * Fills a released slot by moving the last link into it, so link order is not kept.
	 */
	private void removeReleased()
	{
		for (int i=0; i<linkCount; i++)
			if (links[i].index==-1) {
				linkCount--;
				links[i] = links[linkCount];
				links[linkCount] = null;
			}
	}

	private	Widget[] items;
	private		int count = 0;
	private		int cursor = -1;

	// количество и список ссылок
	private		int linkCount = 0;
	private		ListCursor[] links;

	private final Object lock = new Object();

	/**
	 *	Добавить в спиок элемент с учетом ограничения по размеру списка
	 */
	public final void add(Widget xiItem)
	{
		if (xiItem==null) throw new NullPointerException();
		// At the limit, index 0 is removed first, shifting cursor and links. For example, maxSize
		// 3 with 3 items appends at index 2. The new item takes the cursor only when nothing is
		// selected and it passes the hit test.
		synchronized (this.lock) {
			// удаление самого старого, если размер списка достиг лимита
			if (this.maxSize>0 && this.count>=this.maxSize)
				this.remove(0);

			// переопределение курсора
			if (this.cursor==-1 && this.isHit(xiItem))
				this.cursor = this.count;

			// добавление элемента
			this.ensureCapacity(this.count+1);
			this.items[this.count] = xiItem;
			this.count++;
		}
		GameClient.rotations++;
	}

	/**
	 *	Добавить в спиок элемент с учетом ограничения по размеру списка
	 */
	public final void addWithLimit(Widget xiItem, ContentView xiStrat)
	{
		if (xiItem==null) throw new NullPointerException();

		synchronized (this.lock) {
			// удаление самого старого, если размер списка достиг лимита
			if (this.maxSize>0 && this.count>=this.maxSize)
			{
				// обработка смещения страницы
				if (this.maxSize>2 && this.cursor!=-1 && xiStrat!=null) {
					// Before dropping the first item, if it ends at or above the second's top, the
					// view scrolls by the gap between their tops; tops at 0 and 20 scroll by 20.
					Widget vFirst = this.items[0];
					Widget vSecond = this.items[1];
					if (vFirst.getBottom()<=vSecond.y)
						xiStrat.scroll(vSecond.y-vFirst.y);
				}
				this.remove(0);
			}

			// переопределение курсора
			if (this.cursor==-1 && this.isHit(xiItem))
				this.cursor = this.count;

			// добавление элемента
			this.ensureCapacity(this.count+1);
			this.items[this.count] = xiItem;
			this.count++;
		}
		GameClient.rotations++;
	}

	/**
	 *	Вставить элемент по указанному индексу
	 */
	public final void insert(Widget xiItem, int xiIndex)
	{
		if (xiItem==null) throw new NullPointerException();
		// The index may equal count, which appends; this check runs before the lock is taken.
		if (xiIndex<0 || xiIndex>count)
			throw new NoSuchElementException("index="+xiIndex);

		synchronized (this.lock) {
			// переопределение курсора
			if (this.cursor==-1) {
				if (this.isHit(xiItem))
					this.cursor = xiIndex;
			}
			else {
				// A cursor at or after the insert point moves up one so it stays on the same item.
				if (this.cursor>=xiIndex) this.cursor++;
			}

			// вставка элемента
			this.ensureCapacity(this.count+1);
			System.arraycopy(this.items, xiIndex, this.items, xiIndex+1, this.count-xiIndex);
			this.items[xiIndex] = xiItem;
			this.count++;

			// обработка ссылок
			this.removeReleased();
			for (int i=0; i<linkCount; i++)
				if (this.links[i].index>=xiIndex) this.links[i].index++;
		}
		GameClient.rotations++;
	}

	public final void set(Widget xiItem, int xiIndex)
	{
		if (xiItem==null) throw new NullPointerException();
		if (xiIndex<0 || xiIndex>=count)
			throw new NoSuchElementException("index="+xiIndex);

		// Replacing touches neither links nor rotations; if the cursor item is replaced by one
		// failing the hit test, the first selectable item is chosen.
		synchronized (this.lock) {
			this.items[xiIndex] = xiItem;
			if (cursor==-1) {
				if (this.isHit(xiItem))
					this.cursor = xiIndex;
			}
			else if (cursor==xiIndex && !this.isHit(xiItem))
				this.selectFirst();
		}
	}

	public final void remove(int xiIndex)
	{
		if (xiIndex<0 || xiIndex>=count)
			throw new NoSuchElementException("index="+xiIndex);

		synchronized (this.lock) {
			this.count--;
			// Removing index 2 with cursor 4 leaves cursor 3; a link at 2 becomes -1 and a link at
			// 5 becomes 4.
			System.arraycopy(this.items, xiIndex+1, this.items, xiIndex, this.count-xiIndex);
			this.items[this.count] = null;

			// переопределение курсора
			if (this.cursor==xiIndex)
				this.selectFirst();

			else if (xiIndex<this.cursor) this.cursor--;

			// обработка ссылок
			this.removeReleased();
			for (int i=0; i<linkCount; i++)
				if (this.links[i].index>xiIndex)
					this.links[i].index--;
				else if (this.links[i].index==xiIndex)
					this.links[i].index = -1;
		}
		GameClient.rotations++;
	}

	public final void clear()
	{
		synchronized (this.lock) {
			// очистка списка и ссылок
			this.cursor = -1;
			this.count = 0;
			// The array is dropped, so get returns null for any index until items are added again.
			this.items = null;
			for (int i=0; i<linkCount; i++) {
				this.links[i].index = -1;
				this.links[i] = null;
			}

			// обработка ссылок
			this.linkCount = 0;
		}
		GameClient.rotations++;
	}

	public final boolean isEmpty()
	{
		if (this.count==0)
			return true;
		else
			return false;
	}

	public final int size()
	{ return this.count; }
	/**
	 * Reads the array directly. The index is not checked against size(); a list with no array (none
	 * added yet, or cleared) gives null.
	 */
	public final Widget get(int xiIndex)
	{
		return items == null ? null : items[xiIndex];
	}
	public final int getCursor()
	{ return this.cursor; }

	/**
	 *  выбрать следующий элемент
	 */
	public final int findNext(byte xiDirection, int y1, int y2)
	{
		// Bits: 1 left, 2 right, 4 up, 8 down, 0x10 page. y1 and y2 bound the band an element must
		// overlap. The cursor changes only when a candidate is found, and -1 is returned
		// otherwise.
		if (cursor==-1) return -1;

		int vBestCursor = -1;

		// биты направления: 1 влево, 2 вправо, 4 вверх, 8 вниз, 0x10 постранично
		final boolean vKeyLeft = (xiDirection&1)>0;
		final boolean vKeyRight = (xiDirection&2)>0;
		final boolean vKeyUp = (xiDirection&4)>0;
		final boolean vKeyDown = (xiDirection&8)>0;
		final boolean vKeyPage = (xiDirection&0x10)>0;

		// постраничный переход
		if (vKeyPage) {
			// Page moves scan outward from the cursor and take the first selectable item, stopping
			// once items leave the band.
			if (vKeyUp) {
				Widget vItem;
				for (int i=cursor-1; i>=0; i--) {
					if ((vItem=items[i]).getBottom()<y1) break;
					if (this.isHit(vItem)) { vBestCursor = i; break; }
				}
			}
			else if (vKeyDown) {
				Widget vItem;
				for (int i=cursor+1; i<count; i++) {
					if ((vItem=items[i]).y>y2) break;
					if (this.isHit(vItem)) { vBestCursor = i; break; }
				}
			}
		}
		else {
			Widget vCurrent = items[cursor];
			final int ax1 = vCurrent.x;
			final int ax2 = vCurrent.getRight();
			final int ay1 = vCurrent.y;
			final int ay2 = vCurrent.getBottom();
			int minDist = 1000000;
			Widget vItem;
			for (int i=0; i<count; i++)
				if (this.isHit(vItem=items[i]) && vItem.y<=y2 && y1<=vItem.getBottom())
				{
					// Each direction keeps only items wholly on that side of the current one; left
					// drops any item whose right edge passes the current left edge.
					if (vKeyLeft && ax1<vItem.getRight()) continue;
					if (vKeyRight && vItem.x<ax2) continue;
					if (vKeyUp && ay1<vItem.getBottom()) continue;
					if (vKeyDown && vItem.y<ay2) continue;
					int vDist = vItem.distanceFromRect(ax1, ay1, ax2, ay2);
					// The strict comparison keeps the lowest index on ties, and distances of
					// 1000000 or more never win.
					if ( vDist<minDist) {
						minDist = vDist;
						vBestCursor = i;
					}
				}
		}

		if (vBestCursor!=-1)
			cursor = vBestCursor;
		return vBestCursor;
	}

	/**
	 *  выбрать ближайший к точке элемент
	 */
	public final void selectNearest(final int px, final int py, final int y1, final int y2)
	{
		if (cursor==-1) return;

		Widget vItem;
		int minDist = 1000000;
		int dx, dy, vDist;
		boolean vHit;
		for (int i=0; i<count; i++) {
			vItem = items[i];
			// проверка попадания через отдельный пробный запрос
			if (ignoreHitTest) vHit = true;
			else {
				// Uses probeA rather than probeB, with the same clear-then-ask test.
				probeA.target = null;
				vItem.onEvent(probeA);
				vHit = probeA.target!=null;
			}
			if (vHit && vItem.y<=y2 && y1<=vItem.getBottom()) {
				// вычисление расстояния по горизонтали
				dx = 0;
				// Per-axis gap from point to box, summed: point (50,30) and an item at x 60, width
				// 20, y 20, height 20 give dx 10, dy 0, distance 10.
				if (px<vItem.x) dx = vItem.x-px;
				else if (px>vItem.x+vItem.getWidth()) dx = px-(vItem.x+vItem.getWidth());
				// вычисление расстояния по вертикали
				dy = 0;
				if (py<vItem.y) dy = vItem.y-py;
				else if (py>vItem.y+vItem.getHeight()) dy = py-(vItem.y+vItem.getHeight());
				//
				vDist = dx+dy;
				if (vDist<minDist) {
					minDist = vDist;
					cursor = i;
				}
			}
		}
	}

	/**
	 * Picks the selectable element in the y1..y2 band that lies nearest to the area's rectangle.
	 */
	public final int findNextInRect(TilePos xiArea, int y1, int y2)
	{
		// Returns -1 without touching the cursor when nothing is selected or no item qualifies.
		if (cursor==-1) return -1;
		int cursor2 = -1;

		final int ax1 = xiArea.tileX;
		final int ay1 = xiArea.tileY;
		final int ax2 = xiArea.tileX+xiArea.getWidth();
		final int ay2 = xiArea.tileY+xiArea.getHeight();
		int minDist = 1000000;
		Widget vItem;
		int vDist;
		for (int i=0; i<count; i++)
			if (this.isHit(vItem=items[i]) && vItem.y<=y2 && y1<=vItem.getBottom())
			{
				vDist = vItem.distanceFromRect(ax1, ay1, ax2, ay2);
				if ( vDist<minDist) {
					minDist = vDist;
					cursor2 = i;
				}
			}

		if (cursor2!=-1)
			cursor = cursor2;
		return cursor2;
	}

	public final void moveCursorTo(int y1, int y2)
	{
		if (cursor==-1) return;
		int cursor2 = -1;

		Widget vCurrent = items[cursor];
		Widget vItem;
		// Moves only when the current item lies wholly below or above the band, scanning toward it
		// and taking the first selectable item that overlaps it.
		if (y2<vCurrent.y) {
			for (int i=cursor-1; i>=0; i--)
				if (this.isHit(vItem=items[i]) && vItem.y<=y2 && y1<=vItem.getBottom())
				{ cursor2 = i; break; }
		}
		else if (vCurrent.getBottom()<y1) {
			for (int i=cursor+1; i<count; i++)
				if (this.isHit(vItem=items[i]) && vItem.y<=y2 && y1<=vItem.getBottom())
				{ cursor2 = i; break; }
		}

		if (cursor2!=-1)
			cursor = cursor2;
	}

	/**
	 *  обработать внешний ввод
	 */
	public final void dispatch(final Element xiEvent)
	{
		if (cursor<0) return;

		Widget vCurrent = this.items[cursor];

		// Key events and a SELECT carrying a value reach the cursor item only when the event's
		// available point lies inside it; other events always reach it.
		if (xiEvent.yPos==Actions.KEY_DOWN
				|| xiEvent.yPos==Actions.KEY_UP
				|| (xiEvent.yPos==Actions.SELECT && xiEvent.value!=null))
		{
			if (!vCurrent.containsPoint(xiEvent.availableWidth(), xiEvent.availableHeight()))
				return;
		}
		vCurrent.onEvent(xiEvent);
	}

	/**
	 *	Распространить команду на все объекты списка
	 */
	public final void dispatchAll(final Element xiCmd)
	{
		for (int i=0; i<count; i++)
			items[i].onEvent(xiCmd);
	}

	/**
	 *  обработать команду для объектов ContentView, видимых в данный момент
	 */
	public final void dispatchInRange(final Element xiCmd)
	{
		if (xiCmd.view==null) return;

		final int y1 = xiCmd.view.painter.getClipY();
		final int y2 = y1+xiCmd.view.painter.getClipHeight();
		int i, j;
		// Skips items ending at or above the clip top and, from the end, items starting at or
		// below its bottom, relying on y order. Item 0 is never skipped from the end, and an empty
		// list gives i 0, j -1, so nothing is sent.
		for (i=0; i<count && items[i].getBottom()<=y1; i++)
		{}
		for (j=count-1; j>0 && items[j].y>=y2; j--)
		{}
		for (;i<=j; i++)
			items[i].onEvent(xiCmd);
	}

	/**
	 *  ссылка на ячейку с указанным индексом
	 */
	public final ListCursor getLink(int xiStart)
	{
		synchronized (this.lock) {
			ListCursor vLink;
			// лишние ссылки
			removeReleased();
			// поиск ссылки
			for (int i=0; i<linkCount; i++)
				if (this.links[i].index==xiStart)
					return this.links[i];
			// создание ссылки
			vLink = new ListCursor(xiStart, this);
			// Grows the link array to exactly one more slot; the inner lock is the same object,
			// and Java monitors are reentrant.
			int size = linkCount+1;
			if (size<0) throw new IllegalArgumentException();
			if (size!=0) {
				synchronized (this.lock) {
					// инициализация массивов
					if (this.links==null)
						this.links = new ListCursor[size];
					// расширение массивов
					else if (this.links.length<size) {
						ListCursor[] vNew = new ListCursor[size];
						System.arraycopy(this.links, 0, vNew, 0, this.linkCount);
						this.links = vNew;
					}
				}
			}

			// добавление ссылки
			this.links[this.linkCount] = vLink;
			this.linkCount++;
			return vLink;
		}
	}

	/**
	 * probeA serves selectNearest and probeB serves isHit; both are reused, so their target is
	 * cleared before each send.
	 */
	private final Element probeA = new Element(Actions.ROOT, Actions.HIT_TEST, Actions.FIND_FIRST);
	private final Element probeB = new Element(Actions.ROOT, Actions.HIT_TEST, Actions.FIND_LAST);

}
