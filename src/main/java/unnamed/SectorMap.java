/*
 * Draws and navigates a map widget made of rectangular sectors of cellW by cellH cells, each cell
 * 16 pixels at the default cellShift of 4. Where tiles sit inside a sector comes from one resource
 * file that readCells parses into tileLayers, and what each tile shows comes from SlotSettings
 * objects. There is either a single currentSector, or, when streamed is set, sectors requested on
 * demand by posting an event and stored in sectorCache once an updateEvent reply arrives. onEvent,
 * synchronized on the widget, dispatches by event kind: MOVE and POINTER_MOVE shift the cursor and
 * scroll, PAINT commits the scroll and calls paintTiles, and LAYOUT sizes the viewport.
 * GameClient.instance.pendingCount counts outstanding requests: SELECT posts a pick only when it
 * is zero, and a two-frame gear is drawn while it is positive.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class SectorMap extends StyledWidget implements Codable, EventListener {

    private static ImageElement targetMarker;
    private static ImageElement selectedBorder;
    private static ImageElement hoverBorder;
    private static boolean enabledFlag = false;
    private static ImageElement cursorMarker;
    private static ImageElement[] wheelImages;
    private static ImageElement[] towerImages;
    /**
     * Indexed by tile kind. Slot 0 is left null, so kind 0 draws no image, and a kind outside
     * 0..119 throws, which onEvent catches and logs.
     */
    private static TextEntry[] tileImages;
    /**
     * Shown alternately, 225 ms each, while GameClient.instance.pendingCount is positive;
     * gearAnimator's time since its last tick picks the frame.
     */
    private static ImageElement[] gearImages = new ImageElement[] {
            new ImageElement("Style/Gears/a1.png"),
            new ImageElement("Style/Gears/a2.png")
    };
    private static Timer gearAnimator = new Timer();
    /**
     * Indexed by a tile's recordHeader.kind, so only kinds 0 to 2. paintTiles fills each bar with
     * its slot's offset field and outlines it with its size field, which here hold colours.
     */
    private static final ElementSlot[] progressBars = new ElementSlot[] {
            new ElementSlot(new ImageElement("Map/Progress0.png"), 0xFF00, 0xAA00),
            new ElementSlot(new ImageElement("Map/Progress1.png"), 0x00FF, 0x00AA),
            new ElementSlot(new ImageElement("Map/Progress2.png"), 0xFF0000, 0xAA0000)
    };
    private static int[][][] tileData = new int[4][][];
    private static int baseSize = 64;
    private static int[] scratchBuffer = null;
    private static int lastSelX = -1;
    private static int lastSelY = -1;
    private static Object sharedLock = null;

    /**
     * When true, sectors are fetched on demand and cached by wrapped sector position. When false,
     * only currentSector is drawn, at sector (0, 0), and scroll and cursor are clamped to the map.
     */
    private boolean streamed = false;
    private int originX = 0;
    private int originY = 0;
    /**
     * Number of sectors across before sector keys wrap. It must be nonzero, since paintTiles takes
     * wrapMod by it on every paint in either mode.
     */
    private int widthInTiles;
    private int heightInTiles;
    /**
     * read drops its first character to open the cell file, and loadSector appends "3" to it for
     * the extra slot data.
     */
    private String mapBaseName;
    /**
     * viewId addresses every event this widget posts. updateEvent and pickEvent are the event
     * kinds of sector replies and tile picks, and layerId travels with each sector request.
     */
    private int viewId;
    private int updateEvent;
    private int layerId;
    private int spriteId;
    private int pickEvent;
    /**
     * When not Actions.NONE, a cursor move that ends out of snapping reach of every tile jumps 18
     * by 9 cells and posts an event of this kind with a direction code 0 to 3.
     */
    private int toolMode = Actions.NONE;
    /**
     * Up to four layers of tile positions within a sector, shared by every sector; a null layer
     * has no tiles. Each Triple's symbol indexes the matching slot's entries.
     */
    private Triple[][] tileLayers = new Triple[4][];
    private SlotSettings currentSector = null;
    private Hashtable sectorCache = new Hashtable();
    /**
     * Keys of sectors requested but not yet answered, so a missing sector is requested once rather
     * than on every paint.
     */
    private Hashtable pendingSectors = new Hashtable();
    /**
     * Sector size in cells, -1 until readCells sets it.
     */
    private int cellW = -1;
    private int cellH = -1;
    /**
     * Filled only from version 0 or 2 cell files.
     */
    private Rgb[][] cellGrid = null;
    /**
     * Cell size as a power of two: 4 gives cellPixels = 16, and every cell-to-pixel conversion
     * shifts by it.
     */
    private int cellShift = 4;
    private int cellPixels = 1 << cellShift;
    private boolean active = false;

    static {
        cursorMarker = new ImageElement("Map/bX.png");
        selectedBorder = new ImageElement("Map/bXX.png");
        hoverBorder = new ImageElement("Map/bXXX.png");
        targetMarker = new ImageElement("Map/bXXXX.png");
        tileImages = new TextEntry[120];
        // Kinds 1 to 84 use names starting with '!', and kinds 85 to 119 do not.
        for (int i = 1; i < 85; i++)
            tileImages[i] = new TextEntry(new StringBuffer().append("!Map/b").
                    append(i).append(".png").toString());
        for (int i = 85; i < 120; i++)
            tileImages[i] = new TextEntry(new StringBuffer().append("Map/b").
                    append(i).append(".png").toString());
        wheelImages = new ImageElement[4];
        for (int i = 1; i < 4; i++)
            wheelImages[i] = new ImageElement(new StringBuffer().append("Map/w").
                    append(i).append(".png").toString());
        towerImages = new ImageElement[5];
        for (int i = 1; i < 5; i++)
            towerImages[i] = new ImageElement(new StringBuffer().append("Map/Tower").
                    append(i).append(".png").toString());
    }

    private int viewWidthPx;
    private int viewHeightPx;
    private int visibleCols;
    private int visibleRows;
    /**
     * Pixel offset applied to every event. MOVE usually changes only targetScrollX and
     * targetScrollY, and PAINT copies the target here, so keyboard scrolling shows on the next
     * paint.
     */
    private int scrollX = 0;
    private int scrollY = 0;
    private int targetScrollX;
    private int targetScrollY;
    /**
     * Most negative allowed scroll, set in LAYOUT and never positive; it is enforced only when not
     * streamed.
     */
    private int minScrollX;
    private int minScrollY;

    /**
     * Cursor in absolute cell coordinates across sectors: floorDiv by cellW gives its sector and
     * wrapMod its cell inside it.
     */
    private int cursorCellX = 8;
    private int cursorCellY = 8;

    public final String toString() {
        return "CLASS{40}";
    }

    public SectorMap(Style style) {
        super(style);
        resetWidthPercent();
        resetHeightPercent();
    }

    public SectorMap() {
        this(FrameType.STANDARD_1);
    }

    /**
     * Remainder in 0..mod-1 even for negative values: wrapMod(-3, 8) is -3 + 8 = 5, where % alone
     * gives -3. A zero mod throws ArithmeticException.
     */
    private static int wrapMod(int value, int mod)
    {
        int r = value % mod;
        if( r < 0 )
            r += mod;
        return r;
    }

    /** Division rounding down, the quotient that goes with wrapMod. */
    private static int floorDiv(int value, int mod)
    {
        // Subtracting the non-negative remainder makes the division exact: floorDiv(-3, 8) = (-3 -
        // 5) / 8 = -1, whereas -3 / 8 truncates to 0.
        return (value - wrapMod(value, mod)) / mod;
    }

    private long lastFrameTime = System.currentTimeMillis();
    private long frameDelta;
    /**
     * Draws every sector overlapping the cell range x1..x2 by y1..y2, after first advancing the
     * animation of the loaded sectors' four slots by the milliseconds since the previous paint.
     */
    private void paintTiles(Element event, ScreenPainter canvas, int x1, int x2, int y1, int y2)
    {
        // Measured between successive calls, so dt is the real frame time; the first paint
        // measures from construction.
        frameDelta = lastFrameTime;
        lastFrameTime = System.currentTimeMillis();
        int dt = (int)(lastFrameTime - frameDelta);
        if( streamed ) {
            // In streamed mode every cached sector ticks, whether visible or not.
            for( Enumeration e = sectorCache.elements(); e.hasMoreElements(); ) {
                SlotSettings s = (SlotSettings)e.nextElement();
                for( int k = 0; k < 4; k++ )
                    s.slots[k].tick(dt);
            }
        } else if( currentSector != null ) {
            for( int k = 0; k < 4; k++ )
                currentSector.slots[k].tick(dt);
        }
        // The loops count whole sectors; sector keys wrap at widthInTiles by heightInTiles
        int maxX = widthInTiles;
        int maxY = heightInTiles;
        // Cell bounds become sector indices: with cellW 32, x1 = -3 and x2 = 40 give sectors -1, 0
        // and 1.
        int curx1 = floorDiv(x1, cellW);
        int cury1 = floorDiv(y1, cellH);
        int curx2 = floorDiv(x2, cellW);
        int cury2 = floorDiv(y2, cellH);
        for( int i = cury1; i <= cury2; i++ ) {
            for( int j = curx1; j <= curx2; j++ ) {
                // Pixel origin of sector (j, i): sector 1 with cellW 32 starts at (1 * 32) << 4 =
                // 512.
                int offx = (j * cellW) << cellShift;
                int offy = (i * cellH) << cellShift;
                int selX;
                int selY;
                // selX and selY hold the cursor's cell inside this sector, or -1 when the cursor
                // lies in another sector, so that no tile matches.
                if( (floorDiv(cursorCellX, cellW) != j) || (floorDiv(cursorCellY, cellH) != i) ) {
                    selX = -1;
                    selY = -1;
                } else {
                    selX = wrapMod(cursorCellX, cellW);
                    selY = wrapMod(cursorCellY, cellH);
                }
                // Sector indices wrap, so the map repeats: with widthInTiles 10, sector -1 maps to
                // dj 9.
                int dj = wrapMod(j, maxX);
                int di = wrapMod(i, maxY);
                SlotSettings sector = null;
                if( !streamed ) {
                    // One sector only, at the origin
                    sector = (i == 0 && j == 0) ? currentSector : null;
                } else {
                    // Packs the wrapped position into one int, x in the low 16 bits and y above.
                    // The update handler removes the key it receives from pendingSectors and
                    // stores the sector under it.
                    IntValue key = new IntValue(dj + (di << 16));
                    sector = (SlotSettings)sectorCache.get(key);
                    if( sector == null && !pendingSectors.containsKey(key) ) {
                        pendingSectors.put(key, new Boolean(true));
                        // The key stays in pendingSectors until the reply arrives, so later paints
                        // skip the request and draw nothing for this sector meanwhile.
                        Element.fillStyle.post(new Element(viewId, layerId, key));
                    }
                }
                if( sector != null ) {
                    // Cull window: the clip widened by 32 px on the left, right and bottom, so
                    // tiles anchored just outside it still draw. Anchors on or beyond a bound are
                    // skipped.
                    int windowLeft = -32 + canvas.getClipX();
                    int windowRight = windowLeft + canvas.getClipWidth() + 64;
                    int windowTop = canvas.getClipY();
                    int windowBottom = windowTop + canvas.getClipHeight() + 32;
                    // Layers paint from index 3 down to 0, so layer 0 ends on top. Within a layer
                    // readCells sorted tiles by row, so tiles with larger y draw later, over those
                    // above.
                    for( int k = tileLayers.length - 1; k >= 0; k-- ) {
                        if( tileLayers[k] == null )
                            continue;
                        EffectList layer = sector.slots[k];
                        int tileCount = tileLayers[k].length;
                        for( int l = 0; l < tileCount; l++ ) {
                            Triple triple = tileLayers[k][l];
                            OptionalBlock tile = layer.entries[triple.symbol];
                            // Tiles of kinds 60 to 69 are hidden while the sector is not enabled.
                            if( !sector.enabled && 60 <= tile.kind && tile.kind <= 69 )
                                continue;
                            int x = offx + (triple.first << cellShift);
                            // The extra 16 px draws each tile one cell below its position;
                            // POINTER_MOVE subtracts the same 16 when mapping a pointer back to a
                            // cell.
                            int y = offy + (triple.second << cellShift) + 16;
                            if( (windowLeft >= x || x >= windowRight)
                                    || (windowTop >= y || y >= windowBottom) )
                                continue;
                            // An enabled layer draws cursorMarker beneath each of its tiles.
                            if( layer.enabled )
                                canvas.drawImage(cursorMarker, x, y);
                            TextEntry tileImage = tileImages[tile.kind];
                            // Kinds 47 and 48 never get the selection frame. Otherwise the tile
                            // under the cursor is drawn between selectedBorder below and
                            // hoverBorder above.
                            if( selX != triple.first || selY != triple.second ||
                                    tile.kind == 47 || tile.kind == 48 ) {
                                if( tileImage != null )
                                    tileImage.paintIcon(canvas, x, y);
                            } else {
                                canvas.drawImage(selectedBorder, x, y);
                                if( tileImage != null )
                                    tileImage.paintIcon(canvas, x, y);
                                canvas.drawImage(hoverBorder, x, y);
                            }
                            RecordHeader subBlock = tile.recordHeader;
                            if( subBlock != null ) {
                                ElementSlot bar = progressBars[subBlock.kind];
                                canvas.drawImage(bar.element, x, y - 16);
                                // Scales length against offset over 40 px: length 3 of offset 4
                                // gives 30 px. Integer division is used, and an offset of 0
                                // throws, which onEvent catches and logs.
                                int barW = (40 * subBlock.length) / subBlock.offset;
                                canvas.setColor(bar.offset);
                                canvas.fillRect((x - 20), (y - 59), barW, 4);
                                canvas.setColor(bar.size);
                                canvas.drawRect((x - 20), (y - 59), barW, 4);
                            }
                            TextFlowBox label = tile.textFlowBox;
                            // Only the selected tile's label is laid out, shown and painted. It is
                            // placed at the widget's x and y shifted by minus the scroll, with a
                            // net +1 in x and -1 in y.
                            if( selX == triple.first && selY == triple.second
                                    && label != null )
                            {
                                label.onEvent(new Element(event.view, Actions.TARGET_SELF, Actions.LAYOUT, null));
                                label.x = -scrollX + this.x - 5 + 6;
                                label.y = -scrollY + this.y - 3 + 2;
                                label.onEvent(new Element(event.view, Actions.TARGET_CHILDREN, Actions.SHOW, null));
                                label.onEvent(new Element(event.view, Actions.TARGET_ALL, Actions.PAINT, canvas));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the widget at least one cell in size and counts the cells that fit, plus one for a
     * partial cell. Width 240 gives 240 >>> 4 = 15, so 16 columns and a 256 px view.
     */
    private void updateViewport()
    {
        if( this.width < cellPixels )
            this.width = cellPixels;
        if( height < cellPixels )
            height = cellPixels;
        int newCols = (this.width >>> cellShift) + 1;
        int newRows = (height >>> cellShift) + 1;
        // Only a change in column or row count recentres the scroll on the cursor: width 240 and
        // cursorCellX 16 give 120 - 256 + 4 = -132. Resizes that keep the same count keep the
        // scroll.
        if( visibleCols != newCols || visibleRows != newRows ) {
            visibleCols = newCols;
            visibleRows = newRows;
            viewWidthPx = visibleCols << cellShift;
            viewHeightPx = visibleRows << cellShift;
            targetScrollX = scrollX = (this.width >> 1) - (cursorCellX << cellShift) + 4;
            targetScrollY = scrollY = (height >> 1) - (cursorCellY << cellShift) + 2;
        }
    }

    /**
     * Also puts the cursor on the centre cell of sector (0, 0): cellW 32 gives cursorCellX 16.
     */
    private void setCellDims(int width, int height) {
        try {
            cellW = width;
            cellH = height;
            cursorCellX = cellW >> 1;
            cursorCellY = cellH >> 1;
        } catch (Exception e) {
            Log.logError(this, e, "MemMap");
        }
    }

    /**
     * Fills slot 3 of a sector from the resource mapBaseName plus "3", a length-prefixed byte
     * block, and turns a leading '!' into '/'. Slot 3 is disabled first and stays so if opening or
     * reading fails; a length of zero or less loads nothing.
     */
    private void loadSector(SlotSettings sector)
    {
        String name = new StringBuffer().append(mapBaseName).append("3").toString();
        InputStream is = null;
        try {
            sector.slots[3].enabled = false;
            if( name.charAt(0) == '!' )
                name = new StringBuffer().append("/").append(name.substring(1)).toString();
            is = ResourceLoader.openResource(name);
            DataReader reader = new DataReader(is, (byte) 20);
            short len;
            if( (len = reader.readShortValue()) > 0 )
                sector.slots[3].load(reader.readBytes(len));
        } catch (Exception e) {
            // Failures are logged with the resource name and not rethrown, so callers carry on
            // with the sector as it is.
            Log.logError(this, e, new StringBuffer().append("Имя загружаемого файла: ").append(name).toString());
        } finally {
            try {
                if( is != null )
                    is.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Snaps the cursor to the nearest tile if it lies within a squared distance of 2.
     * @return the squared distance from the cursor to the nearest tile.
     */
    private int snapCursor() {
        int curX = floorDiv(cursorCellX, cellW);
        int curY = floorDiv(cursorCellY, cellH);
        int dx = wrapMod(cursorCellX, cellW);
        int dy = wrapMod(cursorCellY, cellH);
        int closestX = 0;
        int closestY = 0;
        // Starts above any real distance, so with no tile layers nothing snaps and 100000 is
        // returned, which callers treat as out of reach.
        int best = 100000;
        for( int i = 0; i < tileLayers.length; i++ ) {
            if( tileLayers[i] == null )
                continue;
            for( int j = 0; j < tileLayers[i].length; j++ ) {
                int ddx = dx - tileLayers[i][j].first;
                int ddy = dy - tileLayers[i][j].second;
                // Squared distance in cells, with ties keeping the first tile found. dx 5, dy 7
                // against a tile at (4, 8) gives 1 + 1 = 2, close enough to snap; a tile at (3, 7)
                // gives 4.
                int dist = ddx * ddx + ddy * ddy;
                if( dist < best ) {
                    best = dist;
                    closestX = tileLayers[i][j].first;
                    closestY = tileLayers[i][j].second;
                }
            }
        }
        if( best <= 2 ) {
            // Snapping stays inside the cursor's current sector.
            cursorCellX = curX * cellW + closestX;
            cursorCellY = curY * cellH + closestY;
        }
        return best;
    }

    /**
     * Every branch runs with the event offset by the current scroll. The runnable from
     * layoutWithPadding still runs when a branch throws.
     */
    public final synchronized void onEvent(Element event)
    {
        Runnable runnable = event.layoutWithPadding(this, 4, 4, 2, 4);
        try {
            // Scroll that MOVE set as a target reaches scrollX and scrollY here.
            if( event.yPos == Actions.PAINT ) {
                scrollX = targetScrollX;
                scrollY = targetScrollY;
            }
            // This offset and the undo in the inner finally must cancel, so any branch that
            // changes scrollX or scrollY first removes the old offset and then applies the new
            // one.
            event.setOffset(scrollX, scrollY);
            try {
                if( event.yPos == updateEvent ) {
                    // Incoming sector data
                    try {
                        if( streamed && event.value instanceof ObjectList ) {
                            // Updated sector data
                            ObjectList list = (ObjectList)event.value;
                            list.getItem(0);
                            IntValue position = (IntValue)list.getItem(0);
                            // Ends the wait started in paintTiles; the new sector replaces any
                            // cached one under the same key.
                            pendingSectors.remove(position);
                            sectorCache.remove(position);
                            sectorCache.put(position, (SlotSettings)list.getItem(1));
                        } else if( !streamed && event.value instanceof ObjectList ) {
                            // Single tile replacement
                            ObjectList list = (ObjectList)event.value;
                            Codable tile = list.getItem(0);
                            if( tile instanceof OptionalBlock ) {
                                IntValue layerIndex = (IntValue)list.getItem(1);
                                IntValue tileIndex = (IntValue)list.getItem(2);
                                // Needs currentSector set; if it is still null, the resulting
                                // exception is caught below and logged.
                                currentSector.slots[layerIndex.value].entries[tileIndex.value] = (OptionalBlock)tile;
                            } else {
                                Log.log(this, "Неверные параметры сообщения ");
                            }
                        } else if( !streamed && event.value instanceof SlotSettings ) {
                            // Whole sector replaced
                            currentSector = (SlotSettings)event.value;
                            // Slot 3 of the new sector is refilled from the resource file.
                            loadSector(currentSector);
                        } else {
                            Log.log(this, new StringBuffer().append("Неверные параметры сообщения должно быть [D_Int;D_MapSector] или D_MapSector. cParametres=").append(Log.describe(event.value)).toString());
                        }
                    } catch (Exception e) {
                        Log.logError(this, e, "Ошибка.");
                    }
                    // Every reply ends one outstanding request, whether it succeeded or not. The
                    // count is floored at zero so that extra replies cannot make it negative.
                    GameClient.instance.pendingCount--;
                    if( GameClient.instance.pendingCount < 0 )
                        GameClient.instance.pendingCount = 0;
                } else if( event.yPos == Actions.SELECT ) {
                    // Select a tile
                    if( GameClient.instance.pendingCount == 0 ) {
                        GameClient.instance.pendingCount++;
                        Element.fillStyle.post(new Element(viewId, pickEvent, new Point(cursorCellX, cursorCellY)));
                    }
                } else if( event.yPos == Actions.GET_CURSOR ) {
                    // Return cursor coordinates
                    event.target = new Point(cursorCellX, cursorCellY);
                } else if( event.yPos == Actions.POINTER_MOVE ) {
                    // Pointer pressed
                    if( event.value != null ) {
                        // With a view, the pointer position sets the cursor: availableWidth 200
                        // and availableHeight 120 give cell (200 >> 4, 104 >> 4) = (12, 6).
                        if( event.view != null ) {
                            // Absolute navigation: the cell of the tile drawn there (a tile is
                            // drawn 16 px below its cell)
                            cursorCellX = event.availableWidth() >> cellShift;
                            cursorCellY = (event.availableHeight() - 16) >> cellShift;
                        }
                        if( toolMode != Actions.NONE ) {
                            // No tile within reach: jump across and report the direction
                            if( snapCursor() > 2 ) {
                                // The cursor's quadrant in its sector picks the jump. Upper-left
                                // moves +18, +9 and reports 0; upper-right -18, +9 reports 1;
                                // lower-left +18, -9 reports 2; lower-right -18, -9 reports 3.
                                if( wrapMod(cursorCellY, cellH) < cellH / 2 ) {
                                    if( wrapMod(cursorCellX, cellW) < cellW / 2 ) {
                                        cursorCellX += 18;
                                        cursorCellY += 9;
                                        Element.fillStyle.post(new Element(viewId, toolMode, new IntValue(0)));
                                    } else {
                                        cursorCellX -= 18;
                                        cursorCellY += 9;
                                        Element.fillStyle.post(new Element(viewId, toolMode, new IntValue(1)));
                                    }
                                } else {
                                    if( wrapMod(cursorCellX, cellW) < cellW / 2 ) {
                                        cursorCellX += 18;
                                        cursorCellY -= 9;
                                        Element.fillStyle.post(new Element(viewId, toolMode, new IntValue(2)));
                                    } else {
                                        cursorCellX -= 18;
                                        cursorCellY -= 9;
                                        Element.fillStyle.post(new Element(viewId, toolMode, new IntValue(3)));
                                    }
                                }
                                // The event's offset follows the new scroll, so the finally
                                // below undoes what is applied.
                                event.setOffset(-scrollX, -scrollY);
                                // Recentres on the new cursor at once, whereas MOVE only sets the
                                // target.
                                scrollX = targetScrollX = (this.width >> 1) - (cursorCellX << cellShift);
                                scrollY = targetScrollY = (height >> 1) - (cursorCellY << cellShift);
                                event.setOffset(scrollX, scrollY);
                            }
                        } else {
                            // Snap cursor to a nearby object
                            snapCursor();
                        }
                    }
                } else if( event.yPos == Actions.FOCUS ) {
                    // Return a non-null result
                    event.target = Actions.HANDLED;
                } else if( event.yPos == Actions.PAINT ) {
                    // Draw ourselves
                    ScreenPainter canvas = (ScreenPainter)event.value;
                    updateViewport();
                    // Start cells for painting, two cells before the view edge: scrollX -132 gives
                    // 132 / 16 = 8, so x0 = 6, and with 16 columns paintTiles covers cells 6 to
                    // 26.
                    int x0 = (-scrollX / cellPixels) - 2;
                    int y0 = (-scrollY / cellPixels) - 2;
                    paintTiles(event, canvas, x0, x0 + visibleCols + 4,
                            y0, y0 + visibleRows + 4);
                    canvas.drawImageAt(targetMarker, cursorCellX << cellShift, cursorCellY << cellShift);
                    if( GameClient.instance.pendingCount > 0 ) {
                        // Alternates the two gear frames every 225 ms while any request is
                        // pending, centred on the widget.
                        int frame = gearAnimator.getTimeSinceTick() / 225 % 2;
                        canvas.drawImageCentered(gearImages[frame], width / 2 - scrollX, height / 2 - scrollY);
                    }
                } else if( event.yPos == Actions.LAYOUT ) {
                    // Rearrange ourselves
                    if( event.view != null ) {
                        // LAYOUT needs a view to measure against; without one, the size is left
                        // unchanged and a message is logged.
                        this.width = measureWidth(event);
                        height = measureHeight(event) - 2;
                        updateViewport();
                        // Most negative scroll that still keeps the sector's right and bottom
                        // edges in view. A 256 px view of a 32-cell (512 px) sector gives -256; a
                        // sector smaller than the view gives 0, pinning the scroll.
                        minScrollX = viewWidthPx - (cellW << cellShift);
                        minScrollY = viewHeightPx - (cellH << cellShift);
                        if( minScrollX > 0 )
                            minScrollX = 0;
                        if( minScrollY > 0 )
                            minScrollY = 0;
                    } else {
                        Log.log(this, "xcP.cEB==null");
                    }
                } else if( event.yPos == Actions.MOVE ) {
                    // Move the cursor
                    if( event.value instanceof BitFlags ) {
                        // Bit 1 is sw, 2 se, 4 ne, 8 nw, and only one applies, checked in the
                        // order se, sw, ne, nw. So bits 3 (sw and se) move se: x + 2, y - 1.
                        int talkBits = ((BitFlags)event.value).value;
                        boolean sw = (talkBits & 1) > 0;
                        boolean se = (talkBits & 2) > 0;
                        boolean ne = (talkBits & 4) > 0;
                        boolean nw = (talkBits & 8) > 0;
                        if( se ) {
                            cursorCellX += 2;
                            cursorCellY -= 1;
                        } else if( sw ) {
                            cursorCellX -= 2;
                            cursorCellY += 1;
                        } else if( ne ) {
                            cursorCellX -= 2;
                            cursorCellY -= 1;
                        } else if( nw ) {
                            cursorCellX += 2;
                            cursorCellY += 1;
                        }
                        if( toolMode != Actions.NONE ) {
                            // No tile within reach: report the direction and jump across
                            if( snapCursor() > 2 ) {
                                // The jump and its code follow the direction, checked in the order
                                // sw, se, ne, nw. The event is posted before the cursor moves 18
                                // by 9 cells.
                                if( sw ) {
                                    Element.fillStyle.post(new Element(viewId, toolMode, new IntValue(2)));
                                    cursorCellX += 18;
                                    cursorCellY -= 9;
                                } else if( se ) {
                                    Element.fillStyle.post(new Element(viewId, toolMode, new IntValue(1)));
                                    cursorCellX -= 18;
                                    cursorCellY += 9;
                                } else if( ne ) {
                                    Element.fillStyle.post(new Element(viewId, toolMode, new IntValue(0)));
                                    cursorCellX += 18;
                                    cursorCellY += 9;
                                } else if( nw ) {
                                    Element.fillStyle.post(new Element(viewId, toolMode, new IntValue(3)));
                                    cursorCellX -= 18;
                                    cursorCellY -= 9;
                                }
                            }
                        } else {
                            // Snap cursor to nearest object
                            snapCursor();
                        }
                        // Centres the target on the cursor with the same +4, +2 nudge that
                        // updateViewport uses.
                        targetScrollX = (this.width >> 1) - (cursorCellX << cellShift) + 4;
                        targetScrollY = (height >> 1) - (cursorCellY << cellShift) + 2;
                    } else if( event.value instanceof Point ) {
                        Point delta = (Point)event.value;
                        // A Point moves only the target scroll, by its pixel delta, and leaves the
                        // cursor where it is.
                        targetScrollX += delta.offsetX;
                        targetScrollY += delta.offsetY;
                    }
                    if( !streamed ) {
                        // Keep the view and the cursor inside the map
                        if( targetScrollX > 0 )
                            targetScrollX = 0;
                        if( targetScrollY > 0 )
                            targetScrollY = 0;
                        if( targetScrollX < minScrollX )
                            targetScrollX = minScrollX;
                        if( targetScrollY < minScrollY )
                            targetScrollY = minScrollY;
                        // The cursor may range over widthInTiles by heightInTiles sectors of
                        // cells, including the far edge.
                        int maxX = cellW * widthInTiles;
                        int maxY = cellH * heightInTiles;
                        if( cursorCellX < 0 )
                            cursorCellX = 0;
                        if( cursorCellY < 0 )
                            cursorCellY = 0;
                        if( cursorCellX > maxX )
                            cursorCellX = maxX;
                        if( cursorCellY > maxY )
                            cursorCellY = maxY;
                    }
                    if( event.value instanceof Point ) {
                        // Apply the scroll right away for drag deltas
                        event.setOffset(-scrollX, -scrollY);
                        try {
                            scrollX = targetScrollX;
                            scrollY = targetScrollY;
                        } finally {
                            event.setOffset(scrollX, scrollY);
                        }
                    }
                    // Mark the event as handled
                    event.target = Actions.HANDLED;
                }
            } finally {
                // Undoes the offset using the scroll as it is now, which matches whatever the
                // branch last applied.
                event.setOffset(-scrollX, -scrollY);
            }
        } catch (Exception e) {
            // Any exception from a branch is logged under "Paint" whatever the event kind, and
            // super.onEvent still runs afterwards.
            Log.logError(this, e, "Paint");
        } finally {
            if( runnable != null )
                runnable.run();
        }
        super.onEvent(event);
    }

    /**
     * Reads fields in the order write emits them. It then builds the cell layout from a separate
     * resource, so tileLayers and cellGrid never travel in the stream.
     */
    public final void read(DataReader ch) throws IOException {
        streamed = ch.readFlagValue();
        // Subtracting -32768 adds 32768, undoing write's bias: 100 is written as -32668 and read
        // back as -32668 + 32768 = 100, so the range is 0..65535.
        originX = ch.readShortValue() - -32768;
        originY = ch.readShortValue() - -32768;
        widthInTiles = ch.readShortValue() - -32768;
        heightInTiles = ch.readShortValue() - -32768;
        mapBaseName = ch.readString();
        viewId = ch.readIntValue();
        updateEvent = ch.readIntValue();
        layerId = ch.readIntValue();
        spriteId = ch.readIntValue();
        pickEvent = ch.readIntValue();
        toolMode = ch.readIntValue();
        // The first character of mapBaseName is always dropped and replaced by '/', whatever it
        // is.
        String strName = new StringBuffer().append("/").append(mapBaseName.substring(1)).toString();
        InputStream is = ResourceLoader.openResource(strName);
        try {
            readCells(new DataReader(is, (byte) 20));
        } finally {
            is.close();
        }
        // A flag says whether a single sector follows; when it does, the sector is read and its
        // slot 3 is filled from the resource.
        if( ch.readFlagValue() ) {
            currentSector = new SlotSettings();
            currentSector.read(ch);
            loadSector(currentSector);
        }
    }

    /**
     * Versions 0 and 2 give a per-cell colour grid, and version 1 gives the tile positions of up
     * to four layers; any other version is only logged.
     */
    private void readCells(DataReader ch) throws IOException
    {
        // Holds the same monitor as onEvent, so no paint sees a layer array that is only half
        // filled.
        synchronized( this ) {
            byte version;
            int cellsRead;
            if( (version = ch.readByteValue()) == 0 || version == 2 ) {
                if( version == 2 )
                    super.read(ch);
                // Dimensions pack the width in the high byte and the height in the low byte:
                // 0x2010 gives cellW 32, cellH 16.
                char encodedDim = ch.readCharValue();
                setCellDims(encodedDim >> 8, encodedDim & 0xFF);
                cellGrid = new Rgb[cellH][cellW];
                for( int i = 0; i < cellH; i++ ) {
                    for( int j = 0; j < cellW; j++ ) {
                        char encodedRGB = ch.readCharValue();
                        cellGrid[i][j] = new Rgb();
                        // Bits 8 to 13 give red and bits 14 to 15 give green, while the low byte
                        // is unused: 0xC500 gives red 5, green 3.
                        cellGrid[i][j].red = (byte)((encodedRGB >>> 8) & 0x3F);
                        cellGrid[i][j].green = (byte)((encodedRGB >>> 14) & 0x03);
                    }
                }
            } else if( version == 1 ) {
                char encodedDim = ch.readCharValue();
                setCellDims(encodedDim >> 8, encodedDim & 0xFF);
                for( int i = 0; i < tileLayers.length; i++ ) {
                    // A count of zero leaves the layer null, which paintTiles and snapCursor skip.
                    if( (cellsRead = ch.readCharValue()) != 0 ) {
                        tileLayers[i] = new Triple[cellsRead];
                        for( int j = 0; j < cellsRead; j++ ) {
                            char encodedTile = ch.readCharValue();
                            // Each tile packs x in the high byte and y in the low byte, cast to
                            // signed bytes, so 0x0305 is cell (3, 5) and values above 127 become
                            // negative. The third value keeps the tile's file index j through the
                            // sort.
                            byte cellX = (byte)(encodedTile >>> 8);
                            byte cellY = (byte)(encodedTile);
                            tileLayers[i][j] = new Triple(cellX, cellY, (char)j);
                        }
                    } else {
                        tileLayers[i] = null;
                    }
                }
                // Sort each layer's tiles by row, then by column
                for( int i = 0; i < tileLayers.length; i++ )
                {
                    if( tileLayers[i] == null )
                        continue;
                    int limit = tileLayers[i].length;
                    // Ascending exchange sort on the key y * 256 + x. Each swap brings a smaller
                    // key into slot j, so after the inner loop slot j holds the smallest key that
                    // remains.
                    for( int j = 0; j < limit; j++ )
                    {
                        int curIdx = (tileLayers[i][j].second << 8) + tileLayers[i][j].first;
                        for( int k = j + 1; k < limit; k++ ) {
                            int testIdx = (tileLayers[i][k].second << 8) + tileLayers[i][k].first;
                            if( testIdx < curIdx ) {
                                Triple t = tileLayers[i][j];
                                tileLayers[i][j] = tileLayers[i][k];
                                tileLayers[i][k] = t;
                                curIdx = testIdx;
                            }
                        }
                    }
                }
            } else {
                Log.log(this, new StringBuffer().append("Неизвестная версия файла:").append(version).toString());
            }
        }
    }

    /**
     * Mirrors read field for field; the cell file is not written, since read reloads it from
     * mapBaseName.
     */
    public final void write(ProtocolWriter out) throws IOException {

        out.writeBoolean(streamed);
        out.writeShort(originX - 32768);
        out.writeShort(originY - 32768);
        out.writeShort(widthInTiles - 32768);
        out.writeShort(heightInTiles - 32768);
        out.writeString(mapBaseName);
        out.writeInt(viewId);
        out.writeInt(updateEvent);
        out.writeInt(layerId);
        out.writeInt(spriteId);
        out.writeInt(pickEvent);
        out.writeInt(toolMode);
        if( currentSector != null ) {
            out.writeBoolean(true);
            currentSector.write(out);
        } else {
            out.writeBoolean(false);
        }
    }

}
