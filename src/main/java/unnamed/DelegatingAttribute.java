package unnamed;

import java.io.IOException;

/**
 * A style that wraps another one. Unless a subclass overrides them, fill, stroke and the
 * enable/apply calls are the inner style's. The body is the inner style, type byte included.
 */
public abstract class DelegatingAttribute extends Style {

	public Style inner;

	public void readBody(DataReader reader) throws IOException {
		this.inner = Style.readStyle(reader);
	}

	public void writeBody(ProtocolWriter writer) throws IOException {
		// readStyle gives null for type 15, so a missing inner goes out as 15.
		if (this.inner == null) writer.writeByte(15);
		else this.inner.writeStyle(writer);
	}

	public SimpleFormat getFill(ChildProvider provider) {
		return this.inner.getFill(provider);
	}

	public TextLink getStroke(ChildProvider provider) {
		return this.inner.getStroke(provider);
	}

	public boolean isValid() {
		return this.inner.isValid();
	}

	public void apply(Element element) {
		this.inner.apply(element);
	}

	public boolean setEnabled(boolean enabled) {
		return this.inner.setEnabled(enabled);
	}

	/**
	 * Compares the inner styles only; subclasses check their class and own fields first.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof DelegatingAttribute)) return false;
		Style other = ((DelegatingAttribute)obj).inner;
		return this.inner == null ? other == null : this.inner.equals(other);
	}

	public int hashCode() {
		return this.inner == null ? 0 : this.inner.hashCode();
	}

	public String toString() {
		return String.valueOf(this.inner);
	}
}
