/*
 * Wraps a MIDP Graphics for one paint pass: begin stores the Graphics and calls the subclass's
 * paint, and every drawing helper then works through that stored Graphics. drawElement draws a box
 * into a width-by-height area at the current origin. It resolves style tags through target,
 * centres plain images, tiles nine-patch images with a four-entry cache of tiled centres, and
 * fills colour rectangles. drawText keeps the end points of the last text and underline, so pieces
 * drawn side by side share one background and one underline. The static helpers measure text with
 * the same font mapping that applyStyle sets.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Painter
{
   public String toString() { return "CLASS{98}"; }

   public ChildProvider target;

   /**
    * Set by begin; every helper below uses it, so the helpers can only be called from paint or
    * after begin.
    */
   protected Graphics g;

   public final void begin(Graphics aGraphics)
   {
      g = aGraphics;
      paint();
   }


   protected abstract void paint();

   public final void drawImage(ImageElement aSprite, int anX, int anY)
   {
      g.drawImage(aSprite.image, anX, anY, 0);
   }


   /**
    * Anchor HCENTER|BOTTOM puts the given point at the middle of the image's bottom edge: a 20x10
    * image at (50, 40) covers x 40..59 and y 30..39.
    */
   public final void drawImageCentered(ImageElement aSprite, int anX, int anY)
   {
      g.drawImage(aSprite.image, anX, anY, Graphics.HCENTER | Graphics.BOTTOM);
   }


   /**
    * Same as drawImage, because MIDP treats anchor 0 as top-left.
    */
   public final void drawImageAt(ImageElement aSprite, int anX, int anY)
   {
      g.drawImage(aSprite.image, anX, anY, 0);
   }


   public final void drawLine(int anX1, int anY1, int anX2, int anY2)
   {
      g.drawLine(anX1, anY1, anX2, anY2);
   }


   public final void drawRect(int anX, int anY, int aWidth, int aHeight)
   {
      g.drawRect(anX, anY, aWidth, aHeight);
   }


   /**
    * Moves the origin to the tile position, draws the box sized by offsetX and offsetY, then moves
    * the origin back so later drawing is not shifted.
    */
   public final void drawWithOffset(Drawable aBox, TilePos aBounds)
   {
      g.translate(aBounds.tileX, aBounds.tileY);
      drawElement(aBox, aBounds.offsetX, aBounds.offsetY);
      g.translate(-aBounds.tileX, -aBounds.tileY);
   }


   /**
    * The box covers the widget's rectangle: the origin moves to the widget's x and y, and the size
    * comes from getWidth and getHeight.
    */
   public final void drawWithPosition(Drawable aBox, Widget aPosition)
   {
      g.translate(aPosition.x, aPosition.y);
      drawElement(aBox, aPosition.getWidth(), aPosition.getHeight());
      g.translate(-aPosition.x, -aPosition.y);
   }


   /**
    * Unlike drawWithPosition, the origin is not moved, so the box is drawn at the current origin
    * with the area's size.
    */
   public final void drawInBounds(Drawable aResult, Widget anArea)
   {
      drawElement(aResult, anArea.getWidth(), anArea.getHeight());
   }


   /**
    * Styles are first resolved through target by tagCode, and nothing is drawn without a target.
    * Image entries, RectColors and SolidColor are drawn. Other types draw nothing.
    */
   private void drawElement(Drawable aBox, int aWidth, int aHeight)
   {
      // A null box draws nothing.
      if (aBox == null) return;


      if (aBox instanceof Styles)
      {
         if (target == null) return;

         // If getChild returns null, every instanceof check below fails and nothing is drawn.
         aBox = target.getChild(((Styles)aBox).tagCode);
      }


      if (aBox instanceof TextEntry)
      {
         String path = ((TextEntry)aBox).text;
         ImageElement sprite;
         Image anImage;

         // Images come from the shared ResourceCache by the entry's text; a missing image, or one
         // without pixel data, is skipped.
         if ((sprite = ResourceCache.instance.getImage(path)) == null) return;
         if ((anImage = sprite.image) == null) return;

         if (!(aBox instanceof NinePatch))
         {
            // A plain image entry is centred in the area: an area of 100x40 puts the image centre
            // at (50, 20).
            g.drawImage(anImage, aWidth / 2, aHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            return;
         }

         // Nine-patch: corners are drawn once, edges and centre are tiled
         int mX = ((NinePatch)aBox).left;
         // mX and wX are the left and right border widths, and mY and hY the top and bottom
         // heights, all in source pixels.
         int wX = ((NinePatch)aBox).right;
         int mY =  ((NinePatch)aBox).top;
         int hY = ((NinePatch)aBox).bottom;

         // The area grows to at least the fixed borders. wM and hM are the tileable middle of the
         // source. An image with no middle beyond its borders draws nothing.
         int bX =  mX + wX;
         int bY =  mY + hY;
         if (aWidth  < bX) aWidth  = bX;
         if (aHeight < bY) aHeight = bY;

         int wM = anImage.getWidth()  - bX;
         int hM = anImage.getHeight() - bY;

         if (wM <= 0 || hM <= 0) return;

         // These are the sizes of the top-left piece. It is the border plus one middle tile when
         // the area has room for one, otherwise the border plus the leftover. Because of this, the
         // top-row and left-column pieces already contain part of the middle.
         int wSegment = mX;
         int hSegment = mY;

         boolean writeLeftOverWidth = false;
         boolean writeLeftOverHeight = false;

         // Example: a source 30 wide with left and right borders of 10 gives wM 10. An area 45
         // wide then gives wLeftOver (45-20)%10 = 5, wSegment 20 and writeLeftOverWidth true. A
         // tile is drawn at x 20, a 5 px leftover at x 30, and the right border at x 35.
         int wLeftOver = (aWidth - bX) % wM;
         int hLeftOver = (aHeight - bY) % hM;

         // At exactly border plus one tile, no leftover strip is drawn. A smaller area takes only
         // the leftover: a width of 25 above gives wSegment 15, with the right border at 15.
         if (aWidth >= bX + wM)
         {
            wSegment += wM;
            if (aWidth > bX + wM) writeLeftOverWidth = true;
         }
         else
         {
            wSegment += wLeftOver;
         }

         if (aHeight >= bY + hM)
         {
            hSegment += hM;
            if (aHeight > bY + hM) writeLeftOverHeight = true;
         }
         else
         {
            hSegment += hLeftOver;
         }

         // Corner pieces come first: the top-left one is wSegment by hSegment, and the right and
         // bottom pieces are placed from the far edges at aWidth - wX and aHeight - hY.
         g.drawRegion(anImage, 0, 0, wSegment, hSegment, 0, 0, 0, 0);

         g.drawRegion(anImage, 0, mY + hM, wSegment, hY, 0, 0, aHeight - hY, 0);

         g.drawRegion(anImage,  mX + wM, 0, wX, hSegment, 0, aWidth - wX, 0, 0);

         g.drawRegion(anImage,  mX + wM,  mY + hM, wX, hY, 0, aWidth - wX, aHeight - hY, 0);

         // Tiles repeat while a whole tile still fits before the far border. After each loop, x or
         // y is left just past the last tile, which is where the leftover strip goes.
         int wLastTile = aWidth  - wX - wM;
         int hLastTile = aHeight - hY - hM;

         int x;
         // Top and bottom edge tiles, each a full wM wide.
         for (x = wSegment; x <= wLastTile; x += wM)
         {
            g.drawRegion(anImage, mX, 0, wM, hSegment, 0, x, 0, 0);
            g.drawRegion(anImage, mX, mY + hM, wM, hY, 0, x, aHeight - hY, 0);
         }

         if (writeLeftOverWidth && wLeftOver != 0)
         {
            g.drawRegion(anImage, mX, 0, wLeftOver, hSegment, 0, x, 0, 0);
            g.drawRegion(anImage, mX, mY + hM, wLeftOver, hY, 0, x, aHeight - hY, 0);
         }

         int y;
         // Left and right edge tiles down the sides. The left ones are wSegment wide, so they also
         // fill the middle column when the width has no room for more.
         for (y = hSegment; y <= hLastTile; y += hM)
         {
            g.drawRegion(anImage, 0, mY, wSegment, hM, 0, 0, y, 0);
            g.drawRegion(anImage,  mX + wM, mY, wX, hM, 0, aWidth - wX, y, 0);         
         }

         if (writeLeftOverHeight && hLeftOver != 0)
         {
            g.drawRegion(anImage, 0, mY, wSegment, hLeftOver, 0, 0, y, 0);
            g.drawRegion(anImage,  mX + wM, mY, wX, hLeftOver, 0, aWidth - wX, y, 0);
         }

         // A separate centre is needed only when the area exceeds border plus one tile on both
         // axes; otherwise the edge strips above already cover it.
         if (writeLeftOverWidth && writeLeftOverHeight)
         {

            int centreWidth = aWidth - wSegment - wX;
            int centreHeight = aHeight - hSegment - hY;

            DrawState candidate = null;
            int i, j;


            // Most recently used centre tiles are kept at the front of the cache
            for (i = 0; i < tileCache.length; i++)
            {
               // A hit on the image path is moved to index 0, and the entries before it shift back
               // by one.
               if (!(tileCache[i].name != null && tileCache[i].name.equals(path)))
                  continue;


               candidate = tileCache[i];

               for (j = i; j > 0; j--)
                  tileCache[j] = tileCache[j-1];


               tileCache[0] = candidate;
               break;
            }


            // On a miss the loop ends with i equal to the length. The last, least recently used
            // entry is then moved to the front with its name cleared, so it gets rebuilt.
            if (i == tileCache.length)
            {
               candidate = tileCache[tileCache.length - 1];


               for (j = tileCache.length - 1; j > 0; j--)
                  tileCache[j] = tileCache[j-1];


               candidate.name = null;
               tileCache[0] = candidate;
            } 


            // The centre is rebuilt when it belongs to another image or is smaller than needed. A
            // larger one is reused: tiles always start at its top-left, so its top-left part
            // matches the smaller centre.
            if (candidate.name == null || candidate.width < centreWidth || candidate.height < centreHeight)
            {

               candidate.name = path;
               candidate.graphics = null;
               candidate.image = null;

               candidate.image = Image.createImage(centreWidth, centreHeight);
               candidate.graphics = candidate.image.getGraphics();

               candidate.width  = centreWidth;
               candidate.height = centreHeight;


               // The centre is tiled from the source's middle region, including the leftover
               // column and row, at offsets relative to wSegment and hSegment, using the same loop
               // bounds as the edges.
               for (y = hSegment; y <= hLastTile; y += hM)
               {
                  for (x = wSegment; x <= wLastTile; x += wM)
                  {
                     candidate.graphics.drawRegion(anImage, mX, mY,
                                                   wM, hM,
                                                   0,
                                                   x - wSegment, y - hSegment,
                                                   0);
                  }

                  if (writeLeftOverWidth && wLeftOver != 0)
                  {
                     candidate.graphics.drawRegion(anImage, mX, mY,
                                                   wLeftOver, hM,
                                                   0,
                                                   x - wSegment, y - hSegment,
                                                   0);
                  }
               }


               if (writeLeftOverHeight && hLeftOver != 0)
               {
                  for (x = wSegment; x <= wLastTile; x += wM)
                  {
                     candidate.graphics.drawRegion(anImage, mX, mY,
                                                   wM, hLeftOver,
                                                   0,
                                                   x - wSegment, y - hSegment,
                                                   0);
                  }

                  if (writeLeftOverWidth && wLeftOver != 0)
                  {
                     candidate.graphics.drawRegion(anImage, mX, mY,
                                                   wLeftOver, hLeftOver,
                                                   0,
                                                   x - wSegment, y - hSegment,
                                                   0);
                  }
               }
            }

            // Only centreWidth by centreHeight is copied, so a cached image larger than needed
            // still fits the area.
            g.drawRegion(candidate.image,
                         0, 0,
                         centreWidth, centreHeight,
                         0,
                         wSegment, hSegment,
                         0);
         }

         return;
      }


      if (aBox instanceof RectColors)
      {
         RectColors cs = (RectColors)aBox;
         // The current colour is saved and restored, so the box leaves the colour unchanged for
         // later drawing.
         int color = g.getColor();

         g.setColor(cs.fillColor);
         g.fillRect(0, 0, aWidth, aHeight);

         g.setColor(cs.borderColor);
         g.drawRect(0, 0, aWidth, aHeight);

         g.setColor(color);
      }
      else if (aBox instanceof SolidColor)
      {
         int color = g.getColor();

         g.setColor(((SolidColor)aBox).value);
         g.fillRect(0, 0, aWidth, aHeight);

         g.setColor(color);
      }
   }


   public final void drawText(String string, int x, int y)
   {
      // A text color of 1 means no background fill
      if (textColor != 1)
      {
         int c = g.getColor();
         g.setColor(textColor);

         int w = g.getFont().stringWidth(string);
         int h = g.getFont().getHeight();

         // Text on the same line that starts within 5 px of where the previous text ended
         // stretches the fill back to that end, so no gap shows. For example, a previous end of
         // 50, a new x of 52 and a width of 20 fill from 50 with width 22.
         if ((y == textY) && (textX <= x) && (x <= textX + 5))
         {
            g.fillRect(textX, textY, x - textX + w, h + 3);
         }
         else
         {
            g.fillRect(x, y, w, h + 3);
         }

         // The end of this text, used by the next call's join test.
         textX = x + w;
         textY = y;

         g.setColor(c);
      }


      g.drawString(string,x,y,0);


      // The underline sits 1 px below the font height, inside the 2 extra px that lineHeight adds
      // for underlined styles, and it joins the previous underline by the same rule as the fill.
      if (underlined)
      {
         int w = g.getFont().stringWidth(string);
         int h = y + g.getFont().getHeight() + 1;

         if ((h == lastY) && (lastX <= x) && (x <= lastX + 5))
         {
            g.drawLine(lastX, lastY, x + w - 1, h);
         }
         else
         {
            g.drawLine(x, h, x + w - 1, h);
         }

         lastX = x + w;
         lastY = h;
      }
      else
      {
         // Resetting lastY stops the next underlined text from joining an underline drawn before
         // this plain text.
         lastY = -1000;
      }
   }


   public final void fillRect(int anX, int anY, int aWidth, int aHeight)
   {
      g.fillRect(anX, anY, aWidth, aHeight);
   }


   public final void fillTriangle(int aX1, int aY1, int aX2, int anY2, int x3, int y3)
   {
      g.fillTriangle(aX1, aY1, aX2, anY2, x3, y3);
   }


   public final void setClip(int anX, int anY, int aWidth, int aHeight)
   {
      g.setClip(anX, anY, aWidth, aHeight);
   }


   public final int getClipHeight()
   {
      return g.getClipHeight();
   }


   public final int getClipWidth()
   {
      return g.getClipWidth();
   }


   public final int getClipX()
   {
      return g.getClipX();
   }


   public final int getClipY()
   {
      return g.getClipY();
   }


   public final void translate(int x, int y)
   {
      g.translate(x, y);
   }


   public final int getTranslateX()
   {
      return g.getTranslateX();
   }


   public final int getTranslateY()
   {
      return g.getTranslateY();
   }


   public void setColor(int anRgb)
   {
      g.setColor(anRgb);
   }


   /**
    * Size code 0 is small, 2 is large and any other value is medium. Bold and italic apply when
    * their value is above zero, and the face is always the system face.
    */
   private static Font createFont(SimpleFormat aStyle)
   {
      int size;
      switch(aStyle.size)
      {
         case 0:
            size = Font.SIZE_SMALL;
            break;
         case 2:
            size = Font.SIZE_LARGE;
            break;
         default:
            size = Font.SIZE_MEDIUM;
            break;
      }

      int style = (aStyle.bold > 0   ? Font.STYLE_BOLD      : 0)
                | (aStyle.italic > 0 ? Font.STYLE_ITALIC    : 0);

      return Font.getFont(Font.FACE_SYSTEM, style, size);
   }


   /**
    * textColor receives the style's background colour, which drawText fills behind text unless it
    * is 1; the Graphics colour becomes the style's text colour.
    */
   public final void applyStyle(SimpleFormat aSpec)
   {
      textColor = aSpec.backgroundColor;
      underlined = aSpec.underline > 0;

      g.setFont(createFont(aSpec));
      g.setColor(aSpec.textColor);
   }


   /**
    * Static, so layout can measure text with the same font mapping as painting without needing a
    * Graphics.
    */
   public static int measureText(SimpleFormat aStyle, String aText)
   {
      return createFont(aStyle).stringWidth(aText);
   }


   public static int lineHeight(SimpleFormat aStyle)
   {
      // Underlined styles get 2 extra px for the line that drawText puts below the text.
      if (aStyle.underline > 0)
         return createFont(aStyle).getHeight() + 2;
      else
         return createFont(aStyle).getHeight();
   }


   /**
    * Returns the string unchanged when it fits; otherwise returns the longest prefix that fits
    * beside "..." with "..." appended.
    */
   protected final String truncateText(String aString, int aWidth)
   {
      Font font = g.getFont();


      if (font.stringWidth(aString) <= aWidth) return aString;


      int maximumWidth = aWidth - font.stringWidth("...");
      // No character fits beside "..." when the width is narrower than it.
      if (maximumWidth < 0) return "...";


      // Search for the cut position in steps of 6, then 3, then 1 characters
      int count = 6;
      int length = aString.length();
      while (count < length)
      {
         if (font.substringWidth(aString, 0, count) > maximumWidth)
            break;
         count += 6;
      }
      // Each pass backs off one step after overflowing and resumes with a smaller step. With 5 px
      // characters and maximumWidth 42, the 6-step stops at 12 and backs to 6, and the 3-step
      // stops at 9 and backs to 6. The 1-step then stops at 9 and leaves count 8, giving 8
      // characters plus "...".
      count -= 6;

      while (count < length)
      {
         if (font.substringWidth(aString, 0, count) > maximumWidth)
            break;
         count += 3;
      }
      count -= 3;

      while (count < length)
      {
         if (font.substringWidth(aString, 0, count) > maximumWidth)
            break;
         count++;
      }
      count--;


      // If fewer than two characters fit, just "..." is returned.
      if (count < 2) return "...";
      return aString.substring(0, count) + "...";
   }



   /**
    * Cached centre images for nine-patches, reordered in place by drawElement; the array length
    * sets how many centres are kept.
    */
   private DrawState[] tileCache = {new DrawState(),new DrawState(),new DrawState(),new DrawState(),};


   /**
    * End point of the last underline; lastY starts at -1000 so the first underline does not join
    * anything.
    */
   private int lastX, lastY = -1000;

   /**
    * textX and textY are where the last filled text ended. textColor holds the background fill
    * colour and starts at 1, so nothing is filled before applyStyle.
    */
   private int textX, textY = -1000, textColor = 1;

   private boolean underlined = false;
}
