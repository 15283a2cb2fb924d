/*
 * Stand-in for JSR-135 (MMAPI) javax.microedition.media.Control, which no Maven Central artifact
 * serves for MicroEmulator 2.0.4. Only what the camera screen (unnamed.CameraCapture) uses.
 */
package javax.microedition.media;

/** A control a player hands out by name. */
public interface Control {
}
