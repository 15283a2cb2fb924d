package unnamed;

import java.io.IOException;

final class RepaintLoop implements Runnable {

    private final GameClient cache;

    /**
     * The constructor starts the loop's thread at once.
     */
    public RepaintLoop(GameClient cache) {
        this.cache = cache;
        new Thread(this).start();
    }

    /**
     * Runs until the engine stops, asking for a repaint and ticking about every 70 ms. An
     * IOException is reported, any other error logged, and the loop keeps going.
     */
    public final void run() {
        while (cache.running) {
            try {
                Thread.sleep(70L);
            } catch (Exception e) {
                Log.logError(this, e, "Ошибка. Пометка класса:");
            }
            try {
                cache.requestRepaint();
                GameClient.getSendAcceptor(cache).tick();
            } catch (IOException e) {
                cache.onConnectionError(e);
            } catch (RuntimeException e) {
                Log.logException(this, e);
            }

        }
    }
}
