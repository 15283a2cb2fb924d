/*
 * Shows a file-opening popup and moves through file listings inside it. The constructor builds a
 * ComboBox menu around the DataValue form, fills the form from a FileRootList and asks
 * Element.defaultStyle to show the popup. It also stores itself as the static instance that
 * switchTo works on. switchTo either refills the same form with a listable entry or closes the
 * popup and passes a chosen FileIconItem to the application's sink.
 */
package unnamed;

public final class FileBrowserController {

	public final String toString() {
		return "CLASS{107}";
	}

	private Entry currentDisplayable= null;
	private DataValue fileForm;

	public FileBrowserController(ReferenceElement application) {
		this.eventSink = application;
		instance = this;
		this.fileForm = new DataValue("Открытие файла");
		ComboBox menu = new ComboBox(this.fileForm);
		menu.header = new BorderPanel(null, null, new ToggleElement("Отмена", HandlerTable.singleSprite('g', Actions.CATEGORY_COMMAND, Actions.CLOSE_POPUP, null)));
		menu.setWidth(75);
		menu.setHeight(75);
		menu.border = new ImageSpec(new NinePatch("Menu.png", 0x525a67, 32, 32, 32, 32), 6, 6, 14, 14);
		menu.visibleItems = 15;
		menu.gap = 2;

		try {
			this.currentDisplayable= new FileRootList();
			this.currentDisplayable.readFrom(this.fileForm);
		}
		catch (Throwable exception) {
			// A failed root listing leaves currentDisplayable null, so no popup is shown and later
			// switchTo calls return at once.
			this.currentDisplayable= null;
			exception.printStackTrace();
			return;
		}
		Element.defaultStyle.onEvent(new Element(Actions.CATEGORY_UI, Actions.SHOW_POPUP, menu));
	}
	private static FileBrowserController instance = null;
	private ReferenceElement eventSink;

	public static void switchTo(Entry direc) {
		if (instance == null || instance.currentDisplayable == null) {
			return;
		}
		// A Listable entry replaces the listing in the same form. Any other entry closes the popup
		// first, and only a FileIconItem is passed on to the sink.
		if (direc instanceof Listable) {
			instance.currentDisplayable= direc;
			instance.currentDisplayable.readFrom(instance.fileForm);
		}
		else {
			Element.defaultStyle.onEvent(new Element(Actions.CATEGORY_COMMAND, Actions.CLOSE_POPUP, null));
			if (direc instanceof FileIconItem) {
				ScriptHost.setSource(direc.getFullPath());
				instance.eventSink.onEvent(new ScreenEvent(direc));
				instance.eventSink.onEvent(new Element(Actions.CATEGORY_COMMAND, Actions.ENTRY_OPENED, null));
			}
		}
	}
}
