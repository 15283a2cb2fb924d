/*
 * Style wrapper that keeps the inner style's fill but replaces its text colour. Serialization,
 * equality and copying each add the colour to what the delegating base handles.
 */
package unnamed;

import java.io.IOException;

public final class ChangeColorText extends DelegatingAttribute {
    private int colour;


    protected ChangeColorText() {}
    public ChangeColorText(int colour, Style style) {
        this.inner = style;
        this.colour = colour;
    }

    /**
     * The base fields are read first and the colour after them; writeBody must keep the same order
     * for the stream to round-trip.
     */
    public final void readBody(DataReader in) throws IOException {
        super.readBody(in);
        this.colour = in.readIntValue();
    }


    public final void writeBody(ProtocolWriter out) throws IOException {
        super.writeBody(out);
        out.writeInt(this.colour);
    }


    public final SimpleFormat getFill(ChildProvider provider) {
        SimpleFormat lineStyle;
        (lineStyle = new SimpleFormat(this.inner.getFill(provider))).textColor = this.colour;
        return lineStyle;
    }

    public final boolean equals(Object obj) {
        if(obj == null) {
            return false;
        } else if(this.getClass() != obj.getClass()) {
            return false;
        } else {
            ChangeColorText other = (ChangeColorText)obj;
            if(this.colour != other.colour) {
                return false;
            } else if(!super.equals(obj)) {
                return false;
            } else {
                return true;
            }
        }
    }


    public final int hashCode() {
        return this.colour ^ this.inner.hashCode();
    }

    public final String toString() {
        return "F_ChangeColorText[iColor=" + this.colour + " super=" + super.toString() + "]";
    }


    /**
     * Builds the copy around inner.copy() instead of sharing the inner style object.
     */
    public final Style copy() {
        return new ChangeColorText(this.colour, this.inner.copy());
    }
}
