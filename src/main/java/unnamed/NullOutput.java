package unnamed;

public final class NullOutput implements Node
{
   public final void write(DataWriter dataWriter)
   {
   }


   public final void read(InputSource inputSource)
   {
   }


   /**
    * The event target is this object itself. read and write touch no bytes.
    */
   public final void onEvent(Event anEvent)
   {
      anEvent.target = this;
   }
}
