/*
 * Starts the phone and checks that cMain is the current, shown displayable. Painting it must give
 * a screen that is mostly the engine's background colour, plus some pixels that are neither
 * background nor white, which the test takes as the start window's frame.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

import Mine.C_Midlet;

public class StartTest {
    @Test
    public void theMidletShowsAndPaintsItsMainScreen() throws Exception {
        Phone.start();
        DeviceInfo screen = C_Midlet.cMain;
        assertSame(screen, Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent());
        assertTrue(screen.isShown());
        Image frame = Image.createImage(screen.getWidth(), screen.getHeight());
        screen.paint(frame.getGraphics());
        int[] rgb = new int[frame.getWidth() * frame.getHeight()];
        frame.getRGB(rgb, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        int background = 0, frameEdge = 0;
        for (int i = 0; i < rgb.length; i++) {
            // White pixels are counted as neither, so only other colours count as frame.
            if ((rgb[i] & 0xffffff) == 0x525a67) background++;
            else if ((rgb[i] & 0xffffff) != 0xffffff) frameEdge++;
        }
        assertTrue("the engine's background fills the screen", background > rgb.length / 2);
        assertTrue("the start window's frame is drawn on it", frameEdge > 0);
    }
}
