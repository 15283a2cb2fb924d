package unnamed;

import java.io.IOException;

/**
 * One layer of a map sector: a block per tile of the layer, by the tile's index in the map file.
 * enabled puts a base plate under every tile of the layer.
 * Body: compact count, the blocks (OptionalBlock bodies), boolean enabled.
 */
public final class EffectList implements Codable {
    public OptionalBlock[] entries = new OptionalBlock[0];
    public boolean enabled = false;

    /**
     * Moves the progress bars of the layer's tiles on by ms milliseconds; a full bar stays full.
     */
    public final void tick(int ms) {
        for (int i = 0; i < entries.length; i++) {
            RecordHeader bar = entries[i].recordHeader;
            if (bar != null && bar.length < bar.offset) {
                bar.length += ms;
                if (bar.length > bar.offset)
                    bar.length = bar.offset;
            }
        }
    }

    /**
     * Takes the layer from a map file's data: one byte per tile, the tile's kind.
     */
    public final void load(byte[] kinds) {
        OptionalBlock[] blocks = new OptionalBlock[kinds.length];
        for (int i = 0; i < kinds.length; i++)
            blocks[i] = new OptionalBlock(kinds[i], null);
        entries = blocks;
    }

    public final void read(DataReader in) throws IOException {
        OptionalBlock[] blocks = new OptionalBlock[in.readCompactInt()];
        for (int i = 0; i < blocks.length; i++)
            blocks[i] = new OptionalBlock(in);
        entries = blocks;
        enabled = in.readFlagValue();
    }

    public final void write(ProtocolWriter out) throws IOException {
        out.writeCount(entries.length);
        for (int i = 0; i < entries.length; i++)
            entries[i].write(out);
        out.writeBoolean(enabled);
    }
}
