package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The packing of compressed chunks (CLDC has no java.util.zip): a small LZ77.
 * Format: int unpacked length (big-endian), then tokens until that length is reached. A token byte
 * c below 128 is followed by c + 1 literal bytes; c from 128 copies (c & 127) + 3 bytes (3..130)
 * from an unsigned short distance (1..65535) back in the output, which may overlap the copy.
 */
public final class Codec {

    private Codec() {}

    public static byte[] decompress(byte[] in) throws CodecException {
        try {
            int n = (in[0] & 255) << 24 | (in[1] & 255) << 16 | (in[2] & 255) << 8 | (in[3] & 255);
            byte[] out = new byte[n];
            int i = 4, o = 0;
            while (o < n) {
                int c = in[i++] & 255;
                if (c < 128) {
                    System.arraycopy(in, i, out, o, c + 1);
                    i += c + 1;
                    o += c + 1;
                } else {
                    int d = (in[i] & 255) << 8 | (in[i + 1] & 255);
                    i += 2;
                    for (int len = (c & 127) + 3; len > 0; len--, o++) out[o] = out[o - d];
                }
            }
            return out;
        } catch (RuntimeException e) {
            // A short, overlong or misdirected stream indexes outside the arrays.
            throw new CodecException("Codec: bad data " + e);
        }
    }

    /** Greedy matching through a table of the last position of each 3-byte hash. */
    public static byte[] compress(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(in.length / 2 + 16);
        int n = in.length;
        out.write(n >>> 24);
        out.write(n >>> 16);
        out.write(n >>> 8);
        out.write(n);
        int[] last = new int[4096];
        int i = 0, lit = 0;
        while (i < n) {
            int best = 0;
            int dist = 0;
            if (i + 3 <= n) {
                int h = ((in[i] & 255) << 4 ^ (in[i + 1] & 255) << 2 ^ (in[i + 2] & 255)) & 4095;
                int p = last[h] - 1;
                last[h] = i + 1;
                if (p >= 0 && i - p <= 65535) {
                    while (best < 130 && i + best < n && in[p + best] == in[i + best]) best++;
                    dist = i - p;
                }
            }
            if (best >= 3) {
                literals(out, in, lit, i);
                out.write(128 | (best - 3));
                out.write(dist >> 8);
                out.write(dist);
                i += best;
                lit = i;
            } else {
                i++;
            }
        }
        literals(out, in, lit, n);
        return out.toByteArray();
    }

    private static void literals(ByteArrayOutputStream out, byte[] in, int from, int to) {
        while (from < to) {
            int k = Math.min(128, to - from);
            out.write(k - 1);
            out.write(in, from, k);
            from += k;
        }
    }
}
