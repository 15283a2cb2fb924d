package unnamed;

/**
 * Numbers of the actions, properties and targets that messages carry in xPos and yPos, agreed
 * with the server. Names given to one role in different files carry one value; nameOf gives the
 * first name of each number.
 */
public final class Actions {
    private Actions() {}

    /** Index = number; 6 and 7 have no name (TARGET_DIRECT and TARGET_ALL are CAPTURE). */
    private static final String[] NAMES = {
        "NONE", "DEFAULT", "CAPTURE", "BUBBLE", "ROOT", "TARGET_SELF", "6",
        "7", "TARGET_RANGE", "TARGET_CHILDREN", "TYPE_SYSTEM", "KEY", "LAYOUT",
        "PAINT", "ATTACH_LAYERS", "REATTACH_LAYERS", "PRESS", "RELEASE", "ACTIVATE", "HIT_TEST",
        "FOCUS", "NAVIGATE", "POINTER_MOVE", "POINTER_DRAG", "HOVER", "POINTER_OTHER",
        "ADD_DIALOG", "REMOVE_DIALOG", "CLEAR_DIALOGS", "RELOAD", "RELOAD_ALT", "FORM",
        "ACTION_B", "ACTION_D", "GET_STATE", "SET_STATE", "WIDTH", "MOUSE_DOWN", "MOUSE_UP",
        "LEFT_SOFT_KEY", "RIGHT_SOFT_KEY", "TICK", "SHOW", "TEXT", "VALUE", "LABEL", "PROGRESS",
        "PROGRESS_STEP", "MAX_PROGRESS", "VISIBILITY", "ENTRY_OPENED", "CATEGORY_UI", "INDEX",
        "NEXT", "SET_INDEX", "SELECT_ITEM", "SET_VALUE", "SET_TEXT", "SET_WIDTH", "SET_HEIGHT",
        "SET_CONTENT", "GET_CONTENT", "GET_CURSOR", "SWAP_CONTENT", "ADD_ELEMENT",
        "INSERT_ELEMENT", "REPLACE_ELEMENT", "REMOVE_LAST", "CLEAR_ELEMENTS", "REPLACE_AND_RESET",
        "RESET_OFFSET", "RESET_LINK", "PAINT_RANGE", "REDRAW", "CHANGED", "BYPASS", "SLOT_A",
        "SLOT_B", "SLOT_C", "ACTION_LOAD", "LOG_ENTRY", "SCRIPT_INFO", "SCRIPT_SEND",
        "OPEN_FILE_BROWSER", "OPEN_CAMERA", "ALL_INFO", "time", "vers", "java", "w", "h", "imei",
        "imsi", "camera", "file", "memory", "LINK", "LINK_TEXT",
    };

    public static final int NONE = 0, DEFAULT_KIND = NONE;
    /** Selector of "this widget" in setters and getters. */
    public static final int DEFAULT = 1, DATA = DEFAULT, BROADCAST = DEFAULT, TARGET_ANY = DEFAULT,
            PROPERTY = DEFAULT, SET = DEFAULT, CATEGORY_COMMAND = DEFAULT, DIRECT = DEFAULT;
    /** Phases (xPos): CAPTURE reaches the top window, BUBBLE the lower ones once after a change. */
    public static final int CAPTURE = 2, BUBBLE = 3;
    /**
     * TARGET_ALL is the input phase: TextFlowBox hands it to the selected element only, and so
     * the focus it moves (TARGET_DIRECT) reaches the selected element of a nested box.
     */
    public static final int ROOT = 4, TARGET_SELF = 5, TARGET_DIRECT = CAPTURE, TARGET_ALL = CAPTURE,
            TARGET_RANGE = 8, TARGET_CHILDREN = 9, TYPE_SYSTEM = 10;
    public static final int KEY = 11, CATEGORY_POINTER = KEY;
    /** Layout pass: measure and resize. */
    public static final int LAYOUT = 12, UPDATE_LAYOUT = LAYOUT, MEASURE = LAYOUT, INIT = LAYOUT;
    /** Paint pass; the value is the painter. */
    public static final int PAINT = 13;
    /** Background registration. */
    public static final int ATTACH_LAYERS = 14, RESIZE = ATTACH_LAYERS, REATTACH_LAYERS = 15;
    /** One-frame pressed notice. */
    public static final int PRESS = 16, RELEASE = 17;
    public static final int ACTIVATE = 18, SELECT = ACTIVATE, FIRE = ACTIVATE,
            POINTER_ACTION = ACTIVATE;
    /** Selectable probe: any non-null answer marks the widget selectable. */
    public static final int HIT_TEST = 19, QUERY = HIT_TEST, QUERY_TARGET = HIT_TEST;
    public static final int FOCUS = 20;
    /** Navigation; the value is a BitFlags of 1 left, 2 right, 4 up, 8 down, 0x10 page. */
    public static final int NAVIGATE = 21, FLAGS_CHANGED = NAVIGATE, MOVE = NAVIGATE, DRAG = NAVIGATE;
    /** Pointer family, at GameClient.viewX/viewY. */
    public static final int POINTER_MOVE = 22, KEY_DOWN = POINTER_MOVE, POINTER_DRAG = 23,
            DROP = POINTER_DRAG, HOVER = 24, KEY_UP = HOVER, POINTER_OTHER = 25;
    public static final int ADD_DIALOG = 26, SHOW_POPUP = ADD_DIALOG, REMOVE_DIALOG = 27,
            CLOSE_POPUP = REMOVE_DIALOG, CLIP = REMOVE_DIALOG, CLEAR_DIALOGS = 28;
    /** Page replacement on undo and redo. */
    public static final int RELOAD = 29, FORM_CHANGED = RELOAD, RELOAD_ALT = 30;
    public static final int FORM = 31, ACTION_A = FORM, ACTION_B = 32, ACTION_D = 33;
    public static final int GET_STATE = 34, EXCHANGE_VALUE = GET_STATE, SET_STATE = 35, SYNC_VALUE = SET_STATE;
    public static final int WIDTH = 36;
    /** Back and forward through a window's history. */
    public static final int MOUSE_DOWN = 37, MOUSE_UP = 38;
    public static final int LEFT_SOFT_KEY = 39, RIGHT_SOFT_KEY = 40, TICK = 41, SHOW = 42,
            TEXT = 43, VALUE = 44, LABEL = 45, PROGRESS = 46, PROGRESS_STEP = 47,
            MAX_PROGRESS = 48, VISIBILITY = 49, ENTRY_OPENED = 50, CATEGORY_UI = 51, INDEX = 52,
            NEXT = 53, SET_INDEX = 54, SELECT_ITEM = 55, SET_VALUE = 56, SET_TEXT = 57,
            SET_WIDTH = 58, SET_HEIGHT = 59, SET_CONTENT = 60, GET_CONTENT = 61, GET_CURSOR = 62,
            SWAP_CONTENT = 63, ADD_ELEMENT = 64, INSERT_ELEMENT = 65, REPLACE_ELEMENT = 66,
            REMOVE_LAST = 67, CLEAR_ELEMENTS = 68, REPLACE_AND_RESET = 69, RESET_OFFSET = 70,
            RESET_LINK = 71, PAINT_RANGE = 72, REDRAW = 73, CHANGED = 74, BYPASS = 75,
            SLOT_A = 76, SLOT_B = 77, SLOT_C = 78, ACTION_LOAD = 79, LOG_ENTRY = 80,
            SCRIPT_INFO = 81, SCRIPT_SEND = 82, OPEN_FILE_BROWSER = 83, OPEN_CAMERA = 84,
            ALL_INFO = 85;
    /** Link notice a TextLink sends to its element's listener. */
    public static final int LINK = 96, LINK_TEXT = 97;

    /** Answers stored in an event's target or value; only their identity counts. */
    public static final BoolValue CONSUMED = new BoolValue(true), HANDLED = CONSUMED,
            DEFAULT_TARGET = CONSUMED, QUERY_ANSWER = CONSUMED;
    public static final TextValue FOCUS_ENTER_BACK = new TextValue("back"),
            FOCUS_ENTER_FRONT = new TextValue("front");
    public static final TextValue SELECTED_KEY = new TextValue("pressed"), PRESSED = SELECTED_KEY;
    public static final BoolValue FIND_FIRST = new BoolValue(true), FIND_LAST = new BoolValue(false);

    /** Number of a name, -1 when there is none. */
    public static int keyOf(String name) {
        for (int i = 0; i < NAMES.length; i++)
            if (NAMES[i].equals(name)) return i;
        return -1;
    }

    /** Name of a number; a number without a name gives its digits. */
    public static String nameOf(int code) {
        if (code >= 0 && code < NAMES.length) return NAMES[code];
        return Integer.toString(code);
    }

    public static String name(int code) {
        return nameOf(code);
    }

    /** Number written as digits or as a name. */
    public static int parseIndex(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return keyOf(text.trim());
        }
    }

    public static int parseCoordinate(String text) {
        return parseIndex(text);
    }

    public static int parseAction(String text) {
        return parseIndex(text);
    }

    public static String formatAction(int code) {
        return nameOf(code);
    }
}
