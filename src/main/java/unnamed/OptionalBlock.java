/*
 * Serializes a kind byte and a presence mask, followed by an optional TextFlowBox and an optional
 * RecordHeader. write sets the mask bits from which parts are non-null, and read follows those
 * bits.
 */
package unnamed;

import java.io.IOException;

public final class OptionalBlock implements Codable {
   public byte kind;
   public TextFlowBox textFlowBox;
   public RecordHeader recordHeader;


   public final String toString() {
      return "CLASS{62}";
   }


   public OptionalBlock() {
      this.textFlowBox = null;
      this.recordHeader = null;
   }


   public OptionalBlock(byte kind, TextFlowBox textFlowBox) {
      this.textFlowBox = null;
      this.recordHeader = null;
      this.kind = kind;
      this.textFlowBox = textFlowBox;
   }

   public OptionalBlock(DataReader in) throws IOException {
      this.textFlowBox = null;
      this.recordHeader = null;
      this.read(in);
   }


   /**
    * Parts whose flag is clear are not reset, so reading into a used object keeps its earlier
    * parts; the constructors start them as null.
    */
   public final void read(DataReader in) throws IOException {
      this.kind = in.readByteValue();
      byte mask = in.readByteValue();
      BitFlags flags = new BitFlags(mask);
      if(flags.isFirstFlag()) {
         this.textFlowBox = new TextFlowBox();
         this.textFlowBox.read(in);
      }

      if(flags.isSecondFlag()) {
         this.recordHeader = new RecordHeader(in);
      }

   }


   public final void write(ProtocolWriter out) throws IOException {
      out.writeByte(this.kind);
      // The first flag marks the TextFlowBox and the second the RecordHeader; the other six are
      // always clear. The parts follow in the order read expects them.
      byte mask = (new BitFlags(this.textFlowBox != null, this.recordHeader != null, false, false, false, false, false, false)).value;
      out.writeByte(mask);
      if(this.textFlowBox != null) {
         this.textFlowBox.write(out);
      }

      if(this.recordHeader != null) {
         this.recordHeader.write(out);
      }

   }
}
