package unnamed;

/**
 * The engine: builds and joins every part at start, routes the server's messages and the user's
 * input, and is the global popup manager (Element.defaultStyle, the 'g' scope).
 * Messages, input and painting run one at a time under this object's lock.
 */
public final class GameClient implements EventListener {

	/**
	 * Router ids of the phone's services (the xPos the server addresses them with). They are
	 * server-defined and kept above the widget selectors of Actions, because the router is asked
	 * first. The Loadable type bytes are ProtocolChannel.MESSAGES, RESOURCES and UPLOAD.
	 */
	public static final int SERVICE_DEVICE_INFO = 100, SERVICE_STORE = 101, SERVICE_VARIABLES = 102,
			SERVICE_UPLOAD = 103;

	/** Setting (MIDlet property or system property) with the server list, comma separated. */
	public static final String HOSTS_SETTING = "Server-Hosts";
	/** Setting default only: the stand-in server on this machine's loopback. */
	private static final String DEFAULT_HOSTS = "socket://localhost:7070";

	public static GameClient instance;
	/** Pointer position of the last pointer event. */
	public static int viewX, viewY;
	/** Bumped on every change that needs a new layout. */
	public static int rotations;

	/** The view size widgets lay out in; resizeView and its restorer change it for a while. */
	public int width, height;
	/** Work the server still owes (map gear); the screen repaints while it is above 0. */
	public int pendingCount;
	public javax.microedition.lcdui.Canvas application;
	public ScreenPainter painter;

	final ServerConnector connector;
	final ProtocolChannel channel;
	final CommandRouter router;
	final ElementStack dialogs;
	final WindowScene scene;
	final RunningLine runningLine;

	/** rotations and time of the last paint, for the repaint requests of RepaintLoop. */
	private int paintedRotations = -1;
	private long paintedAt;
	/** Nesting of onEvent/onInput; the outermost one starts from a clean painter. */
	private int depth;
	/** The bar that got the last pointer press, or null. */
	private Widget pointerBar;
	/** The window (or the start window) that got the focus last. */
	private Object focused;
	/** Cleared by stop: the pumps end. */
	volatile boolean running = true;

	public GameClient(javax.microedition.lcdui.Canvas canvas) {
		instance = this;
		application = canvas;
		width = canvas.getWidth();
		height = canvas.getHeight();
		painter = new ScreenPainter(this, new StyleSheet());

		// The sinks come first: anything below may log, and Log posts through fillStyle.
		Element.defaultStyle = this;
		connector = new ServerConnector(hosts());
		channel = new ProtocolChannel(connector, this);
		Element.fillStyle = channel;

		MessageRelay relay = new MessageRelay(new Inbound(this));
		channel.bind(relay, ProtocolChannel.MESSAGES);
		channel.bind(ResourceCache.instance, ProtocolChannel.RESOURCES);
		ScriptHost upload = new ScriptHost(SERVICE_UPLOAD);
		channel.bind(upload, ProtocolChannel.UPLOAD);

		router = new CommandRouter();
		router.register(new DeviceInfoRequest(SERVICE_DEVICE_INFO));
		router.register(new CacheHandler(SERVICE_STORE));
		router.register(new IndexedCache(SERVICE_VARIABLES));
		router.register(upload);

		dialogs = new ElementStack();
		scene = new WindowScene();
		scene.applyStyle();
		runningLine = new RunningLine();

		new PollingThread(this);
		new RepaintLoop(this);
	}

	/** The host list from the setting, else the default. */
	private static String[] hosts() {
		String s = DeviceInfo.getSetting(HOSTS_SETTING);
		if (s == null || s.trim().length() == 0) s = DEFAULT_HOSTS;
		java.util.Vector v = new java.util.Vector();
		int from = 0;
		while (from <= s.length()) {
			int to = s.indexOf(',', from);
			if (to < 0) to = s.length();
			String host = s.substring(from, to).trim();
			if (host.length() > 0) v.addElement(host);
			from = to + 1;
		}
		if (v.isEmpty()) v.addElement(DEFAULT_HOSTS);
		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}

	public static ProtocolChannel getSendAcceptor(GameClient gc) {
		return gc.channel;
	}

	/** Opens a transient popup at (x, y); a press outside it closes it. */
	public static void addDialogue(LayoutElement panel, int x, int y) {
		panel.x = x;
		panel.y = y;
		panel.popupMode = 1;
		instance.dialogs.push(panel);
	}

	/** Queues a text for the running line. */
	public static void addListener(TextFlowBox text) {
		instance.runningLine.queue.addElement(text);
	}

	/**
	 * The 'g' scope and the server's messages: the router first, else the dialog stack and the
	 * start window. An exception ends only this message and is logged.
	 */
	public void onEvent(Element e) {
		synchronized (this) {
			if (depth++ == 0) painter.rest();
			try {
				if (!router.dispatch(e)) {
					dialogs.onEvent(e);
					scene.dispatch(e);
				}
			} catch (RuntimeException ex) {
				Log.logError(this, ex, "Message:" + e);
				e.target = null;
			} finally {
				depth--;
			}
		}
	}

	/**
	 * Key and pointer events: to the top window, or the start window when there is none. Soft
	 * keys go to the top window's bar (getPrimary, else getSecondary) when it has one.
	 */
	final void onInput(Element e) {
		synchronized (this) {
			if (depth++ == 0) painter.rest();
			try {
				Widget bar = null;
				if (e.yPos == Actions.LEFT_SOFT_KEY || e.yPos == Actions.RIGHT_SOFT_KEY) {
					bar = primaryBar();
					if (bar == null) bar = secondaryBar();
				} else if (e.xPos == Actions.CATEGORY_POINTER) {
					// A press on a bar keeps the following pointer events on that bar, which
					// chooses its slot itself. Windows take them as input for the element the
					// press selected and focused.
					if (e.yPos == Actions.POINTER_MOVE) pointerBar = barAt(viewX, viewY);
					bar = pointerBar;
					if (bar == null) e.xPos = Actions.TARGET_ALL;
					else if (e.yPos == Actions.PAINT_RANGE || e.yPos == Actions.FOCUS) return;
				}
				focusTop();
				if (bar != null) bar.onEvent(e);
				else if (dialogs.isEmpty()) scene.dispatch(e);
				else dialogs.onEvent(e);
			} catch (RuntimeException ex) {
				Log.logError(this, ex, "Input:" + e);
			} finally {
				depth--;
			}
		}
		application.repaint();
	}

	/**
	 * Gives the focus to the top window once it is on top and has something to focus: a window
	 * just pushed to its first element, one shown again to the element it had.
	 */
	private void focusTop() {
		Object top = dialogs.isEmpty() ? (Object) scene : dialogs.top();
		if (top == focused) return;
		Element e = new Element(this, Actions.TARGET_DIRECT, Actions.FOCUS,
				top == dialogs.pushed ? Actions.FOCUS_ENTER_FRONT : Actions.PRESSED);
		if (top == scene) scene.dispatch(e);
		else dialogs.onEvent(e);
		if (e.target != null) {
			focused = top;
			dialogs.pushed = null;
		}
	}

	/** getPrimary of the top window (of the start window when there is none). */
	private Widget primaryBar() {
		return dialogs.isEmpty() ? scene.getPrimary() : dialogs.getPrimary();
	}

	/** getSecondary of the top window (of the start window when there is none). */
	private Widget secondaryBar() {
		return dialogs.isEmpty() ? scene.getSecondary() : dialogs.getSecondary();
	}

	/** The bar of the top window under the point, or null. */
	private Widget barAt(int x, int y) {
		Widget top = secondaryBar();
		Widget bottom = primaryBar();
		if (bottom != null && bottom.containsPoint(x, y)) return bottom;
		if (top != null && top.containsPoint(x, y)) return top;
		return null;
	}

	/** The lost connection is dropped; the next read pass connects again (to the next host). */
	public void onConnectionError(java.io.IOException e) {
		Log.logError(this, e, "Connection");
		connector.reset();
		channel.resetState();
	}

	/** Exit: the pumps end and the connection closes. */
	public void stop() {
		running = false;
		connector.reset();
	}

	/** Asks for a paint after a change, while the server owes work, and once a second for tickers. */
	final void requestRepaint() {
		if (paintedRotations != rotations || pendingCount > 0 || runningLine.isActive()
				|| System.currentTimeMillis() - paintedAt >= 1000L)
			application.repaint();
	}

	/** One frame, called by ScreenPainter.paint: start window, dialogs, running line and soft-key bars. */
	final void paintFrame(ScreenPainter g) {
		paintedAt = System.currentTimeMillis();
		int w = application.getWidth();
		int h = application.getHeight();
		width = w;
		height = h;

		g.setColor(0x525a67);
		g.fillRect(0, 0, w, h);

		scene.setup(this);

		// The stack lays out after a change, and places its windows once their size is known.
		if (paintedRotations != rotations) {
			paintedRotations = rotations;
			dialogs.onEvent(new Element(this, Actions.DEFAULT, Actions.UPDATE_LAYOUT, null));
		}
		focusTop();
		if (!dialogs.isEmpty()) {
			g.setClip(0, 0, w, h);
			dialogs.onEvent(new Element(this, Actions.CAPTURE, Actions.TICK, null));
			// Each window, background then content, covers those under it.
			dialogs.paint(new Element[] {new Element(this, Actions.DEFAULT, Actions.ATTACH_LAYERS, g),
					new Element(this, Actions.DEFAULT, Actions.PAINT, g)});
		}

		g.setClip(0, 0, w, h);
		runningLine.onEvent(new Element(this, Actions.DEFAULT, Actions.INIT, null));
		runningLine.onEvent(new Element(this, Actions.DEFAULT, Actions.PAINT, g));

		Widget top = secondaryBar();
		Widget bottom = primaryBar();
		if (top != null) paintBar(g, top, false, w, h);
		if (bottom != null) paintBar(g, bottom, true, w, h);
	}

	/** Lays out a soft-key bar across the screen and paints it at the top or the bottom. */
	private void paintBar(ScreenPainter g, Widget bar, boolean atBottom, int w, int h) {
		bar.onEvent(new Element(this, Actions.DEFAULT, Actions.LAYOUT, null));
		bar.x = 0;
		bar.y = atBottom ? h - bar.getHeight() : 0;
		g.setClip(0, 0, w, h);
		bar.onEvent(new Element(this, Actions.DEFAULT, Actions.ATTACH_LAYERS, g));
		bar.onEvent(new Element(this, Actions.DEFAULT, Actions.PAINT, g));
	}

	/** Reads the server's messages: a non-null answer (target) goes back with the same xPos/yPos. */
	private static final class Inbound implements EventListener {
		private final GameClient client;

		Inbound(GameClient client) {
			this.client = client;
		}

		public void onEvent(Element e) {
			client.onEvent(e);
			if (e.target instanceof Codable)
				Element.fillStyle.post(new Element(e.xPos, e.yPos, e.target));
		}
	}
}
