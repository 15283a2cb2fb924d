/*
 * Chooses between two actions by a condition. The condition handles the event first, then a true
 * BoolValue in its target sends the same event to trueAction, and anything else sends it to
 * falseAction. A null condition does nothing.
 */
package unnamed;

public final class TripleBranch implements Evaluable
{
   public final void read(DataReader inputSource) throws java.io.IOException
   {
      condition = AbstractDataCodec.readObject(inputSource);
      trueAction = AbstractDataCodec.readObject(inputSource);
      falseAction = AbstractDataCodec.readObject(inputSource);
   }


   public final void write(ProtocolWriter dataWriter) throws java.io.IOException
   {
      AbstractDataCodec.writeObject(dataWriter, condition);
      AbstractDataCodec.writeObject(dataWriter, trueAction);
      AbstractDataCodec.writeObject(dataWriter, falseAction);
   }


   public final void onEvent(Element anEvent)
   {
      if (condition == null) return;

      condition.onEvent(anEvent);

      // A target that is not a BoolValue, including null, counts as false.
      if (anEvent.target instanceof BoolValue && ((BoolValue)anEvent.target).value)
      {
         if (trueAction != null)
         {
            trueAction.onEvent(anEvent);
         }
      }
      else
      {
         if (falseAction != null)
         {
            falseAction.onEvent(anEvent);
         }
      }
   }


   private MessageSink condition, trueAction, falseAction;
}
