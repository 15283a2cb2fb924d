/*
 * Lays out up to three child widgets in one row, left, centred and right, and routes events to
 * them. onEvent handles LAYOUT by sizing the side slots first and giving the middle the rest, and
 * sends pointer events to the slot chosen at press time. read and write encode the slots in A, B,
 * C order.
 */
package unnamed;

import java.io.IOException;

public final class ThreeColumnLayout extends ReferenceWidget {

	public final String toString() {
		return "CLASS{65}";
	}

	private ThreeColumnLayout(Style handler) {
		super(handler);
		new FpsOverlay();
		resetWidthPercent();
	}

	public ThreeColumnLayout() {
		this(FrameType.STANDARD_1);
	}

	public ThreeColumnLayout(Widget slotA, Widget slotB, Widget slotC) {
		this();
		this.slotA = slotA;
		this.slotB = slotB;
		this.slotC = slotC;

		if (target != null) {
			target.visit(this.slotA, this.slotB, this.slotC);
		}
	}

	/**
	 * Shared by all instances and filled on the first layout that has a view; -1 means not yet
	 * measured.
	 */
	private static int cachedSeparatorWidth = -1;

	public final void onEvent(Element event) {
		// The finally block undoes this offset on every path, so it does not leak to the caller
		// even if a slot throws.
		event.setOffset(this.x, this.y);
		try {
			Widget left = this.slotA;
			Widget middle = this.slotB;
			Widget right = this.slotC;
			if (event.yPos == Actions.LAYOUT) {
				if (event.view != null) {
					width = measureWidth(event);
					int sideWidthUsed = 0;
					if (left != null || right != null) {
						// Side slots are laid out in a view changed by scaleView(30, 100); the
						// returned Runnable undoes it, even if a slot throws.
						Runnable restoreScale = event.scaleView(30, 100);
						try {
							if (left != null) {
								left.onEvent(event);
								sideWidthUsed = (sideWidthUsed + left.getWidth());
							}
							if (right != null) {
								right.onEvent(event);
								sideWidthUsed = (sideWidthUsed + right.getWidth());
							}
						}
						finally {
							restoreScale.run();
						}
					}
					if (middle != null) {
						// The middle gets the view narrowed by the side widths: with a left of 20
						// and a right of 30 it is shrunk by 50.
						Runnable restoreShrink = event.shrinkView(sideWidthUsed, 0);
						try {
							middle.onEvent(event);
						}
						finally {
							restoreShrink.run();
						}
					}
					// Row height is the tallest slot, raised to the sample height below.
					height = 0;
					if (left != null && height < left.getHeight()) {
						height = left.getHeight();
					}
					if (middle != null && height < middle.getHeight()) {
						height = middle.getHeight();
					}
					if (right != null && height < right.getHeight()) {
						height = right.getHeight();
					}
					// measured once from a sample text element and reused as the minimum row height
					if (cachedSeparatorWidth == -1) {
						ToggleElement sample = new ToggleElement();
						sample.appendText("str");
						sample.paddingBottom = (sample.offsetX = 0);
						sample.onEvent(new Element(event.view, Actions.CATEGORY_UI, Actions.LAYOUT, null));
						cachedSeparatorWidth = sample.height;
					}
					if (height < cachedSeparatorWidth) {
						height = cachedSeparatorWidth;
					}
					// Slots are centred vertically; with width 100 and height 24, a middle of 40
					// by 10 sits at x 30, y 7 and a right slot 30 wide at x 70.
					if (left != null) {
						left.x = 0;
						left.y = ((height-left.getHeight())/2);
					}
					if (middle != null) {
						middle.x = ((this.width-middle.getWidth())/2);
						middle.y = ((height-middle.getHeight())/2);
					}
					if (right != null) {
						right.x = (this.width-right.getWidth());
						right.y = ((height-right.getHeight())/2);
					}
				}
			}
			else {
				// A soft key is passed to its side slot as FIRE and restored afterwards, so the
				// slot sees an activation and the caller still sees the original key.
				if (event.yPos == Actions.LEFT_SOFT_KEY && left != null) {
					event.yPos = Actions.FIRE;
					left.onEvent(event);
					event.yPos = Actions.LEFT_SOFT_KEY;
				}
				else if (event.yPos == Actions.RIGHT_SOFT_KEY && right != null) {
					event.yPos = Actions.FIRE;
					right.onEvent(event);
					event.yPos = Actions.RIGHT_SOFT_KEY;
				}
				if (event.xPos == Actions.CATEGORY_POINTER) {
					// a press selects the slot that keeps receiving the following pointer events
					if (event.yPos == Actions.POINTER_ACTION
							&& event.value != null
							&& event.value.equals(Actions.PRESSED)) {
						// The position from availableWidth picks the slot: up to the left slot's
						// right edge selects left, from the right slot's x onward selects right,
						// otherwise middle.
						if (left != null && event.availableWidth()<= left.getRight()) {
							kind=0;
						}
						else if (right != null && right.x<= event.availableWidth()) {
							kind=2;
						}
						else {
							kind=1;
						}
					}
					// kind is kept between events, so moves and releases go to the slot
					// chosen at press time.
					if (kind == 0 && left != null) {
						left.onEvent(event);
					}
					else if (kind == 1 && middle != null) {
						middle.onEvent(event);
					}
					else if (kind == 2 && right != null) {
						right.onEvent(event);
					}
				}
				else {
					// View size is recorded only to log a change caused by dispatching to the
					// slots.
					int oldCw = 0;
					int oldCh = 0;
					if (event.view != null) {
						oldCw = event.view.width;
						oldCh = event.view.height;
					}
					if (left != null) {
						left.onEvent(event);
					}
					if (middle != null) {
						middle.onEvent(event);
					}
					if (right != null) {
						right.onEvent(event);
					}
					if (event.view != null) {
						int cw = event.view.width;
						int ch = event.view.height;
						if (oldCw != cw || oldCh != ch) {
							System.out.println(new StringBuffer().append("xxxx =").append(oldCw).append("*").append(cw).append(" y=").append(oldCh).append("*").append(ch).toString());
						}
					}
				}
			}
		}
		finally {
			event.setOffset(-this.x, -this.y);
		}
	}

	/**
	 * Slots are read in the same A, B, C order that write uses; a decoded value that is not a
	 * Widget fails with ClassCastException.
	 */
	public final void read(DataReader in) throws IOException {
		this.slotA = (Widget) ValueCodec.readValue(in);
		this.slotB = (Widget) ValueCodec.readValue(in);
		this.slotC = (Widget) ValueCodec.readValue(in);

		if (target != null) {
			target.visit(this.slotA, this.slotB, this.slotC);
		}
	}

	public final void write(ProtocolWriter out) throws IOException {
		ValueCodec.writeValue(out, this.slotA);
		ValueCodec.writeValue(out, this.slotB);
		ValueCodec.writeValue(out, this.slotC);
	}
}
