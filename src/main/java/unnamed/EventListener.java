/*
 * Callback contract for anything that accepts Element events through onEvent.
 */
package unnamed;

public interface EventListener {

	abstract void onEvent(Element event);
}
