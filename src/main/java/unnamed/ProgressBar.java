/*
 * Progress bar widget driven by events. VALUE events set or query the progress, maximum,
 * visibility and label; LAYOUT sizes the bar; and PAINT draws a background box and a filled block
 * from two style tags. A non-negative maximum gives a bar that fills in proportion to progress,
 * and progress also advances by the timer's elapsed value on each paint while visible. A negative
 * maximum gives a block that bounces across the bar. read and write carry visible, progress and
 * maxProgress in that order.
 */
package unnamed;

public final class ProgressBar extends SizedWidget implements Codable, EventListener
{
   public final String toString() { return "CLASS{33}"; }

   public int progress;

   public int maxProgress;

   public String label = null;

   /**
    * Width in px of the bouncing block, a quarter of the inner width, recomputed on each paint
    * while the maximum is negative.
    */
   private int animStep = 0;

   /**
    * Direction of the bouncing block, flipped at each end of its travel.
    */
   private boolean animForward = true;

   /**
    * Half the label's text width, set during layout, so the label can be centred on the bar.
    */
   private int labelOffset = 0;

   /**
    * While false, progress does not advance on paint, but the bar itself is still drawn.
    */
   public boolean visible;

   private Timer animTimer = new Timer();


   public ProgressBar(Style context)
   {
      super(context);
   }


   public ProgressBar()
   {
      // The default bar starts indeterminate, with maximum -1, and visible. The Style constructor
      // leaves both ints at 0 and visible false.
      this(FrameType.STANDARD_71);

      progress = 0;
      maxProgress = -1;
      visible = true;
   }


   public final void onEvent(Element anEvent)
   {
      // A zero maximum is raised to 1 before anything else, so the fill-width division in paint
      // never divides by zero.
      if (maxProgress == 0) maxProgress = 1;

      super.onEvent(anEvent);

      // Each VALUE query sets the field only when the value has a matching type, then answers with
      // the current value in target and returns before layout or paint. An event with no usable
      // value therefore just reads the field back.
      if (anEvent.xPos == Actions.VALUE)
      {
         if (anEvent.yPos == Actions.PROGRESS   ||
             anEvent.yPos == Actions.PROGRESS_STEP)
         {
            if (anEvent.value instanceof LongValue) progress = (int)((LongValue)anEvent.value).value;
            if (anEvent.value instanceof IntValue)   progress =   ((IntValue)anEvent.value).value;

            anEvent.target = new LongValue(progress);
            return;
         }
         else if (anEvent.yPos == Actions.MAX_PROGRESS)
         {
            if (anEvent.value instanceof LongValue) maxProgress = (int)((LongValue)anEvent.value).value;
            if (anEvent.value instanceof IntValue)   maxProgress =   ((IntValue)anEvent.value).value;

            anEvent.target = new LongValue(maxProgress);
            return;
         }
         else if (anEvent.yPos == Actions.VISIBILITY)
         {
            if (anEvent.value instanceof BoolValue) visible = ((BoolValue)anEvent.value).value;

            anEvent.target = new BoolValue(visible);
            return;
         }
         else if (anEvent.yPos == Actions.LABEL)
         {
            if (anEvent.value instanceof TextValue) label = ((TextValue)anEvent.value).text;
            anEvent.target = new TextValue(label);
            GameClient.rotations++;
            return;
         }
      }


      if (anEvent.yPos == Actions.LAYOUT)
      {
         width = measureWidth(anEvent);
         // The bar is 10 px tall, and a label adds one line in the handler style.
         height = 10;

         if (label != null && anEvent.view != null)
         {
            height += ScreenPainter.lineHeight(handler);

            if (label != null)
            {
               labelOffset = ScreenPainter.measureText(handler, label) / 2;
            }
         }
      }

      else if (anEvent.yPos == Actions.PAINT && (anEvent.value instanceof ScreenPainter))
      {
         animTimer.tick();

         // A negative maximum means indeterminate progress: a block bouncing back and forth
         if (maxProgress < 0)
         {
            // Example: a width of 106 gives an inner width of 100, animStep 25 and maxProgress
            // -(75) << 4 = -1200. Progress then runs 0..1200 in sixteenths of a pixel, and the
            // block's left edge moves 0..75 px.
            animStep = (width - 6) / 4;
            maxProgress = -(width - 6 - animStep) << 4;
         }

         // Background over the whole widget rectangle, drawn before the fill.
         anEvent.view.painter.drawWithPosition(Styles.tag69, this);

         if (maxProgress >= 0)
         {
            if (visible)
            {
               progress += animTimer.getElapsed();
               // Example: at width 106, progress 50 of 200 fills 100 * 50 / 200 = 25 px inside the
               // 3 px inset.
               if (progress > maxProgress) progress = maxProgress;
            }
            anEvent.view.painter.drawWithOffset(Styles.tag70, new TilePos(x + 3, y + 3,
                  (width - 6) * progress / maxProgress, height - 6));
         }
         else
         {
            if (visible)
            {
               // progress bounces between 0 and -maxProgress, clamping and reversing direction at
               // each end.
               if (animForward)
               {
                  progress += animTimer.getElapsed();
                  if (progress > -maxProgress)
                  {
                     progress = -maxProgress;
                     animForward = false;
                  }
               }
               else
               {
                  progress -= animTimer.getElapsed();
                  if (progress < 0)
                  {
                     progress = 0;
                     animForward = true;
                  }
               }
            }
            anEvent.view.painter.drawWithOffset(Styles.tag70, new TilePos(x + 3 + (progress / 16), y + 3,
                  animStep, height - 6));
         }

         if (label != null)
         {
            anEvent.view.painter.setFont(handler);
            // Centred horizontally using labelOffset from layout, and drawn 5 px below the top.
            anEvent.view.painter.drawText(label, x + width / 2 - labelOffset, y + 5);
         }
      }
   }

   public final void read(DataReader inputSource) throws java.io.IOException
   {
      // Field order must match write.
      visible = inputSource.readFlagValue();
      progress = inputSource.readIntValue();
      maxProgress = inputSource.readIntValue();
   }


   public final void write(ProtocolWriter dataWriter) throws java.io.IOException
   {
      dataWriter.writeBoolean(visible);
      dataWriter.writeInt(progress);
      dataWriter.writeInt(maxProgress);
   }
}
