/*
 * Stand-in for JSR-135 (MMAPI) javax.microedition.media.MediaException, which no Maven Central
 * artifact serves for MicroEmulator 2.0.4. Only what the camera screen (unnamed.CameraCapture)
 * uses. On a phone the platform's own MMAPI replaces this folder.
 */
package javax.microedition.media;

/** A player or control could not do what was asked. */
public class MediaException extends Exception {
	public MediaException(String reason) {
		super(reason);
	}
}
