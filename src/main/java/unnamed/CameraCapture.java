package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * The camera screen, shown over ScreenNavigator: the viewfinder fills it, FIRE takes a snapshot
 * that becomes the upload source (ScriptHost.setSourceBytes, named "CAMERA\"), then the previous
 * screen comes back and the element that asked is told, as FileBrowserController does for a file.
 * "Отмена" goes back without a snapshot. Without a camera the screen is not shown.
 */
public final class CameraCapture extends Canvas implements CommandListener, Runnable {
	private final ReferenceElement eventSink;
	private final Command cancel = new Command("Отмена", Command.BACK, 1);
	private Player player;
	private VideoControl video;
	/** Set while a snapshot is being taken and handed over; snapshot holds it until then. */
	private boolean taking;
	private byte[] snapshot;

	public CameraCapture(ReferenceElement eventSink) {
		this.eventSink = eventSink;
		addCommand(cancel);
		setCommandListener(this);
		try {
			player = Manager.createPlayer("capture://video");
			player.realize();
			video = (VideoControl) player.getControl("VideoControl");
			video.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
			video.setDisplayLocation(0, 0);
			video.setDisplaySize(getWidth(), getHeight());
			video.setVisible(true);
			player.start();
		} catch (Exception e) {
			Log.logError(this, e, "Camera");
			close();
			return;
		}
		ScreenNavigator.pushScreen(this);
	}

	/** Under the video: a dark screen with the hint. */
	protected void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xffffff);
		g.drawString("FIRE", getWidth() / 2, getHeight() - 2, Graphics.HCENTER | Graphics.BOTTOM);
	}

	protected void keyPressed(int keyCode) {
		if (getGameAction(keyCode) == FIRE && !taking && player != null) {
			taking = true;
			// A snapshot may wait for the user's permission, so it is not taken on the event thread.
			new Thread(this).start();
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == cancel && !taking) {
			close();
			ScreenNavigator.popScreen();
		}
	}

	/**
	 * On its own thread: takes the snapshot, then hands it over serially with the screen's events.
	 * A failed snapshot is logged and the viewfinder stays.
	 */
	public void run() {
		if (snapshot == null) {
			try {
				snapshot = video.getSnapshot(null);
			} catch (Exception e) {
				Log.logError(this, e, "Snapshot");
				taking = false;
				return;
			}
			ScreenNavigator.display.callSerially(this);
			return;
		}
		close();
		ScriptHost.setSourceBytes(snapshot);
		ScreenNavigator.popScreen();
		eventSink.onEvent(new ScreenEvent(null));
		eventSink.onEvent(new Element(Actions.CATEGORY_COMMAND, Actions.ENTRY_OPENED, null));
	}

	private void close() {
		if (player != null) {
			player.close();
			player = null;
		}
	}
}
