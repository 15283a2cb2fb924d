/*
 * Plain holder pairing an optional name with an image, its width and height, and a Graphics
 * context for it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class DrawState {
    public String name = null;
    public Image image;
    public int width;
    public int height;
    public Graphics graphics;
}
