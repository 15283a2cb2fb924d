package unnamed;

import java.io.IOException;

final class ConditionalBlock implements Item
{
   ToggleElement body;

   Bounds condition;


   public ConditionalBlock(InputSource inputSource) throws IOException
   {
      read(inputSource);
   }



   /**
    * A leading flag tells whether a body follows. write sends false for a null body, so reading
    * leaves body null. The condition always follows.
    */
   public final void read(InputSource inputSource) throws java.io.IOException
   {
      if (inputSource.readFlagValue())
      {
         body = new ToggleElement();
         body.read(inputSource);
      }

      condition = (Bounds)Serializer.readValue(inputSource);
   }


   public final void write(DataWriter dataWriter) throws java.io.IOException
   {
      if (body != null)
      {
         dataWriter.writeBoolean(true);
         body.write(dataWriter);
      }
      else
      {
         dataWriter.writeBoolean(false);
      }

      Serializer.writeValue(dataWriter, condition);
   }
}
