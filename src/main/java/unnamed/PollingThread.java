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
        // The loop never ends. An I/O error goes to the owner and polling resumes after the 70 ms
        // pause.
        while (true) {
            try {
                GameClient.getSendAcceptor(owner).reset();
            } catch (IOException e) {
                owner.onConnectionError(e);
            }

            try {
                Thread.sleep(70L);
            } catch (Exception e) {
                Log.logError(this, e, "ERR FILE");
            }
        }
    }
}
