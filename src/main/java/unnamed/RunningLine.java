/*
 * Scrolls queued text boxes across the top of the screen one at a time, drawing a background and
 * two 28-pixel icons over each frame. When nothing is showing, any event takes the next queued box
 * and starts it at the right screen edge, and that event is not forwarded to the box.
 */
package unnamed;

import java.util.Vector;

public final class RunningLine implements EventListener {

	public final String toString() {
		return "CLASS{46}";
	}

	public final Vector queue = new Vector();
	private TextFlowBox	current = null;
	private Drawable	leftIcon = new TextEntry("!Style/RunningLine/a0.png");
	private Drawable	background = new NinePatch("!Style/RunningLine/a1.png", 0x525a67, 1, 1, 2, 3);
	private Drawable	rightIcon = new TextEntry("!Style/RunningLine/a2.png");
	private Timer timer = new Timer();

	/** True while a text scrolls or waits. */
	final boolean isActive() {
		return current != null || !queue.isEmpty();
	}

	public final void onEvent(Element event) {
		if (current == null) {
			if (queue.isEmpty()) {
				return;
			}
			current = (TextFlowBox)queue.firstElement();
			queue.removeElementAt(0);
			current.x = DeviceInfo.screen.width;
			current.y = 0;
			timer.tick();
			GameClient.rotations++;
		} else {
			if (event.yPos == Actions.INIT) {
				// INIT is forwarded with the view temporarily enlarged, so the box can lay out its
				// whole line; finally restores the view even if layout throws.
				Runnable restore = event.resizeView(10000, 1000);
				try {
					current.onEvent(event);
				} finally {
					restore.run();
				}
			} else {
				if (event.yPos == Actions.PAINT) {
					// The box moves one pixel left per 30 timer units since the tick, so after
					// 3000 units it has moved 100 pixels in.
					current.x = DeviceInfo.screen.width - timer.getTimeSinceTick() / 30;
					if (current.getRight() < 0) {
						// Once the box is wholly past the left edge it is dropped, and the next
						// event takes the next queued box.
						current = null;
						return;
					} else {
						if (event.view != null) {
							event.view.painter.drawWithOffset(background, new TilePos(0, 0, DeviceInfo.screen.width, current.height + 2));
							current.onEvent(event);
							event.view.painter.drawWithOffset(leftIcon, new TilePos(0, 0, 28, 28));
							event.view.painter.drawWithOffset(rightIcon, new TilePos(DeviceInfo.screen.width - 28, 0, 28, 28));
							return;
						}
					}
				}
				// Reached by other events, and by PAINT when the event has no view.
				current.onEvent(event);
			}
		}
	}
}
