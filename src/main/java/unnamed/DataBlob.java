/*
 * Holds an optional byte array and streams it as an int length followed by the raw bytes.
 */
package unnamed;

import java.io.IOException;

/**
 * БинарныеДанные
 */
public final class DataBlob implements Codable {

    private byte[] data = null;

    public final String toString() {
        String s = "CLASS{15}( ";
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                s += data[i];
            }
        }
        return s + ")";
    }


    /**
     * Устанавливает свойства объекта по данным потока
     */
    public final void read(DataReader in) throws IOException {
        int i = in.readIntValue();
        // A length of zero or less leaves data null.
        if (i > 0) {
            data = in.readBytes(i);
        } else {
            data = null;
        }
    }


    /**
     * Записывает свойства объекта в поток
     */
    public final void write(ProtocolWriter out) throws IOException {
        // Null and empty arrays both write length 0, so an empty array reads back as null.
        if (data == null || data.length <= 0) {
            out.writeInt(0);
        } else {
            out.writeInt(data.length);
            out.writeRaw(data);
        }
    }

}
