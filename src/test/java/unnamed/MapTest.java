/*
 * Checks the map window end to end. Each test writes a SectorMap file under the phone's home Map
 * directory and opens it through ADD_DIALOG. It then answers the app's sector requests with
 * sectors built as notation text, and reads the painted screen to check pixels. Colours are
 * compared as RGB with alpha masked off, and each one is sampled from a bundled image. A frame is
 * only trusted once two consecutive paints agree. After each test dialog 0 is removed, so the next
 * test starts with no map window.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import Mine.C_Midlet;

/** The map: a SectorMap window the stand-in server serves, drawn, moved, picked and updated. */
public class MapTest {
    static Phone phone;

    @BeforeClass
    public static void start() throws Exception {
        phone = Phone.start();
    }

    @After
    public void close() throws Exception {
        phone.send("0 REMOVE_DIALOG");
    }

    /**
     * Serves a map under this name and opens a window on it. Its layout is the app's World/cells:
     * 8x8-cell sectors, layer 0 tiles at even x and odd y, numbered by row.
     */
    static void open(String name, String fields) throws Exception {
        // Writes the map definition as notation text to home/Map/name. Every map uses the
        // !World/cells base, plus the extra fields given; ADD_DIALOG then names that path.
        File f = new File(phone.home, "Map/" + name);
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write("SectorMap{mapBaseName: \"!World/cells\", " + fields + "}");
        w.close();
        phone.send("0 ADD_DIALOG \"Map/" + name + "\"");
    }

    /** A sector whose 16 layer-0 tiles are all of one kind. */
    static String sector(int kind) {
        // Passing one = -1 matches no tile index, so all 16 tiles get kind.
        return sector(kind, -1, 0);
    }

    /** A sector whose 16 layer-0 tiles are of one kind but tile number one, of kind other. */
    static String sector(int kind, int one, int other) {
        // Builds a SlotSettings with four layers: layer 0 holds 16 OptionalBlock entries with byte
        // kinds, and the other three are empty. For example, sector(1, 3, 20) gives tile 3 kind 20
        // and the other 15 tiles kind 1.
        StringBuilder b = new StringBuilder("SlotSettings{slots: [EffectList{entries: [");
        for (int i = 0; i < 16; i++) b.append(i == 0 ? "" : ", ").append("OptionalBlock{kind: " + (i == one ? other : kind) + "b}");
        return b.append("]}, EffectList{}, EffectList{}, EffectList{}]}").toString();
    }

    static void key(int code) {
        C_Midlet.cMain.keyPressed(code);
        C_Midlet.cMain.keyReleased(code);
    }

    static int[] pixels(Image image) {
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // Clearing the top byte drops alpha, so the screen and the bundled images compare by
        // colour alone.
        for (int i = 0; i < rgb.length; i++) rgb[i] &= 0xffffff;
        return rgb;
    }

    static int[] frame() {
        Image frame = Image.createImage(C_Midlet.cMain.getWidth(), C_Midlet.cMain.getHeight());
        // Paints while holding the GameClient instance's lock, the same lock inputs run under, so
        // the frame never shows a half-applied change.
        synchronized (GameClient.instance) {
            C_Midlet.cMain.paint(frame.getGraphics());
        }
        return pixels(frame);
    }

    /** The colour of a bundled image. */
    static int colour(String name) throws Exception {
        // Takes the top-left pixel of the decoded image as its colour.
        return pixels(Image.createImage(name))[0];
    }

    static int count(int[] rgb, int colour) {
        int n = 0;
        for (int i = 0; i < rgb.length; i++) if (rgb[i] == colour) n++;
        return n;
    }

    /** The first frame, within the wait, that shows this colour and is the same as the one before. */
    static int[] frameWith(int colour) throws Exception {
        long end = System.currentTimeMillis() + Phone.WAIT;
        // Paints every 50 ms and returns the first frame that contains the colour and equals the
        // frame before it, so the drawing has settled. It throws after Phone.WAIT.
        for (int[] f, last = null; System.currentTimeMillis() < end; last = f, Thread.sleep(50))
            if (count(f = frame(), colour) > 0 && java.util.Arrays.equals(f, last)) return f;
        throw new AssertionError("colour " + Integer.toHexString(colour) + " never drawn");
    }

    @Test
    public void aServedMapShowsItsSectorsMovesItsCursorAndSendsThePick() throws Exception {
        // A streamed 4x4-tile view with ids 300 (view), 301 (sector request), 302 (pick) and 303
        // (update).
        open("s.map", "streamed: true, widthInTiles: 4, heightInTiles: 4, viewId: 300, layerId: 301, pickEvent: 302, updateEvent: 303");
        for (int i = 0; i < 9; i++) {
            int key = ((IntValue) phone.expect(301).value).value;
            // Each requested key packs the sector x in its low bits and y from bit 16; the
            // answer's kind is 1 + x + 4y. For example, key 1 (x 1, y 0) gives kind 2 and so b2,
            // and key 3 | 3 << 16 gives kind 16.
            phone.send("300 303 [" + key + ", " + sector(1 + (key & 3) + 4 * (key >> 16)) + "]");
        }
        phone.ask("100 w"); // every sector answer handled: one after the pick would end its wait
        // Waits until sector (1,0)'s colour b2 has settled, then requires that sector (0,0)'s b1
        // is visible in the same frame.
        int[] f = frameWith(colour("/Map/b2.png"));
        assertTrue("sector (0,0) beside sector (1,0)", count(f, colour("/Map/b1.png")) > 0);
        key(-4);
        key(-4);
        key(-4);
        key(-5);
        // The pick event carries the cursor's tile as a Point.
        Point pick = (Point) phone.expect(302).value;
        assertEquals("three moves right and up, onto the tile", "(10,1)", pick.toString());
        Set<Integer> seen = new HashSet<Integer>();
        for (int i = 0; i < 10; i++, Thread.sleep(60))
            for (int c : new int[] {colour("/Style/Gears/a1.png"), colour("/Style/Gears/a2.png")}) if (count(frame(), c) > 0) seen.add(c);
        assertEquals("the gear turns while the pick is pending", 2, seen.size());
        // The answer to the pick replaces sector 0 so that tile 3 has kind 20. The test then waits
        // for pendingCount to reach 0, or for Phone.WAIT to run out.
        phone.send("300 303 [0, " + sector(1, 3, 20) + "]");
        for (long end = System.currentTimeMillis() + Phone.WAIT; GameClient.instance.pendingCount > 0
                && System.currentTimeMillis() < end;) Thread.sleep(20);
        f = frame();
        assertEquals("the answer stops the gear", 0, count(f, colour("/Style/Gears/a1.png")) + count(f, colour("/Style/Gears/a2.png")));
        int tile = colour("/Map/b20.png"), x0 = Integer.MAX_VALUE, y0 = x0, x1 = -1, y1 = -1, w = C_Midlet.cMain.getWidth();
        f = frameWith(tile);
        // Pixel i sits at column i % w and row i / w, so the kind-20 pixels give the tile's
        // bounding box. An area of 256 means the whole 16x16 tile is visible.
        for (int i = 0; i < f.length; i++)
            if (f[i] == tile) {
                x0 = Math.min(x0, i % w);
                x1 = Math.max(x1, i % w);
                y0 = Math.min(y0, i / w);
                y1 = Math.max(y1, i / w);
            }
        assertEquals("the whole tile in view", 256, (x1 - x0 + 1) * (y1 - y0 + 1));
        // The centre is rounded up: for example, x0 32 and x1 47 give 40.
        C_Midlet.cMain.pointerPressed((x0 + x1 + 1) / 2, (y0 + y1 + 1) / 2);
        assertEquals("a tap on the centre of tile 3 of sector (0,0) moves the cursor there and picks it", "(6,1)", phone.expect(302).value.toString());
    }

    @Test
    public void theSectorsInViewAndThoseReachedAtTheEdgeAreRequested() throws Exception {
        // Without a pickEvent field; only the sector requests on 321 are watched.
        open("e.map", "streamed: true, widthInTiles: 4, heightInTiles: 4, viewId: 320, layerId: 321, updateEvent: 323");
        Set<Integer> keys = new HashSet<Integer>();
        for (int i = 0; i < 9; i++) keys.add(((IntValue) phone.expect(321).value).value);
        Set<Integer> expected = new HashSet<Integer>();
        // The expected keys are x | y << 16 with x and y each in {3, 0, 1}, the origin's
        // neighbours wrapped. For example, x 3 and y 1 give 65539.
        for (int y : new int[] {3, 0, 1})
            for (int x : new int[] {3, 0, 1}) expected.add(x | y << 16);
        assertEquals("the sectors around the origin, wrapped", expected, keys);
        key(-4);
        key(-4);
        key(-4);
        keys.clear();
        // After the moves, exactly three new requests must arrive, all in column 2.
        for (int i = 0; i < 3; i++) keys.add(((IntValue) phone.expect(321).value).value);
        expected.clear();
        for (int y : new int[] {3, 0, 1}) expected.add(2 | y << 16);
        assertEquals("the next column of sectors", expected, keys);
    }

    @Test
    public void aReplacedTileShowsAlone() throws Exception {
        // A non-streamed single-tile view whose sector is given inline, so no requests have to be
        // answered.
        open("f.map", "widthInTiles: 1, heightInTiles: 1, viewId: 310, updateEvent: 313, currentSector: " + sector(1));
        int[] before = frameWith(colour("/Map/b1.png"));
        phone.send("310 313 [OptionalBlock{kind: 5b}, 0, 3]");
        int[] after = frameWith(colour("/Map/b5.png"));
        int changed = 0;
        // Exactly 256 pixels differ and all of them now show b5, so only one 16x16 tile was
        // redrawn.
        for (int i = 0; i < after.length; i++) if (after[i] != before[i]) changed++;
        assertEquals("one 16x16 tile changed", 256, changed);
        assertEquals(256, count(after, colour("/Map/b5.png")));
    }
}
