/*
 * Drives one MIDlet, started once by Phone.start, through the engine's jobs: messages go out
 * through phone.ask and phone.send and come back through the StubServer, while keys, pointer taps
 * and painting are called straight on the canvas C_Midlet.cMain. All tests share the static phone,
 * and each sees the state earlier tests left behind. That is why JUnit must run them in name
 * order: t1 counts log entries from the app's start, and t9 destroys the app, so nothing can
 * follow it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import Mine.C_Midlet;

/** The engine's jobs, run in name order: the log budget is counted from the start, exit comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EngineTest {
    /**
     * The one phone every test in this class talks to; replacing it per test would reset the log
     * budget that t1 counts.
     */
    static Phone phone;

    @BeforeClass
    public static void start() throws Exception {
        phone = Phone.start();
    }

    /** Messages from the phone up to the answer to `line`, counting those with property `counted`. */
    static int countUntilAnswer(String line, int counted) throws Exception {
        // Uses the phone's answer as a fence: every message the phone sent before its reply is
        // consumed, and those whose yPos equals counted are counted. The loop also ends when take
        // returns null after Phone.WAIT. A message with the question's own yPos is never counted.
        Element question = stubs.Notation.message(line);
        phone.server.send(question);
        int n = 0;
        for (Element e; (e = phone.server.take(Phone.WAIT)) != null && e.yPos != question.yPos;)
            if (e.yPos == counted) n++;
        return n;
    }

    /**
     * Paints the current screen into an off-screen image of the canvas size and returns its pixels
     * row by row, so two frames can be compared with Arrays.equals.
     */
    static int[] frame() {
        DeviceInfo screen = C_Midlet.cMain;
        Image frame = Image.createImage(screen.getWidth(), screen.getHeight());
        screen.paint(frame.getGraphics());
        int[] rgb = new int[frame.getWidth() * frame.getHeight()];
        frame.getRGB(rgb, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        return rgb;
    }

    /**
     * Turns a game action into this device's key code and sends a full stroke, press then release.
     */
    static void key(int gameAction) {
        int code = C_Midlet.cMain.getKeyCode(gameAction);
        C_Midlet.cMain.keyPressed(code);
        C_Midlet.cMain.keyReleased(code);
    }

    @Test
    public void t1_unknownKeyAndLogCallsReachTheServerAtMostFiveAnHour() throws Exception {
        // One log entry is expected before the answer to an unknown key. Six further log calls
        // then let only four through (1 + 4 = 5, the budget), and the seventh gives none.
        assertEquals(1, countUntilAnswer("100 LABEL", Actions.LOG_ENTRY));
        assertEquals("the pumps still answer", new IntValue(C_Midlet.cMain.getWidth()).toString(), phone.ask("100 w").toString());
        for (int i = 0; i < 6; i++) Log.log(this, "entry " + i);
        assertEquals(4, countUntilAnswer("100 w", Actions.LOG_ENTRY));
        Log.log(this, "over the budget");
        assertEquals(0, countUntilAnswer("100 w", Actions.LOG_ENTRY));
    }

    @Test
    public void t2_deviceFacts() throws Exception {
        String w = String.valueOf(C_Midlet.cMain.getWidth()), h = String.valueOf(C_Midlet.cMain.getHeight());
        assertEquals(w, phone.ask("100 w").toString());
        assertEquals(h, phone.ask("100 h").toString());
        long time = ((LongValue) phone.ask("100 time")).value;
        // The phone's clock must be within one minute of the test's clock.
        assertTrue(Math.abs(time - System.currentTimeMillis()) < 60000);
        assertTrue(((LongValue) phone.ask("100 memory")).value > 0);
        assertEquals("MIDP-2.0 CLDC-1.0", phone.ask("100 java").toString());
        String vers = phone.ask("100 vers").toString();
        assertTrue(vers.length() > 0);
        for (String k : new String[] {"imei", "imsi"}) assertTrue(phone.ask("100 " + k) instanceof TextValue);
        for (String k : new String[] {"camera", "file"}) assertTrue(phone.ask("100 " + k) instanceof BoolValue);
        // ALL_INFO answers a list of nine items whose positions 0, 2 and 3 must match vers, w and
        // h as asked one by one.
        ObjectList all = (ObjectList) phone.ask("100 ALL_INFO");
        assertEquals(9, all.size());
        assertEquals(vers, all.getItem(0).toString());
        assertEquals(w, all.getItem(2).toString());
        assertEquals(h, all.getItem(3).toString());
    }

    @Test
    public void t3_variablesAreSetThenGot() throws Exception {
        // Setting a value answers with that value, and the bare key then returns what was stored.
        assertEquals("7", phone.ask("102 VALUE 7").toString());
        assertEquals("7", phone.ask("102 VALUE").toString());
    }

    @Test
    public void t4_windowOpensTakesKeysAndPointerAndCloses() throws Exception {
        // Baseline frame with no window open, used again at the end to check that closing restores
        // the screen exactly.
        int[] empty = frame();
        phone.send("DEFAULT ADD_DIALOG ComboBox(DataValue{id: 9}){flags: 5, heightPercent: 50}");
        phone.send("9 ADD_ELEMENT \"{s.DEFAULT.LABEL(1);}First{;}\"");
        phone.send("9 ADD_ELEMENT EmptyComponent(FrameType.STANDARD_1)");
        phone.send("9 ADD_ELEMENT \"{s.DEFAULT.LABEL(2);}Second{;}\"");
        // Asking anything and waiting for the answer makes sure the four messages above are
        // handled before the frame is painted.
        phone.ask("100 w");
        assertFalse("the window shows", Arrays.equals(empty, frame()));

        // The first FIRE activates the focused first link and sends its LABEL 1; DOWN then moves
        // the focus to the second link.
        key(Canvas.FIRE);
        assertEquals("the first link has the focus", "1", phone.expect(Actions.LABEL).value.toString());
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertEquals("2", phone.expect(Actions.LABEL).value.toString());

        // rows of the page at the top left: First at y 3..14, Second at y 17..28
        C_Midlet.cMain.pointerPressed(20, 8);
        C_Midlet.cMain.pointerReleased(20, 8);
        // A tap well below both rows hits no link, so only the tap on First sends a LABEL before
        // the answer.
        C_Midlet.cMain.pointerPressed(150, 60);
        C_Midlet.cMain.pointerReleased(150, 60);
        assertEquals("only the link pressed", 1, countUntilAnswer("100 w", Actions.LABEL));
        // A press alone, with no release, is enough to activate the Second link.
        C_Midlet.cMain.pointerPressed(20, 22);
        assertEquals("2", phone.expect(Actions.LABEL).value.toString());

        phone.send("DEFAULT REMOVE_DIALOG");
        phone.ask("100 w");
        assertArrayEquals("the window is closed", empty, frame());
    }

    @Test
    public void t5_storedValueSurvivesARestart() throws Exception {
        // Uses its own Phone and runs the app as separate processes with file storage under home,
        // so the value written by the first process must come back from the disk. The first
        // process is destroyed and awaited before the second starts.
        Phone p = new Phone();
        Process first = p.startProcess(p.hosts());
        try {
            assertTrue(p.server.awaitPhone(Phone.WAIT));
            p.send("101 VALUE 42");
            p.ask("100 w");
        } finally {
            first.destroy();
            first.waitFor();
        }
        Process second = p.startProcess(p.hosts());
        try {
            // Polls every 50 ms until the server has seen the second process connect (connection
            // count 2), or Phone.WAIT runs out, so the ask reaches the new process.
            for (long end = System.currentTimeMillis() + Phone.WAIT; p.server.connections < 2 && System.currentTimeMillis() < end;)
                Thread.sleep(50);
            assertEquals("42", p.ask("101 VALUE").toString());
        } finally {
            second.destroy();
        }
    }

    @Test
    public void t9_pauseResumeAndExit() throws Exception {
        MIDletAccess midlet = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
        DeviceInfo screen = C_Midlet.cMain;
        midlet.pauseApp();
        midlet.startApp();
        // Pausing and resuming keeps the same canvas object and leaves it as the current
        // displayable.
        assertSame(screen, C_Midlet.cMain);
        assertSame(screen, Display.getDisplay(midlet.midlet).getCurrent());
        assertEquals("answers after resume", String.valueOf(screen.getWidth()), phone.ask("100 w").toString());

        // After destroyApp, either the send throws because the connection is closed, or no answer
        // arrives within 1.5 seconds; both outcomes pass.
        midlet.destroyApp(true);
        try {
            phone.send("100 w");
            assertNull("no answer after exit", phone.server.take(1500));
        } catch (java.io.IOException closed) {
            // the connection is gone
        }
    }
}
