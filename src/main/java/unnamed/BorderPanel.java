/*
 * A panel that wraps a three-column layout and a ProgressBar border, placing both in the panel's
 * own coordinate space. onEvent shifts the element by the panel's position for the length of a
 * pass and undoes the shift afterwards. The INIT pass sizes the panel from the layout and places
 * the border, and the layer passes draw a background bar. Every pass reaches the layout, while the
 * border joins passes after INIT only when expanded. visit styles the widgets it is given, and
 * read and write handle the inherited state followed by the layout.
 */
package unnamed;

import java.io.IOException;

public final class BorderPanel extends FlagField implements TernaryVisitor {

    /**
     * Holds the three columns; after INIT its width and height become the panel's.
     */
    private final ThreeColumnLayout layout;
    public boolean expanded = false;
    /**
     * Measured on every INIT pass, but sent later passes only while expanded is true.
     */
    private ProgressBar border = new ProgressBar();

    public final String toString() {
        return "CLASS{72}";
    }

    public BorderPanel() {
        layout = new ThreeColumnLayout();
        // Makes this panel the layout's target; the three-widget constructor does the same.
        layout.setTarget(this);

    }

    public BorderPanel(Widget a, Widget b, Widget c) {
        layout = new ThreeColumnLayout(a, b, c);
        layout.setTarget(this);
    }

    public BorderPanel(Widget a, Widget b, Widget c, boolean expanded) {
        this(a, b, c);
        // Clears the inherited flag, so the layer passes draw a background bar. The other
        // constructors leave flag untouched.
        this.flag = false;
        this.expanded = expanded;
    }

    public final void read(DataReader reader) throws IOException {
        // Superclass fields come first, then the layout, and write uses the same order. The two
        // methods must stay in step or the stream is misread.
        super.read(reader);
        layout.read(reader);
    }

    public final void write(ProtocolWriter writer) throws IOException {
        super.write(writer);
        layout.write(writer);
    }

    public final void onEvent(Element element) {
        // Moves the element into panel coordinates. The finally block subtracts the same amounts,
        // so every return and any exception restores the offset.
        element.setOffset(this.x, this.y);
        try {
            element.style = this;
            Element option = element;

            if (option.yPos == Actions.INIT) {
                // The layout sits at the panel's origin because the element offset already carries
                // the panel's position.
                layout.x = 0;
                layout.y = 0;
                layout.onEvent(element);
                this.width = layout.width;
                this.height = layout.height;

                // Narrows the view to a third of the panel width while the border measures itself.
                // The runnable that resizeView returns is run in finally, even if the border
                // throws.
                Runnable runnable = option.resizeView(width / 3, this.height);
                try {
                    this.border.onEvent(element);
                } finally {
                    runnable.run();
                }
                // Puts the border's progress one third of the way across and centred vertically,
                // plus one. Example: height 30, border height 10 gives (30 - 10) / 2 + 1 = 11.
                this.border.x = this.width / 3;
                this.border.y = (this.height - this.border.height) / 2 + 1;
                return;
            }
            // The else binds to the inner if. When flag is clear, it draws tag33 (bottom bar) if the
            // bar lies more than 100 px down the screen, otherwise tag31 (top bar). When flag is
            // set, it draws nothing.
            if ((option.yPos == Actions.ATTACH_LAYERS) || (option.yPos == Actions.REATTACH_LAYERS)) {
                if (!flag) if (option.view.painter.getTranslateY() > 100)
                    option.view.painter.drawInBounds(Styles.tag33, this);
                else
                    option.view.painter.drawInBounds(Styles.tag31, this);

                layout.onEvent(element);
                // The border gets the background passes only while expanded.
                if (expanded) {
                    this.border.onEvent(element);
                }

                return;
            }

            // Any other action goes to the layout, then to the border only when expanded.
            layout.onEvent(element);
            if (expanded) {
                this.border.onEvent(element);
            }
            return;

        } finally {
            element.setOffset(-this.x, -this.y);
        }
    }

    /**
     * Gives toggle widgets the tag72, tag73 and tag74 looks for off, on and selected. Text flow
     * boxes get right and top padding of 2, with no bottom padding and no x offset, and a widget
     * that is both gets both. Null arguments are skipped because instanceof is false for them.
     */
    public final void visit(Widget a, Widget b, Widget c) {
        if (a instanceof ToggleElement) {
            ((ToggleElement) a).offElement = Styles.tag72;
            ((ToggleElement) a).onElement = Styles.tag73;
            ((ToggleElement) a).selectedElement = Styles.tag74;
        }
        if (a instanceof TextFlowBox) {
            ((TextFlowBox) a).paddingRight = 2;
            ((TextFlowBox) a).paddingTop = 2;
            ((TextFlowBox) a).paddingBottom = 0;
            ((TextFlowBox) a).offsetX = 0;
        }
        if (b instanceof ToggleElement) {
            ((ToggleElement) b).offElement = Styles.tag72;
            ((ToggleElement) b).onElement = Styles.tag73;
            ((ToggleElement) b).selectedElement = Styles.tag74;
        }
        if (b instanceof TextFlowBox) {
            ((TextFlowBox) b).paddingRight = 2;
            ((TextFlowBox) b).paddingTop = 2;
            ((TextFlowBox) b).paddingBottom = 0;
            ((TextFlowBox) b).offsetX = 0;
        }
        if (c instanceof ToggleElement) {
            ((ToggleElement) c).offElement = Styles.tag72;
            ((ToggleElement) c).onElement = Styles.tag73;
            ((ToggleElement) c).selectedElement = Styles.tag74;
        }
        if (c instanceof TextFlowBox) {
            ((TextFlowBox) c).paddingRight = 2;
            ((TextFlowBox) c).paddingTop = 2;
            ((TextFlowBox) c).paddingBottom = 0;
            ((TextFlowBox) c).offsetX = 0;
        }
        // Raises the shared static counter once per call, whatever widgets were passed.
        GameClient.rotations++;
    }
}
