/*
 * Shows a time value read from the stream, advanced by the milliseconds elapsed since this widget
 * was built. It paints that time as an hh:mm:ss string at the widget position.
 */
package unnamed;

import java.io.IOException;

/** Displays a read time value, advancing since construction, as hh:mm:ss */
public final class ElapsedTimer extends Widget implements Codable,EventListener {
    private long realtime;
    private long timestamp = System.currentTimeMillis();
    public ElapsedTimer() { this(FrameType.TIMER_DEFAULT); }
    public ElapsedTimer(Style style) {
        super(style);
    }
    /**
     * Width is that of the sample text "99:99:99", whatever time is shown.
     */
    public final int getWidth() { return ScreenPainter.measureText(this.handler, "99:99:99"); }
    public final int getHeight() { return ScreenPainter.getTextHeight(this.handler); }
    public final void onEvent(Element event) {
        super.onEvent(event);
        if (event.yPos == Actions.PAINT && event.value instanceof ScreenPainter) {
            ScreenPainter canvas = (ScreenPainter)event.value;
            canvas.setTarget(this.handler);
            // For a realtime of 3725000 with no time elapsed: 3725 s gives ss 05, mm 02 and hh 01,
            // shown as 01:02:05. Hours wrap at 24.
            long i = this.realtime - this.timestamp + System.currentTimeMillis();
            i /= 1000L;
            long j = i % 60L;
            i /= 60L;
            long k = i % 60L;
            i /= 60L;
            long l = i % 24L;
            // hh:mm:ss
            String s="";
            if (l < 10L) s += "0";
            s += Long.toString(l) + ":";
            if (k < 10L) s += "0";
            s += Long.toString(k) + ":";
            if (j < 10L) s += "0";
            s += Long.toString(j);
            canvas.drawText(s,this.x,this.y);
        }
    }
    public final String toString() { return "CLASS{71}"; }
    public final void read(DataReader reader) throws IOException {
        this.realtime=reader.readLongValue();
    }
    public final void write(ProtocolWriter writer) throws IOException {
        writer.writeLong(this.realtime);
    }
}
