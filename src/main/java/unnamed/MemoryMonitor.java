/*
 * Widget that draws a memory gauge: on PAINT it fills a bar for used heap, outlines cache segments
 * and writes four lines of figures. On INIT it reads the font height and view width to size
 * itself. INIT must come before PAINT, because until then fontHeight is 0 and all four text lines
 * draw at the same y.
 */
package unnamed;

public final class MemoryMonitor extends SizedWidget implements EventListener {

	public final String toString() {
		return "CLASS{67}";
	}

	public MemoryMonitor() {
		this(FrameType.STANDARD_1);
	}

	/**
	 * Runtime.freeMemory() и Runtime.totalMemory():
	 * в целом нельзя ждать гарантий о возвращаемом значении,
	 * все параметры - это лишь приближения
	 */
	private Runtime runtime = Runtime.getRuntime();
	private int fontHeight;
	/**
	 * Free memory seen at the previous paint; it starts at 0, so the first paint's change line
	 * shows the negative of free memory.
	 */
	private long lastFreeMemory;

	public final void onEvent(Element event) {
		if (event.yPos == Actions.PAINT && event.value instanceof ScreenPainter) {
			ScreenPainter grp = (ScreenPainter)event.value;
			ResourceCache	instance = ResourceCache.instance;
			MemoryMonitor self = this;

			ScreenPainter g		= grp;
			MemoryMonitor monitor	= self;
			long freeMemory		= self.runtime.freeMemory();
			long totalMemory	= self.runtime.totalMemory();
			g.setColor(0xffffff);	// whole
			g.fillRect(monitor.x, monitor.y, monitor.width, monitor.height);
			g.setColor(0xff3232);	// used
			// Width times used bytes is computed in long before dividing: for width 200, total 64
			// MB and free 16 MB, this gives 200*48/64 = 150 pixels.
			g.fillRect(monitor.x, monitor.y, (int)(monitor.width * (totalMemory - freeMemory) / totalMemory), monitor.height);
			g.setColor(0);
			g.drawRect(monitor.x, monitor.y, (int)(monitor.width * ResourceCache.getTotalMemory() / totalMemory), monitor.height);		// intern
			g.drawRect(monitor.x + (int)(monitor.width * ResourceCache.getTotalMemory() / totalMemory), monitor.y, (int)(monitor.width * instance.getMemSize() / totalMemory), monitor.height);		// used
			// This outline is anchored to the right edge: its left x is the widget's right edge
			// minus its own width.
			g.drawRect(monitor.x + monitor.width - (int)(monitor.width * (instance.getMemoryLimit() - instance.getMemSize()) / totalMemory), monitor.y, (int)(monitor.width * (instance.getMemoryLimit() - instance.getMemSize()) / totalMemory), monitor.height);		// free
			g.drawString(formatBytes(freeMemory) + ":free", monitor.x + 1, monitor.y, monitor.width);		// unused
			g.drawString(formatBytes(totalMemory) + ":all", monitor.x + 1, monitor.y + monitor.fontHeight, monitor.width);		// whole
			g.drawString(formatBytes(monitor.lastFreeMemory - freeMemory) + ":changes", monitor.x + 1, monitor.y + (monitor.fontHeight << 1), monitor.width);
			g.drawString("" + instance.getEntryCount() + " " + instance.getDeleteCount() + ":count", monitor.x + 1, monitor.y + monitor.fontHeight * 3, monitor.width);
			monitor.lastFreeMemory = freeMemory;
		} else {
			if (event.yPos == Actions.INIT) {
				fontHeight = ScreenPainter.getFontHeight(handler);
				// Four text lines tall, because shifting left by 2 multiplies by 4.
				height = fontHeight << 2;
				if (event.view != null) {
					width = event.view.width;
				} else {
					Log.log(this, "xcP.cEB==null");
				}
			}
		}
	}

	public MemoryMonitor(Style style) {
		super(style);
	}

	/**
	* Утилита для преобразования размера памяти в необходимый
	* формат.
	*
	* @param bytes размер памяти в байтах
	* @return текстовое описание заданного размера памяти в мегабайтах, килобайтах и байтах
	*/
	private static String formatBytes(long bytes) {
		// Splits bytes into MB, leftover KB and leftover bytes: 1536000 gives kb 1500 and mb 1,
		// then 1500 - 1024 = 476 with 0 left over, so the text is "1 476 0б".
		long kb = bytes / 1024;
		long mb = kb / 1024;

		return mb + " " + (kb - (mb << 10)) + " " + (bytes % 1024) + "б";
	}
}
