package unnamed;

import java.io.IOException;

final class PollingThread implements Runnable {
    private final GameClient owner;

    /**
     * The thread starts as soon as the object is built.
     */
    public PollingThread(GameClient owner) {
        this.owner = owner;
        new Thread(this).start();
    }

    public final void run() {
        // The loop ends when the owner stops. An I/O error goes to the owner, any other error is
        // logged, and polling resumes after the 70 ms pause.
        while (owner.running) {
            try {
                GameClient.getSendAcceptor(owner).reset();
            } catch (IOException e) {
                owner.onConnectionError(e);
            } catch (RuntimeException e) {
                Log.logException(this, e);
            }

            try {
                Thread.sleep(70L);
            } catch (Exception e) {
                Log.logError(this, e, "ERR FILE");
            }
        }
    }
}
