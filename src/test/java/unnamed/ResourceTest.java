/*
 * Checks three ways the app gets images. A PNG that only the server holds is requested with
 * ACTION_LOAD and then painted. A reply that one run of the app saved in RMS spares a request in
 * the next run. Bundled images load from the jar, and the cache's memory bound evicts the least
 * recently used entry. The first and third tests share one phone started in start(); the restart
 * test builds its own Phone and runs the app twice as separate processes over one home folder.
 * Drawing is checked by painting the main screen into an offscreen Image and counting pure red
 * pixels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import Mine.C_Midlet;

/** Images from the server, from RMS after a restart, and from the jar; the memory bound. */
public class ResourceTest {
    /**
     * Shared by the tests that run in this JVM and set once before any of them.
     */
    static Phone phone;

    @BeforeClass
    public static void start() throws Exception {
        phone = Phone.start();
    }

    /** A red 20x20 PNG in the stand-in server's folder. */
    static void png(File folder, String name) throws Exception {
        BufferedImage red = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        // Walks all 400 pixels row by row: i % 20 is the column and i / 20 the row, so i = 21 sets
        // (1,1).
        for (int i = 0; i < 400; i++) red.setRGB(i % 20, i / 20, 0xff0000);
        ImageIO.write(red, "png", new File(folder, name));
    }

    /**
     * Paints cMain into a screen-sized offscreen image and counts pixels that are exactly
     * 0xff0000. One fully drawn image from png() adds 400, the count the first test waits for.
     */
    static int redPixels() {
        DeviceInfo screen = C_Midlet.cMain;
        Image frame = Image.createImage(screen.getWidth(), screen.getHeight());
        screen.paint(frame.getGraphics());
        int[] rgb = new int[frame.getWidth() * frame.getHeight()];
        frame.getRGB(rgb, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        int n = 0;
        // The mask drops the alpha byte that getRGB returns, so only the colour is compared.
        for (int i = 0; i < rgb.length; i++) if ((rgb[i] & 0xffffff) == 0xff0000) n++;
        return n;
    }

    @Test
    public void anImageOnlyTheServerHoldsIsRequestedAndDrawn() throws Exception {
        png(phone.home, "srv.png");
        phone.send("DEFAULT ADD_DIALOG \"srv.png\"");
        // The phone asks for the image it lacks with an ACTION_LOAD whose text is the name with a
        // leading '!'.
        assertEquals("!srv.png", ((TextValue) phone.expect(Actions.ACTION_LOAD).value).text);
        // Polls every 50 ms until the whole image is on screen or Phone.WAIT runs out; the
        // assertion after it then reports the count reached.
        for (long end = System.currentTimeMillis() + Phone.WAIT; redPixels() < 400 && System.currentTimeMillis() < end;)
            Thread.sleep(50);
        assertEquals(400, redPixels());
    }

    /** Two runs of the app as processes with one home: the second asks only for the image it has not seen. */
    @Test
    public void aSavedReplyComesFromRmsAfterARestart() throws Exception {
        Phone p = new Phone(); // its own stand-in: that serves one phone at a time
        png(p.home, "r1.png");
        png(p.home, "r2.png");
        // Run 1 loads r1 from the server and waits until the reply is in the RMS files. Run 2 is a
        // fresh process that shows r1 again, but the next ACTION_LOAD it sends must be for r2, so
        // r1 came from storage.
        for (int run = 1; run <= 2; run++) {
            Process app = p.startProcess(p.hosts());
            try {
                // Waits for the run-th connection, so the messages below go to the process just
                // started and not to the one before it.
                for (long end = System.currentTimeMillis() + Phone.WAIT; p.server.connections < run
                        && System.currentTimeMillis() < end;) Thread.sleep(20);
                p.send("DEFAULT ADD_DIALOG \"r1.png\"");
                if (run == 1) {
                    assertEquals("!r1.png", ((TextValue) p.expect(Actions.ACTION_LOAD).value).text);
                    // The emulator's folder under the shared home, which saved() scans for the
                    // stored reply.
                    File rms = new File(p.home, ".microemulator");
                    for (long end = System.currentTimeMillis() + Phone.WAIT; !saved(rms, "r1.png")
                            && System.currentTimeMillis() < end;) Thread.sleep(50);
                } else {
                    Thread.sleep(1000); // r1's window is drawn before r2's covers it
                    p.send("DEFAULT ADD_DIALOG \"r2.png\"");
                    assertEquals("!r2.png", ((TextValue) p.expect(Actions.ACTION_LOAD).value).text);
                }
            } finally {
                // The process is killed and awaited before the next run starts on the same home,
                // so two runs never overlap.
                app.destroy();
                app.waitFor();
            }
        }
    }

    /** Whether a file under the folder holds the name. */
    static boolean saved(File folder, String name) throws Exception {
        // listFiles gives null for a missing or unreadable folder, which ends the loop and returns
        // false.
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            if (files[i].isDirectory() ? saved(files[i], name)
                    : new String(Files.readAllBytes(files[i].toPath()), "ISO-8859-1").contains(name)) return true;
        return false;
    }

    @Test
    public void bundledImagesLoadFromTheJarAndTheBoundEvictsTheLeastRecentlyUsed() throws Exception {
        ResourceCache cache = ResourceCache.instance;
        synchronized (GameClient.instance) { // no painting meanwhile
            try {
                assertNotNull(cache.getImage("!Style/Menu/Top.png").image);
                ResourceCache.reservedMemory = cache.getMemoryLimit(); // no room: the next load empties the cache
                ImageElement a = cache.getImage("!Ico/File.png");
                assertNotNull(a.image);
                assertEquals(1, cache.getEntryCount());
                ResourceCache.reservedMemory = cache.getMemoryLimit() - cache.getMemSize() * 5 / 2; // room for two
                ImageElement b = cache.getImage("!Ico/Jpg.png");
                // The 5 ms pauses keep the accesses apart in time, so their order of recency is
                // distinct.
                Thread.sleep(5);
                cache.getImage("!Ico/Jpg.png");
                Thread.sleep(5);
                cache.getImage("!Ico/File.png"); // now b is the least recently used
                Thread.sleep(5);
                // A third icon does not fit in the room left for two, so Jpg, touched longest ago,
                // goes and File, touched at the previous step, stays.
                cache.getImage("!Ico/Png.png");
                assertEquals(2, cache.getEntryCount());
                // The same object back means File was kept; a new object for Jpg means it was
                // evicted and loaded again.
                assertSame(a, cache.getImage("!Ico/File.png"));
                assertNotSame(b, cache.getImage("!Ico/Jpg.png"));
            } finally {
                // reservedMemory is static, so it is reset even when an assertion fails; otherwise
                // it would shrink the cache for later tests.
                ResourceCache.reservedMemory = 0;
            }
        }
    }
}
