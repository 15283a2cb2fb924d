/*
 * Stacks up to three child widgets vertically: the start at the top, the end pinned to the bottom,
 * and the center vertically centered in the band between them. Layout events size this widget, lay
 * out the start and end in a scaled view, and then lay out the center in a view shrunk by their
 * heights. Key events go to one child chosen by the inherited kind field, which a select event
 * sets from the available height. All other events go to every present child. Both the
 * three-argument constructor and read report the children to target when it is set.
 */
package unnamed;

import java.io.IOException;

/**
 * Три элемента, расположенные друг над другом
 */
public final class TripleLayout extends ReferenceWidget
        implements Codable, EventListener {

    /**
     * Any of the three may be null, and every use checks first.
     */
    private Widget startItem;
    private Widget centerItem;
    private Widget endItem;
    public final String toString() {
        return "CLASS{78}";
    }

    public TripleLayout(final Style previous) {
        super(previous);

        // The other constructors all go through this one, so every instance has its width and
        // height percents reset.
        resetWidthPercent();
        resetHeightPercent();
    }

    public TripleLayout() {
        this(FrameType.STANDARD_1);
    }

    public TripleLayout(final Widget start, final Widget center, final Widget end) {
        this();

        this.startItem = start;
        this.centerItem = center;
        this.endItem = end;
        if (target != null)
            target.visit(start, center, end);
    }

    /**
     * Устанавливает свойства объекта по данным потока
     */
    public final void read(final DataReader in) throws IOException {
        super.read(in);

        startItem = ElementCodec.readElement(in, super.handler);
        centerItem = ElementCodec.readElement(in, super.handler);
        endItem = ElementCodec.readElement(in, super.handler);

        if (super.target != null)
            super.target.visit(startItem, centerItem, endItem);
    }

    /**
     * Записывает свойства объекта в поток
     */
    public final void write(final ProtocolWriter out) throws IOException {
        super.write(out);

        ElementCodec.writeElement(out, startItem);
        ElementCodec.writeElement(out, centerItem);
        ElementCodec.writeElement(out, endItem);
    }


    public final void onEvent(final Element cs) {
        // Shifts coordinates into this widget's space; finally shifts them back, including on the
        // early returns.
        cs.setOffset(x, y);
        try {


            if (cs.yPos == Actions.LAYOUT) {
                // Расчёт размеров и расположения элементов
                this.width = measureWidth(cs);
                height = measureHeight(cs);

                int label_dy = 0, n_dy = 0;
                if (this.startItem != null || this.endItem != null) {
                    // Runs the returned Runnable in finally to restore the scaled view before the
                    // center is laid out.
                    final Runnable layout2 = cs.scaleView(100, 40);
                    try {
                        if (this.startItem != null) {
                            startItem.x = 0;
                            startItem.y = 0;
                            startItem.onEvent(cs);
                            // This height is reserved above the center; a FlagField whose flag is
                            // true reserves nothing.
                            label_dy = startItem.getHeight();

                            if (startItem instanceof FlagField && ((FlagField) startItem).flag)
                                label_dy = 0;
                        }
                        if (this.endItem != null) {
                            endItem.x = 0;
                            endItem.onEvent(cs);
                            n_dy = endItem.getHeight();

                            if (endItem instanceof FlagField && ((FlagField) endItem).flag)
                                n_dy = 0;
                            // The end is aligned to the bottom after its own layout, even when its
                            // reserved height was zeroed.
                            endItem.y = height - endItem.getHeight();
                        }
                    } finally {
                        layout2.run();
                    }
                }

                if (this.centerItem != null) {
                    final Runnable layout2 = cs.shrinkView(0, label_dy + n_dy);
                    try {
                        centerItem.x = 0;
                        centerItem.onEvent(cs);
                        // Centers the child in the band between the reserved heights. With height
                        // 200, start 30, end 20 and a center 50 high, y is 30 + (200 - 30 - 20 -
                        // 50) / 2 = 80.
                        centerItem.y = label_dy + (height - label_dy - n_dy - centerItem.getHeight()) / 2;
                    } finally {
                        layout2.run();
                    }
                }
                // Layout stops here and is not broadcast again below.
                return;
            }

            if (cs.xPos == Actions.KEY) {
                if (cs.yPos == Actions.SELECT
                        && cs.value != null
                        && cs.value.equals(Actions.SELECTED_KEY)) {
                    // kind persists between events: 0 is the start, 2 the end, 1 the center. With
                    // a start bottom of 30 and an end y of 180, an available height of 25 gives 0,
                    // 190 gives 2, and 100 gives 1.
                    if (startItem != null && cs.availableHeight() <= startItem.getBottom()) {
                        kind = 0;
                    } else if (endItem != null && endItem.y <= cs.availableHeight()) {
                        kind = 2;
                    } else {
                        kind = 1;
                    }
                }

                // Only the chosen child gets the key event; if that child is null, the event goes
                // nowhere.
                if (kind == 0 && startItem != null) {
                    startItem.onEvent(cs);
                } else if (kind == 1 && centerItem != null) {
                    centerItem.onEvent(cs);
                } else if (kind == 2 && endItem != null) {
                    endItem.onEvent(cs);
                }
            } else {
                // Non-key events are broadcast in the order center, start, end.
                if (centerItem != null) {
                    centerItem.onEvent(cs);
                }

                if (startItem != null) {
                    startItem.onEvent(cs);
                }
                if (endItem != null) {
                    endItem.onEvent(cs);
                }
            }

            // Handled only after the broadcast, and only when no child set cs.target; the heights
            // of the start and the center serve as thresholds.
            if (cs.yPos == Actions.FLAGS_CHANGED
                    && cs.target == null
                    && cs.value instanceof BitFlags) {
                synchronized (this) {
                    final int v = ((BitFlags) cs.value).value;
                    int label_w = 0;
                    int n_w = 0;

                    if (this.startItem != null)
                        label_w = startItem.getHeight();
                    if (this.centerItem != null)
                        n_w = centerItem.getHeight();

                    final int label_n_w = label_w + n_w;

                    // Биты 4 и 8 задают направление перехода между элементами
                    if ((v & 4) > 0) {
                        // With bit 4 set, a start 30 high and a center 50 high give thresholds of
                        // 30 and 80. An available height of 100 picks the center, 60 picks the
                        // start, and 20 picks nothing. Bit 8 is checked only when bit 4 is clear.
                        if (cs.availableHeight() > label_n_w && centerItem != null)
                            setCenterPoint(cs, centerItem);
                        else if (cs.availableHeight() > label_w && startItem != null)
                            setCenterPoint(cs, startItem);
                    } else
                        if ((v & 8) > 0) {
                            // With bit 8, an available height below the start's height picks the
                            // center, and one below the combined height picks the end.
                            if (cs.availableHeight() < label_w && this.centerItem != null)
                                setCenterPoint(cs, centerItem);
                            else if (cs.availableHeight() < label_n_w && this.endItem != null)
                                setCenterPoint(cs, endItem);
                        }
                }

                return;
            }
        } finally {
            cs.setOffset(-x, -y);
        }
    }


}
