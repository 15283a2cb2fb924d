/*
 * Keeps a stack of layout elements, with the last one as the top, and routes events among them.
 * onEvent adds and removes dialogs and runs pointer hit tests that may bring another element to
 * the top. It also handles layout updates, and sends other events to the top, to the covered
 * elements and the top, or to all, depending on the event's xPos. Each change to the stack happens
 * under the vector's lock, increments GameClient.rotations and sets dirty. Positions come from
 * each element's alignment flags in applyLayout, and painting and bubbling skip everything below
 * the topmost element that fills the whole area.
 */
package unnamed;

import java.util.Vector;

public final class ElementStack extends LayoutElement {

    private Drawable anchor = null;
    /**
     * Result of the last POINTER_MOVE hit test; hover, drag and the matching other pointer events
     * reach the top only while it is true.
     */
    private boolean handled;
    /**
     * Set by stack changes and layout changes; a BUBBLE event uses it to reach the covered
     * elements once and then clears it.
     */
    public boolean dirty = true;
    private final Vector<LayoutElement> stack;
    private int lastX;
    private int lastY;
    /**
     * lastWidth and lastHeight hold the width and height of the last element laid out.
     */
    private int lastWidth;
    private int lastHeight;
    /** The element pushed last, until the engine gives it the focus. */
    LayoutElement pushed;

    @Override
    public final String toString() {
        return "CLASS{87}";
    }

    public ElementStack() {
        this.stack = new Vector<>();
        resetLayout();
        resetBounds();
    }

    /**
     * The element is positioned at once, before any later layout pass.
     */
    public final void push(final LayoutElement e) {
        synchronized (this.stack) {
            this.stack.addElement(e);
            this.applyLayout(e);
            this.pushed = e;
        }
        GameClient.rotations++;
        this.dirty = true;
    }

    private void pop() {
        synchronized (this.stack) {
            if (this.stack.isEmpty()) {
                return;
            }
            this.stack.removeElement(this.stack.lastElement());
        }
        GameClient.rotations++;
        this.dirty = true;
    }

    /**
     * Removes every element whose kind matches, not only the top.
     */
    private void removeKind(final int kind) {
        synchronized (this.stack) {
            if (this.stack.isEmpty()) {
                return;
            }
            for (int i = 0; i < this.stack.size(); ++i) {
                final LayoutElement e;
                if ((e = this.stack.elementAt(i)).getKind() == kind) {
                    this.stack.removeElementAt(i);
                    // The step back rechecks the index the next element has shifted into; without
                    // it, the second of two adjacent matches would be skipped.
                    --i;
                }
            }
        }
        GameClient.rotations++;
        this.dirty = true;
    }

    private void popTransient() {
        synchronized (this.stack) {
            if (this.stack.isEmpty()) {
                return;
            }
            // Drops top elements while their popupMode is 1, stopping at the first other value.
            while (!this.stack.isEmpty() && this.stack.lastElement().popupMode == 1) {
                this.stack.removeElement(this.stack.lastElement());
            }
        }
        GameClient.rotations++;
        this.dirty = true;
    }

    public final void clear() {
        synchronized (this.stack) {
            this.stack.removeAllElements();
        }
        GameClient.rotations++;
        this.dirty = true;
    }

    public final void onEvent(final Element e) {
        // The finally block undoes the offset, so the event leaves with its earlier offset even
        // when a child throws.
        e.setOffset(this.x, this.y);
        try {
            // A CompositeValue is resolved first: it handles a fresh Element, and that element's
            // target becomes the value to show.
            if (e.yPos == Actions.ADD_DIALOG) {
                Object value;
                if ((value = e.value) instanceof CompositeValue) {
                    final Element nested = new Element();
                    ((CompositeValue) value).onEvent(nested);
                    value = nested.target;
                }
                // Text and data values are wrapped in a new ComboBox; a layout element is pushed
                // as it is.
                if (value instanceof TextValue) {
                    this.push(new ComboBox(((TextValue) value).text));
                } else if (value instanceof DataValue) {
                    this.push(new ComboBox((DataValue) value));
                } else {
                    if (value instanceof LayoutElement) {
                        // A ScrollPanel gets half the stack's width, for example 120 for a width
                        // of 240.
                        if (value instanceof ScrollPanel) {
                            ((ScrollPanel) value).width = this.width >> 1;
                        }
                        this.push((LayoutElement) value);
                        return;
                    }
                    // Any other value is only logged; nothing is pushed.
                    Log.log(this, new StringBuffer().append("xcP.iMsgName==S_Constants.MSG_ADD_DIAL ").append("\u043d\u0435\u0432\u0435\u0440\u043d\u044b\u0439 \u043f").append("a\u0440\u0430\u043c\u0435\u0442\u0440 ").append(Log.describe(e.value)).toString());
                }
            } else if (e.yPos == Actions.REMOVE_DIALOG) {
                // An IntValue removes all elements of that kind; any other value pops only the
                // top.
                if (e.value instanceof IntValue) {
                    this.removeKind(((IntValue) e.value).value);
                } else {
                    this.pop();
                }
            } else if (e.yPos == Actions.CLEAR_DIALOGS) {
                this.popTransient();
            } else if (e.yPos == Actions.POINTER_MOVE && e.view != null) {
                // The event's available width and height serve as the point tested; on a hit the
                // move goes to the top, which the test may just have changed.
                this.handled = this.hitTestAt(e.availableWidth(), e.availableHeight());
                if (this.handled) {
                    this.sendToTop(e);
                }
            } else if (e.yPos == Actions.HOVER || e.yPos == Actions.POINTER_DRAG || (e.yPos == Actions.POINTER_OTHER && e.value.equals(Actions.NONE))) {
                if (this.handled && e.view != null) {
                    this.sendToTop(e);
                }
            } else {
                // The size is measured before forwarding, so children lay out against the new
                // width and height.
                if (e.yPos == Actions.UPDATE_LAYOUT) {
                    this.width = this.measureWidth(e);
                    this.height = this.measureHeight(e);
                }
                if (e.xPos == Actions.CAPTURE) {
                    this.sendToTop(e);
                } else if (e.xPos == Actions.BUBBLE) {
                    if (this.dirty) {
                        this.sendBelowTop(e);
                        this.dirty = false;
                    }
                    this.sendToTop(e);
                } else {
                    this.sendToAll(e);
                }
                if (e.yPos == Actions.UPDATE_LAYOUT) {
                    // Placed again once their size is known, the top last.
                    synchronized (this.stack) {
                        for (int i = 0; i < this.stack.size(); ++i) {
                            this.applyLayout(this.stack.elementAt(i));
                        }
                    }
                }
            }
        } finally {
            e.setOffset(-this.x, -this.y);
        }
    }

    /**
     * Does nothing on an empty stack.
     */
    public final void sendToTop(final Element e) {
        synchronized (this.stack) {
            if (this.stack.isEmpty()) {
                return;
            }
            this.stack.lastElement().onEvent(e);
        }
    }

    // Sends the event to the elements below the top one, starting at the topmost full-size element.
    private void sendBelowTop(final Element e) {
        synchronized (this.stack) {
            final int size;
            if ((size = this.stack.size()) >= 2) {
                final int topIndex = size - 1;
                for (int j = this.firstShown(); j < topIndex; ++j) {
                    this.stack.elementAt(j).onEvent(e);
                }
            }
        }
    }

    /**
     * Paints the elements from the topmost full-size one up, each with every pass before the
     * next one covers it.
     */
    public final void paint(final Element[] passes) {
        synchronized (this.stack) {
            for (int j = this.firstShown(); j < this.stack.size(); ++j) {
                for (int k = 0; k < passes.length; ++k) {
                    this.stack.elementAt(j).onEvent(passes[k]);
                }
            }
        }
    }

    // The index of the topmost full-size element, which covers all below it; 0 when none is.
    private int firstShown() {
        int i;
        // The scan starts at the top index, so a full-size top makes sendBelowTop send nothing.
        // With four elements and the full-size one at index 1, sendBelowTop reaches indices 1 and
        // 2. If none is found, it reaches all but the top.
        for (i = this.stack.size() - 1; i >= 0; --i) {
            final LayoutElement e2;
            // An element counts as full-size only at 0,0 with exactly the stack's width and
            // height.
            if ((e2 = this.stack.elementAt(i)).x == 0 && e2.y == 0 && e2.width == this.width && e2.height == height) {
                break;
            }
        }
        if (i < 0) {
            i = 0;
        }
        return i;
    }

    private void sendToAll(final Element event) {
        synchronized (this.stack) {
            for (int i = 0; i < this.stack.size(); ++i) {
                this.stack.elementAt(i).onEvent(event);
            }
        }
    }

    private boolean hitTestAt(final int x, final int y) {
        synchronized (this.stack) {
            if (this.stack.isEmpty()) {
                return false;
            }
            final LayoutElement lastElement;
            // On a miss, the outcome depends on the top's popupMode. With 1, the top is popped
            // and the point retested, but a miss is still reported. With 2, the top stays and a
            // miss is reported. Otherwise the last element containing the point moves to the top.
            if (!(lastElement = this.stack.lastElement()).containsPoint(x, y)) {
                if (lastElement.popupMode == 1) {
                    this.pop();
                    // The retest runs on the new top and may pop more elements with popupMode 1 or
                    // raise another one, but its result is dropped.
                    this.hitTestAt(x, y);
                    return false;
                }
                if (lastElement.popupMode == 2) {
                    return false;
                }
                LayoutElement layoutElement = null;
                // Scanning from the bottom and keeping each match picks the highest element
                // containing the point.
                for (int i = 0; i < this.stack.size(); ++i) {
                    final LayoutElement element;
                    if ((element = this.stack.elementAt(i)).containsPoint(x, y)) {
                        layoutElement = element;
                    }
                }
                if (layoutElement == null) {
                    return false;
                }
                final LayoutElement anchor = (LayoutElement) layoutElement;
                final ElementStack self = this;
                final Vector vector = this.stack;
                // This thread already holds the lock, so entering it again does not block; the
                // element is removed and re-added at the end, which makes it the top.
                synchronized (vector) {
                    self.stack.removeElement(anchor);
                    self.stack.addElement(anchor);
                }
                GameClient.rotations++;
                self.dirty = true;
            }
            return true;
        }
    }

    public final boolean isEmpty() {
        synchronized (this.stack) {
            return this.stack.isEmpty();
        }
    }

    /** The top element, or null. */
    final LayoutElement top() {
        synchronized (this.stack) {
            return this.stack.isEmpty() ? null : this.stack.lastElement();
        }
    }

    public final void layoutTop() {
        synchronized (this.stack) {
            if (this.stack.isEmpty()) {
                return;
            }
            this.applyLayout(this.stack.lastElement());
        }
    }

    private void applyLayout(final LayoutElement e) {
        // Bits 0 and 1 set the horizontal placement: 1 left, 2 right, 3 centered, and 0 keeps the
        // current x. Example: stack width 240, element width 100 and value 3 give x = 70.
        switch (e.flags & 0x3) {
            case 1: {
                e.x = 0;
                break;
            }
            case 2: {
                e.x = this.width - e.width;
                break;
            }
            case 3: {
                e.x = (this.width - e.width) / 2;
                break;
            }
        }
        // Bits 2 and 3 do the same vertically: 4 top, 8 bottom, 12 centered.
        switch (e.flags & 0xC) {
            case 4: {
                e.y = 0;
                break;
            }
            case 8: {
                e.y = this.height - e.height;
                break;
            }
            case 12: {
                e.y = (this.height - e.height) / 2;
                break;
            }
        }
        // Only a change from the geometry stored by the previous call sets dirty, so laying out
        // elements of identical geometry in turn leaves it as it was.
        if (this.lastX != e.x || this.lastY != e.y || this.lastWidth != e.width || this.lastHeight != e.height) {
            this.lastX = e.x;
            this.lastY = e.y;
            this.lastWidth = e.width;
            this.lastHeight = e.height;
            this.dirty = true;
        }
    }

    /**
     * Delegates to the top element; null on an empty stack.
     */
    public final Widget getPrimary() {
        synchronized (this.stack) {
            if (this.stack.isEmpty()) {
                return null;
            }
            return this.stack.lastElement().getPrimary();
        }
    }

    public final Widget getSecondary() {
        synchronized (this.stack) {
            if (this.stack.isEmpty()) {
                return null;
            }
            return this.stack.lastElement().getSecondary();
        }
    }
}
