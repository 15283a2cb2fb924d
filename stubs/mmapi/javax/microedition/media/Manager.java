/*
 * Stand-in for JSR-135 (MMAPI) javax.microedition.media.Manager, which no Maven Central artifact
 * serves for MicroEmulator 2.0.4. Only the member the camera screen (unnamed.CameraCapture) calls:
 * it serves the camera locator "capture://video" with CapturePlayer, a camera that takes plain
 * frames.
 */
package javax.microedition.media;

import java.io.IOException;

/** Makes players for locators. */
public final class Manager {
	private Manager() {
	}

	public static Player createPlayer(String locator) throws IOException, MediaException {
		if (locator == null) throw new IllegalArgumentException("locator");
		if (!locator.startsWith("capture://video")) throw new MediaException("Not supported: " + locator);
		return new CapturePlayer();
	}
}
