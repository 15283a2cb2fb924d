/*
 * A Point that also carries the whole-tile coordinates tileX and tileY beside the Point's own
 * offsets. It serialises tileX, then tileY, then the Point's fields, and read consumes them in
 * that same order.
 */
package unnamed;

import java.io.IOException;

public final class TilePos extends Point implements Dimensions {

    public int tileY = 0;
    public int tileX = 0;

    public final String toString() {
        return new StringBuffer().append("CLASS{24}[").append("(").append(this.tileX)
                .append(",").append(this.tileY).append(")")
                .append(this.offsetX).append(",").append(this.offsetY).append("]").
                toString();
    }

    public TilePos() {
        tileY = 0;
        tileX = 0;
    }

    /**
     * The offsets go to Point's constructor, and toString prints them after the tile pair.
     */
    public TilePos(int x, int y, int offx, int offy) {
        super(offx, offy);
        tileX = x;
        tileY = y;
    }

    public final void read(DataReader ch) throws IOException {
        tileX = ch.readIntValue();
        tileY = ch.readIntValue();
        super.read(ch);
    }

    public final void write(ProtocolWriter os) throws IOException {
        os.writeInt(tileX);
        os.writeInt(tileY);
        super.write(os);
    }
}
