/*
 * Pairs two widgets for a ListCursor. connect sets the cursor to the first and disconnect sets it
 * to the second, each only while the cursor has a current item. connectsTo lets a later group on
 * the same cursor hand over its second widget when that widget is a TextFlowBox with the secondary
 * flag, merging the two groups.
 */
package unnamed;

final class RenderGroup implements Connectable {
    private final ListCursor owner;
    private final Widget first;
    private Widget second;
    public RenderGroup (ListCursor owner, Widget first, Widget second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }
    public final void connect() {
        if (this.owner.hasCurrent()) this.owner.set(this.first);
    }
    public final void disconnect() {
        if (this.owner.hasCurrent()) this.owner.set(this.second);
    }
    public final boolean connectsTo(Connectable other) {
        if (other instanceof RenderGroup) {
            if (((RenderGroup)other).owner == this.owner) { // возможно объединение в единый список
                if (((RenderGroup)other).second instanceof TextFlowBox) {
                    if (((TextFlowBox)((RenderGroup)other).second).hasSecondaryFlag()) {
                        // заменяем
                        this.second = ((RenderGroup)other).second;
                        // Returning true reports the merge; every other case returns false and
                        // leaves this group as it was.
                        return true;
                    }
                }
            }
        }
        return false;
    }
    public final String toString() { return "RGroup("+this.first+","+this.second+")"; }
}
