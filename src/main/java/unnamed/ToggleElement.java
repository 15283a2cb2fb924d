package unnamed;

//Controls a multi-state Element
public class ToggleElement extends Element
{
   /**
    * Lists the three images in the order off, on and selected. A paint picks onElement when a
    * press arrived since the previous paint. It picks selectedElement only when a drag is also
    * still active. Each paint clears the press, so the on image lasts for a single paint.
    */
   public String toString() { return "CLASS{31}"; }

   private boolean flagList = false, flagBool = false;

   public Drawable offElement, onElement, selectedElement;


   public ToggleElement(Context context)
   {
      super(context);

      defaultEnabled = true;
      offsetX      = 3;
      paddingBottom   = 2;
      paddingRight  = 17;
      paddingTop     = 17;
      defaultStyle = Defaults.STANDARD_55;

      leftAnchor = offElement = Styles.tag16;
      onElement = Styles.tag17;
      selectedElement = Styles.tag18;
   }

   public ToggleElement()
   {
      this(Defaults.STANDARD_62);
   }


   public ToggleElement(String path, EventHandler aHandler)
   {
      this();
      handler = aHandler;
      this.appendText(path);
   }


   /**
    * Input events only set flags. The image is chosen on PAINT, before the superclass draws with
    * leftAnchor.
    */
   public void onEvent(Event anEvent)
   {
      if (anEvent.type == EventType.PRESS)
      {
         flagList = true;
      }
      else if (anEvent.type == EventType.DRAG)
      {
         flagBool = true;
      }
      else if (anEvent.type == EventType.RELEASE)
      {
         flagBool = false;
      }
      else if (anEvent.type == EventType.PAINT)
      {
         leftAnchor = offElement;

         if (flagList) {
            leftAnchor = onElement;
         }

         else {
            // Without a press since the last paint, an earlier drag is dropped, so selectedElement
            // needs a fresh press.
            flagBool = false;
         }

         if (flagBool) {
            leftAnchor = selectedElement;
         }

         flagList = false;
      }

      super.onEvent(anEvent);

      if (anEvent.type == EventType.PAINT)
      {
         // Between paints leftAnchor is offElement unless the selected image is showing.
         if (leftAnchor != selectedElement) leftAnchor = offElement;
      }
   }


   public void read(InputSource inputSource) throws java.io.IOException
   {
      super.read(inputSource);

      // Read order must match write: off, on, selected. leftAnchor starts at the off image after
      // loading.
      this.leftAnchor = offElement = (Drawable)Serializer.readValue(inputSource);
      onElement = (Drawable)Serializer.readValue(inputSource);
      selectedElement = (Drawable)Serializer.readValue(inputSource);
   }


   public void write(DataWriter dataWriter) throws java.io.IOException
   {
      super.write(dataWriter);

      Serializer.writeValue(dataWriter, offElement);
      Serializer.writeValue(dataWriter, onElement);
      Serializer.writeValue(dataWriter, selectedElement);
   }
}
