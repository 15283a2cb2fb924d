/*
 * A style wrapper that adds a link string, serialized after the wrapped style's own body. The
 * static currentLink, which Widget sets on focus, marks the active link. A link whose text matches
 * it, ignoring case, reports isValid and is drawn with the STANDARD_13 fill instead of
 * STANDARD_12. Applying a link increments the client's pending count and sends a LINK event
 * carrying the text to the element's style.
 */
package unnamed;

import java.io.IOException;

public class TextLink extends DelegatingAttribute {

	public String linkText;
	/**
	 * One value is shared by all links, and null means no link is active, so no link is valid.
	 */
	public static String currentLink = null;

	protected TextLink() {
		this.linkText = null;
	}

	public TextLink(final Style base, final String l) {
		this.linkText = null;
		this.inner = base;
		this.linkText = l;
	}

	@Override
	public void readBody(final DataReader reader) throws IOException {
		super.readBody(reader);
		// The text is read after the parent body, matching the order writeBody uses.
		this.linkText = reader.readString();
	}

	@Override
	public void writeBody(final ProtocolWriter writer) throws IOException {
		super.writeBody(writer);
		writer.writeString(this.linkText);
	}

	public final SimpleFormat getFill(final ChildProvider provider) {
		final SimpleFormat f = FrameType.STANDARD_12.getFill(provider);

		if (TextLink.currentLink != null
				&& TextLink.currentLink.equalsIgnoreCase(this.linkText)) {
			return FrameType.STANDARD_13.getFill(provider);
		}

		return f;
	}

	@Override
	public final TextLink getStroke(final ChildProvider provider) {
		return this;
	}

	@Override
	public final boolean isValid() {
		return this.linkText != null && TextLink.currentLink != null
				&& this.linkText.equalsIgnoreCase(TextLink.currentLink);
	}

	@Override
	public void apply(final Element element) {

		GameClient.instance.pendingCount++;

		element.style.onEvent(new Element(element, Actions.LINK, Actions.LINK_TEXT, new TextValue(linkText)));
	}

	@Override
	public final boolean setEnabled(final boolean flag) {
		// With no text this returns false. Otherwise it returns true when flag is set; when flag
		// is clear, it returns true only if this link is not the current one.
		return this.linkText != null
				&& (flag || !this.isValid());
	}

	@Override
	public boolean equals(final Object xobject) {
		// Text is compared case-sensitively here, while isValid ignores case, so links "Go" and
		// "go" are unequal yet both are valid when currentLink is "GO". hashCode uses the same
		// text, so it stays consistent with equals.
		if (xobject == null) {
			return false;
		}

		if (this.getClass() != xobject.getClass()) {
			return false;
		}
		final TextLink sLink = (TextLink) xobject;

		if (this.linkText == null) {
			if (sLink.linkText != null) {
				return false;
			}
		} else if (!(this.linkText.equals(sLink.linkText))) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return this.linkText == null ? 0 : this.linkText.hashCode();
	}

	@Override
	public String toString() {
		return "F_LinkText[sLink=" + this.linkText + " super=" + super.toString() + "]";
	}

	@Override
	public Style copy() {
		// The wrapped style is copied through its own copy method, and the text string is reused.
		return new TextLink(this.inner.copy(), this.linkText);
	}
}
