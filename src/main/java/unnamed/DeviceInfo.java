package unnamed;

/**
 * The MIDlet's main screen: builds the engine, hands it every paint, key and pointer event, and
 * answers the static device facts.
 */
public final class DeviceInfo extends javax.microedition.lcdui.Canvas {

	/** A width and height. */
	public static final class Area {
		public int width, height;
	}

	/** The whole canvas; display is the same area (the screen the windows use). */
	public static final Area screen = new Area();
	public static final Area display = screen;

	/** The running MIDlet, for its application properties; set by the MIDlet. */
	public static javax.microedition.midlet.MIDlet midlet;

	public final GameClient gameClient;

	public DeviceInfo() {
		// The engine draws its own soft-key bars, so the canvas takes the whole screen and gets
		// the soft keys.
		setFullScreenMode(true);
		screen.width = getWidth();
		screen.height = getHeight();
		gameClient = new GameClient(this);
	}

	protected void paint(javax.microedition.lcdui.Graphics g) {
		synchronized (gameClient) {
			gameClient.painter.begin(g);
		}
	}

	protected void sizeChanged(int w, int h) {
		screen.width = w;
		screen.height = h;
		GameClient.rotations++;
		repaint();
	}

	/** Soft keys; FIRE gives the pressed look, and its release activates. */
	protected void keyPressed(int keyCode) {
		switch (keyCode) {
		case -6:
		case -21:
			input(Actions.CAPTURE, Actions.LEFT_SOFT_KEY, null);
			return;
		case -7:
		case -22:
			input(Actions.CAPTURE, Actions.RIGHT_SOFT_KEY, null);
			return;
		case KEY_STAR:
		case -8:
			// back and forward through the window's pages
			input(Actions.CAPTURE, Actions.MOUSE_DOWN, null);
			return;
		case KEY_POUND:
			input(Actions.CAPTURE, Actions.MOUSE_UP, null);
			return;
		}
		if (gameAction(keyCode) == FIRE) input(Actions.CAPTURE, Actions.PRESS, null);
		else navigate(keyCode);
	}

	protected void keyRepeated(int keyCode) {
		navigate(keyCode);
	}

	protected void keyReleased(int keyCode) {
		if (keyCode != -6 && keyCode != -7 && keyCode != -21 && keyCode != -22
				&& gameAction(keyCode) == FIRE)
			input(Actions.CAPTURE, Actions.FIRE, null);
	}

	/** Arrows as NAVIGATE flags: 1 left, 2 right, 4 up, 8 down; GAME_A/GAME_C page up/down (0x10). */
	private void navigate(int keyCode) {
		int flags;
		switch (gameAction(keyCode)) {
		case LEFT: flags = 1; break;
		case RIGHT: flags = 2; break;
		case UP: flags = 4; break;
		case DOWN: flags = 8; break;
		case GAME_A: flags = 0x10 | 4; break;
		case GAME_C: flags = 0x10 | 8; break;
		default: return;
		}
		input(Actions.CAPTURE, Actions.NAVIGATE, new BitFlags(flags));
	}

	/** The game action of a key, 0 for a code the device does not know. */
	private int gameAction(int keyCode) {
		try {
			return getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/**
	 * A press hit-tests the windows, selects what is under the point and gives it the focus, then
	 * activates it.
	 */
	protected void pointerPressed(int x, int y) {
		GameClient.viewX = x;
		GameClient.viewY = y;
		input(Actions.CATEGORY_POINTER, Actions.POINTER_MOVE, Actions.PRESSED);
		input(Actions.CATEGORY_POINTER, Actions.PAINT_RANGE, null);
		input(Actions.CATEGORY_POINTER, Actions.FOCUS, Actions.PRESSED);
		input(Actions.CATEGORY_POINTER, Actions.POINTER_ACTION, Actions.PRESSED);
	}

	protected void pointerDragged(int x, int y) {
		GameClient.viewX = x;
		GameClient.viewY = y;
		input(Actions.CATEGORY_POINTER, Actions.POINTER_DRAG, null);
	}

	protected void pointerReleased(int x, int y) {
		GameClient.viewX = x;
		GameClient.viewY = y;
		input(Actions.CATEGORY_POINTER, Actions.HOVER, null);
	}

	private void input(int xPos, int yPos, Object value) {
		gameClient.onInput(new Element(gameClient, xPos, yPos, value));
	}

	/** A MIDlet application property, else the system property of that name; null when neither. */
	public static String getSetting(String name) {
		String s = null;
		if (midlet != null) s = midlet.getAppProperty(name);
		if (s == null) s = System.getProperty(name);
		return s;
	}

	/** The first of the given system (else MIDlet) properties that is set, else "". */
	private static String property(String[] names) {
		for (int i = 0; i < names.length; i++) {
			try {
				String s = System.getProperty(names[i]);
				if (s == null && midlet != null) s = midlet.getAppProperty(names[i]);
				if (s != null && s.length() > 0) return s;
			} catch (RuntimeException e) {
				// a property the device refuses counts as unset
			}
		}
		return "";
	}

	public static String getVersion() {
		return property(new String[] {"microedition.platform"});
	}

	public static String getJavaVersion() {
		String profiles = property(new String[] {"microedition.profiles"});
		String configuration = property(new String[] {"microedition.configuration"});
		if (configuration.length() == 0) return profiles;
		if (profiles.length() == 0) return configuration;
		return profiles + " " + configuration;
	}

	public static String getImei() {
		return property(new String[] {"phone.imei", "com.nokia.IMEI", "com.nokia.mid.imei",
				"com.sonyericsson.imei", "com.samsung.imei", "com.siemens.imei", "com.motorola.IMEI",
				"IMEI"});
	}

	public static String getImsi() {
		return property(new String[] {"phone.imsi", "com.nokia.mid.imsi", "com.sonyericsson.imsi",
				"com.samsung.imsi", "com.siemens.imsi", "IMSI"});
	}

	public static boolean hasCamera() {
		return "true".equals(property(new String[] {"supports.video.capture"}));
	}

	public static boolean hasFileSupport() {
		return property(new String[] {"microedition.io.file.FileConnection.version"}).length() > 0;
	}

	/** Free heap in bytes. */
	public static long getMemory() {
		return Runtime.getRuntime().freeMemory();
	}

	/** Whole heap in bytes. */
	public static long getMaxMemory() {
		return Runtime.getRuntime().totalMemory();
	}
}
