package unnamed;

import java.io.IOException;

/**
 * A map sector: its four tile layers. With enabled false the tiles of kinds 60 to 69 are not
 * drawn. Body: the four layers (EffectList bodies), boolean enabled.
 */
public final class SlotSettings implements Codable {
    public final EffectList[] slots = new EffectList[4];
    public boolean enabled = true;

    public SlotSettings() {
        for (int i = 0; i < slots.length; i++)
            slots[i] = new EffectList();
    }

    public final void read(DataReader in) throws IOException {
        for (int i = 0; i < slots.length; i++)
            slots[i].read(in);
        enabled = in.readFlagValue();
    }

    public final void write(ProtocolWriter out) throws IOException {
        for (int i = 0; i < slots.length; i++)
            slots[i].write(out);
        out.writeBoolean(enabled);
    }
}
