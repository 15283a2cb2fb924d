/*
 * Tracks a current point and a target point as floats, kept inside optional bounds. Every setter
 * clamps each axis independently. A subclass moves the current point toward the target in
 * onUpdate, which touch calls after stamping the time. snapToTarget jumps there directly. Getters
 * truncate to int.
 */
package unnamed;

public abstract class MotionTracker {

    /**
     * Getters cast to int, which truncates toward zero: 3.7 reads as 3, and -3.7 reads as -3.
     */
    protected float currentX = 0f, currentY = 0f;
    protected float targetX = 0f, targetY = 0f;

    private long lastTouchTime = System.currentTimeMillis();

    /**
     * Default bounds span the whole int range, so clamping has no effect until setBounds is
     * called.
     */
    private int minX = Integer.MIN_VALUE, minY = Integer.MIN_VALUE;
    private int maxX = Integer.MAX_VALUE, maxY = Integer.MAX_VALUE;

    @Override
    public String toString() {
        return "CLASS{" + 12 + "}";
    }

    public MotionTracker() {
    }

    /**
     * Moves only the target; the current point stays until onUpdate or snapToTarget moves it.
     */
    public final void setTargetPoint(int x, int y) {
        if (x < minX)
            x = minX;
        else if (x > maxX)
            x = maxX;
        if (y < minY)
            y = minY;
        else if (y > maxY)
            y = maxY;

        targetX = x;
        targetY = y;
    }

    /**
     * Sets both points at once, leaving no motion pending.
     */
    public final void setCurrentPoint(int x, int y) {
        if (x < minX)
            x = minX;
        else if (x > maxX)
            x = maxX;

        if (y < minY)
            y = minY;
        else if (y > maxY)
            y = maxY;

        currentX = targetX = x;
        currentY = targetY = y;
    }

    /**
     * Changes only currentY; the targetY field is untouched.
     */
    public final void setCurrentY(int targetY) {
        if (targetY < minY)
            targetY = minY;
        else if (targetY > maxY)
            targetY = maxY;

        currentY = targetY;
    }

    public final void setTargetY(int targetY) {
        if (targetY < minY)
            targetY = minY;
        else if (targetY > maxY)
            targetY = maxY;

        this.targetY = targetY;
    }

    /**
     * Y counterpart of setCurrentPoint; x is left as it is.
     */
    public final void setYImmediate(int y) {
        if (y < minY)
            y = minY;
        else if (y > maxY)
            y = maxY;

        currentY = targetY = y;
    }

    protected abstract void onUpdate();

    /**
     * The time is recorded before onUpdate runs.
     */
    public final void touch() {
        lastTouchTime = System.currentTimeMillis();
        onUpdate();
    }

    public final void snapToTarget() {
        lastTouchTime = System.currentTimeMillis();
        currentX = targetX;
        currentY = targetY;
    }

    public final int getCurrentX() {
        return (int) currentX;
    }

    public final int getCurrentY() {
        return (int) currentY;
    }

    public final int getTargetX() {
        return (int) targetX;
    }

    public final int getTargetY() {
        return (int) targetY;
    }

    public final int getMinY() {
        return minY;
    }

    /**
     * Assumes min <= max per axis. With minX 10 and maxX 5, a targetX of 0 becomes 10 and is never
     * tested against the max. Existing points are clamped at once to the new bounds.
     */
    public final void setBounds(int minX, int minY, int maxX, int maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;

        if (targetX < this.minX)
            targetX = this.minX;
        else if (targetX > this.maxX)
            targetX = this.maxX;

        if (targetY < this.minY)
            targetY = this.minY;
        else if (targetY > this.maxY)
            targetY = this.maxY;

        if (currentX < this.minX)
            currentX = this.minX;
        else if (currentX > this.maxX)
            currentX = this.maxX;

        if (currentY < this.minY)
            currentY = this.minY;
        else if (currentY > this.maxY)
            currentY = this.maxY;
    }
}
