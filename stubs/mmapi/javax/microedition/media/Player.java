/*
 * Stand-in for JSR-135 (MMAPI) javax.microedition.media.Player, which no Maven Central artifact
 * serves for MicroEmulator 2.0.4. Only the members the camera screen (unnamed.CameraCapture) calls.
 */
package javax.microedition.media;

/** A media player; here only the camera's. */
public interface Player {
	void realize() throws MediaException;

	void start() throws MediaException;

	void close();

	/** The control of that name ("VideoControl"), or null. */
	Control getControl(String controlType);
}
