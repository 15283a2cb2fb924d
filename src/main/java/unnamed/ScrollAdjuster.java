package unnamed;

public final class ScrollAdjuster implements Runnable {

    private final Element owner;

    private int startX;
    private int startY;

    /**
     * Captures the timer position at construction. With no target, both coordinates stay 0.
     */
    public ScrollAdjuster(final Element owner) {
        this.owner = owner;
        if (owner.target != null) {
            this.startX = owner.target.timer.getX();
            this.startY = owner.target.timer.getY();
        }
    }

    public final void run() {
        if (this.owner.target != null) {
            this.owner.target.timer.reset();
            // Moves by start minus the position read after reset: start 10 and now 25 gives
            // moveBy(-15).
            this.owner.target.timer.moveBy(-this.owner.target.timer.getX() + this.startX, -this.owner.target.timer.getY() + this.startY);
        }
    }
}
