/*
 * A ResourceLoadable whose read, write and loadFromPath do nothing, so it neither consumes nor
 * produces data.
 */
package unnamed;

public final class NullPersistent implements ResourceLoadable {

	public final String toString() {
		return "CLASS{44}";
	}

	public final void read(DataReader inputSource) {
	}

	public final void write(ProtocolWriter dataWriter) {
	}

	public final void loadFromPath(String string) {
	}
}
