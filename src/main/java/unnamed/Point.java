package unnamed;

import java.io.IOException;

/**
 * A pair of ints: a map cell, a move delta, or a size (ImageElement keeps its image size here).
 * As Dimensions, offsetX is the width and offsetY the height. Body: two ints.
 */
public class Point implements Codable, Dimensions {
    public int offsetX;
    public int offsetY;

    public Point() {}

    public Point(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public String toString() {
        return new StringBuffer().append("(").append(offsetX).append(",").append(offsetY).append(")").toString();
    }

    public int getWidth() { return offsetX; }

    public int getHeight() { return offsetY; }

    /** Declares IOException for ImageElement, whose image bytes may fail to read. */
    public void read(DataReader reader) throws IOException {
        offsetX = reader.readIntValue();
        offsetY = reader.readIntValue();
    }

    public void write(ProtocolWriter writer) throws IOException {
        writer.writeInt(offsetX);
        writer.writeInt(offsetY);
    }
}
