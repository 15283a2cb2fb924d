/*
 * Holder for two bytes and a char, all public and mutable.
 */
package unnamed;

final class Triple {
    public byte first;

    public byte second;

    public char symbol;

    Triple(byte rep, byte subst, char ch) {
        this.first = rep;
        this.second = subst;
        this.symbol = ch;

    }
}
