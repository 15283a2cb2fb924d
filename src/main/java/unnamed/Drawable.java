package unnamed;

import java.io.IOException;

public abstract class Drawable implements Codable {

	private static final BackgroundCacheEntry[] cache = new BackgroundCacheEntry[10];

	/**
	 * Reads a one-byte tag, then the body. Tag 7 returns null silently; unknown tags and bodies
	 * that fail to read return null with a log. Tags must match writeTyped.
	 */
	public static Drawable readBackground(DataReader in) {
		Drawable result= null;
		try {
			int type;
			switch (type= in.readByteValue()) {
			case 2:
				result= new SolidColor();
				break;
			case 3:
				result= new RectColors();
				break;
			case 4:
				result= new ValueWrapper();
				break;
			case 5:
				result= new NinePatch();
				break;
			case 6:
				result= new ImageRef();
				break;
			case 1:
				result= new Styles();
				break;
			case 7:
				return null;
			default:
				Log.log("BA_Main", new StringBuffer().append("Нераспознанный номер фона(").append(type).append(")").toString());
				return null;
			}
			result.readBody(in);
			// recently read backgrounds are kept in a move-to-front cache and shared
			int hash= result.hashCode();
			int i= 0;
			while (i < cache.length) {
				BackgroundCacheEntry enr;
				// On a hit the entry moves to slot 0 and the cached object is returned instead of
				// the new one, so equal backgrounds share one instance.
				if ((enr= cache[i]) != null && hash == enr.hash && result.equals(enr.value)) {
					for (int j= i; j > 0; --j) {
						cache[j]= cache[j-1];
					}
					cache[0]= enr;
					return enr.value;
				}
				++i;
			}
			// On a miss every entry shifts down one and the oldest of the ten is dropped.
			for (int j= cache.length-1; j > 0; --j) {
				cache[j]= cache[j-1];
			}
			cache[0]= new BackgroundCacheEntry(result);
			return result;
		}
		catch (Exception error) {
			Log.logError("BA_Main", error, "Ошибка ввода.");
		}
		return null;
	}

	/**
	 * A plain TextEntry goes out as tag 4 and reads back as a ValueWrapper with the same text.
	 * Unknown subclasses write only tag 7, which readBackground reads back as null. Errors are
	 * logged, never thrown.
	 */
	public final void writeTyped(ProtocolWriter out) {
		try {
			if (this instanceof ImageRef) {
				out.writeByte(6);
			}
			else if (this instanceof SolidColor) {
				out.writeByte(2);
			}
			else if (this instanceof NinePatch) {
				out.writeByte(5);
			}
			else if (this instanceof RectColors) {
				out.writeByte(3);
			}
			else if (this instanceof TextEntry) {
				out.writeByte(4);
			}
			else if (this instanceof Styles) {
				out.writeByte(1);
			}
			else {
				out.writeByte(7);
				return;
			}
			this.writeBody(out);
			return;
		}
		catch (Exception error) {
			Log.logError(this, error, "Ошибка вывода.");
		}
	}

	public abstract void readBody(DataReader in) throws IOException;
	public abstract void writeBody(ProtocolWriter out) throws IOException;

	/**
	 * read and write carry only the body. The tag is added only by writeTyped.
	 */
	public final void read(DataReader in) throws IOException {
		readBody(in);
	}

	public final void write(ProtocolWriter out) throws IOException {
		writeBody(out);
	}

}
