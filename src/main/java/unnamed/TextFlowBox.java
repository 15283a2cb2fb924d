/*
 * Lays out a flowing sequence of child widgets (words, line breaks, tabs, references and nested
 * widgets) inside a padded box and routes events to them. parseText splits text into one element
 * per word, and its brace markup switches the style to or from a LinkScript. onEvent adds, removes
 * or replaces children, lays them out on LAYOUT, keeps the cursor inside the clip on PAINT and
 * moves focus on NAVIGATE. layoutElements places children left to right, wraps rows, centres each
 * row vertically and then applies each element's alignment. read and write store the box with
 * per-element styles: inline before version 17, and as shared references from 17 on.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class TextFlowBox
    extends StyledWidget {
    public Style defaultStyle;
    public Drawable leftAnchor;
    public Drawable rightAnchor;
    /**
     * Cursors at words that the last splitting pass cut in two; the next splitting pass joins each
     * one with the word after it before cutting again.
     */
    private final Vector pendingLinks;
    /**
     * Flips on every layout pass; word joining and splitting run only on passes where it is true,
     * starting with the first.
     */
    private boolean layoutToggle;
    /**
     * Holds 0 to 3, built from the third and fourth stored bits as 1 and 2.
     */
    private byte flags;
    public WidgetList elements;
    /**
     * Index of the element that the right anchor is drawn at during PAINT.
     */
    public int scrollPos;
    /**
     * Layout uses this as the y of the first row and subtracts it from the view height.
     */
    public int offsetX;
    private boolean wrapText;
    public int paddingBottom;
    public int paddingRight;
    /**
     * Layout uses this as the left x where every row starts, and subtracts it from the width
     * together with paddingRight.
     */
    public int paddingTop;
    public boolean defaultEnabled;
    /**
     * When true, the left anchor is drawn 8 units wider than the box on each side.
     */
    public boolean sticky;
    /**
     * Numbers LinkScript names so that each link created by any box gets a distinct name.
     */
    private static int linkScriptCounter;

    public String toString() {
        return "CLASS{63}";
    }

    public void flush() {
        elements.clear();
    }

    /**
     * True when either stored bit is set; hasSecondaryFlag below needs both bits (value 3).
     */
    public final boolean hasPrimaryFlag() {
        if (flags > 0) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean hasSecondaryFlag() {
        if (flags > 2) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Parses text such as "a.3.7(1,2);" into a ScopedVariableRef. The first dot must be at index 1
     * and a second dot must follow, or the result is null. For this example the type is 'a', the
     * indices come from parseIndex on "3" and "7", and the arguments become an ObjectList of 1 and
     * 2. Arguments must be decimal integers.
     */
    private ScopedVariableRef parseAddress(String address) {
        int firstDot = address.indexOf('.');
        int secondDot = address.indexOf('.', firstDot + 1);
        int parenIdx = address.indexOf('(');
        if (firstDot != 1 || secondDot == -1) {
            Log.log(this, "\u041d\u0435\u043d\u0430\u0439\u0434\u0435\u043d\u0430 \u0442\u043e\u0447\u043a\u0430 \u0432 \u0438\u043c\u0435\u043d\u0438 \u0444\u0430\u0439\u043b\u0430! \u0418\u043c\u044f \u0444\u0430\u0439\u043b\u0430\"=" + address + "\"");
            return null;
        }
        char tableType = address.charAt(0);
        int tableIndex = Actions.parseIndex(address.substring(firstDot + 1, secondDot));
        int entryIndex = Actions.parseIndex(address.substring(secondDot + 1, parenIdx));
        Object argValue = null;
        // Steps past '(' so that argument scanning starts at the first argument character.
        parenIdx++;
        int commaIdx = address.indexOf(',', parenIdx);
        if (commaIdx > 0) {
            ObjectList argList = new ObjectList();
            while (commaIdx > 0) {
                String argText = address.substring(parenIdx, commaIdx);
                argList.addItem(new IntValue(Integer.parseInt(argText)));
                parenIdx = commaIdx + 1;
                commaIdx = address.indexOf(',', parenIdx);
            }
            // In the example, after "1" is read the scan sits at index 8 with no further comma,
            // and the text has length 11, so the last argument is substring(8, 9), which is "2".
            int totalLen = address.length();
            // the last argument is followed by ");"
            String lastArg = address.substring(parenIdx, totalLen - 2);
            argList.addItem(new IntValue(Integer.parseInt(lastArg)));
            argValue = argList;
        }
        else {
            int closeParen = address.indexOf(')', parenIdx);
            // Empty parentheses leave the argument null; a single argument becomes one IntValue.
            if (parenIdx < closeParen) {
                String argText = address.substring(parenIdx, closeParen);
                argValue = new IntValue(Integer.parseInt(argText));
            }
        }
        ScopedVariableRef result = new ScopedVariableRef(tableType, tableIndex, entryIndex, argValue);
        return result;
    }

    public final void addElement(Widget element) {
        elements.add(element);
    }

    // "{name}" inserts a reference, "{address;}" starts a link script and "{;}" ends it
    private void parseText(String text, Style style) {
        if (text == null) {
            return;
        }
        // segStart marks where the pending word begins; each separator flushes the text from
        // segStart up to the separator as a NamedElement.
        int segStart = 0;
        int textLen = text.length();
        int pos = 0;
        while (true) {
            while (pos < textLen) {
                char ch = text.charAt(pos);
                // A space only ends a word. A newline also adds an EmptyComponent, a tab adds a
                // TabStopComponent, and '{' starts markup.
                if ((ch == ' ' || ch == '\n' || ch == '\t' || ch == '{')) {
                    if (segStart < pos) {
                        String segment = text.substring(segStart, pos);
                        elements.add(new NamedElement(segment, style));
                    }
                    if (ch == '\n') {
                        elements.add(new EmptyComponent(style));
                    }
                    else if (ch == '\t') {
                        elements.add(new TabStopComponent(style));
                    }
                    else if (ch == '{') {
                        String braceContent = "";
                        pos++;
                        // Collects up to the closing brace, leaving pos on '}' or at the end, so
                        // that segStart = pos + 1 resumes after it.
                        while (pos < textLen) {
                            char bc = text.charAt(pos);
                            if (bc == '}') {
                                break;
                            }
                            braceContent += (bc);
                            ++pos;
                        }
                        // Empty braces add nothing.
                        if (!braceContent.equalsIgnoreCase("")) {
                            if (braceContent.charAt(braceContent.length() - 1) == ';') {
                                // Content longer than ";" is a link address. Following words get a
                                // LinkScript wrapping the current style, or, for a
                                // DelegatingAttribute, a copy whose inner style is wrapped, so the
                                // shared style object is not altered. Only a non-null table from
                                // HandlerTable.ofSingle changes the style.
                                if (braceContent.length() > 1) {
                                    ScopedVariableRef addr = parseAddress(braceContent);
                                    HandlerTable handlers = HandlerTable.ofSingle(addr);
                                    if (handlers != null) {
                                        if (style instanceof DelegatingAttribute) {
                                            style = style.copy();
                                            DelegatingAttribute dc = (DelegatingAttribute)style;
                                            Style inner = dc.inner;
                                            dc.inner = new LinkScript(inner, (new StringBuffer()).append("LinkScript").append(linkScriptCounter++).toString(), handlers);
                                        }
                                        else {
                                            style = new LinkScript(style, (new StringBuffer()).append("LinkScript").append(linkScriptCounter++).toString(), handlers);
                                        }
                                    }
                                }
                                else if (style instanceof LinkScript) {
                                    LinkScript ls = (LinkScript)style;
                                    style = ls.inner;
                                }
                                else if (style instanceof DelegatingAttribute) {
                                    DelegatingAttribute inner = (DelegatingAttribute)style;
                                    if (inner.inner instanceof LinkScript) {
                                        style = style.copy();
                                        inner = (DelegatingAttribute)style;
                                        LinkScript ls = (LinkScript)inner.inner;
                                        inner.inner = ls.inner;
                                    }
                                }
                            }
                            else {
                                // Names of one or two characters get the prefix "WX", so "{ab}"
                                // becomes a reference to "WXab".
                                if (braceContent.length() <= 2) {
                                    braceContent = (new StringBuffer()).append("WX").append(braceContent).toString();
                                }
                                elements.add(new ReferenceElement(braceContent, style));
                            }
                        }
                    }
                    segStart = pos + 1;
                }
                ++pos;

            }
            // Flushes the trailing word that no separator ended.
            if (pos > segStart) {
                String segment = text.substring(segStart, pos);
                elements.add(new NamedElement(segment, style));
            }
            return;
        }
    }

    public final void appendText(String text) {
        parseText(text, defaultStyle);
    }

    public final void addWithStyle(Widget element) {
        // Replaces any handler the widget had with an AlignChangeFilter of 2.
        AlignChangeFilter ac = new AlignChangeFilter((byte)2);
        element.handler = ac;
        elements.add(element);
    }

    public final void appendBoldText(String text) {
        // Parses with an AlignChangeFilter over the default style instead of the default style
        // itself.
        AlignChangeFilter ac = new AlignChangeFilter((byte)2, defaultStyle);
        parseText(text, ac);
    }

    public final void appendColoredText(String text, int color) {
        ChangeColorText cc = new ChangeColorText(color, defaultStyle);
        parseText(text, cc);
    }

    /**
     * Dispatch to the children for targeted events; since the method is not final, a subclass can
     * replace it.
     */
    public void handleElement(Element dispatcher) {
        elements.dispatchAll(dispatcher);
    }

    public void onEvent(Element element) {
        super.onEvent(element);
        // Shifts the event by this box's position so the children see coordinates relative to it;
        // the finally block undoes the shift even after an exception.
        element.setOffset(x, y);
        try {
            Element event;
            // Add, insert, remove and clear apply only when the event targets this widget's
            // id or TARGET_SELF.
            if (element.xPos == id || element.xPos == Actions.TARGET_SELF) {
                if (element.yPos == Actions.ADD_ELEMENT || element.yPos == Actions.INSERT_ELEMENT) {
                    Object value = element.value;
                    // An Evaluable value is first evaluated into a fresh Element, and that
                    // Element's target is used as the value.
                    if (value instanceof Evaluable) {
                        event = new Element();
                        ((Evaluable) value).onEvent(event);
                        value = event.target;
                    }
                    if (value instanceof Widget) {
                        // Widgets are added within the event's bounds; text is split into words
                        // using the default style; any other type is logged.
                        elements.addWithLimit((Widget) value, element.bounds);
                        return;
                    }
                    if (value instanceof TextValue) {
                        appendText(((TextValue) value).text);
                        return;
                    }
                    Log.log(this, (new StringBuffer()).append("\u041d\u0435\u043f\u0440\u0430\u0432\u043b\u044c\u043d\u044b\u0439 \u0442\u0438\u043f \u043f\u043e\u0440\u0430\u043c\u0435\u0442\u0440\u0430:").append(Log.describe(element.value)).toString());
                    return;
                }
                if (element.yPos == Actions.REMOVE_LAST) {
                    elements.remove(elements.size() - 1);
                }
                else if (element.yPos == Actions.CLEAR_ELEMENTS) {
                    elements.clear();
                }
            }
            // REPLACE_ELEMENT and REPLACE_AND_RESET go to the replacement branch below; all other
            // actions are handled here.
            if (element.yPos != Actions.REPLACE_ELEMENT && element.yPos != Actions.REPLACE_AND_RESET) {
                if (element.yPos == Actions.LAYOUT) {
                    if (element.view != null) {
                        width = measureWidth(element);
                        // Children are laid out in a view shrunk by the paddings, and restore puts
                        // the view back in the finally block even if layout throws.
                        Runnable restore = element.resizeView(width - paddingRight - paddingTop, element.view.height - offsetX - paddingBottom);
                        try {
                            elements.dispatchAll(element);
                            // layoutElements is given the full width and subtracts the paddings
                            // itself.
                            layoutElements(width, element.view.painter);
                        }
                        finally {
                            restore.run();
                        }
                        return;
                    }
                    Log.log(this, "xcP.cEB==null");
                    return;
                }
                if (element.yPos == Actions.PAINT_RANGE) {
                    // Selects the element nearest to the pointer among those overlapping the clip's
                    // vertical span.
                    int clipTop = element.view.painter.getClipY();
                    int clipBottom = clipTop + element.view.painter.getClipHeight();
                    elements.selectNearest(element.availableWidth(), element.availableHeight(), clipTop, clipBottom);
                }
                else if (element.yPos == Actions.PAINT) {
                    // A cursor scrolled out of the clip's vertical span moves to a selectable
                    // element inside it, which takes the focus as after navigation.
                    int clipTop = element.view.painter.getClipY();
                    int clipBottom = clipTop + element.view.painter.getClipHeight();
                    int cursorBefore = elements.getCursor();
                    elements.moveCursorTo(clipTop, clipBottom);
                    if (elements.getCursor() != cursorBefore) {
                        elements.get(elements.getCursor()).onEvent(new Element(element.view, Actions.TARGET_DIRECT, Actions.FOCUS, elements.getCursor() < cursorBefore ? Actions.FOCUS_ENTER_BACK : Actions.FOCUS_ENTER_FRONT));
                    }
                    if (leftAnchor != null) {
                        if (sticky) {
                            element.view.painter.drawWithOffset(leftAnchor, new TilePos(-8, 0, width + 16, height));
                        }
                        else {
                            element.view.painter.drawInBounds(leftAnchor, this);
                        }
                    }
                    if (rightAnchor != null && !elements.isEmpty()) {
                        // The right anchor is drawn at the element at scrollPos, which must be a
                        // valid index whenever elements exist.
                        element.view.painter.drawWithPosition(rightAnchor, elements.get(scrollPos));
                    }
                }
                else if (element.yPos == Actions.FOCUS) {
                    if (element.value instanceof TilePos) {
                        // The rectangle is moved into this box's coordinates for the search and
                        // moved back afterwards, so the caller's TilePos ends unchanged.
                        TilePos area = (TilePos)element.value;
                        area.tileX -= x;
                        area.tileY -= y;
                        int clipTop = element.view.painter.getClipY();
                        int clipBottom = clipTop + element.view.painter.getClipHeight();
                        elements.findNextInRect(area, clipTop, clipBottom);
                        area.tileX += x;
                        area.tileY += y;
                    }
                    else if (element.value.equals(Actions.FOCUS_ENTER_BACK)) {
                        // Entering from behind selects the last child; entering from the front
                        // selects the first.
                        elements.selectLast();
                    }
                    else if (element.value.equals(Actions.FOCUS_ENTER_FRONT)) {
                        elements.selectFirst();
                    }
                }
            }
            else {
                // REPLACE_AND_RESET also moves the selection to the first child before replacing.
                if (element.yPos == Actions.REPLACE_AND_RESET) {
                    elements.selectFirst();
                }
                if (element.value instanceof Widget) {
                    for (int i = 0; i < elements.size(); ++i) {
                        Widget elem = elements.get(i);
                        // Every StyledWidget whose id equals xPos is replaced, not only the
                        // first match, and the incoming element takes over the old one's handler.
                        if (!(elem instanceof StyledWidget) || ((StyledWidget) elem).id != element.xPos) {
                            continue;
                        }
                        elem = elements.get(i);
                        Widget newElem = (Widget)element.value;
                        newElem.handler = elem.handler;
                        elements.set((Widget)element.value, i);
                        ++GameClient.rotations;
                        // A replacement that is itself a TextFlowBox with the primary flag is
                        // reported to the event's layout together with the list link, the old
                        // widget and the new widget.
                        if (newElem instanceof TextFlowBox && ((TextFlowBox)newElem).hasPrimaryFlag() && element.layout != null) {
                            ListCursor lc = elements.getLink(i);
                            element.layout.replaced(lc, elem, newElem);
                        }
                    }
                }
            }
            // Children get the event unless it targets this widget alone. Their exceptions are
            // logged here, so the focus, activate and navigate handling below still runs; a
            // half-computed answer is dropped.
            if (element.xPos != Actions.TARGET_SELF) {
                try {
                    if (!elements.isEmpty()) {
                        // TARGET_RANGE and TARGET_ALL use the list's own dispatchers; any other
                        // target goes through handleElement.
                        if (element.xPos == Actions.TARGET_RANGE) {
                            elements.dispatchInRange(element);
                        }
                        else if (element.xPos == Actions.TARGET_ALL) {
                            elements.dispatch(element);
                        }
                        else {
                            handleElement(element);
                        }
                    }
                }
                catch (Exception e) {
                    Log.logError(this, e, "IN");
                    element.target = null;
                }
            }
            if (element.yPos == Actions.FOCUS) {
                // When no child took the focus, the box centres on the current cursor element, if
                // there is one.
                if (element.target == null) {
                    int cursorPos = elements.getCursor();
                    if (cursorPos != -1) {
                        setCenterPoint(element, elements.get(cursorPos));
                    }
                }
            }
            else if (element.yPos == Actions.HIT_TEST) {
                // With defaultEnabled, a selectable probe nobody answered is answered here.
                if (defaultEnabled && element.target == null) {
                    element.target = Actions.HANDLED;
                }
            }
            else if (element.yPos == Actions.NAVIGATE && element.target == null && element.value instanceof BitFlags) {
                // Runs only when no child answered and the value carries direction bits; the next
                // selectable element is searched for within the clip's vertical span.
                int startY = element.view.painter.getClipY();
                int endY = startY + element.view.painter.getClipHeight();
                int cursorPos = elements.getCursor();
                if (cursorPos != -1) {
                    byte flags = ((BitFlags)element.value).value;
                    Widget oldSelected = elements.get(cursorPos);

                    int newPos = elements.findNext(flags, startY, endY);
                    if (newPos != -1) {
                        // Bit 0x10 marks a backward move. Then 0x4 enters the new element from its
                        // back, 0x8 from its front, and with neither bit nothing is focused. A
                        // forward move hands the new element the old selection instead.
                        boolean isPrev = (flags & 0x10) > 0;
                        Element move = null;
                        Widget newSelected = elements.get(newPos);
                        if (isPrev) {
                            boolean goFirst = (flags & 0x4) > 0;
                            boolean goLast = (flags & 0x8) > 0;
                            if (goFirst) {
                                move = new Element(element.view, Actions.TARGET_DIRECT, Actions.FOCUS, Actions.FOCUS_ENTER_BACK);
                            }
                            else if (goLast) {
                                move = new Element(element.view, Actions.TARGET_DIRECT, Actions.FOCUS, Actions.FOCUS_ENTER_FRONT);
                            }
                        }
                        else {
                            move = new Element(element.view, Actions.TARGET_DIRECT, Actions.FOCUS, oldSelected);
                        }
                        if (move != null) {
                            newSelected.onEvent(move);
                            // If the new element did not answer, the box centres on it; otherwise
                            // its answer becomes this event's answer.
                            if (move.target == null) {
                                setCenterPoint(element, newSelected);
                            }
                            else {
                                element.target = move.target;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception exc) {
            // Any other failure is logged, so the offset is still restored in the finally block.
            Log.logException(this, exc);
        }
        finally {
            element.setOffset(-x, -y);
        }
    }

    /**
     * Both the left start and the right margin default to 4, and the first layout pass will split
     * words.
     */
    public TextFlowBox(Style style) {
        super(style);
        defaultStyle = FrameType.STANDARD_1;
        wrapText = false;
        offsetX = 0;
        paddingBottom = 0;
        paddingRight = 4;
        paddingTop = 4;
        sticky = false;
        leftAnchor = null;
        rightAnchor = null;
        elements = new WidgetList();
        scrollPos = 0;
        defaultEnabled = false;
        flags = 0;
        layoutToggle = true;
        pendingLinks = new Vector();
    }

    public TextFlowBox() {
        this(FrameType.STANDARD_1);
    }

    private void layoutElements(int textAreaWidth, ScreenPainter canvas) {
        // on alternate passes, rejoin the words split last time or split words wider than the area
        if (layoutToggle) {
            layoutToggle = false;
            // Each recorded split is undone by merging the word at the cursor with the next word
            // and removing the next one, so "abcd" and "efgh" become "abcdefgh" again.
            for (int i = pendingLinks.size() - 1; i >= 0; --i) {
                ListCursor lc = (ListCursor)pendingLinks.elementAt(i);
                // A cursor whose words were removed or replaced since the split has nothing to join.
                if (!lc.hasCurrent() || lc.index + 1 >= elements.size() || !(lc.get() instanceof NamedElement) || !(lc.getNext() instanceof NamedElement)) {
                    continue;
                }
                NamedElement el = (NamedElement)lc.get();
                lc.set(new NamedElement((new StringBuffer()).append(el.getName()).append(((NamedElement)lc.getNext()).getName()).toString(), el.handler));
                lc.removeNext();
            }
            pendingLinks.removeAllElements();

            // Next, every word wider than the area is cut and a cursor to its first half is saved,
            // so the following splitting pass can rejoin it.
            for (int i2 = 0; i2 < elements.size(); ++i2) {
                Widget cm = elements.get(i2);
                if (!(cm instanceof NamedElement)) {
                    continue;
                }
                if (cm.getWidth() <= textAreaWidth) {
                    continue;
                }
                String str = ((NamedElement)cm).getName();
                SimpleFormat fontSpec;
                if (cm.handler != null) {
                    fontSpec = cm.handler.getFill(canvas.target);
                }
                else {
                    fontSpec = FrameType.STANDARD_1.getFill(canvas.target);
                    System.out.println((new StringBuffer()).append(">>>").append(fontSpec.toString()).toString());
                }
                int cut;
                // cut starts at 3 and grows while the prefix stays narrower than the area, and the
                // final cut is two less. For example, if prefixes up to 6 characters fit and 7
                // does not, the loop stops at 7 and the word splits after 5 characters.
                for (cut = 3; cut < str.length() && ScreenPainter.stringWidth(fontSpec, str.substring(0, cut)) < textAreaWidth; ++cut) {
                }
                // Only a word of at most one character reaches this skip; a two-character word is
                // cut after its first character.
                if ((cut -= 2) >= str.length()) {
                    continue;
                }
                ListCursor lc = elements.getLink(i2);
                lc.set(new NamedElement(str.substring(0, cut), cm.handler));
                lc.insertAfter(new NamedElement(str.substring(cut), cm.handler));
                pendingLinks.addElement(elements.getLink(i2));
            }
        }
        else {
            layoutToggle = true;
        }
        if (elements.isEmpty()) {
            return;
        }
        // x0 and y0 start at paddingTop and offsetX. The loop variable availableWidth counts
        // elements here and is reused later for the usable width.
        int x0 = this.paddingTop;
        int y0 = this.offsetX;
        int rowHeight = 0;
        int maxContentX = 0;
        int availableWidth = 0;
        boolean wasReference = false;
        int lineStart = 0;
        for (availableWidth = 0; availableWidth < elements.size(); ++availableWidth) {
            Widget elem;
            SimpleFormat fnt;
            if ((elem = elements.get(availableWidth)).handler != null) {
                fnt = elem.handler.getFill(canvas.target);
            }
            else {
                fnt = FrameType.STANDARD_1.getFill(canvas.target);
                System.out.println((new StringBuffer()).append("fnt1>>>").append(elem.toString()).toString());
            }
            // A row's height is its tallest element plus that element's font top and bottom
            // spacing.
            int lineH = elem.getHeight() + fnt.top + fnt.bottom;
            elem.x = x0;
            elem.y = y0 + fnt.top;
            if (elem instanceof ReferenceElement) {
                // A reference right after another reference is pulled 3 units left while it still
                // fits inside the right margin.
                if (wasReference && elem.x + elem.getWidth() <= textAreaWidth - paddingRight && !(elem instanceof EmptyComponent)) {
                    elem.x -= 3;
                }
                wasReference = true;
            }
            else {
                wasReference = false;
            }
            x0 = elem.x + elem.getWidth();
            // An element that crosses the right margin, or a line break, starts a new row at
            // paddingTop. The row before it is centred vertically, and y0 moves down by that row's
            // height.
            if (x0 > textAreaWidth - paddingRight || elem instanceof EmptyComponent) {
                elem.x = paddingTop;
                x0 = paddingTop + elem.getWidth();
                if (elem instanceof EmptyComponent) {
                    // A line break gives back the 4-unit gap that is added below, so the next
                    // element starts right after the break's width.
                    x0 -= 4;
                }
                // vertically centre the finished row
                for (int i1 = lineStart; i1 < availableWidth; ++i1) {
                    Widget e2;
                    SimpleFormat lineFnt;
                    if ((e2 = elements.get(i1)).handler != null) {
                        lineFnt = e2.handler.getFill(canvas.target);
                    }
                    else {
                        lineFnt = FrameType.STANDARD_1.getFill(canvas.target);
                        System.out.println((new StringBuffer()).append("fnt2>>>").append(elem.toString()).toString());
                    }
                    // For example, an element of total height 10 in a row 16 high moves down 3.
                    e2.y += (rowHeight - (e2.getHeight() + lineFnt.top + lineFnt.bottom)) / 2;
                }
                lineStart = availableWidth;
                y0 += rowHeight;
                elem.y = y0 + fnt.top;
                rowHeight = 0;
            }
            // Every element is followed by a 4-unit gap.
            x0 += 4;
            if (lineH > rowHeight) {
                rowHeight = lineH;
            }
            if (elem.x + elem.getWidth() > maxContentX) {
                maxContentX = elem.x + elem.getWidth();
            }
        }
        // The last row is never closed by a wrap, so it is centred here.
        for (int i3 = lineStart; i3 < availableWidth; ++i3) {
            Widget e2;
            SimpleFormat fontSpec;
            fontSpec = ((e2 = elements.get(i3)).handler != null ? e2.handler : FrameType.STANDARD_1).getFill(canvas.target);
            e2.y += (rowHeight - (e2.getHeight() + fontSpec.top + fontSpec.bottom)) / 2;
        }
        if (isWidthAuto()) {
            // An auto width becomes the widest row plus the right margin.
            width = maxContentX + paddingRight;
        }
        height = y0 + rowHeight + paddingBottom;
        // With a left anchor the box is at least 11 high.
        if (leftAnchor != null && 11 > height) {
            height = 11;
        }
        // Alignment runs from the last element back to the first. At each row's last element,
        // ratio is the row's content width and gap is its free space. An element at paddingTop is
        // the row's first, so the element visited next belongs to the row above.
        availableWidth = width - paddingRight - paddingTop;
        int gap = 0;
        boolean newLine = true;
        int ratio = 1;
        for (int i3 = elements.size() - 1; i3 >= 0; --i3) {
            Widget elem = elements.get(i3);
            if (newLine) {
                ratio = elem.x + elem.getWidth() - paddingTop;
                gap = availableWidth - ratio;
                newLine = false;
            }
            if (elem.x == paddingTop) {
                newLine = true;
            }
            // Alignment 1 shifts by the whole gap and 2 by half of it. Alignment 3 spreads the gap
            // in proportion to each element's right edge and leaves the row's first element in
            // place: with gap 20 and ratio 100, an element whose right edge is at 50 moves 10. Any
            // other value leaves the element where it is.
            switch (canvas.alignmentOf(elem.handler)) {
                case 1: {
                    elem.x += gap;
                    break;
                }
                case 2: {
                    elem.x += gap / 2;
                    break;
                }
                case 3: {
                    if (elem.x == paddingTop) {
                        break;
                    }
                    elem.x += gap * (elem.x + elem.getWidth()) / ratio;
                    break;
                }
            }
        }
    }

    /**
     * Reads fields in the order write writes them. Before version 17 the anchor and styles are
     * inline, and each element is preceded by a flag saying whether a new style follows; otherwise
     * the previous style is reused. From 17 on, the anchor, the box style and each element's style
     * are indices into the reader's shape and font tables.
     */
    public void read(DataReader opts) throws IOException {
        if (opts.version < 17) {
            super.read(opts);

            leftAnchor = (Drawable)ValueCodec.readValue(opts);
            Style style = Style.readStyle(opts);
            handler = style;

            elements.clear();
            int maxElements = opts.readIntValue();
            elements.setMaxSize(maxElements);

            // The flag byte holds wrapText, sticky and the two bits of flags, in that order.
            BitFlags flags0 = new BitFlags();
            flags0.value = opts.readByteValue();
            wrapText = flags0.isFirstFlag();
            sticky = flags0.isSecondFlag();
            flags = flags0.isThirdFlag() ? (byte)1 : (byte)0;
            flags |= (byte)(flags0.isFourthFlag() ? 2 : 0);

            paddingTop = opts.readCompactInt();
            paddingRight = opts.readCompactInt();

            int elemCount = opts.readCompactInt();
            elements.ensureCapacity(elemCount);
            for (int i = 0; i < elemCount; ++i) {
                if (opts.readFlagValue()) {
                    style = Style.readStyle(opts);
                }
                Widget elem = ElementCodec.readElementOrNull(opts, style);
                elements.add(elem);
            }
        }
        else {
            super.read(opts);

            int leftAnchorRef = opts.readCompactInt();
            leftAnchor = opts.getShape(leftAnchorRef);
            int handlerRef = opts.readCompactInt();
            handler = opts.getFont(handlerRef);

            elements.clear();
            int maxElements = opts.readIntValue();
            elements.setMaxSize(maxElements);

            BitFlags flags0 = new BitFlags();
            flags0.value = opts.readByteValue();
            wrapText = flags0.isFirstFlag();
            sticky = flags0.isSecondFlag();
            flags = flags0.isThirdFlag() ? (byte)1 : (byte)0;
            flags |= (byte)(flags0.isFourthFlag() ? 2 : 0);

            paddingTop = opts.readCompactInt();
            paddingRight = opts.readCompactInt();

            int elemCount = opts.readCompactInt();
            elements.ensureCapacity(elemCount);
            for (int i = 0; i < elemCount; ++i) {
                int idx = opts.readCompactInt();
                Style font = opts.getFont(idx);
                Widget elem = ElementCodec.readElementOrNull(opts, font);
                elements.add(elem);
            }
        }
        // A box with wrapText is registered as a client listener once it has been read.
        if (wrapText) {
            GameClient.addListener(this);
        }
    }

    public void write(ProtocolWriter opts) throws IOException {
        if (opts.version < 17) {
            super.write(opts);
            ValueCodec.writeValue(opts, leftAnchor);
            Style currentHandler;
            (currentHandler = handler).writeStyle(opts);
            opts.writeInt(elements.getMaxSize());

            BitFlags flags0 = new BitFlags(wrapText, sticky, flags > 0, flags == 3, false, false, false, false);
            opts.writeByte(flags0.value);

            opts.writeCount(paddingTop);
            opts.writeCount(paddingRight);
            opts.writeCount(elements.size());
            for (int i = 0; i < elements.size(); ++i) {
                Widget elem = elements.get(i);
                // Only a style that is equal to the current one but a different object is written
                // as flag false, which read answers by reusing the last style. Any other style,
                // including the identical object, is written out again and becomes the current
                // one.
                if (currentHandler != elem.handler && currentHandler.equals(elem.handler)) {
                    opts.writeBoolean(false);
                }
                else {
                    opts.writeBoolean(true);
                    elem.handler.writeStyle(opts);
                    currentHandler = elem.handler;
                }
                ElementCodec.writeElement(opts, elem);
            }
        }
        else {
            super.write(opts);

            // From version 17 the anchor, the box style and each element's style are written as
            // refObject indices, which read resolves through its tables.
            int leftAnchorRef = opts.refObject(leftAnchor);
            opts.writeCount(leftAnchorRef);
            int handlerRef = opts.refObject(handler);
            opts.writeCount(handlerRef);
            opts.writeInt(elements.getMaxSize());

            BitFlags flags0 = new BitFlags(wrapText, sticky, flags > 0, flags == 3, false, false, false, false);
            opts.writeByte(flags0.value);

            opts.writeCount(paddingTop);
            opts.writeCount(paddingRight);
            opts.writeCount(elements.size());
            for (int i = 0; i < elements.size(); ++i) {
                Widget elem = elements.get(i);
                int idx = opts.refObject(elem.handler);
                opts.writeCount(idx);
                ElementCodec.writeElement(opts, elem);
            }
        }
    }

    static {
        linkScriptCounter = 0;
    }
}
