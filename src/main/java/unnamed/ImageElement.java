package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Изображение.
 */

public final class ImageElement extends Point implements ResourceLoadable, Persistable, Typed, EventListener {
	/**
	 * Изображение для отрисовки
	 */
	Image image;
	private byte mode = 0;
	/** The PNG bytes read, written back by write; null for images made or loaded here. */
	private byte[] data;

	public final String toString() {
		return "CLASS{84}";
	}

	public final void setMode( byte mode ) {
		this.mode = mode;
	}

	public final byte getType() {
		return mode;
	}

	public ImageElement() {
	}

	public ImageElement( String name ) {
		loadFromPath( name );
	}


	/**
	 * The cast to long keeps width*height from overflowing int. A 100x50 image gives 5000 << 2 =
	 * 20000.
	 */
	public final long getSize() {
		// по 4 байта на пиксель
		return ( (long) imageWidth() * imageHeight() ) << 2;
	}


	/**
	 * Создать и вернуть масштабированное изображение.
	 *
	 * @param data Данные изображения.
	 * @param w    желаемая ширина получаемого изображения.
	 * @param h    желаемая высота получаемого изображения.
	 * @return Элемент с масштабированным изображением.
	 */

	public static ImageElement createScaled( byte data[], int w, int h ) {
		// создаем элемент, в котором будем хранить результат
		final ImageElement result = new ImageElement();
		int maxW = w;
		int maxH = h;
		// загружаем исходное изображение
		final Image source = Image.createImage( data, 0, data.length );
		int iW = source.getWidth();
		int iH = source.getHeight();
		// определяем размеры результата
		w = maxW;
		// The result fits the width first. A 200x100 source with a 50x50 limit gives 50x25.
		h = w * iH / iW;
		if( h > maxH ) {
			h = maxH;
			// If the height would exceed the limit, the result fits the height instead. A 100x200
			// source with a 50x50 limit gives 25x50.
			w = h * iW / iH;
		}
		// готовим временный контекст
		final Image image = Image.createImage( w, h );
		final Graphics g = image.getGraphics();
		// сейчас будем копировать
		int sy;
		for( int i = 0; i < h; ++i ) {
			// Nearest-neighbour sampling with truncating division. With iW=200 and w=50, column
			// j=1 reads source x=4.
			sy = i * iH / h;
			for( int j = 0; j < w; ++j ) {
				g.drawRegion(
						source,
						j * iW / w, sy, 1, 1,
						0,
						j, i,
						Graphics.TOP | Graphics.LEFT );
			}
		}
		// Copies the mutable drawing buffer into an immutable image.
		result.setImage( Image.createImage( image ) );
		return result;
	}


	private int imageHeight() {
		return image == null ? 0 : image.getHeight();
	}


	private int imageWidth() {
		return image == null ? 0 : image.getWidth();
	}


	/**
	 * offsetX and offsetY always mirror the image size, and both are 0 when there is no image.
	 */
	private void setImage( Image image ) {
		if( image != null ) {
			this.image = image;
			offsetX = image.getWidth();
			offsetY = image.getHeight();
		} else {
			this.image = null;
			offsetX = 0;
			offsetY = 0;
		}
	}


	public final void read( DataReader i ) throws IOException {
		mode = i.readByteValue();
		Image newImage = null;
		int l = i.readIntValue();
		// A length of 0 or less leaves the current image unchanged. A read error is thrown, as the
		// stream would be out of step; bytes that are no image clear it.
		if( l > 0 ) {
			this.data = null;
			byte[] data = readBytes( i, l );
			try {
				newImage = Image.createImage( data, 0, data.length );
				this.data = data;
			} catch( Exception e ) {
				e.printStackTrace();
			}
			// After a failed decode, newImage is still null, so the existing image is cleared.
			setImage( newImage );
		}
	}

	/**
	 * Читает указанное число байт порциями, чтобы память расходовалась
	 * только под реально полученные данные.
	 */
	private static byte[] readBytes( DataReader i, int length ) throws IOException {
		// A length of 10000 is read as 4096, 4096 and 1808 bytes, in more pieces where a read
		// returns fewer.
		int chunkSize = Math.min( length, 4096 );
		ByteArrayOutputStream buf = new ByteArrayOutputStream( chunkSize );
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while( remaining > 0 ) {
			int n = i.readRaw( chunk, 0, Math.min( remaining, chunk.length ) );
			if( n < 0 ) throw new EOFException();
			buf.write( chunk, 0, n );
			remaining -= n;
		}
		return buf.toByteArray();
	}

	public final void write( ProtocolWriter o ) throws IOException {
		o.writeByte( mode );
		if( data == null ) {
			o.writeInt( 0 );
		} else {
			o.writeInt( data.length );
			o.writeRaw( data );
		}
	}

	/**
	 * Загрузить изображение из ресурса с указанным именем.
	 */
	public final void loadFromPath( String fileName ) {
		try {
			// The name is resolved from the resource root. On failure the error is logged and the
			// previous image is kept.
			setImage( Image.createImage( '/' + fileName ) );
		} catch( Exception e ) {
			Log.logError( this, e, "Имя загружаемого файла: /" + fileName );
		}
	}


	public final void onEvent( Element msg ) {
		// Only action A carrying a Canvas draws anything. Every other message is ignored.
		if( msg.yPos == Actions.PAINT ) {
			if( !( msg.value instanceof ScreenPainter ) ) {
				return;
			}
			ScreenPainter c = (ScreenPainter) msg.value;
			if( image == null ) {
				c.drawPlaceholder( "image", 0, 0 );
			} else {
				c.drawImage( this, 0, 0 );
			}
		}
	}
}
