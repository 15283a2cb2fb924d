/*
 * A Widget with public width and height and one size rule per axis: 0 fills the view, 1..100 is a
 * percentage of it, and a negative number is a fixed pixel size. The rule comes from the setters,
 * from SET_WIDTH or SET_HEIGHT events addressed to DEFAULT, or from the stream.
 */
package unnamed;

import java.io.IOException;

/**
 *  Класс с автоматическим измением размера под размер режима дисплея
 */
public abstract class SizedWidget
extends Widget
{
	/**
	 *  область занимаемая прямоугоьником
	 */
	public int width = 0;
	public int height = 0;
	public final int getWidth() { return width; }
	public final int getHeight() { return height; }

	/**
	 * With view width 240, rule 0 gives 240, 50 gives 120 and -80 gives 80; with no view it logs
	 * and returns 0.
	 */
	public final int measureWidth(Element xiCmd)
	{
		if (xiCmd.view != null)
		{
			int max = xiCmd.view.width;
			if ( widthPercent == 0)
				return max;
			else if ( widthPercent > 0 )
				return max * widthPercent / 100;
			else
				return -widthPercent;
		}
		else {
			Log.log(this, "GetAlignmentW");
			return 0;
		}
	}

	public final int measureHeight(Element xiCmd)
	{
		if (xiCmd.view != null)
		{
			int max = xiCmd.view.height;
			if (heightPercent == 0)
				return max;
			else if ( heightPercent > 0)
				return max * heightPercent / 100;
			else
				return (-heightPercent);
		}
		else
		{
			Log.log(this, "GetAlignmentH");
			return 0;
		}
	}

	private int widthPercent = 0;
	private int heightPercent = 0;
	/**
	 * Only 1..100 is accepted, so 0 and fixed negative sizes can only arrive through read.
	 */
	public final void setWidthPercent( int xiPercent)
	{
		if ( xiPercent > 0 && xiPercent <= 100 )
			this.widthPercent = xiPercent;
		else
			throw new IllegalArgumentException("0<xiPercent<=100 xiPercent="+xiPercent);
	}
	/**
	 * 100 measures the same as 0, but isWidthAuto then reports false.
	 */
	public final void resetWidthPercent()
		{ widthPercent = 100; } // 0 auto
	public final void setHeightPercent( int xiPercent)
	{
		if ( xiPercent > 0 && xiPercent <= 100 )
			this.heightPercent = xiPercent;
		else
			throw new IllegalArgumentException("0<xiPercent<=100 xiPercent="+xiPercent);
	}
	public final void resetHeightPercent()
		{ heightPercent = 100; }

	public final boolean isWidthAuto()
	{ return widthPercent == 0; }
// width, height можно установить через события от загруженного констейнера

	public void onEvent(Element xiEvent)
	{
		super.onEvent(xiEvent);

		// установка атрибутов из стиля
		if (xiEvent.xPos==Actions.DEFAULT)
			if (xiEvent.yPos==Actions.SET_WIDTH) {
				// An IntValue outside 1..100 makes the setter throw IllegalArgumentException out
				// of event handling.
				if (xiEvent.value instanceof IntValue) {
					if (xiEvent.value instanceof IntValue)
						this.setWidthPercent(((IntValue)xiEvent.value).value);
					return;
				}
			}
			else if (xiEvent.yPos==Actions.SET_HEIGHT) {
				if (xiEvent.value instanceof IntValue) {
					if (xiEvent.value instanceof IntValue)
						this.setHeightPercent(((IntValue)xiEvent.value).value);
					return;
				}
			}
	}

	public SizedWidget(Style xiStyle)
	{
		super(xiStyle);
	}

	public void read(DataReader xiStream) throws IOException
	{
		super.read(xiStream);
		// Width rule then height rule; write emits them in this order through writeCount.
		this.widthPercent = xiStream.readCompactInt();
		this.heightPercent = xiStream.readCompactInt();
	}

	public void write(ProtocolWriter xoStream) throws IOException
	{
		super.write(xoStream);
		xoStream.writeCount(this.widthPercent);
		xoStream.writeCount(this.heightPercent);
	}
}
