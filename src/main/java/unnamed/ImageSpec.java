/*
 * Holds a Drawable background with its offsets and size; the constructor sets all five fields,
 * overwriting the field defaults.
 */
package unnamed;

public final class ImageSpec {

	public final String toString() {
		return "CLASS{51}";
	}

	public ImageSpec(Drawable background, int offsetX, int offsetY, int width, int height) {
		this.background= background;
		this.offsetX= offsetX;
		this.offsetY= offsetY;
		this.width= width;
		this.height= height;
	}
	public Drawable background;
	public int offsetX= 4;
	public int offsetY= 4;
	public int width= 0;
	public int height= 0;
}
