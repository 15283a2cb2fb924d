package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * Full-screen text entry over the canvas. OK hands this screen to the listener, which reads
 * getText, and goes back to the previous screen. Constraints are the lcdui ones (0x10000 =
 * PASSWORD).
 */
public final class TextInputScreen implements CommandListener {

	private static final Command OK = new Command("OK", Command.OK, 1);

	private final Listener listener;
	private final TextBox box;

	public TextInputScreen(Listener listener, String text, int maxChars, int constraints) {
		this.listener = listener;
		this.box = new TextBox(null, text, maxChars, constraints);
		this.box.addCommand(OK);
		this.box.setCommandListener(this);
		ScreenNavigator.pushScreen(this.box);
	}

	public final String getText() {
		return box.getString();
	}

	public final void commandAction(Command command, Displayable screen) {
		if (command == OK) {
			// The answer runs under the engine's lock, like every other input.
			final Object lock = GameClient.instance != null ? (Object) GameClient.instance : this;
			try {
				synchronized (lock) {
					listener.accept(this);
				}
			} finally {
				ScreenNavigator.popScreen();
			}
		}
	}
}
