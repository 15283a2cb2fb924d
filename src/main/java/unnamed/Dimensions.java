/*
 * Declares width and height getters for anything with a measured size.
 */
package unnamed;

public
interface Dimensions
{
	public int getWidth();
	public int getHeight();
}
