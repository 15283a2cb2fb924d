package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * A stack of screens over Display.setCurrent: the top one is shown, and popping shows the one
 * below it again.
 */
public final class ScreenNavigator {

	public static Display display;

	private static final Vector screens = new Vector();

	private ScreenNavigator() {}

	public static void pushScreen(Displayable screen) {
		synchronized (screens) {
			screens.addElement(screen);
		}
		display.setCurrent(screen);
	}

	/** Drops the top screen; the one below, if any, becomes current. */
	public static void popScreen() {
		Displayable below = null;
		synchronized (screens) {
			if (screens.isEmpty()) return;
			screens.removeElementAt(screens.size() - 1);
			if (!screens.isEmpty()) below = (Displayable) screens.lastElement();
		}
		if (below != null) display.setCurrent(below);
	}
}
