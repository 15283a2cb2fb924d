package unnamed;

import java.io.IOException;

/**
 * Background of tag 6. It carries no fields: the body is empty and the painter draws nothing
 * for it.
 */
public final class ImageRef extends Drawable {

	public final void readBody(DataReader in) throws IOException {
	}

	public final void writeBody(ProtocolWriter out) throws IOException {
	}

	/** All instances are alike. */
	public final boolean equals(Object o) {
		return o != null && getClass() == o.getClass();
	}

	public final int hashCode() {
		return 6;
	}
}
