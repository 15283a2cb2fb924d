/*
 * An IOException for encoding errors whose toString puts "CLASS{4" before the standard text.
 */
package unnamed;

import java.io.IOException;

public final class CodecException extends IOException {

    @Override
    public final String toString() {
        return new StringBuffer().append("CLASS{").append(4).append(super.toString()).toString();
    }

    public CodecException(final String message) {
        super(message);
    }
}
