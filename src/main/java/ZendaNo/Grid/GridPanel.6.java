package ZendaNo.Grid;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Panel that draws a grid with row and column headers through offscreen buffers. Transient drawing
 * and editing state is rebuilt in readObject.
 */
public class GridPanel extends Panel
    implements GridPanelInterface, AdjustmentListener, KeyListener,
               FocusListener, Serializable
{
    //INSTANCE Variables
    /** The total extent of the grid in pixels. */
    private Dimension fGridExtent;
    /** The current scroll offset. */
    private Point fScrollOffset;
    /** The inset of text inside a cell. */
    private Point fCellInset;
    /** The grid area. */
    private Rectangle fGridRect = null;
    /** Display policy of the vertical scrollbar. */
    private int fVScrollbarDisplayPolicy;
    /** Display policy of the horizontal scrollbar. */
    private int fHScrollbarDisplayPolicy;
    /** The default row height in pixels. */
    int fDefaultRowHeight = 0;
    /** The total number of rows. */
    private int fNumRows = 0;
    /** The total number of columns. */
    private int fNumCols = 0;
    /** The current selection bounds. */
    private Rectangle fSelBounds = null;
    /** The GridPanel's attributes. */
    private GridAttributes fGridAttributes = null;
    /** The GridPanel's header attributes. */
    private GridAttributes fHeaderAttributes = null;
    /** The GridPanel's cell attributes. */
    private AttributesMatrix fCellAttributes = null;
    /** The vertical scrollbar. */
    private Scrollbar fVScrollbar = null;
    /** The horizontal scrollbar. */
    private Scrollbar fHScrollbar = null;
    /**
     * Position at which the offscreen image is drawn onto the panel.
     */
    private int fInset = 0;
    /** Version of Java. */
    static private String fVersion = null;

    /** The amount to scroll horizontally. */
    private transient int fHScrollAmount = 0;
    /** The amount to scroll vertically. */
    private transient int fVScrollAmount = 0;
    /** The offscreen graphics. */
    private transient Image fOffscreen = null;
    /** The offscreen graphics. */
    private transient Image fOffscreen2 = null;
    /**
     * True when the last visible row or column is only partly shown; isCellVisible then treats it
     * as hidden.
     */
    private transient boolean fPartialRow = false;
    private transient boolean fPartialCol = false;
    /**
     * doMouseDown writes into this point in place, so it must exist before a press.
     */
    private transient Point fOldPoint = null;
    /**
     * Cell being edited, or null when no edit is open.
     */
    private transient Point fEditCell = null;
    private transient int fResizingColumn = 0;
    private transient int fResizingRow = 0;
    private transient int fResizingHeader = 0;
    /**
     * Distance from the press point to the dragged edge, so the resize bar stays on the edge
     * rather than under the pointer.
     */
    private transient int fOffset = 0;

    /**
     * Either the AWT scrollbar or a GridSB made when no scrollbar exists; assigned in readObject.
     */
    transient Adjustable fVSB = null;
    transient Adjustable fHSB = null;

    //EVENT HANDLING METHODS
    /**
     * KeyListener method.
     */
    public void keyPressed(KeyEvent e)
    {
        switch(e.getKeyCode())
        {
            case KeyEvent.VK_ENTER:

                // Ctrl+Enter does not end the edit. Enter commits and Escape discards, and focus
                // returns to the panel.
                if ((fEditCell != null) && !e.isControlDown())
                {
                    endEdit(true);
                    e.consume();
                    this.requestFocus();
                }

                break;

            case KeyEvent.VK_ESCAPE:

                if (fEditCell != null)
                {
                    endEdit(false);
                    e.consume();
                    this.requestFocus();
                }

                break;
        }
    }

    /**
     * KeyListener method.
     */
    public void keyReleased(KeyEvent e)
    {
    }

    /**
     * KeyListener method.
     */
    public void keyTyped(KeyEvent e)
    {
    }

    public void doKeyPressed(KeyEvent e)
    {
        switch(e.getKeyCode())
        {
            case KeyEvent.VK_PAGE_UP:
            case KeyEvent.VK_PAGE_DOWN:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_END:
                switch(e.getKeyCode())
                {
                    case KeyEvent.VK_PAGE_UP:
                        if(fVSB != null)
                        {
                            fVSB.setValue(fVSB.getValue() -
                                      fVSB.getBlockIncrement());
                        }

                        break;
                    case KeyEvent.VK_PAGE_DOWN:
                        if(fVSB != null)
                        {
                            fVSB.setValue(fVSB.getValue() +
                                      fVSB.getBlockIncrement());
                        }

                        break;
                    case KeyEvent.VK_END:
                        if(fVSB != null)
                        {
                            fVSB.setValue(fVSB.getMaximum());
                        }

                        break;
                    case KeyEvent.VK_HOME:
                        if(fVSB != null)
                        {
                            fVSB.setValue(fVSB.getMinimum());
                        }

                        break;
                }
                // Runs after any of the four paging keys so the scroll offset follows the new
                // value.
                doVScroll();
                break;
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_LEFT:
                doKeySelect(e);
                break;
        }
    }

    //SERIALIZATION METHODS
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
    }

    /**
     * Restores the transient state after deserialization.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Fields must be read before init() and the rewiring that follows; font metrics are
        // recomputed for this component.
        in.defaultReadObject();
        init();

        if(fGridAttributes != null)
        {
            fGridAttributes.fComponent = this;

            if(fGridAttributes.fFont != null)
            {
                fGridAttributes.fFontMetrics =
                    getFontMetrics(fGridAttributes.fFont);
            }
            else
            {
                fGridAttributes.fFontMetrics = null;
            }
        }

        if(fHeaderAttributes != null)
        {
            fHeaderAttributes.fComponent = this;

            if(fHeaderAttributes.fFont != null)
            {
                fHeaderAttributes.fFontMetrics =
                    getFontMetrics(fHeaderAttributes.fFont);
            }
            else
            {
                fHeaderAttributes.fFontMetrics = null;
            }
        }

        if(fVScrollbar == null)
        {
            fVSB = new GridSB(1);
        }
        else
        {
            fVSB = fVScrollbar;
        }

        if(fHScrollbar == null)
        {
            fHSB = new GridSB(0);
        }
        else
        {
            fHSB = fHScrollbar;
        }
    }

    //MACROS
    private final GridAttributes cellAttributes(int col, int row)
    {
        // Returns null when no per-cell attributes exist, so callers must handle null.
        if(fCellAttributes.size() > 0)
        {
            return (GridAttributes) fCellAttributes.get(col, row);
        }
        else
        {
            return null;
        }
    }

    // SELECTION BOUNDS METHODS
    private void clearSelBounds()
    {
        fSelBounds.setBounds(0, 0, 0, 0);
    }

    private void setSelBounds(int x, int y, int width, int height)
    {
        fSelBounds.setBounds(x, y, width, height);
    }

    private void addSelBounds(int x, int y, int width, int height)
    {
        // An all-zero rectangle marks "no selection", which works because cell indices start at 1.
        // Rectangle.union with (0,0,0,0) would stretch the bounds to the origin, so an empty
        // selection is replaced instead of unioned.
        if((fSelBounds.x == 0) && (fSelBounds.y == 0) &&
           (fSelBounds.width == 0) && (fSelBounds.height == 0))
        {
            fSelBounds.setBounds(x, y, width, height);
        }
        else
        {
            fSelBounds = fSelBounds.union(new Rectangle(x, y, width, height));
        }
    }

    private void addSelBounds(int x, int y)
    {
        if((fSelBounds.x == 0) && (fSelBounds.y == 0) &&
           (fSelBounds.width == 0) && (fSelBounds.height == 0))
        {
            fSelBounds.setBounds(x, y, 1, 1);
        }
        else
        {
            fSelBounds = fSelBounds.union(new Rectangle(x, y, 1, 1));
        }
    }

    /**
     * Shrinks each side of the rectangle (or of fSelBounds when null) inward until its edge column
     * or row holds a selected cell. With bounds (2,3,4,2) and only cell (4,4) selected, the result
     * is (4,4,1,1). Returns an empty Rectangle when nothing inside is selected. Worst case it
     * makes width*height isCellSelected calls.
     */
    private Rectangle recalcSelBounds(Rectangle aRect)
    {
        if(aRect == null)
        {
            aRect = fSelBounds;
        }

        int      x1 = aRect.x,
            y1 = aRect.y,
            x2 = aRect.x + aRect.width - 1,
            y2 = aRect.y + aRect.height - 1;

        for(int col = x1; col <= x2; col++)
        {
            boolean found = false;

            for(int row = y1; row <= y2; row++)
            {
                if(isCellSelected(col, row))
                {
                    found = true;

                    break;
                }
            }

            if(found)
            {
                break;
            }
            else
            {
                x1++;
            }
        }

        for(int col = x2; col >= x1; col--)
        {
            boolean found = false;

            for(int row = y1; row <= y2; row++)
            {
                if(isCellSelected(col, row))
                {
                    found = true;

                    break;
                }
            }

            if(found)
            {
                break;
            }
            else
            {
                x2--;
            }
        }

        // Rows are only scanned across the already narrowed columns x1..x2.
        for(int row = y1; row <= y2; row++)
        {
            boolean found = false;

            for(int col = x1; col <= x2; col++)
            {
                if(isCellSelected(col, row))
                {
                    found = true;

                    break;
                }
            }

            if(found)
            {
                break;
            }
            else
            {
                y1++;
            }
        }

        for(int row = y2; row >= y1; row--)
        {
            boolean found = false;

            for(int col = x1; col <= x2; col++)
            {
                if(isCellSelected(col, row))
                {
                    found = true;

                    break;
                }
            }

            if(found)
            {
                break;
            }
            else
            {
                y2--;
            }
        }

        if((x1 > x2) || (y1 > y2))
        {
            return new Rectangle();
        }
        else
        {
            return new Rectangle(x1, y1, (x2 - x1 + 1), (y2 - y1 + 1));
        }
    }

    /**
     * isCellSelected must already report the cell as deselected, or the recomputation keeps it.
     * Bounds change only when (x, y) lies inside them.
     */
    private void remSelBounds(int x, int y)
    {
        if(fSelBounds.contains(x, y))
        {
            if((fSelBounds.x == x) && (fSelBounds.y == y) &&
               (fSelBounds.width == 1) && (fSelBounds.height == 1))
            {
                fSelBounds.setBounds(0, 0, 0, 0);
            }
            else
            {
                fSelBounds = recalcSelBounds(null);
            }
        }
    }

    private void remSelBounds(int x, int y, int width, int height)
    {
        if(fSelBounds.contains(x, y))
        {
            if((fSelBounds.x == x) && (fSelBounds.y == y) &&
               (fSelBounds.width == width) && (fSelBounds.height == height))
            {
                fSelBounds.setBounds(0, 0, 0, 0);
            }
            else
            {
                fSelBounds = recalcSelBounds(null);
            }
        }
    }

    // SCROLLBAR METHODS
    private void addHScrollbar()
    {
        // A display policy of 2 means no scrollbar is created. Removal unregisters the listener
        // first and nulls the field so the scrollbar can be added again.
        if((fHScrollbar == null) &&
            (fHScrollbarDisplayPolicy != 2))
        {
            fHScrollbar = new Scrollbar(Scrollbar.HORIZONTAL);
            add(fHScrollbar);
            fHScrollbar.addAdjustmentListener(this);
        }
    }

    private void removeHScrollbar()
    {
        if(fHScrollbar != null)
        {
            fHScrollbar.removeAdjustmentListener(this);
            remove(fHScrollbar);
            fHScrollbar=null;
        }
    }

    private void addVScrollbar()
    {
        if((fVScrollbar == null) &&
           (fVScrollbarDisplayPolicy != 2))
        {
            fVScrollbar = new Scrollbar(Scrollbar.VERTICAL);
            add(fVScrollbar);
            fVScrollbar.addAdjustmentListener(this);
        }
    }

    private void removeVScrollbar()
    {
        if(fVScrollbar != null)
        {
            fVScrollbar.removeAdjustmentListener(this);
            remove(fVScrollbar);
            fVScrollbar=null;
        }
    }

    //OFFSCREEN PAINTING METHODS
    private synchronized void updateRect(Graphics g, Rectangle aRect)
    {
        Rectangle theRect;

        // Nothing is painted while the grid area is empty.
        if((fGridRect.width > 0) && (fGridRect.height > 0))
        {
            // One pixel larger to the left and above fGridRect, so a full repaint into a new
            // buffer also covers that pixel row and column.
            theRect = new Rectangle(fGridRect.x - 1, fGridRect.y - 1,
                        fGridRect.width + 1, fGridRect.height + 1);

            // The buffer spans from the origin to the grid's far corner and is reused only while
            // that size still matches. A new buffer is painted in full because it starts blank.
            if((fOffscreen != null) &&
                (fGridRect.x + fGridRect.width == fOffscreen.getWidth(this)) &&
                (fGridRect.y + fGridRect.height == fOffscreen.getHeight(this)))
            {
                Graphics og = fOffscreen.getGraphics();
                doPaint(og, aRect);
                og.dispose();
                og = null;
            }
            else
            {
                boolean  jdk12hack = (fVersion.compareTo("1.2") >= 0);
                fOffscreen = createImage(fGridRect.x + fGridRect.width,
                            fGridRect.y + fGridRect.height);

                Graphics og = fOffscreen.getGraphics();
                doPaint(og, theRect);
                og.dispose();
                og = null;

                if(jdk12hack)
                {
                    // Allocated at the same size so prepareOffScreen can swap the two buffers.
                    fOffscreen2 = createImage(fGridRect.x + fGridRect.width,
                                fGridRect.y + fGridRect.height);
                }
            }

            g.setClip(fGridRect.x, fGridRect.y, fGridRect.width,
                fGridRect.height);
            g.drawImage(fOffscreen, fInset, fInset, null);
        }
    }

    /**
     * Makes sure fOffscreen matches the grid's far corner, then, when scrollAmount is given,
     * shifts the buffered pixels by it and repaints theClip. When scrollAmount is null, the buffer
     * is only painted if it had to be recreated. The version test compares strings lexically, so
     * "1.1.8" takes the copyArea path and "1.3.1" takes the two-buffer path.
     */
    private final synchronized void prepareOffScreen(Rectangle theClip,
                                              Rectangle scrollRect,
                                              Point scrollAmount)
    {
        Graphics  og;
        boolean   jdk12hack = (fVersion.compareTo("1.2") >= 0);

        if((fOffscreen == null) ||
            (fGridRect.x + fGridRect.width != fOffscreen.getWidth(this)) ||
            (fGridRect.y + fGridRect.height != fOffscreen.getHeight(this)))
        {
            fOffscreen = createImage(fGridRect.x + fGridRect.width,
                        fGridRect.y + fGridRect.height);
            og = fOffscreen.getGraphics();
            doPaint(og, theClip);
            og.dispose();
            og = null;

            if(jdk12hack)
            {
                fOffscreen2 = createImage(fGridRect.x + fGridRect.width,
                            fGridRect.y + fGridRect.height);
            }
        }

        if(scrollAmount != null)
        {
            if(jdk12hack && (scrollRect != null))
            {
                og = fOffscreen2.getGraphics();
            }
            else
            {
                og = fOffscreen.getGraphics();
            }

            if(scrollRect != null)
            {
                if(jdk12hack)
                {
                    // Copy into the second buffer instead of using copyArea.
                    og.drawImage(fOffscreen, 0, 0, null);
                    // Source is scrollRect and destination is scrollRect moved by scrollAmount.
                    // With scrollRect (10,20,100,50) and amount (0,-16), pixels from y 20..70 land
                    // on y 4..54, and the strip that opens up is left for doPaint. Reading and
                    // writing different images keeps the overlapping regions apart.
                    og.drawImage(fOffscreen, scrollRect.x + scrollAmount.x,
                        scrollRect.y + scrollAmount.y,
                        scrollRect.x + scrollRect.width + scrollAmount.x,
                        scrollRect.y + scrollRect.height + scrollAmount.y,
                        scrollRect.x, scrollRect.y,
                        scrollRect.x + scrollRect.width,
                        scrollRect.y + scrollRect.height, null);
                }
                else
                {
                    og.copyArea(scrollRect.x, scrollRect.y,
                        scrollRect.width, scrollRect.height,
                        scrollAmount.x, scrollAmount.y);
                }
            }

            doPaint(og, theClip);
            og.dispose();
            og = null;

            if(jdk12hack && (scrollRect != null))
            {
                // The swap leaves the scrolled result in fOffscreen and keeps the old image as the
                // next scratch buffer, so both must stay the same size.
                Image temp = fOffscreen;
                fOffscreen = fOffscreen2;
                fOffscreen2 = temp;
            }
        }
    }

    //SCROLL METHODS
    private final void scrollCellVisible(Point aCell, boolean horizontal)
    {
        if(horizontal && (fHSB != null))
        {
            if(fHScrollAmount > 0)
            {
                Rectangle  aRect = getVisRect(false, false);
                Rectangle  colRect = getColHeaderRect(aCell.x);

                if((colRect.x + colRect.width) >
                    (fScrollOffset.x + aRect.x + aRect.width))
                {
                    // A column that fits with more than one scroll step to spare is aligned by its
                    // right edge; a wider one is aligned by its left edge.
                    if((aRect.width - colRect.width) > fHScrollAmount)
                    {
                        fHSB.setValue(colRect.x + colRect.width - aRect.width);
                    }
                    else
                    {
                        fHSB.setValue(colRect.x - aRect.x);
                    }
                }
                else if(colRect.x < (fScrollOffset.x + aRect.x))
                {
                    fHSB.setValue(colRect.x - aRect.x);
                }

                doHScroll();
            }
            else
            {
                if((aCell.x - 1) <= fHSB.getValue())
                {
                    fHSB.setValue(aCell.x - 1);
                    doHScroll();
                }
                else
                {
                    Rectangle visRect = getVisRect(false, false);
                    int startCol = xToCol(visRect.x);
                    int endCol = aCell.x;

                    if(endCol == 0)
                    {
                        endCol = fNumCols;
                    }

                    // Pixels by which the columns from the first visible one through the target
                    // overflow the view. With a 300-pixel view and 380 pixels of columns the
                    // overflow is 80; widths of 50 and 60 then scroll 2 columns, since 50 < 80 and
                    // 110 >= 80.
                    int minToScroll = this.getColWidths(startCol,
                                (endCol - startCol + 1)) - visRect.width;

                    if (minToScroll > 0)
                    {
                        int colsToScroll = 0;
                        int scrollAmount = 0;

                        while(scrollAmount < minToScroll)
                        {
                            scrollAmount += this.getColWidths(startCol +
                                        colsToScroll, 1);
                            colsToScroll++;
                        }

                        fHSB.setValue(fHSB.getValue() + colsToScroll);
                        doHScroll();
                    }
                }
            }
        }
        else if(!horizontal && (fVSB != null))
        {
            if(fVScrollAmount > 0)
            {
                Rectangle  aRect = getVisRect(false, false);
                Rectangle  rowRect = getRowHeaderRect(aCell.y);

                if((rowRect.y + rowRect.height) >
                    (fScrollOffset.y + aRect.y + aRect.height))
                {
                    if((aRect.height - rowRect.height) > fVScrollAmount)
                    {
                        fVSB.setValue(rowRect.y + rowRect.height -
                            (aRect.y + aRect.height));
                    }
                    else
                    {
                        fVSB.setValue(rowRect.y - aRect.y);
                    }
                }
                else if(rowRect.y < (fScrollOffset.y + aRect.y))
                {
                    fVSB.setValue(rowRect.y - aRect.y);
                }

                doVScroll();
            }
            else
            {
                if((aCell.y - 1) <= fVSB.getValue())
                {
                    fVSB.setValue(aCell.y - 1);
                }
                else if(fPartialRow &&
                    (aCell.y > (fVSB.getValue() + fVSB.getBlockIncrement())))
                {
                    fVSB.setValue(aCell.y - fVSB.getBlockIncrement());
                }
                else if((aCell.y - 1) > (fVSB.getValue() +
                    fVSB.getBlockIncrement()))
                {
                    fVSB.setValue(aCell.y - 1 - fVSB.getBlockIncrement());
                }

                doVScroll();
            }
        }
    }

    /**
     * A far edge mapping to 0 is taken as reaching past the last row or column. A partly shown
     * last row or column counts as not visible.
     */
    private final boolean isCellVisible(Point aCell)
    {
        int       startRow,
                endRow,
                startCol,
                endCol;
        Rectangle visRect = getVisRect(false, false);

        startRow = yToRow(visRect.y);
        endRow = yToRow(visRect.y + visRect.height);

        if(endRow == 0)
        {
            endRow = fNumRows;
        }

        startCol = xToCol(visRect.x);
        endCol = xToCol(visRect.x + visRect.width);

        if(endCol == 0)
        {
            endCol = fNumCols;
        }

        if((aCell.x >= startCol) && (aCell.x <= endCol) &&
            (aCell.y >= startRow) && (aCell.y <= endRow))
        {
            if(((aCell.y == endRow) && fPartialRow) ||
                ((aCell.x == endCol) && fPartialCol))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            return false;
        }
    }

    private final boolean isColVisible(int col)
    {
        Rectangle aRect = getVisRect(false, false);
        Rectangle colRect = getColHeaderRect(col);

        if((colRect.x + colRect.width) > (fScrollOffset.x + aRect.width))
        {
            return false;
        }
        else if(colRect.x < (fScrollOffset.x + aRect.x))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    //RESIZING METHODS
    private final void drawColResizer(int x, int y)
    {
        Rectangle aRect = getVisRect(true, false);
        aRect.x = x + fOffset;
        aRect.width = 2;

        Graphics  g = getGraphics();
        // XOR drawing, so a second call at the same position erases the bar.
        g.setXORMode(Color.white);
        g.setColor(Color.gray);
        g.fillRect(aRect.x, aRect.y, aRect.width, aRect.height);
        g.setPaintMode();
        g.dispose();
        g = null;
    }

    private final void drawRowResizer(int x, int y)
    {
        Rectangle aRect = getVisRect(false, true);
        aRect.y = y + fOffset;
        aRect.height = 2;

        Graphics  g = getGraphics();
        g.setXORMode(Color.white);
        g.setColor(Color.gray);
        g.fillRect(aRect.x, aRect.y, aRect.width, aRect.height);
        g.setPaintMode();
        g.dispose();
        g = null;
    }

    /**
     * Computes the height a row needs to show its wrapped text.
     */
    private final synchronized int calcRowHeight(int row)
    {
        int           height = fDefaultRowHeight;
        GridAttributes  attr = null;
        String              text = null;
        int  numLines,  cellType;
        boolean  isURL;

        // Row 0 is the column-header row, and every header is measured with the attributes of
        // column 0.
        if(row == 0)
        {
            attr = getColHeaderAttributes(0);

            for(int col = 1; col <= getNumCols(); col++)
            {
                text = getColHeaderText(col);

                if(!text.equals("") && ((attr.getJustification() &
                    0x800) != 0))
                {
                    numLines = GridUtils.getNumLines(attr.getFontMetrics(),
                        text, getColWidth(col) - fCellInset.x * 2);
                    height = Math.max(height, (numLines * fDefaultRowHeight -
                        (numLines - 1) * (fCellInset.y * 2)));
                }
            }

            return height;
        }
        else
        {
            text = getRowHeaderText(row);
            attr = getRowHeaderAttributes(row);

            if(!text.equals("") && ((attr.getJustification() &
                0x800) != 0))
            {
                numLines = GridUtils.getNumLines(attr.getFontMetrics(), text,
                        getRowHeaderWidth() - fCellInset.x * 2);
                height = Math.max(height, (numLines * fDefaultRowHeight -
                        (numLines - 1) * (fCellInset.y * 2)));
            }

            for(int col = 1; col <= getNumCols(); col++)
            {
                text = getCellText(col, row);
                attr = getCellAttributes(col, row);
                cellType = attr.getCellType();
                isURL = ((cellType == 3) ||
                    (cellType == 4));

                // For cell types 3 and 4 the display text, not the stored text, is measured.
                if(isURL)
                {
                    text = getDisplayText(text);
                }

                if(!text.equals("") && ((attr.getJustification() &
                    0x800) != 0))
                {
                    numLines = GridUtils.getNumLines(attr.getFontMetrics(),
                            text, getColWidth(col) - fCellInset.x * 2);
                    height = Math.max(height, (numLines * fDefaultRowHeight -
                            (numLines - 1) * (fCellInset.y * 2)));
                }
            }

            return height;
        }
    }

    /**
     * Handles a mouse press: starts header, column or row resizing,
     * or passes the event on to the cell area.
     */
    private boolean doMouseDown(MouseEvent evt)
    {
        if((evt.getX() > (getRowHeaderWidth() +
            (fGridExtent.width - fScrollOffset.x) + 3)) ||
            (evt.getY() > (getColHeaderHeight() +
            (fGridExtent.height - fScrollOffset.y) + 3)))
        {
            return false;
        }

        Rectangle  myBounds = fGridRect;
        Rectangle  colHeaderRect = getColHeaderRect();
        colHeaderRect.width = getSize().width;

        // Widened by the grab zone so a press just past the row-header edge is still treated as a
        // header press.
        if(getResizeRowHeaders())
        {
            colHeaderRect.x -= 3;
            colHeaderRect.width += 3;
        }

        Rectangle  rowHeaderRect = getRowHeaderRect();
        rowHeaderRect.height = getSize().height;

        if(getResizeColHeaders())
        {
            rowHeaderRect.y -= 3;
            rowHeaderRect.height += 3;
        }

        if(colHeaderRect.contains(evt.getX(), evt.getY()))
        {
            // Any open edit ends before a resize starts, and it is committed only if validate
            // accepts the editor text.
            if(fEditCell != null)
            {
                endEdit(validate(getEditorText(), fEditCell));
            }

            if(getResizeColHeaders() &&
                (evt.getY() >= (colHeaderRect.y + colHeaderRect.height - 3)) &&
                (evt.getY() <= (colHeaderRect.y + colHeaderRect.height)))
            {
                // fResizingHeader is 2 while the column-header height is dragged and 1 while the
                // row-header width is dragged.
                fResizingHeader = 2;
                fOffset = colHeaderRect.y + colHeaderRect.height - evt.getY();

                drawRowResizer(evt.getX(), evt.getY());

                fOldPoint.x = evt.getX();
                fOldPoint.y = evt.getY();

                return true;
            }

            int whichCol = getColEdge(evt.getX(), evt.getY());

            if((whichCol > 0) && canResizeCol(whichCol))
            {
                fResizingColumn = whichCol;

                Rectangle colEdgeRect = getColHeaderRect(whichCol);
                int       hOffset = 0;

                if(fHSB != null)
                {
                    // Column rectangles are in grid coordinates, so they are moved by the scroll
                    // offset to match the pointer.
                    hOffset = -fScrollOffset.x;

                    if(hOffset != 0)
                    {
                        colEdgeRect.translate(hOffset, 0);
                    }
                }

                fOffset = (colEdgeRect.x + colEdgeRect.width) - evt.getX();

                drawColResizer(evt.getX(), evt.getY());

                fOldPoint.x = evt.getX();
                fOldPoint.y = evt.getY();

                return true;
            }

            // A column edge of 0 is the right edge of the row header.
            if(getResizeRowHeaders() && (whichCol == 0))
            {
                fResizingHeader = 1;
                fOffset = (rowHeaderRect.x + rowHeaderRect.width) -
                    evt.getX();

                drawColResizer(evt.getX(), evt.getY());

                fOldPoint.x = evt.getX();
                fOldPoint.y = evt.getY();

                return true;
            }
        }
        else if(rowHeaderRect.contains(evt.getX(), evt.getY()))
        {
            if(fEditCell != null)
            {
                endEdit(validate(getEditorText(), fEditCell));
            }

            if(getResizeRowHeaders() &&
                (evt.getX() >= (rowHeaderRect.x + rowHeaderRect.width - 3)) &&
                (evt.getX() <= (rowHeaderRect.x + rowHeaderRect.width)))
            {
                fResizingHeader = 1;
                fOffset = (rowHeaderRect.x + rowHeaderRect.width) -
                    evt.getX();

                drawColResizer(evt.getX(), evt.getY());

                fOldPoint.x = evt.getX();
                fOldPoint.y = evt.getY();

                return true;
            }

            int whichRow = getRowEdge(evt.getX(), evt.getY());

            if((whichRow > 0) && canResizeRow())
            {
                fResizingRow = whichRow;

                Rectangle rowRect = getRowHeaderRect(whichRow);
                int       vOffset = 0;

                if(fVSB != null)
                {
                    vOffset = -fScrollOffset.y;
                }

                if(vOffset != 0)
                {
                    rowRect.translate(0, vOffset);
                }

                fOffset = (rowRect.y + rowRect.height) - evt.getY();

                drawRowResizer(evt.getX(), evt.getY());

                fOldPoint.x = evt.getX();
                fOldPoint.y = evt.getY();

                return true;
            }

            if(getResizeColHeaders() && (whichRow == 0))
            {
                fResizingHeader = 2;
                fOffset = (colHeaderRect.y + colHeaderRect.height) -
                    evt.getY();

                drawRowResizer(evt.getX(), evt.getY());

                fOldPoint.x = evt.getX();
                fOldPoint.y = evt.getY();

                return true;
            }
        }

        // Presses outside both headers reach handleMouseDown only inside the visible cell area.
        if(getVisRect(hasColHeader(), hasRowHeader()).contains(evt.getX(),
                evt.getY()))
        {
            return handleMouseDown(evt);
        }

        return false;
    }
}
