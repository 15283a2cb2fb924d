/*
 * Measures wall-clock intervals: tick stores the time since the previous tick or construction,
 * getElapsed returns it, and getTimeSinceTick reads the time since the last tick without resetting
 * it.
 */
package unnamed;

public final class Timer {

	public final String toString() {
		return "CLASS{1}";
	}

	private long lastTimeMillis = System.currentTimeMillis();
	private long elapsedMillis = 0;

	public final void tick() {
		long now = System.currentTimeMillis();
		this.elapsedMillis = now - this.lastTimeMillis;
		this.lastTimeMillis = now;
	}

	public final int getElapsed() {
		return (int) this.elapsedMillis;
	}

	public final int getTimeSinceTick() {
		long now = System.currentTimeMillis();
		return (int) (now - lastTimeMillis);
	}
}
