/*
 * Widget that shows a content value, either fetched by resource path or set directly, and forwards
 * events to it. While reloadKeyFlag is set, a path is fetched from ResourceCache, while an '@'
 * path posts an event instead. Reload messages replace the path or the content. During dispatch,
 * resolved holds the value actually drawn and notified, with coordinates shifted into the widget
 * and the size taken from that value.
 */
package unnamed;

import java.io.IOException;

public final class ReferenceElement extends StyledWidget implements Enumerator {

	/**
	 * True while content must come from path; setPath and read set it, and setContent, a DataValue
	 * reload and a posted '@' path clear it.
	 */
	private boolean reloadKeyFlag = true;
	/**
	 * Set true by setContent, setPath and a posted '@' path; nothing in this class sets it back.
	 */
	public boolean changed = false;
	private Codable content;
	/**
	 * Value last used for drawing and dispatch; it can outlive content, since it follows content
	 * only when content is non-null.
	 */
	private Codable resolved;
	private String path;
	/**
	 * Sizes read from the stream, used only while width is still 0.
	 */
	private int width2 = 0;
	private int height2 = 0;
	private boolean hidden = false;
	private int lastWidth = 0;
	private int lastHeight = 0;
	private boolean forceRedraw = false;


	public final String toString() {
		return "CLASS{55}";
	}


	public final boolean hasNext() {
		return this.resolved instanceof Enumerator?((Enumerator)this.resolved).hasNext():false;
	}


	public final boolean hasPrevious() {
		return this.resolved instanceof Enumerator?((Enumerator)this.resolved).hasPrevious():false;
	}


	public final int getPageId() {
		return this.content instanceof DataValue?((DataValue)this.content).id:Actions.DEFAULT_KIND;
	}


	private int getContentPageId() {
		synchronized (this) {
			return this.content != null && this.content instanceof DataValue?((DataValue)this.content).id:Actions.DEFAULT_KIND;
		}
	}



	public final Widget getPrimaryImage() {
		synchronized (this) {
			return this.resolved instanceof DataValue?((DataValue)this.resolved).primaryImage:null;
		}
	}


	public final Widget getSecondaryImage() {
		synchronized (this) {
			return this.resolved instanceof DataValue?((DataValue)this.resolved).secondaryImage:null;
		}
	}


	public final void setContent(Codable value) {
		synchronized (this) {
			this.reloadKeyFlag = false;
			this.content = value;
			this.changed = true;
		}
	}


	public final void setPath(String path) {
		synchronized (this) {
			this.path = path;
			this.reloadKeyFlag = true;
			this.changed = true;
		}
	}


	public ReferenceElement(Style style) {
		super(style);
		this.path = null;
		this.content = null;
	}


	public ReferenceElement() {
		this(FrameType.STANDARD_68);
	}

	public ReferenceElement(DataReader in) throws IOException {
		this();
		this.read(in);
	}


	/**
	 * Takes only the resolved value, so this widget shows the other one's value until its own
	 * content is set or loaded; a null source is ignored.
	 */
	public final void copyFrom(ReferenceElement from) {
		if(from != null) {
			this.resolved = from.resolved;
		}

	}


	public ReferenceElement(String path, Style style) {
		this(style);
		this.setPath(path);
	}

	/**
	 * For a plain path, content is fetched again from ResourceCache on every call while
	 * reloadKeyFlag stays set, since this branch does not clear it.
	 */
	private void resolve(int mode) {
		if(this.reloadKeyFlag) {
			if(this.path == null) {
				this.content = null;
			} else {
				// "@x.y(id,...)" paths post an event instead of loading a resource
				if(this.path.charAt(0) == 64) {
					// Example: "@3.7(12,15)" gives xIdx 2 and iIdx 4; x and y come from "3" and
					// "7", and ids 12 and 15 become a list of two IntValues. "@3.7(12)" gives a
					// single IntValue, and "@3.7" posts with no parameter.
					int xIdx = this.path.indexOf(46);
					int iIdx = this.path.indexOf(40);
					// Without a dot the path is logged and skipped, leaving reloadKeyFlag set so
					// the next resolve tries it again.
					if(xIdx == -1) {
						Log.log(this, "Ненайдена точка в имени файла! Имя файла\"=" + this.path + "\"");
						return;
					}

					if(iIdx < 0) {
						iIdx = this.path.length();
					}

					int x = Actions.parseCoordinate(this.path.substring(1, xIdx));
					int y = Actions.parseCoordinate(this.path.substring(xIdx + 1, iIdx));
					Object param = null;
					int idPos;
					if((idPos = this.path.indexOf(44, ++iIdx)) > 0) {
						ObjectList ids = new ObjectList();

						while(idPos > 0) {
							ids.addItem(new IntValue(Integer.parseInt(this.path.substring(iIdx, idPos))));
							iIdx = idPos + 1;
							idPos = this.path.indexOf(44, iIdx);
						}

						int len = this.path.length();
						// The last id runs up to the character before the end, which assumes the
						// path ends with ')'.
						ids.addItem(new IntValue(Integer.parseInt(this.path.substring(iIdx, len - 1))));
						param = ids;
					} else {
						int idProp;
						if((idProp = this.path.indexOf(41, iIdx)) > 0) {
							param = new IntValue(Integer.parseInt(this.path.substring(iIdx, idProp)));
						}
					}

					Element.fillStyle.post(new Element(x, y, param));
					this.reloadKeyFlag = false;
					this.changed = true;
					return;
				}

				this.content = ResourceCache.instance.getResource(this.path);
			}
		}
	}






	public final void onEvent(Element element) {
		// Events addressed to this widget's id open the camera or the file browser for it, or swap
		// content: the old content goes back in target and a Codable value replaces it.
		if(this.id == element.xPos) {
			if(element.yPos == Actions.OPEN_CAMERA) {
				new CameraCapture(this);
				return;
			}

			if(element.yPos == Actions.OPEN_FILE_BROWSER) {
				new FileBrowserController(this);
				return;
			}

			if(element.yPos == Actions.SWAP_CONTENT) {
				element.target = this.content;
				if(element.value instanceof Codable) {
					this.setContent((Codable)element.value);
				}

				return;
			}
		}

		// REDRAW only flags a forced redraw and still falls through to the normal handling below.
		if(element.yPos == Actions.REDRAW && this.child != null) {
			this.forceRedraw = true;
		} else if((element.yPos == Actions.RELOAD || element.yPos == Actions.RELOAD_ALT) && (element.xPos == this.getContentPageId() || element.xPos == Actions.ACTION_A || element.xPos == Actions.ACTION_D || element.xPos == Actions.ACTION_B)) {
			if(element.value instanceof TextValue) {
				synchronized (this) {
					this.path = ((TextValue)element.value).text;
					this.content = null;
					this.reloadKeyFlag = true;
					return;
				}
			}

			if(!(element.value instanceof DataValue)) {
				Log.log(this, "Неправельный тип пораметра для саобщения MSG_RELOAD. xcP.cParametres=" + Log.describe(element.value));
				return;
			}

			synchronized (this) {
				if(((DataValue)element.value).isComplete()) {
					if(element.layout != null) {
						element.layout.onContentChanged(this, this.content instanceof DataValue?(DataValue)this.content:null, (DataValue)element.value);
					}
				}

				this.resolved = this.content = (DataValue)element.value;
				GameClient.rotations++;
				this.reloadKeyFlag = false;
				return;
			}
		}

		super.onEvent(element);

		try {
			// The offset is applied around the dispatch and undone in finally, so the resolved
			// value sees coordinates relative to this widget even if it throws.
			element.setOffset(this.x, this.y);

			try {
				synchronized (this) {
					if(this.width == 0) {
						this.width = this.width2;
						this.height = this.height2;
					}

					this.resolve(-1);
					if(this.content != null && this.resolved != this.content) {
						this.resolved = this.content;
					}

					if(this.resolved != null) {
						if(element.yPos == Actions.PAINT && element.value instanceof ScreenPainter) {
							if(this.forceRedraw || this.handler instanceof TextLink && (this.forceRedraw || ((TextLink)this.handler).isValid())) {
								ScreenPainter g;
								(g = (ScreenPainter)element.value).setColor(16777130);
								// The clip is one pixel larger on each side, e.g. width 40 and
								// height 20 give a 42 by 22 area from (-1,-1).
								g.setClip(-1, -1, this.width + 2, this.height + 2);
							}

							this.forceRedraw = false;
						}

						if(this.resolved instanceof Dimensions) {
							this.width = ((Dimensions)this.resolved).getWidth();
							this.height = ((Dimensions)this.resolved).getHeight();
						}

						if(this.resolved instanceof EventListener) {
							((EventListener)this.resolved).onEvent(element);
						}
					}

					// A size change bumps GameClient.rotations once; an unchanged size leaves it
					// alone.
					if(this.lastWidth != this.width || this.lastHeight != this.height) {
						this.lastWidth = this.width;
						this.lastHeight = this.height;
						GameClient.rotations++;
					}
				}

				if(element.yPos == Actions.QUERY_TARGET && this.child != null && element.target == null) {
					element.target = Actions.DEFAULT_TARGET;
				}
			} finally {
				element.setOffset(-this.x, -this.y);
			}
		} catch (Throwable e) {
			// Images loaded by path are dropped after each event, on a throw as well as on normal
			// exit, and are fetched again from ResourceCache next time; images set directly stay.
			if(this.reloadKeyFlag && this.path != null && (this.content instanceof ImageElement || this.resolved instanceof ImageElement)) {
				this.content = null;
				this.resolved = null;
			}

			throw e;
		}

		if(this.reloadKeyFlag && this.path != null && (this.content instanceof ImageElement || this.resolved instanceof ImageElement)) {
			this.content = null;
			this.resolved = null;
		}

	}


	public final void read(DataReader in) throws IOException {
		super.read(in);
		this.path = in.readString();
		this.content = ValueCodec.readValue(in);
		// With a path, or with no stored content, the content is resolved from the path later, or
		// cleared when there is no path.
		if(this.path != null || this.content == null) {
			this.reloadKeyFlag = true;
		} else {
			this.reloadKeyFlag = false;
		}

		// From version 17 the size follows; height is present only when width is positive.
		if(in.version >= 17) {
			this.width2 = in.readCompactInt();
			if(this.width2 > 0) {
				this.height2 = in.readCompactInt();
			} else {
				this.height2 = 0;
			}
		}

	}

	public final void write(ProtocolWriter out) throws IOException {
		super.write(out);
		out.writeString(this.path);
		ValueCodec.writeValue(out, this.content);
		if(out.version >= 17) {
			// The sizes written come from content after it is resolved, falling back to width2 and
			// height2 when content has no Dimensions.
			this.resolve(out.mode);
			if(this.content instanceof Dimensions) {
				this.width2 = ((Dimensions)this.content).getWidth();
				this.height2 = ((Dimensions)this.content).getHeight();
			}

			out.writeCount(this.width2);
			if(this.width2 > 0) {
				out.writeCount(this.height2);
			}
		}

	}


}
