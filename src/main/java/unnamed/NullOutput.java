/*
 * Message sink that reads and writes nothing and answers every event with itself as the target.
 */
package unnamed;

public final class NullOutput implements MessageSink
{
   public final void write(ProtocolWriter dataWriter)
   {
   }


   public final void read(DataReader inputSource)
   {
   }


   public final void onEvent(Element anEvent)
   {
      anEvent.target = this;
   }
}
