package unnamed;

public final class XorOperation extends Expression {

    public final String toString() {
        return "" + left + "^" + right;
    }

    /**
     * Left is evaluated first and its result is saved from e.target before right overwrites it.
     * Neither operand is modified.
     */
    public final void onEvent(final Element e) {
        left.onEvent(e);

        Object cObj1 = e.target;
        right.onEvent(e);
        Object cObj2 = e.target;
        // С условием, что:
        // left  - переменная или выражение
        // right - выражение или переменная

        label0:
        {
            // Any LongValue operand gives LongValue. Otherwise IntValue on either side gives
            // IntValue, BitFlags with ShortValue gives ShortValue, and two of the same type keep
            // that type.
            if (cObj1 instanceof IntValue) {

                if (cObj2 instanceof IntValue) {
                    // E.g. 6 ^ 3 gives 5.
                    e.target = new IntValue(
                            ((IntValue) cObj1).value ^ (((IntValue) cObj2).value));
                    break label0;
                }

                if (cObj2 instanceof BitFlags) {
                    e.target = new IntValue(
                            ((IntValue) cObj1).value ^ ((BitFlags) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof ShortValue) {
                    e.target = new IntValue(
                            ((IntValue) cObj1).value ^ ((ShortValue) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof LongValue) {
                    // The int is sign-extended to long first, e.g. -1 ^ 0 gives -1 with all 64
                    // bits set.
                    e.target = new LongValue(
                            ((IntValue) cObj1).value ^ ((LongValue) cObj2).value);
                    break label0;
                }
            } else if (cObj1 instanceof BitFlags) {
                if (cObj2 instanceof BitFlags) {
                    e.target = new BitFlags(
                            ((BitFlags) cObj1).value ^ ((BitFlags) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof IntValue) {
                    e.target = new IntValue(
                            ((BitFlags) cObj1).value ^ ((IntValue) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof ShortValue) {
                    e.target = new ShortValue(
                            ((BitFlags) cObj1).value ^ ((ShortValue) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof LongValue) {
                    e.target = new LongValue(
                            ((BitFlags) cObj1).value ^ ((LongValue) cObj2).value);
                    break label0;
                }
            } else if (cObj1 instanceof LongValue) {
                if (cObj2 instanceof LongValue) {
                    e.target = new LongValue(
                            ((LongValue) cObj1).value ^ ((LongValue) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof BitFlags) {
                    e.target = new LongValue(
                            ((LongValue) cObj1).value ^ ((BitFlags) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof ShortValue) {
                    e.target = new LongValue(
                            ((LongValue) cObj1).value ^ ((ShortValue) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof IntValue) {
                    e.target = new LongValue(
                            ((LongValue) cObj1).value ^ ((IntValue) cObj2).value);
                    break label0;
                }
            } else if (cObj1 instanceof ShortValue) {
                if (cObj2 instanceof ShortValue) {
                    e.target = new ShortValue(
                            ((ShortValue) cObj1).value ^ ((ShortValue) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof BitFlags) {
                    e.target = new ShortValue(
                            ((ShortValue) cObj1).value ^ ((BitFlags) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof IntValue) {
                    e.target = new IntValue(
                            ((ShortValue) cObj1).value ^ ((IntValue) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof LongValue) {
                    e.target = new LongValue(
                            ((ShortValue) cObj1).value ^ ((LongValue) cObj2).value);
                    break label0;
                }
            }

            // No FloatValue pairing exists, so floats, null and any other type end here.
            throw new TypeMismatchException(cObj1, cObj2);
        }
    }

}
