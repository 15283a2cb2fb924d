package unnamed;

public final class ScrollAdjuster implements Runnable {

    private final Element owner;

    private int startX;
    private int startY;

    /**
     * Captures the painter translation at construction. With no view, both coordinates stay 0.
     */
    public ScrollAdjuster(final Element owner) {
        this.owner = owner;
        if (owner.view != null) {
            this.startX = owner.view.painter.getTranslateX();
            this.startY = owner.view.painter.getTranslateY();
        }
    }

    public final void run() {
        if (this.owner.view != null) {
            // Moves by start minus the current position: start 10 and now 25 gives
            // translate(-15).
            this.owner.view.painter.translate(-this.owner.view.painter.getTranslateX() + this.startX, -this.owner.view.painter.getTranslateY() + this.startY);
        }
    }
}
