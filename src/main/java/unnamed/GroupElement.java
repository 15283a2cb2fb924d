package unnamed;

import java.io.IOException;

/**
 * An element with no content of its own: no size, nothing drawn, only the style's link handling
 * (Widget). Empty body.
 */
public final class GroupElement extends Widget {

	public GroupElement() {
		this(FrameType.STANDARD_1);
	}

	public GroupElement(Style style) {
		super(style);
	}

	public final void read(DataReader reader) throws IOException {
	}

	public final void write(ProtocolWriter writer) throws IOException {
	}
}
