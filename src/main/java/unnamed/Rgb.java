package unnamed;

/**
 * Colour code of one cell of a colour-grid map (map file formats 0 and 2): red holds bits 8-13 of
 * the cell's char, green bits 14-15.
 */
final class Rgb {
    public byte red;
    public byte green;
}
