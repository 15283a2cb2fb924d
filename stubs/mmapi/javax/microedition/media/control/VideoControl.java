/*
 * Stand-in for JSR-135 (MMAPI) javax.microedition.media.control.VideoControl, which no Maven
 * Central artifact serves for MicroEmulator 2.0.4. Only the members the camera screen
 * (unnamed.CameraCapture) calls.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/** Shows a player's video on a Canvas and takes snapshots of it. */
public interface VideoControl extends Control {
	/** The video is drawn straight onto the Canvas given to initDisplayMode. */
	int USE_DIRECT_VIDEO = 1;

	Object initDisplayMode(int mode, Object arg);

	void setDisplayLocation(int x, int y);

	void setDisplaySize(int width, int height) throws MediaException;

	void setVisible(boolean visible);

	/**
	 * The current frame encoded as the type asks ("encoding=png&width=160&height=120"); null gives
	 * the default encoding at the display size.
	 */
	byte[] getSnapshot(String imageType) throws MediaException;
}
