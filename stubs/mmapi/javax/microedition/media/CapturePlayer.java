/*
 * Stand-in camera for the JSR-135 (MMAPI) stand-in in this folder (no Maven Central artifact
 * serves MMAPI for MicroEmulator 2.0.4). It shows nothing on the Canvas; its snapshot is a real
 * PNG of the requested size: a plain grey frame with a light border, written here with stored
 * (uncompressed) zlib blocks, its own CRC-32 and Adler-32.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.media.control.VideoControl;

/** The player Manager gives for "capture://video"; it is its own VideoControl. */
final class CapturePlayer implements Player, VideoControl {
	private static final int DEFAULT_WIDTH = 160, DEFAULT_HEIGHT = 120;

	private boolean realized, closed;
	private int displayWidth, displayHeight;

	public void realize() throws MediaException {
		if (closed) throw new IllegalStateException("closed");
		realized = true;
	}

	public void start() throws MediaException {
		realize();
	}

	public void close() {
		closed = true;
	}

	public Control getControl(String controlType) {
		if ("VideoControl".equals(controlType) || "javax.microedition.media.control.VideoControl".equals(controlType))
			return this;
		return null;
	}

	public Object initDisplayMode(int mode, Object arg) {
		if (mode != USE_DIRECT_VIDEO) throw new IllegalArgumentException("mode " + mode);
		return null;
	}

	public void setDisplayLocation(int x, int y) {
	}

	public void setDisplaySize(int width, int height) throws MediaException {
		if (width < 1 || height < 1) throw new IllegalArgumentException("size");
		displayWidth = width;
		displayHeight = height;
	}

	public void setVisible(boolean visible) {
	}

	public byte[] getSnapshot(String imageType) throws MediaException {
		if (!realized || closed) throw new IllegalStateException("not realized");
		String encoding = param(imageType, "encoding");
		if (encoding != null && !encoding.equalsIgnoreCase("png")) throw new MediaException("Not supported: " + imageType);
		int w = displayWidth > 0 ? displayWidth : DEFAULT_WIDTH;
		int h = displayHeight > 0 ? displayHeight : DEFAULT_HEIGHT;
		try {
			String s;
			if ((s = param(imageType, "width")) != null) w = Integer.parseInt(s);
			if ((s = param(imageType, "height")) != null) h = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new MediaException("Bad size: " + imageType);
		}
		if (w < 1 || h < 1) throw new MediaException("Bad size: " + imageType);
		try {
			return png(w, h);
		} catch (IOException e) {
			throw new MediaException(e.toString());
		}
	}

	/** Value of name=value in "a=1&b=2", or null. */
	private static String param(String type, String name) {
		if (type == null) return null;
		int start = 0;
		while (start <= type.length()) {
			int end = type.indexOf('&', start);
			if (end < 0) end = type.length();
			String pair = type.substring(start, end);
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).trim().equalsIgnoreCase(name)) return pair.substring(eq + 1).trim();
			start = end + 1;
		}
		return null;
	}

	/** An 8-bit RGB PNG of the frame. */
	static byte[] png(int w, int h) throws IOException {
		int rowLength = 1 + 3 * w;
		byte[] raw = new byte[rowLength * h];
		for (int y = 0; y < h; y++) {
			// filter byte 0 (none), then the pixels
			for (int x = 0; x < w; x++) {
				boolean border = x < 2 || y < 2 || x >= w - 2 || y >= h - 2;
				int v = border ? 0xC0 : 0x80;
				int p = y * rowLength + 1 + 3 * x;
				raw[p] = raw[p + 1] = raw[p + 2] = (byte) v;
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream ihdr = new DataOutputStream(header);
		ihdr.writeInt(w);
		ihdr.writeInt(h);
		ihdr.writeByte(8); // bits per sample
		ihdr.writeByte(2); // RGB
		ihdr.writeByte(0); // deflate
		ihdr.writeByte(0); // adaptive filtering
		ihdr.writeByte(0); // no interlace
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", zlibStored(raw));
		chunk(out, "IEND", new byte[0]);
		out.flush();
		return bytes.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes();
		out.writeInt(data.length);
		out.write(t);
		out.write(data);
		int crc = crc(crc(0xFFFFFFFF, t), data) ^ 0xFFFFFFFF;
		out.writeInt(crc);
	}

	/** A zlib stream of stored deflate blocks (at most 65535 bytes each) and the Adler-32. */
	private static byte[] zlibStored(byte[] data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0x78);
		out.writeByte(0x01);
		int pos = 0;
		do {
			int n = Math.min(65535, data.length - pos);
			out.writeByte(pos + n == data.length ? 1 : 0);
			out.writeByte(n & 0xFF);
			out.writeByte(n >>> 8);
			out.writeByte(~n & 0xFF);
			out.writeByte((~n >>> 8) & 0xFF);
			out.write(data, pos, n);
			pos += n;
		} while (pos < data.length);
		int a = 1, b = 0;
		for (int i = 0; i < data.length; i++) {
			a = (a + (data[i] & 0xFF)) % 65521;
			b = (b + a) % 65521;
		}
		out.writeInt((b << 16) | a);
		out.flush();
		return bytes.toByteArray();
	}

	private static int[] crcTable;

	private static int crc(int crc, byte[] data) {
		if (crcTable == null) {
			int[] table = new int[256];
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 0; k < 8; k++) c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
				table[n] = c;
			}
			crcTable = table;
		}
		for (int i = 0; i < data.length; i++) crc = crcTable[(crc ^ data[i]) & 0xFF] ^ (crc >>> 8);
		return crc;
	}
}
