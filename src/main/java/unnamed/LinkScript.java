/*
 * Text link that runs an event script when applied; the script is stored and sent as a
 * HandlerTable after the TextLink fields.
 */
package unnamed;

import java.io.IOException;

public final class LinkScript extends TextLink {
   private EventListener script;


   LinkScript() {}
   public LinkScript(Style style, String text, EventListener script) {
      super(style, text);
      this.script = script;
   }

   public final void readBody(DataReader in) throws IOException {
      super.readBody(in);
      // Whatever script the object held is replaced by a fresh HandlerTable read from the stream.
      this.script =  new HandlerTable();
      ((HandlerTable)this.script).read(in);
   }


   /**
    * Writing requires the script to be a HandlerTable; any other EventListener fails the cast.
    */
   public final void writeBody(ProtocolWriter out) throws IOException {
      super.writeBody(out);
      ((HandlerTable)this.script).write(out);
   }


   public final void apply(Element event) {
      this.script.onEvent(event);
   }

   public final boolean equals(Object obj) {
      if(obj == null) {
         return false;
      } else if(this.getClass() != obj.getClass()) {
         return false;
      } else {
         LinkScript other = (LinkScript)obj;
         // Equality looks only at the link text and the script, so links that differ only in style
         // compare equal; hashCode uses the link text alone, which keeps it consistent with this.
         if(this.linkText == null?other.linkText != null:!this.linkText.equals(other.linkText)) {
            return false;
         } else if(this.script != other.script && (this.script == null || !this.script.equals(other.script))) {
            return false;
         } else {
            return true;
         }
      }
   }


   public final int hashCode() {
      return this.linkText == null ? 0 : this.linkText.hashCode();
   }

   public final String toString() {
      return "F_LinkScript[sLink=" + this.linkText + " super=" + super.toString() + "]";
   }


   public final Style copy() {
      // The style is copied, but the copy shares the same script object.
      return new LinkScript(this.inner.copy(), this.linkText, this.script);
   }
}
