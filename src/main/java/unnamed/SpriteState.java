/*
 * Plain mutable holder for one sprite's visibility and interaction flags, images, margins, width,
 * alignment and direction, tied to an owning ScreenPainter and an index.
 */
package unnamed;

public final class SpriteState
{
  public final String toString(){ return "CLASS{88}"; }

  public ScreenPainter owner;
  public int index;
  
  public boolean visible = false;
  public boolean enabled = false;
  public boolean selected = false;
  public boolean focused = false;
  
  public Point leftImage  = null;
  public Point rightImage = null;
  public Point centerImage = null;
  
  /**
   * Three margin slots; the array reference cannot change, but its contents can.
   */
  public final int[] margins = new int[3];
  
  public int state = 0;
  public int width;
  
  public byte alignment;
  public byte direction;
}
