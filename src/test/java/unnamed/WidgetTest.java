/*
 * Drives windows and widgets on the running phone. Windows arrive from the server either as built
 * objects sent with Element or as notation text sent with phone.send. Keys and pointer events go
 * straight to cMain. Results are read back from messages the phone sends, from private widget
 * fields read by reflection, and from painted frames. Before each test, closeWindows removes up to
 * three windows left over and then waits for the phone, and frame() paints until two frames match,
 * so comparisons see a settled screen. Two tests use WidgetList and UndoHistory directly, without
 * the phone.
 */
package unnamed;

import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.*;

import javax.microedition.lcdui.*;

import org.junit.*;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import Mine.C_Midlet;
import stubs.Notation;

/**
 * Widgets the stand-in server sends inside windows, driven with the phone's keys. By name order,
 * so that the running line of the last window test scrolls over no compared frame.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WidgetTest {
    static Phone phone;

    @BeforeClass
    public static void start() throws Exception {
        phone = Phone.start();
    }

    @Before
    public void closeWindows() throws Exception {
        for (int i = 0; i < 3; i++) phone.send("0 REMOVE_DIALOG");
        // The question is answered only after the removals before it are handled, so the test
        // starts on the updated stack.
        phone.ask("100 w");
    }

    /** Game actions (1..12) or key codes, pressed and released. */
    static void press(int... keys) {
        for (int k : keys) {
            // Values 1 to 12 are taken as game actions and mapped to key codes; anything else,
            // such as -6, -7 or KEY_STAR, is sent as a raw key code.
            int code = k > 0 && k < 13 ? C_Midlet.cMain.getKeyCode(k) : k;
            C_Midlet.cMain.keyPressed(code);
            C_Midlet.cMain.keyReleased(code);
        }
    }

    /** A frame, once painting has settled. */
    static int[] frame() throws Exception {
        int w = C_Midlet.cMain.getWidth(), h = C_Midlet.cMain.getHeight();
        int[] a, b = null;
        // Paints up to 20 times, 50 ms apart, and stops when a frame equals the one before it.
        // After 20 tries the last frame is returned even if it still changes, so about one second
        // at most is spent.
        for (int n = 0; n < 20; n++, Thread.sleep(50)) {
            // On the first pass a is null, so Arrays.equals is false and at least two frames are
            // always painted.
            a = b;
            b = new int[w * h];
            Image img = Image.createImage(w, h);
            C_Midlet.cMain.paint(img.getGraphics());
            img.getRGB(b, 0, w, 0, 0, w, h);
            if (Arrays.equals(a, b)) break;
        }
        return b;
    }

    /** Whether the frame has anything but the engine's background in the element's box. */
    static boolean drawn(int[] rgb, Widget e, int ox, int oy) {
        // Scans the element's box shifted by the window and view offsets, with rows clipped to the
        // screen height, and returns at the first pixel that is not background.
        for (int y = oy + e.y; y < Math.min(oy + e.getBottom(), C_Midlet.cMain.getHeight()); y++)
            for (int x = ox + e.x; x < ox + e.getRight(); x++)
                if ((rgb[y * C_Midlet.cMain.getWidth() + x] & 0xffffff) != 0x525a67) return true;
        return false;
    }

    static Field field(Object o, String name) {
        // Searches the class and then each superclass for a declared field of that name and makes
        // it accessible. A name found nowhere ends in a NullPointerException once getSuperclass()
        // of Object gives null.
        for (Class<?> c = o.getClass();; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
    }

    static Object get(Object o, String name) throws Exception {
        return field(o, name).get(o);
    }

    static HandlerTable script(int property, Object value) {
        // In the 's' scope the handler sends the value to the server under id 500 and this
        // property, where phone.expect(property) picks it up.
        return HandlerTable.singleSprite('s', 500, property, value);
    }

    /** The top window once the phone has handled the messages sent so far. */
    static Object top() throws Exception {
        phone.ask("100 w");
        // Reads the private stack by reflection; its last element is the top window.
        return ((Vector) get(GameClient.instance.dialogs, "stack")).lastElement();
    }

    static LayoutElement open(Codable window) throws Exception {
        // Sends a built window object instead of notation text, then waits for the phone and
        // returns the new top.
        phone.server.send(new Element(0, Actions.ADD_DIALOG, window));
        return (LayoutElement) top();
    }

    static DataValue page(Object window) throws Exception {
        // The page is the content field of the window's binding.
        return (DataValue) get(get(window, "binding"), "content");
    }

    @Test
    public void formWidgetsAreDrawnTakeFocusAndAnswer() throws Exception {
        DataValue page = new DataValue("Form");
        // The markup makes "more" a link that sends 1 as LINK.
        page.appendText("Read {s.500.LINK(1);}more{;}\n");
        ToggleTile check = new ToggleTile();
        check.appendText("Sound");
        check.id = 501;
        Actor drop = new Actor();
        for (int i = 0; i < 2; i++) {
            ToggleElement item = new ToggleElement("Colour" + i, script(Actions.VALUE, new IntValue(i)));
            item.resetWidthPercent();
            ((TextFlowBox) get(get(drop, "container"), "innerPanel")).addElement(item);
        }
        // On CHANGED, the entry reads its own state through the 'l' scope and sends it to the
        // server as SET_TEXT, which is how the edited text reaches phone.expect at the end.
        TextElement text = (TextElement) Notation.value("TextElement{id: 502, child: {CHANGED: [ScopedVariableRef(\"s\", 500, "
                + "Actions.SET_TEXT, ScopedVariableRef(\"l\", Actions.DEFAULT, Actions.GET_STATE, null))]}}");
        Widget[] rows = {new ToggleElement("OK", script(Actions.FIRE, new IntValue(2))), check, drop, text,
                new ProgressBar(), new ElapsedTimer(), new MemoryMonitor(null)};
        for (int i = 0; i < rows.length; i++) {
            page.addElement(rows[i]);
            // A line break after every row but the last puts each widget on its own row, so UP and
            // DOWN step through them in order.
            if (i < rows.length - 1) page.appendText("\n");
        }
        LayoutElement window = open(page);
        // Gives the entry the text that the TextBox must show later.
        phone.send("502 SET_STATE \"name\"");
        phone.send("VALUE LABEL \"Loading\"");
        // Waits for the phone so that both messages are applied before the frame is painted.
        top();
        int[] rgb = frame();
        ContentView view = (ContentView) get(window, "layout");
        WidgetList shown = page(window).elements;
        assertTrue("an unstyled last row measured", page(window).height >= shown.get(shown.size() - 1).getBottom());
        // Zero-width elements are skipped. Every other element must leave a non-background pixel
        // in its box, offset by the window and its view.
        for (int i = 0; i < shown.size(); i++)
            if (shown.get(i).getWidth() > 0)
                assertTrue(shown.get(i) + " drawn", drawn(rgb, shown.get(i), window.x + view.x, window.y + view.y));

        // Focus starts on the link. DOWN reaches OK, UP goes back to the link, and two DOWNs reach
        // the check box. Then DOWN reaches the drop-down, DOWN inside the open list reaches the
        // second item, and DOWN reaches the text entry.
        press(DOWN, FIRE);
        assertEquals(new IntValue(2), phone.expect(Actions.FIRE).value);
        press(UP, FIRE);
        assertEquals(new IntValue(1), phone.expect(Actions.LINK).value);
        press(DOWN, DOWN, FIRE);
        assertEquals(new BoolValue(true), phone.ask("501 GET_STATE"));
        press(DOWN, FIRE);
        // Opening the drop-down pushes its list as a ScrollPanel window, and picking an item
        // closes it again, as the assertSame below checks.
        assertTrue("list open", top() instanceof ScrollPanel);
        press(DOWN, FIRE);
        assertEquals(new IntValue(1), phone.expect(Actions.VALUE).value);
        assertSame(window, top());
        press(DOWN, FIRE);
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        // The entry is edited in a native TextBox that replaces the canvas; this polls up to 50
        // times, 20 ms apart, for it.
        for (int i = 0; i < 50 && !(display.getCurrent() instanceof TextBox); i++) Thread.sleep(20);
        TextBox box = (TextBox) display.getCurrent();
        assertEquals("name", box.getString());
        box.setString("Ann");
        // Fires the box's OK command through its private listener, as a user's press would, to
        // finish editing.
        CommandListener input = (CommandListener) get(box, "listener");
        input.commandAction((Command) get(input, "OK"), box);
        assertEquals(new TextValue("Ann"), phone.expect(Actions.SET_TEXT).value);
    }

    @Test
    public void aDropDownShowsWhatWasPickedAndOpensOnIt() throws Exception {
        // The page gets id 630 so the drop-down can be added to it with ADD_ELEMENT.
        phone.send("DEFAULT ADD_DIALOG ComboBox(DataValue(\"Drop\"){id: 630}){flags: 15, widthPercent: 90, heightPercent: 80}");
        // %<d reuses the previous argument, so one number fills both the label and the value sent.
        String item = "ToggleElement(\"Colour%d\", {ACTIVATE: [ScopedVariableRef(\"s\", 500, Actions.VALUE, %<d)]}){widthPercent: 100}";
        phone.send("630 ADD_ELEMENT Actor{container: ScrollPanel{innerPanel: TextFlowBox{elements: [" + String.format(item, 0) + ", "
                + String.format(item, 1) + "]}, items: [0, 1]}}");
        LayoutElement window = (LayoutElement) top();
        int[] shut = frame();
        press(FIRE);
        LayoutElement list = (LayoutElement) top();
        // A press three quarters of the way down the open list lands in its lower half, that is,
        // on the second of its two items.
        C_Midlet.cMain.pointerPressed(list.x + list.width / 2, list.y + list.height * 3 / 4);
        C_Midlet.cMain.pointerReleased(list.x + list.width / 2, list.y + list.height * 3 / 4);
        assertEquals("a press picks the second", new IntValue(1), phone.expect(Actions.VALUE).value);
        assertEquals("and the box shows it", new IntValue(1), phone.ask("DEFAULT SELECT_ITEM"));
        // FIRE opens the list and a second FIRE picks the focused item, so VALUE 1 shows that the
        // list opened on the item the box shows. Next, FIRE, UP and FIRE open it, move to the
        // first item and pick it.
        press(FIRE, FIRE);
        assertEquals("the list opens on the item shown", new IntValue(1), phone.expect(Actions.VALUE).value);
        press(FIRE, UP, FIRE);
        assertEquals(new IntValue(0), phone.expect(Actions.VALUE).value);
        assertSame(window, top());
        // The frame taken before the list first opened must come back pixel for pixel once the
        // list closes.
        assertArrayEquals("the closed list leaves nothing on the window", shut, frame());
    }

    /** A drop-down with no items and a text entry narrower than "..." lay out and paint: the row after them is drawn. */
    @Test
    public void anEmptyDropDownAndANarrowEntryLetTheNextRowDraw() throws Exception {
        phone.send("DEFAULT ADD_DIALOG ComboBox(DataValue(\"Narrow\"){id: 640}){flags: 15, widthPercent: 90, heightPercent: 80}");
        for (String row : new String[] {"Actor", "TextElement{widthPercent: -10, text: \"a long name\"}", "ToggleElement(\"After\", null)"}) {
            phone.send("640 ADD_ELEMENT " + row);
            phone.send("640 ADD_ELEMENT \"\\n\"");
        }
        LayoutElement window = (LayoutElement) top();
        WidgetList shown = page(window).elements;
        ContentView view = (ContentView) get(window, "layout");
        // Six elements were added, three rows each followed by a break, so size()-6 is the Actor
        // and size()-2 is the After button.
        assertTrue("the empty drop-down is kept", shown.get(shown.size() - 6) instanceof Actor);
        assertTrue(drawn(frame(), shown.get(shown.size() - 2), window.x + view.x, window.y + view.y));
    }

    @Test
    public void aWindowCoversTheOnesUnderIt() throws Exception {
        // The same covering window is opened alone and then over a full page, so its box can be
        // compared between the two frames.
        String over = "DEFAULT ADD_DIALOG ComboBox(DataValue(\"B\")){flags: 15, widthPercent: 70, heightPercent: 40}";
        phone.send(over);
        LayoutElement b = (LayoutElement) top();
        int[] alone = frame();
        phone.send("0 REMOVE_DIALOG");
        phone.send("DEFAULT ADD_DIALOG ComboBox(DataValue(\"A\"){id: 620}){flags: 15, widthPercent: 90, heightPercent: 85}");
        // Eight lines of text fill window A, so there is content under the covering window.
        for (int i = 0; i < 8; i++) phone.send("620 ADD_ELEMENT \"words under the window on top\n\"");
        phone.send(over);
        top();
        int[] covered = frame();
        // Uses b's box from its first opening for both frames, so B must be laid out in the same
        // place both times. Every pixel in it must equal the frame where B was alone, so nothing
        // of A shows through.
        for (int y = b.y; y < b.getBottom(); y++)
            for (int x = b.x; x < b.getRight(); x++)
                assertEquals("(" + x + "," + y + ")", alone[y * C_Midlet.cMain.getWidth() + x], covered[y * C_Midlet.cMain.getWidth() + x]);
    }

    @Test
    public void pagesTabsSoftKeysAndBack() throws Exception {
        DataValue page = new DataValue("Tabs");
        page.id = 600;
        String tab = "ConditionalBlock{body: ToggleElement(\"Tab%d\", {ACTIVATE: [ScopedVariableRef(\"g\", 610, Actions.SET_INDEX, %<d)]}), condition: NamedElement(\"body%<d\")}";
        page.addElement((TabContainer) Notation.value("TabContainer{id: 610, tabs: [" + String.format(tab, 0) + ", "
                + String.format(tab, 1) + "]}"));
        // The bar's buttons send LEFT_SOFT_KEY and RIGHT_SOFT_KEY, and the raw key codes -6 and -7
        // below must produce the same messages.
        page.primaryImage = new BorderPanel(new ToggleElement("Menu", script(Actions.LEFT_SOFT_KEY, null)), null,
                new ToggleElement("Quit", script(Actions.RIGHT_SOFT_KEY, null)));
        LayoutElement window = open(page);
        int[] first = frame();
        // The bar is checked with no window offset.
        assertTrue("menu bar drawn", drawn(first, page(window).primaryImage, 0, 0));
        // With two tabs, index 7 must change the frame to the last tab, and NEXT from there must
        // give back the first tab's frame exactly.
        phone.send("610 SET_INDEX 7");
        top();
        assertFalse("the last tab shown", Arrays.equals(first, frame()));
        phone.send("610 NEXT");
        top();
        assertArrayEquals("back to the first", first, frame());
        // RIGHT moves to Tab1 and FIRE chooses it; the second FIRE must leave the index at 1, so
        // focus stays on the chosen tab. LEFT and one FIRE then choose Tab0 straight away.
        press(RIGHT, FIRE, FIRE);
        assertEquals("the chosen tab keeps the focus", new IntValue(1), phone.ask("610 INDEX"));
        press(LEFT, FIRE);
        assertEquals("the first chosen again at once", new IntValue(0), phone.ask("610 INDEX"));
        press(-6);
        phone.expect(Actions.LEFT_SOFT_KEY);
        press(-7);
        phone.expect(Actions.RIGHT_SOFT_KEY);

        DataValue next = new DataValue("Next");
        next.id = 600;
        // The next page has the same id 600 and a flags byte of 1 set by reflection. RELOAD
        // replaces the page, and STAR and POUND must then step back and forward between the two
        // frames.
        field(next, "flags").set(next, (byte) 1);
        phone.server.send(new Element(600, Actions.RELOAD, next));
        top();
        int[] second = frame();
        assertFalse(Arrays.equals(first, second));
        press(KEY_STAR);
        assertArrayEquals("back", first, frame());
        press(KEY_POUND);
        assertArrayEquals("forward", second, frame());
    }

    @Test
    public void scrollPanelAndRunningLine() throws Exception {
        DataValue page = new DataValue("Scroll");
        TextFlowBox lines = new TextFlowBox();
        // Twenty link lines, each sending its number as LINK, inside a view 30 percent high, so
        // most lines are out of sight until scrolled.
        for (int i = 0; i < 20; i++) lines.appendText("Line {s.500.LINK(" + i + ");}" + i + "{;}\n");
        ContentView view = new ContentView(lines);
        view.setHeightPercent(30);
        page.addElement(view);
        page.appendText("\n");
        page.addElement(new ToggleElement("After", script(Actions.FIRE, new IntValue(3))));
        LayoutElement window = open(page);
        // Forty DOWN presses are more than the twenty links, so focus ends on the After button
        // below the view. UP then returns to the last link, 19, and the view's scrollY must be
        // above zero.
        for (int i = 0; i < 40; i++) press(DOWN);
        press(FIRE);
        assertEquals(new IntValue(3), phone.expect(Actions.FIRE).value);
        press(UP, FIRE);
        assertEquals(new IntValue(19), phone.expect(Actions.LINK).value);
        assertTrue(((Integer) get(page(window).elements.get(1), "scrollY")).intValue() > 0);

        DataValue news = new DataValue("News");
        field(news, "wrapText").set(news, true);
        // A page with wrapText set is sent with NONE to id 0. Two settled frames 300 ms apart must
        // differ because its line keeps moving.
        phone.server.send(new Element(0, Actions.NONE, news));
        top();
        int[] a = frame();
        Thread.sleep(300);
        assertFalse("running line moves", Arrays.equals(a, frame()));
    }

    @Test
    public void focusMovesToTheNearestSelectableOnThatSide() {
        WidgetList list = new WidgetList();
        for (int i = 0; i < 4; i++) {
            // Element 0 is plain and 1 to 3 are TextLinks. The grid puts 0 at (0,0), 1 at (100,0),
            // 2 at (0,30) and 3 at (100,30).
            list.add(new NamedElement("w", i == 0 ? FrameType.STANDARD_1 : new TextLink(FrameType.STANDARD_1, "L" + i)));
            list.get(i).x = i % 2 * 100;
            list.get(i).y = i / 2 * 30;
        }
        // The cursor starts on the first selectable element, 1, because 0 cannot take focus.
        assertEquals("the plain word is skipped", 1, list.getCursor());
        // Each findNext moves the cursor: 1 to 3, 3 to 2, and 2 to 1. A second step in the
        // direction of the third finds nothing and gives -1.
        assertEquals(3, list.findNext((byte) 8, -1000, 1000));
        assertEquals(2, list.findNext((byte) 1, -1000, 1000));
        assertEquals(1, list.findNext((byte) 4, -1000, 1000));
        assertEquals(-1, list.findNext((byte) 4, -1000, 1000));
        // The insert at 1 is before the cursor and shifts L1 to 2; the insert at 3 comes after it
        // and leaves the cursor at 2.
        list.insert(new NamedElement("x"), 1);
        list.insert(new NamedElement("x"), 3);
        assertEquals(2, list.getCursor());
        // Removing the focused L1 moves the cursor to the first selectable element that remains,
        // L2, now at index 3.
        list.remove(2);
        assertEquals("the first selectable left", 3, list.getCursor());
    }

    @Test
    public void undoMergesContinuedPagesAndForgetsUndoneOnes() throws Exception {
        ReferenceElement owner = new ReferenceElement();
        UndoHistory history = new UndoHistory();
        DataValue[] pages = new DataValue[5];
        // Pages 1 to 4 have ids equal to their index; index 0 stays unused.
        for (int i = 1; i < 5; i++) (pages[i] = new DataValue()).id = i;
        // With flags 3, page 3 continues page 2, so one undo from page 3 goes past 2 to page 1.
        field(pages[3], "flags").set(pages[3], (byte) 3);
        history.onContentChanged(owner, null, pages[1]);
        history.onContentChanged(owner, pages[1], pages[2]);
        history.onContentChanged(owner, pages[2], pages[3]);
        history.undo();
        assertEquals("page 3 continues page 2: one step back", 1, owner.getPageId());
        history.undo();
        history.redo();
        assertEquals(3, owner.getPageId());
        // Undoes back to page 1; the change to page 4 then drops the undone page 3, so undo and
        // redo land on 4.
        history.undo();
        history.onContentChanged(owner, pages[1], pages[4]);
        history.undo();
        history.redo();
        assertEquals("the undone step is gone", 4, owner.getPageId());
    }
}
