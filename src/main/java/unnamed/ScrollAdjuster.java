package unnamed;

public final class ScrollAdjuster implements Runnable {

    private final Element owner;

    private int startX;
    private int startY;

    /**
     * Captures the timer position at construction. With no view, both coordinates stay 0.
     */
    public ScrollAdjuster(final Element owner) {
        this.owner = owner;
        if (owner.view != null) {
            this.startX = owner.view.timer.getTranslateX();
            this.startY = owner.view.timer.getTranslateY();
        }
    }

    public final void run() {
        if (this.owner.view != null) {
            // Moves by start minus the current position: start 10 and now 25 gives
            // translate(-15).
            this.owner.view.timer.translate(-this.owner.view.timer.getTranslateX() + this.startX, -this.owner.view.timer.getTranslateY() + this.startY);
        }
    }
}
