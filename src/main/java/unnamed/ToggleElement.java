/*
 * Text box whose leftAnchor drawable shows its state: off by default, on for a paint that follows
 * a press, and selected while a drag continues after a press. Input events only set flags; PAINT
 * picks the drawable before the superclass paints and resets it afterwards. read and write add the
 * three drawables after the superclass fields.
 */
package unnamed;

//Controls a multi-state Element
public class ToggleElement extends TextFlowBox
{
   public String toString() { return "CLASS{31}"; }

   /**
    * Set by PRESS and DRAG, and consumed by the next PAINT.
    */
   private boolean pressed = false, dragging = false;

   public Drawable offElement, onElement, selectedElement;


   public ToggleElement(Style context)
   {
      super(context);

      defaultEnabled = true;
      offsetX      = 3;
      paddingBottom   = 2;
      paddingRight  = 17;
      paddingTop     = 17;
      defaultStyle = FrameType.STANDARD_55;

      leftAnchor = offElement = Styles.tag16;
      onElement = Styles.tag17;
      selectedElement = Styles.tag18;
   }

   public ToggleElement()
   {
      this(FrameType.STANDARD_62);
   }


   public ToggleElement(String path, EventListener aHandler)
   {
      this();
      child = aHandler;
      this.appendText(path);
   }


   public void onEvent(Element anEvent)
   {
      if (anEvent.yPos == Actions.PRESS)
      {
         pressed = true;
      }
      else if (anEvent.yPos == Actions.DRAG)
      {
         dragging = true;
      }
      else if (anEvent.yPos == Actions.RELEASE)
      {
         dragging = false;
      }
      else if (anEvent.yPos == Actions.PAINT)
      {
         leftAnchor = offElement;

         // pressed is cleared after every paint, so the on state lasts one paint per press, and
         // without a new press dragging is dropped as well.
         if (pressed) {
            leftAnchor = onElement;
         }

         else {
            dragging = false;
         }

         if (dragging) {
            leftAnchor = selectedElement;
         }

         pressed = false;
      }

      super.onEvent(anEvent);

      if (anEvent.yPos == Actions.PAINT)
      {
         if (leftAnchor != selectedElement) leftAnchor = offElement;
      }
   }


   public void read(DataReader inputSource) throws java.io.IOException
   {
      super.read(inputSource);

      // Drawables are read in off, on, selected order to match write, and leftAnchor starts as the
      // off one.
      this.leftAnchor = offElement = (Drawable)ValueCodec.readValue(inputSource);
      onElement = (Drawable)ValueCodec.readValue(inputSource);
      selectedElement = (Drawable)ValueCodec.readValue(inputSource);
   }


   public void write(ProtocolWriter dataWriter) throws java.io.IOException
   {
      super.write(dataWriter);

      ValueCodec.writeValue(dataWriter, offElement);
      ValueCodec.writeValue(dataWriter, onElement);
      ValueCodec.writeValue(dataWriter, selectedElement);
   }
}
