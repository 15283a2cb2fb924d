/*
 * Pairs an optional ToggleElement body with a Widget condition, and the constructor reads both at
 * once. On the stream a flag comes first, then the body only when the flag is true, then the
 * condition through ValueCodec. write emits the same layout.
 */
package unnamed;

import java.io.IOException;

final class ConditionalBlock implements Codable
{
   ToggleElement body;

   Widget condition;


   public ConditionalBlock(DataReader inputSource) throws IOException
   {
      read(inputSource);
   }



   public final void read(DataReader inputSource) throws java.io.IOException
   {
      if (inputSource.readFlagValue())
      {
         body = new ToggleElement();
         body.read(inputSource);
      }

      condition = (Widget)ValueCodec.readValue(inputSource);
   }


   public final void write(ProtocolWriter dataWriter) throws java.io.IOException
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

      ValueCodec.writeValue(dataWriter, condition);
   }
}
