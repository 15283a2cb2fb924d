package unnamed;

public abstract class ReferenceWidget extends SizedWidget {

  public byte	kind = 1;
	protected Element2 slotA = null;
	protected Element2 slotB = null;
	protected Element2 slotC = null;
	protected TernaryVisitor target;

	/**
	 * A PROPERTY event both writes and reads a slot. An Element2 value replaces the slot, while
	 * any other value, null included, leaves it unchanged. Either way the current slot is returned
	 * in target. All other events are ignored.
	 */
	public void onEvent(Element event) {
		if (event.xPos == Actions.PROPERTY) {
			if (event.yPos == Actions.SLOT_A) {
				if (event.value instanceof Element2) {
					setSlotA((Element2) event.value);
				}
				event.target = getSlotA();
				return;
			}
			if (event.yPos == Actions.SLOT_B) {
				if (event.value instanceof Element2) {
					slotB = (Element2) event.value;
				}
				event.target = slotB;
				return;
			}
			if (event.yPos == Actions.SLOT_C) {
				if (event.value instanceof Element2) {
					setSlotC((Element2) event.value);
				}
				event.target = slotC;
				return;
			}
		}
	}
	
	public ReferenceWidget(Style style) {
		super(style);
	}
	
	public final void setSlotA(Element2 element2) {
		slotA = (element2);
	}

	public final void setSlotC(Element2 element2) {
		slotC = (element2);
	}
	
	public final Element2 getSlotA() {
		return slotA;
	}

	/**
	 * The visitor sees the slots already set, so slots given to a constructor get its look too.
	 */
	public final void setTarget(TernaryVisitor v) {
	  target = v;
	  if (v != null) v.visit(slotA, slotB, slotC);
	}
}
