package unnamed;

import java.io.IOException;

/**
 * Binary node. Both operands are required on read and written tagged in the same left-then-right
 * order.
 */
public abstract class Expression implements Container {

	public Node left= null;
	public Node right= null;

	public final void read(InputSource in) throws IOException {
		this.left= NodeIo.readRequiredObject(in);
		this.right= NodeIo.readRequiredObject(in);
	}

	public final void write(DataWriter out) throws IOException {
		NodeIo.writeTagged(out, this.left);
		NodeIo.writeTagged(out, this.right);
	}
}
