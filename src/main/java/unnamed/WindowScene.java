package unnamed;

class WindowScene {

    private final ComboBox root;
    public final DataValue background;

    public void setup(final GameClient gameClient) {
        // Layout goes first so sizes are set before the first tick and the paint reach the root.
        // The backgrounds (the window frame) go before the content is painted over them.
        this.root.onEvent(new Element(gameClient, Actions.INIT, Actions.UPDATE_LAYOUT, null));
        this.root.onEvent(new Element(gameClient, Actions.CAPTURE, Actions.TICK, null));
        this.root.onEvent(new Element(gameClient, Actions.INIT, Actions.ATTACH_LAYERS, gameClient.painter));
        this.root.onEvent(new Element(gameClient, Actions.INIT, Actions.PAINT, gameClient.painter));
    }

    /** The soft-key bar of the start window, or null. */
    public Widget getPrimary() {
        return this.root.getPrimary();
    }

    /** The title bar of the start window, or null. */
    public Widget getSecondary() {
        return this.root.getSecondary();
    }

    public void dispatch(final Element event) {
        this.root.onEvent(event);
    }

    public WindowScene() {
        this.root = new ComboBox();
        this.background = new DataValue();
        this.background.visible = true;
        // The root shows the background as its value, so later style changes to background reach
        // it.
        this.root.setValue(this.background);
    }

    public void applyStyle() {
        this.background.style = new SimpleFormat(false, false, false, false, 0, (byte) 2, (byte) 0);
        this.root.border = new ImageSpec(new NinePatch("!Style/WindowLogo.png", 5397095, 33, 33, 33, 33), 2, 2, 2, 2);
    }
}
