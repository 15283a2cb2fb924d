package unnamed;

public abstract class ReferenceWidget extends SizedWidget {

  public byte	kind = 1;
	protected Widget slotA = null;
	protected Widget slotB = null;
	protected Widget slotC = null;
	protected TernaryVisitor target;

	/**
	 * A PROPERTY event both writes and reads a slot. An Widget value replaces the slot, while
	 * any other value, null included, leaves it unchanged. Either way the current slot is returned
	 * in target. All other events are ignored.
	 */
	public void onEvent(Element event) {
		if (event.xPos == Actions.PROPERTY) {
			if (event.yPos == Actions.SLOT_A) {
				if (event.value instanceof Widget) {
					setSlotA((Widget) event.value);
				}
				event.target = getSlotA();
				return;
			}
			if (event.yPos == Actions.SLOT_B) {
				if (event.value instanceof Widget) {
					slotB = (Widget) event.value;
				}
				event.target = slotB;
				return;
			}
			if (event.yPos == Actions.SLOT_C) {
				if (event.value instanceof Widget) {
					setSlotC((Widget) event.value);
				}
				event.target = slotC;
				return;
			}
		}
	}
	
	public ReferenceWidget(Style style) {
		super(style);
	}
	
	public final void setSlotA(Widget element2) {
		slotA = (element2);
	}

	public final void setSlotC(Widget element2) {
		slotC = (element2);
	}
	
	public final Widget getSlotA() {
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
