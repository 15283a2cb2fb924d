/*
 * Keeps a position into a WidgetList and reads, replaces, inserts after, reads past or removes
 * past that position. An index of -1 means no current element, and every operation except
 * hasCurrent throws NoSuchElementException then. None of the operations moves the cursor.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ListCursor //final-класс
{
    private final WidgetList list;
    int index = -1;

    public ListCursor(int startPos, WidgetList list)
    {
        this.list = list;
        // The start must lie in [0, size), so construction on an empty list always throws.
        if(startPos < 0)
            throw new ArrayIndexOutOfBoundsException();
        if(startPos >= this.list.size())
            throw new ArrayIndexOutOfBoundsException();
        index = startPos;
    }

    public final void set(Widget element)
    {
            if(element == null)
                throw new IllegalArgumentException();
            if(index == -1)
                throw new NoSuchElementException();
            // Replaces in place; the list size and the cursor index stay the same.
            list.set(element, index);
    }

    public final Widget get()
    {
            if(index == -1)
                throw new NoSuchElementException();
            else
                return list.get(index);
    }

    public final boolean hasCurrent()
    {
            if(index != -1)
                return true;
            else
                return false;
    }
    
    //вставить элемент после
    public final void insertAfter(Widget element)
    {
            if(element == null)
                throw new IllegalArgumentException();
            // The new element lands at index + 1, e.g. with the cursor at 2 it goes to 3 and the
            // cursor stays at 2.
            if(index == -1)
                throw new NoSuchElementException();
            else
                list.insert(element, index + 1);
    }
    
   // удаление следующего
    public final void removeNext()
    {
            // Passes index + 1 straight to the list; the cursor performs no bounds check of its
            // own here.
            if(index == -1)
                throw new NoSuchElementException();
            else
                list.remove(index + 1);
    }
    
    public final Widget getNext()
    {
            if(index == -1)
                throw new NoSuchElementException();
            else
                return list.get(index + 1);
    }

}
