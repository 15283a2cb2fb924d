package unnamed;

public final class TripleBranch implements Node
{
   /**
    * Order must match write: condition, true action, false action.
    */
   public final void read(InputSource inputSource) throws java.io.IOException
   {
      condition = NodeIo.readObject(inputSource);
      trueAction = NodeIo.readObject(inputSource);
      falseAction = NodeIo.readObject(inputSource);
   }


   public final void write(DataWriter dataWriter) throws java.io.IOException
   {
      NodeIo.writeObject(dataWriter, condition);
      NodeIo.writeObject(dataWriter, trueAction);
      NodeIo.writeObject(dataWriter, falseAction);
   }


   /**
    * The condition leaves its result in anEvent.target. Anything but a BoolValue holding true,
    * including null, runs falseAction. A null condition leaves target unchanged.
    */
   public final void onEvent(Event anEvent)
   {
      if (condition == null) return;

      condition.onEvent(anEvent);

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


   private Node condition, trueAction, falseAction;
}
