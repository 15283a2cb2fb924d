package unnamed;

import java.util.Vector;

/**
 * Back and forward through one window's changes. Each record is a Connectable: connect puts the
 * state before the change back, disconnect the state after it. A new change drops the records
 * that were undone, and is merged into the previous record when that one connectsTo it.
 */
public final class UndoHistory {

	private final Vector records = new Vector();

	/**
	 * Records below this index are in effect; the ones from it on were undone.
	 */
	private int position = 0;

	public final synchronized void undo() {
		if (position > 0) {
			position--;
			((Connectable) records.elementAt(position)).connect();
			GameClient.rotations++;
		}
	}

	public final synchronized void redo() {
		if (position < records.size()) {
			((Connectable) records.elementAt(position)).disconnect();
			position++;
			GameClient.rotations++;
		}
	}

	/**
	 * A reference replaced its page. A first page (nothing before it) gives no record.
	 */
	public final void onContentChanged(ReferenceElement owner, DataValue before, DataValue after) {
		if (before != null)
			push(new FormTransition(owner, before, after));
	}

	/**
	 * An element of a list was replaced at the cursor.
	 */
	public final void replaced(ListCursor cursor, Widget before, Widget after) {
		push(new RenderGroup(cursor, before, after));
	}

	private synchronized void push(Connectable record) {
		records.setSize(position);
		if (position > 0 && ((Connectable) records.elementAt(position - 1)).connectsTo(record))
			return;
		records.addElement(record);
		position++;
	}

	public final String toString() {
		return "UndoHistory(" + position + "/" + records.size() + ")";
	}
}
