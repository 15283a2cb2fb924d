package unnamed;

public final class DivideAssignOperation extends Expression {

    public final String toString() {
        return "" + left + "/=" + right;
    }

    /**
     * Left is evaluated before right. Each leaves its result in e.target, so the left result is
     * saved before right overwrites it.
     */
    public final void onEvent(final Element e) {
        left.onEvent(e);

        Object cObj1;
        cObj1 = e.target;
        right.onEvent(e);
        Object cObj2;
        cObj2 = e.target;
        // С условием, что:
        // left  - переменная или выражение
        // right - выражение или переменная

        label0:
        {
            // The result keeps the left operand's type, and the right value is cast to that type
            // before dividing. /= also stores the quotient back into the left operand object.
            if (cObj1 instanceof IntValue) {

                if (cObj2 instanceof IntValue) {
                    // Integer division truncates toward zero and throws ArithmeticException on a
                    // zero divisor, e.g. 7 / 2 gives 3 and -7 / 2 gives -3.
                    e.target = new IntValue(((IntValue) cObj1).value /= (((IntValue) cObj2).value));
                    break label0;
                }

                if (cObj2 instanceof BitFlags) {
                    e.target = new IntValue(((IntValue) cObj1).value /= ((BitFlags) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof ShortValue) {
                    e.target = new IntValue(((IntValue) cObj1).value /= ((ShortValue) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof LongValue) {
                    // The long is narrowed to int before dividing, e.g. 4294967298 becomes 2.
                    e.target = new IntValue(((IntValue) cObj1).value /= (int) (((LongValue) cObj2).value));
                    break label0;
                }

                if (cObj2 instanceof FloatValue) {
                    // The float is truncated before dividing, e.g. 7 / 2.9 divides by 2 and gives
                    // 3. A divisor below 1 in magnitude becomes 0 and throws.
                    e.target = new IntValue(((IntValue) cObj1).value /= (int) (((FloatValue) cObj2).value));
                    break label0;
                }
            } else if (cObj1 instanceof BitFlags) {
                if (cObj2 instanceof BitFlags) {
                    e.target = new BitFlags(((BitFlags) cObj1).value /= ((BitFlags) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof IntValue) {
                    // The divisor is narrowed to byte, e.g. 256 becomes 0 and the division throws.
                    e.target = new BitFlags(((BitFlags) cObj1).value /= (byte) (((IntValue) cObj2).value));
                    break label0;
                }

                if (cObj2 instanceof ShortValue) {
                    e.target = new BitFlags(((BitFlags) cObj1).value /= (byte) (((ShortValue) cObj2).value));
                    break label0;
                }

                if (cObj2 instanceof LongValue) {
                    e.target = new BitFlags(((BitFlags) cObj1).value /= (byte) (int) (((LongValue) cObj2).value));
                    break label0;
                }

                if (cObj2 instanceof FloatValue) {
                    e.target = new BitFlags(((BitFlags) cObj1).value /= (byte) (int) (((FloatValue) cObj2).value));
                    break label0;
                }
            } else if (cObj1 instanceof LongValue) {
                if (cObj2 instanceof LongValue) {
                    e.target = new LongValue(((LongValue) cObj1).value /= ((LongValue) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof BitFlags) {
                    e.target = new LongValue(((LongValue) cObj1).value /= ((BitFlags) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof ShortValue) {
                    e.target = new LongValue(((LongValue) cObj1).value /= ((ShortValue) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof IntValue) {
                    e.target = new LongValue(((LongValue) cObj1).value /= (((IntValue) cObj2).value));
                    break label0;
                }

                if (cObj2 instanceof FloatValue) {
                    e.target = new LongValue(((LongValue) cObj1).value /= (long) (((FloatValue) cObj2).value));
                    break label0;
                }
            } else if (cObj1 instanceof ShortValue) {
                if (cObj2 instanceof ShortValue) {
                    e.target = new ShortValue(((ShortValue) cObj1).value /= ((ShortValue) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof BitFlags) {
                    e.target = new ShortValue(((ShortValue) cObj1).value /= ((BitFlags) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof IntValue) {
                    e.target = new ShortValue(((ShortValue) cObj1).value /= (short) (((IntValue) cObj2).value));
                    break label0;
                }

                if (cObj2 instanceof LongValue) {
                    e.target = new ShortValue(((ShortValue) cObj1).value /= (short) (int) (((LongValue) cObj2).value));
                    break label0;
                }

                if (cObj2 instanceof FloatValue) {
                    e.target = new ShortValue(((ShortValue) cObj1).value /= (short) (int) (((FloatValue) cObj2).value));
                    break label0;
                }
            } else if (cObj1 instanceof FloatValue) {
                // With a FloatValue on the left the division is floating-point, so a zero divisor
                // gives infinity or NaN instead of throwing.
                if (cObj2 instanceof FloatValue) {
                    e.target = new FloatValue(((FloatValue) cObj1).value /= ((FloatValue) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof BitFlags) {
                    e.target = new FloatValue(((FloatValue) cObj1).value /= ((BitFlags) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof ShortValue) {
                    e.target = new FloatValue(((FloatValue) cObj1).value /= ((ShortValue) cObj2).value);
                    break label0;
                }

                if (cObj2 instanceof IntValue) {
                    e.target = new FloatValue(((FloatValue) cObj1).value /= (((IntValue) cObj2).value));
                    break label0;
                }

                if (cObj2 instanceof LongValue) {
                    e.target = new FloatValue(((FloatValue) cObj1).value /= (((LongValue) cObj2).value));
                    break label0;
                }
            }

            // Any pair not listed above, including a null operand, ends here.
            throw new TypeMismatchException(cObj1, cObj2);
        }
    }

}
