/*
 * Stores and recalls values keyed by yPos. A message carrying a value saves it and echoes it back;
 * a message without one gets the saved value, or null.
 */
package unnamed;

import java.util.Hashtable;

public final class IndexedCache extends RoutedCommand {
    private final Hashtable cache = new Hashtable();

    public IndexedCache(int id) {
        super(id);
    }

    public final void onEvent(Element message) {
        // yPos is boxed so it can serve as a Hashtable key.
        final Integer key = new Integer(message.yPos);
        if (message.value != null) {
            cache.put(key, message.value);
            message.target = message.value;
        } else {
            message.target = cache.get(key);
        }
    }
}
