/*
 * Lets an object write its fields and read the same fields back.
 */
package unnamed;

import java.io.IOException;

public interface Codable {

    void write(ProtocolWriter writer) throws IOException;

    void read(DataReader reader) throws IOException;
}
