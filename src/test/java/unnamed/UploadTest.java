/*
 * Checks uploads of a file chosen with the keys in the file browser and of a camera snapshot.
 * start() builds a temporary home with a random 10000-byte file and a dangling symbolic link in
 * the folder the emulator exposes as card/docs, points user.home at it before the phone starts,
 * and opens a window bound to id 700. Each test opens the browser or the camera over that window
 * and reads the choice back with SCRIPT_INFO on 103. It then sends SCRIPT_SEND, and the server
 * receives the bytes while the reply address hears the end.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import Mine.C_Midlet;

/** Uploads: a phone file chosen in the file browser, and a camera snapshot. */
public class UploadTest {
    static Phone phone;
    static File docs;
    /**
     * Filled from a fixed seed, so every run writes the same bytes, which are compared with what
     * the server receives.
     */
    static final byte[] DATA = new byte[10000];

    @BeforeClass
    public static void start() throws Exception {
        // MicroEmulator's JSR-75 roots are the folders of ~/.microemulator/filesystem
        File home = Files.createTempDirectory("fs").toFile();
        docs = new File(home, ".microemulator/filesystem/card/docs");
        docs.mkdirs();
        new Random(7).nextBytes(DATA);
        Files.write(new File(docs, "data.bin").toPath(), DATA);
        // The link's target is never created, so reading lost.bin fails; this is the unreadable
        // file of the second test.
        Files.createSymbolicLink(new File(docs, "lost.bin").toPath(), new File(home, "none").toPath());
        // Set before Phone.start() so the emulator finds its filesystem folder under the temporary
        // home.
        System.setProperty("user.home", home.getPath());
        phone = Phone.start();
        phone.send("DEFAULT ADD_DIALOG ComboBox{binding: ReferenceElement{id: 700}}");
        // Waits until the window is on the dialog stack, so open() has a base window to compare
        // against.
        until(() -> top() != null);
    }

    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms until the condition holds or Phone.WAIT runs out. It returns either
        // way, so callers assert afterwards.
        for (long end = System.currentTimeMillis() + Phone.WAIT; !done.getAsBoolean() && System.currentTimeMillis() < end;)
            Thread.sleep(20);
    }

    static Object top() {
        return GameClient.instance.dialogs.top();
    }

    static void key(int gameAction) throws Exception {
        DeviceInfo s = C_Midlet.cMain;
        // Maps the game action to this device's key code. A press and a release make one
        // keystroke, and the pause lets the app handle it.
        s.keyPressed(s.getKeyCode(gameAction));
        s.keyReleased(s.getKeyCode(gameAction));
        Thread.sleep(200);
    }

    /** Opens the browser over the window, returns the popup. */
    static Object open() throws Exception {
        Object base = top();
        phone.send("700 OPEN_FILE_BROWSER");
        // Compares by identity: any new top window means the browser popup was pushed.
        until(() -> top() != base);
        assertTrue("the browser shows", top() != base);
        Thread.sleep(300); // laid out at the next paint
        return base;
    }

    /** With the keys: the root card/, then docs/ (below the row back), then the file; returns SCRIPT_INFO's answer. */
    static ObjectList choose(String name) throws Exception {
        Object base = open();
        key(Canvas.FIRE);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        // Presses DOWN index+1 times: once to pass the row back, then once per entry that comes
        // before the file in docs.list(). For example, index 0 gives one press.
        for (int i = Arrays.asList(docs.list()).indexOf(name); i >= 0; i--) key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertSame("choosing closes the browser", base, top());
        return (ObjectList) phone.ask("103 SCRIPT_INFO");
    }

    @Test
    public void aChosenFileIsUploadedWhole() throws Exception {
        ObjectList info = choose("data.bin");
        // SCRIPT_INFO answers the chosen file's URL first and its size in bytes second.
        assertEquals("file:///card/docs/data.bin", ((TextValue) info.getItem(0)).text);
        assertEquals(DATA.length, ((IntValue) info.getItem(1)).value);
        phone.send("103 SCRIPT_SEND ScopedVariableRef(\"s\", 700, 601, null)");
        assertArrayEquals(DATA, phone.server.takeUpload(Phone.WAIT));
        phone.expect(601); // the reply address hears the end
    }

    @Test
    public void anUnreadableFileGivesAnErrorNotAnUpload() throws Exception {
        choose("lost.bin");
        phone.send("103 SCRIPT_SEND ScopedVariableRef(\"s\", 700, 602, null)");
        boolean logged = false;
        // Collects messages until none comes for a second. None may be addressed to 602, and at
        // least one must be a LOG_ENTRY.
        for (Element e; (e = phone.server.take(1000)) != null;) {
            assertTrue("no end is announced", e.yPos != 602);
            logged |= e.yPos == Actions.LOG_ENTRY;
        }
        assertTrue("the error is reported", logged);
        // A zero wait only checks that no upload has arrived.
        assertNull(phone.server.takeUpload(0));
    }

    @Test
    public void cancelClosesTheBrowser() throws Exception {
        Object base = open();
        Widget bar = GameClient.instance.dialogs.getSecondary();
        // A point 2 pixels inside the right end of the secondary bar, at half its height, is
        // pressed and released to cancel.
        int x = bar.x + bar.getWidth() - 2, y = bar.y + bar.getHeight() / 2;
        C_Midlet.cMain.pointerPressed(x, y);
        C_Midlet.cMain.pointerReleased(x, y);
        assertSame(base, top());
    }

    @Test
    public void openCameraSendsASnapshotImage() throws Exception {
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        phone.send("700 OPEN_CAMERA");
        // The camera screen replaces the main canvas as the current displayable, and FIRE on it
        // takes the picture.
        until(() -> display.getCurrent() instanceof CameraCapture);
        CameraCapture camera = (CameraCapture) display.getCurrent();
        camera.keyPressed(camera.getKeyCode(Canvas.FIRE));
        until(() -> display.getCurrent() == C_Midlet.cMain);
        assertSame("back to the app's window", C_Midlet.cMain, display.getCurrent());
        ObjectList info = (ObjectList) phone.ask("103 SCRIPT_INFO");
        // A snapshot is reported as CAMERA\ instead of a file URL. The reported size must equal
        // the uploaded byte count, and the bytes must decode as an image.
        assertEquals("CAMERA\\", ((TextValue) info.getItem(0)).text);
        phone.send("103 SCRIPT_SEND ScopedVariableRef(\"s\", 700, 603, null)");
        byte[] photo = phone.server.takeUpload(Phone.WAIT);
        assertEquals(((IntValue) info.getItem(1)).value, photo.length);
        assertNotNull(ImageIO.read(new ByteArrayInputStream(photo)));
        phone.expect(603);
    }
}
