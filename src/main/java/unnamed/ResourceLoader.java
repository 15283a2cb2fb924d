package unnamed;

import java.io.InputStream;

public abstract class ResourceLoader {
   private static Object classLoaderAnchor = new Object();


   public static InputStream openResource(String path) {
      // The lookup goes through Object's class, so paths should be absolute. A missing resource
      // gives null.
      return classLoaderAnchor.getClass().getResourceAsStream(path);
   }
}
