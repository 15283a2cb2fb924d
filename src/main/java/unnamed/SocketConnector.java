/*
 * Opens a socket connection on a background thread and exposes it through the reader and writer
 * inherited from Handler. connect starts run only when no thread is active and no connection is
 * ready. run drops any old connection, waits briefly, opens the socket and its two streams under
 * the lock, and records the outcome in failed. reset closes and clears all three, and setAddress
 * calls it when the address changes.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.io.StreamConnection;

public class SocketConnector extends Handler implements Runnable {
   private String address;
   protected StreamConnection connection = null;
   protected Thread thread = null;
   protected boolean failed = false;
   protected final Object lock = new Object();


   public String toString() {
      return "CLASS{106}";
   }


   public void setAddress(String address) {
      // An unchanged address keeps the current connection; a new one drops it, so the next connect
      // opens the new address.
      if(this.address == null || !this.address.equals(address)) {
         this.address = address;
         this.reset();
      }

   }


   protected SocketConnector() {
      this.address =  null;
   }


   /** Takes only the lock: run holds it while calling here, so taking this as well could deadlock. */
   public final void reset() {
      synchronized (this.lock) {
         try {
            // Close errors are ignored; the fields are cleared regardless. The streams are closed
            // too: a connection stays open while one of its streams is.
            if(this.reader != null) this.reader.close();
            if(this.writer != null) this.writer.close();
            if(this.connection != null) {
               this.connection.close();
            }
         } catch (IOException e) {
            ;
         } finally {
            this.connection = null;
            this.reader = null;
            this.writer = null;
         }

      }
   }


   /**
    * Synchronized on this, so two callers cannot both see thread as null and start two threads.
    */
   public final synchronized void connect() {
      if(this.thread == null && !this.isReady()) {
         this.thread = new Thread(this);
         this.thread.start();
      }

   }


   public final boolean hasFailed() {
      return this.failed;
   }

   public final void clearFailed() {
      this.failed = false;
   }


   public void run() {
      if(this.address == null) {
         return;
      }
      try{
         this.reset();

         try {
            Thread.sleep(20L);
         } catch (InterruptedException ignored) {;}

         synchronized (this.lock) {
            // All three fields are set inside the lock, so a concurrent reset waits and cannot
            // clear them halfway through opening.
            this.connection = (SocketConnection)Connector.open(this.address, Connector.READ_WRITE);
            this.reader = new DataReader(connection.openInputStream(), (byte)-1);
            this.writer = new ProtocolWriter(connection.openOutputStream(), (byte)-1);
            this.failed = false;
         }
      } catch (IOException e) {
         e.printStackTrace();
         this.failed = true;
         this.reset();
      } finally {
         // Clearing thread lets a later connect start a fresh attempt, including after a failure.
         this.thread = null;
      }

   }


   public final boolean isReady() {
      return this.connection != null && this.reader != null && this.writer != null;
   }


}
