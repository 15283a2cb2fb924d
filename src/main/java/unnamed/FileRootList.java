package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.file.FileSystemRegistry;

public final class FileRootList extends Entry implements Listable
{
   public final String toString() { return "CLASS{105}"; }


   public FileRootList()
   {
      init("{!Ico/Mobile.png}");
   }


   public final String getName() { return "file:///"; }
   public final String getDirectory() { return ""; }

   /**
    * With the flag set, adds this entry's label. Otherwise writes the entry itself into the tree.
    */
   public final void listChildren(DataValue anItem, boolean aFlag)
   {
      if (aFlag)
      {
         anItem.add(new Label("{!Ico/Mobile.png}"));
      }
      else
      {
         writeTo(anItem);
      }
   }

   /**
    * Roots are listed once and reused on later calls. A root ending with the separator becomes a
    * RootItem, any other a FileIconItem. A listing error is printed and keeps the roots found so
    * far.
    */
   public final void readFrom(DataValue aTree)
   {
      // File system roots are listed once and cached
      if (children == null)
      {
         children = new Vector();

         try
         {
            Enumeration drives = FileSystemRegistry.listRoots();
            while (drives.hasMoreElements())
            {
               String root;
               if ((root = drives.nextElement().toString()).endsWith(fileSeparator))
               {
                  children.addElement(new RootItem(this, root));
               }
               else
               {
                  children.addElement(new FileIconItem(this, root));
               }
            }
         }
         catch (Exception anError)
         {
            anError.printStackTrace();
         }
      }


      // The tree is rebuilt each time, with the label first and then every cached root.
      aTree.clear();
      listChildren(aTree, true);

      Enumeration e = children.elements();
      while (e.hasMoreElements())
      {
         Entry entry;
         (entry = (Entry)e.nextElement()).writeTo(aTree);
      }
   }

   private Vector children = null;
}
