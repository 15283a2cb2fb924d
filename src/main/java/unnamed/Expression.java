/*
 * Base for binary expressions holding a left and a right MessageSink operand; read and write
 * encode left before right through AbstractDataCodec, so the two orders must stay matched.
 */
package unnamed;

import java.io.IOException;

public abstract class Expression implements Evaluable {

	public MessageSink left= null;
	public MessageSink right= null;

	public final void read(DataReader in) throws IOException {
		this.left= AbstractDataCodec.readRequiredObject(in);
		this.right= AbstractDataCodec.readRequiredObject(in);
	}

	public final void write(ProtocolWriter out) throws IOException {
		AbstractDataCodec.writeTagged(out, this.left);
		AbstractDataCodec.writeTagged(out, this.right);
	}
}
