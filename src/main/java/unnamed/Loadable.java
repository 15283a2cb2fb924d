/*
 * Items with a type byte that bind to a channel and serialize.
 */
package unnamed;

import java.io.IOException;

public interface Loadable {
   byte getType();

   void setSource(ProtocolChannel provider, byte id);

   boolean writeTo(ProtocolWriter out);

   boolean readFrom(DataReader in) throws IOException;

}
