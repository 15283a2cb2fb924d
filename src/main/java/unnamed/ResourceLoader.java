package unnamed;

import java.io.InputStream;

public abstract class ResourceLoader {
   public static InputStream openResource(String path) {
      // The lookup goes through this class, whose loader holds the bundled files (Object's finds
      // none on a desktop class loader), so paths should be absolute. A missing resource gives null.
      return ResourceLoader.class.getResourceAsStream(path);
   }
}
