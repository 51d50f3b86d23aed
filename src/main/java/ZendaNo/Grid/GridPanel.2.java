package ZendaNo.Grid;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.net.URL;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

public class GridPanel extends Panel implements GridPanelInterface, AdjustmentListener, KeyListener, FocusListener, Serializable
{
    // private data members _______________________________________________
    private Rectangle fGridRect = null;
    int fDefaultRowHeight = 0;
    private int fNumRows = 0;
    private int fNumCols = 0;

    private int fRowHeaderWidth = 0;
    private int fColHeaderHeight = 0;

    private Vector fRowTags = null;
    private RunVector fSelections = null;
    private AttributesMatrix fCellAttributes = null;
    private int fFlags = 0;
    private int fInset = 0;
    private GridDataInterface fGridData = null;
    private GridDataInterface hGridData = null;
    /**
     * Static, so every grid shares one platform id.
     */
    private static int fPlatform = 0;   // platform id
    /**
     * Transient fields are not serialized and come back with default values after deserialization.
     */
    private transient int fHScrollbarHeight = 0;
    private transient int fVScrollbarWidth = 0;
    private transient Image fOffscreen = null;
    /**
     * 0 means no sort column.
     */
    private transient int fSortColumn = 0;
    private transient Point fLastClickedCell = null;
    private transient Point fEditCell = null;

    private transient Vector fGridListeners = null;
    private transient boolean fInPrint = false;
    transient boolean fInGridPrinter = false;
    transient Rectangle fPrintPageRect = null;

    transient Adjustable fVSB = null;
    transient Adjustable fHSB = null;


    /**
     * The row header data gets one column per grid row, so its column count follows numRows.
     */
    public void setNumRows(int numRows, boolean repaint, boolean scrollToTop)
    {
        // adjust number of rows in data
        if (fGridData != null)
            fGridData.setNumRows(numRows);
        // adjust number of columns in row header if row header exists
        if (hGridData != null)
            hGridData.setNumCols(numRows);

        // Reset scrollbar if needed
        if (scrollToTop && fVSB != null)
            fVSB.setValue(fVSB.getMinimum());

        // Set new no of rows
        int oldNumRows = fNumRows;
        // The count is set before the selections and extent are rebuilt, which both read fNumRows.
        doSetNumRows(numRows);

        deselectAll(false);
        // Rebuilt only after doSetNumRows, so its size matches the new count. 10 rows by 4 columns
        // gives 40 entries. The old selection is dropped, not remapped.
        fSelections = new RunVector(fNumRows*fNumCols, 0);

        // Recalc grid extent
        recalcGridExtent(false, true);

        // this realigns the content size of the 2 scrollbars
        boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
        // A change in the scrollbar layout forces a full repaint; otherwise only the grid is
        // redrawn.
        adjustScrollBars(fGridRect.width, fGridRect.height);

        //Repaint if specified and visible
        if (repaint && isShowing())
        {
            // See if we need to do a full repaint
            if (redidScrollbars)
                repaint();
            else
                repaintGrid();
        }
    }

    public void deleteCol(int atCol)
    {
        deleteCols(atCol, 1);
    }

    public void deleteCols(int atCol, int count)
    {
        // Columns are 1-based. A count running past the end is clamped below: deleting 10 from
        // column 4 of 5 deletes 2.
        if (atCol <= 0 || atCol > fNumCols || count <= 0)
            return;

        // Convert and close pending edit
        if (fEditCell != null)
            endEdit(validate(getEditorText(), fEditCell));

        // Check if going past end of collection
        if (atCol + count - 1 > fNumCols)
            count = fNumCols - atCol + 1;

        // Now delete the data from GridData
        if (fGridData != null)
            fGridData.deleteCols(atCol, count);

        // delete data in row header if necessary
        if (hGridData != null)
           hGridData.deleteCols(atCol, count);

        // Now move the cols widths above the insertion point back
        if (atCol + count <= fNumCols)
        {
            // Walk forwards when closing the gap. Deleting 2 at column 2 of 6 copies widths 4, 5
            // and 6 into 2, 3 and 4.
            for (int col = atCol + count; col <= fNumCols; col++)
                doSetColWidth(col - count, getColWidth(col), false, false, true);

            // And the cell attributes
            fCellAttributes.deleteCols(atCol, count);
        }

        // Now set the new number of columns and adjust the selections
        doSetNumCols(fNumCols - count);
        deselectAll(false);
        // Selection size must follow the reduced column count, so it is rebuilt after
        // doSetNumCols.
        fSelections = new RunVector(fNumRows*fNumCols, 0);

        // Recalc grid dimensions
        recalcGridExtent(true, false);

        // this realigns the content size of the 2 scrollbars
        boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
        adjustScrollBars(fGridRect.width, fGridRect.height);

        // The sort column is reset to 0 only when it lies inside the deleted range.
        if (fSortColumn >= atCol &&
            fSortColumn <= atCol + count - 1)
            fSortColumn = 0;

        //Repaint if visible
        if (isShowing())
        {
            // See if we need to do a full repaint
            if (redidScrollbars)
                repaint();
            else
                repaintGrid();
        }
    }

    public void insertCol(int atCol)
    {
        insertCols(atCol, 1);
    }

    public void insertCols(int atCol, int count)
    {
        // Zero or negative positions and counts are ignored.
        if (atCol <= 0 || count <= 0)
            return;

        // Convert and close pending edit
        if (fEditCell != null)
            endEdit(validate(getEditorText(), fEditCell));

        // Any position past the end appends after the last column.
        if (atCol > fNumCols)
            atCol = fNumCols + 1;

        // Now insert the data in GridData
        if (fGridData != null)
            fGridData.insertCols(atCol, count);

        // insert data in row header if necessary
        if (hGridData != null)
            hGridData.insertCols(atCol, count);

        // Captured before doSetNumCols, which changes fNumCols; the shift test below needs the old
        // count.
        int oldNumCols = fNumCols; // before the call below, this is the old size

        // Now set the new number of columns and adjust the selections
        doSetNumCols(oldNumCols + count);
        deselectAll(false);
        // Sized from the new column count; any earlier selection is discarded.
        fSelections = new RunVector(fNumRows*fNumCols, 0);

        // If we insert before existing columns, move their widths down
        if (atCol <= oldNumCols)
        {
            // Walk backwards so no width is overwritten before it is copied. Inserting 2 at column
            // 3 of 5 gives 7 columns: 7 takes 5's width, 6 takes 4's, 5 takes 3's.
            for (int col = fNumCols; col >= atCol + count; col--)
                doSetColWidth(col, getColWidth(col-count), false, false, true);

            // And the cell attributes
            fCellAttributes.insertCols(atCol, count);
        }

        // Then init dest cols with defaults
        for (int col=atCol; col<atCol+count; col++)
            doSetColWidth(col, 100, false, false, true);

        // Recalc grid dimensions
        recalcGridExtent(true, false);

        // this realigns the content size of the 2 scrollbars
        boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
        adjustScrollBars(fGridRect.width, fGridRect.height);

        // A sort column at or after the insertion point moves right. Sort column 3 with 2 inserted
        // at column 2 becomes 5.
        if (fSortColumn >= atCol)
            fSortColumn += count;

        //Repaint if visible
        if (isShowing())
        {
            // See if we need to do a full repaint
            if (redidScrollbars)
                repaint();
            else
                repaintGrid();
        }
    }

    public void insertRow(int atRow)
    {
        insertRows(atRow, 1);
    }

    public void insertRows(int atRow, int count)
    {
        // Rows are 1-based; zero or negative positions and counts do nothing.
        if (atRow <= 0 || count <= 0)
            return;

        // Convert and close pending edit
        if (fEditCell != null)
            endEdit(validate(getEditorText(), fEditCell));

        // Any position past the end appends after the last row.
        if (atRow > fNumRows)
            atRow = fNumRows + 1;

        // Now insert the data in GridData
        if (fGridData != null)
            fGridData.insertRows(atRow, count);

        if (hGridData != null)
            hGridData.insertRows(atRow, count);

        // Now move the row heights/tags/attributes above the insertion point one place down
        int oldNumRows = fNumRows; // before we make Next call, num_rows is the old size
        doSetNumRows(oldNumRows + count);  // Now set the new number of rows and adjust the selections
        deselectAll(false);
        // Rebuilt after the row count changes; all selection is lost on insert.
        fSelections = new RunVector(fNumRows*fNumCols, 0);

        // If we insert before existing rows, move their heights down
        if (atRow <= oldNumRows)
        {
            // Runs backwards for the same reason as the column insert. Heights and attributes are
            // 1-based by row, but fRowTags is a 0-based Vector, hence the row-1 indices.
            for (int row = fNumRows; row >= atRow + count; row--)
            {
                setRowHeight(row, getRowHeight(row-count), false, false);

                // Steal the attributes from the old row...
                Hashtable rowCellAttributes = fCellAttributes.remove(row-count);
                // Attributes are moved only when the old row had any.
                if (rowCellAttributes != null)
                    fCellAttributes.put(rowCellAttributes, row);

                // Steal the tags from the old row...
                Object rowTag = fRowTags.elementAt(row-count-1);
                fRowTags.setElementAt((rowTag != null) ? rowTag : null, row-1);
                // Clear the vacated source slot; slots inside the inserted range are nulled again
                // in the loop below.
                fRowTags.setElementAt(null, row-count-1);
            }
        }

        // Now init newly inserted rows
        for (int row=atRow; row<atRow+count; row++)
        {
            // New rows get the default height and no tag.
            setRowHeight(row, fDefaultRowHeight, false, false);
            fRowTags.setElementAt(null, row-1);
        }

        // Recalc grid extent
        recalcGridExtent(false, true);

        // this realigns the content size of the 2 scrollbars
        boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
        adjustScrollBars(fGridRect.width, fGridRect.height);

        //Repaint if visible
        if (isShowing())
        {
            // See if we need to do a full repaint
            if (redidScrollbars)
                repaint();
            else
                repaintGrid();
        }
    }

    public void deleteRow(int atRow)
    {
        deleteRows(atRow, 1);
    }

    public void deleteRows(int atRow, int count)
    {
        // Make sure all the params are OK
        if (atRow<=0 || atRow>fNumRows || count<=0)
            return;

        if (fEditCell != null)
        {
            // Convert and close pending edit
            endEdit(validate(getEditorText(), fEditCell));
        }

        // Check if going past end of collection
        if (atRow + count - 1 > fNumRows)
            count = fNumRows - atRow + 1;

        // Now delete the data from GridData
        if (fGridData != null)
            fGridData.deleteRows(atRow, count);

        if (hGridData != null)
            hGridData.deleteRows(atRow, count);

        // Now move the row heights/tags/attributes below the deletion point back
        if (atRow + count <= fNumRows)
        {
            // Forward copy closes the gap. Each source tag slot is cleared so rows past the new
            // count keep no stale tag.
            for (int row = atRow + count; row <= fNumRows; row++)
            {
                setRowHeight(row-count, getRowHeight(row), false, false);

                // Steal the attributes from the old row...
                Hashtable rowCellAttributes = fCellAttributes.remove(row);
                if (rowCellAttributes != null)
                    fCellAttributes.put(rowCellAttributes, row-count);

                // Steal the tags from the old row...
                Object rowTag = fRowTags.elementAt(row-1);
                fRowTags.setElementAt((rowTag != null) ? rowTag : null, row-count-1);
                fRowTags.setElementAt(null, row-1);
            }
        }

        // Now set the new number of rows and adjust the selections
        doSetNumRows(fNumRows - count);
        deselectAll(false);
        // Rebuilt after doSetNumRows with the smaller count.
        fSelections = new RunVector(fNumRows*fNumCols, 0);

        // Recalc grid extent
        recalcGridExtent(false, true);

        // this realigns the content size of the 2 scrollbars
        boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
        adjustScrollBars(fGridRect.width, fGridRect.height);

        //Repaint if visible
        if (isShowing())
        {
            // See if we need to do a full repaint
            if (redidScrollbars)
                repaint();
            else
                repaintGrid();
        }

    }

    public synchronized void autoResizeRow(int row, boolean repaint)
    {
        // Check for resize of header column (always #0) when the header auto-sizes (0x800)
        if (row == 0 && (getColHeaderAttributes(0).getJustification() & 0x800) != 0)
        {
            int colHeaderHeight = calcRowHeight(0);
            if (colHeaderHeight != getColHeaderHeight())
                setColHeaderHeight(colHeaderHeight, repaint);
        }

        // Resize a normal row
        else
        {
            int rowHeight = calcRowHeight(row);
            if (rowHeight != getRowHeight(row))
            {
                // The header row goes through setColHeaderHeight; data rows through setRowHeight.
                setRowHeight(row, rowHeight, true, false);

                if (repaint && isShowing())
                {
                    repaint();
                }
            }
        }
    }

    public synchronized void autoResizeRows(boolean adjustScrollbars, boolean repaint)
    {
        // If header attributes specify autosize (0x800), adjust header height
        if ((getColHeaderAttributes(0).getJustification() & 0x800) != 0)
        {
            // The header is resized before the data rows, which run from 1 to getNumRows.
            int colHeaderHeight = calcRowHeight(0);
            if (colHeaderHeight != getColHeaderHeight())
                setColHeaderHeight(colHeaderHeight, false);
        }

        // Go through and resize all rows to fit contents
        for (int row=1; row<=getNumRows(); row++)
        {
            int rowHeight = calcRowHeight(row);
            if (rowHeight != getRowHeight(row))
                setRowHeight(row, rowHeight, false, false);
        }

        // Adjust scrollbars if requested
        boolean redidScrollbars = false;
        // Adjusting scrollbars forces a repaint even when repaint is false.
        if (adjustScrollbars)
        {
            // this realigns the content size of the 2 scrollbars
            redidScrollbars = redoScrollbars(getSize().width, getSize().height);
            adjustScrollBars(fGridRect.width, fGridRect.height);
        }

        // Repaint unless told otherwise
        if ((repaint || adjustScrollbars) && isShowing())
        {
            // See if we need to do a full repaint
            if (redidScrollbars)
                repaint();
            else
                repaintGrid();
        }
    }

    public synchronized void autoResizeRows(boolean repaint)
    {
        autoResizeRows(true, repaint);
    }

    /**
     * The tm delay is ignored; the area is drawn at once through updateRect instead of being
     * queued.
     */
    public synchronized void repaint(long tm, int x, int y, int width, int height)
    {
        Graphics g = getGraphics();
        Rectangle aRect = new Rectangle(x, y, width, height);
        updateRect(g, aRect);
        // Graphics obtained from getGraphics must be disposed by the caller.
        g.dispose();
        g = null;
    }

    public void setPreferredSize(Dimension newSize)
    {
        // Sets the actual size, since getPreferredSize reports getSize.
        setSize(newSize);
    }

    public void setVisibleCells(int cols, int rows)
    {
        // this realigns the content size of the 2 scrollbars
        redoScrollbars(getSize().width, getSize().height);
        adjustScrollBars(fGridRect.width, fGridRect.height);
        // The scrollbars are redone first so fVScrollbarWidth and fHScrollbarHeight are current.
        // Three columns of 100, a header of 40 and a scrollbar of 16 give width 356. Requests
        // beyond the grid are capped at its row and column counts.
        setSize(new Dimension(getColWidths(1, Math.min(fNumCols, cols)) + fRowHeaderWidth + fVScrollbarWidth,
                    getRowHeights(1, Math.min(fNumRows, rows)) + fColHeaderHeight + fHScrollbarHeight));
    }

    /**
     * Updates this <code>GridPanel</code> in response to an update request.
     * Calls the <code>paint</code> function.
     * @see #paint
     */
    public synchronized void update(Graphics g)
    {
        // paint is called without clearing the background first, so the screen does not flicker
        // between frames.
        paint(g);
    }

    public void print(Graphics g)
    {
        // While this flag is set, paint draws cells straight onto g instead of using the
        // off-screen image.
        fInPrint = true;    // paint draws directly instead of using the off-screen image
        super.print(g);
        super.printComponents(g);
        fInPrint = false;
    }


    public final String getVersionString()
    {
        String version = "2.1.3";
        return version;
    }

    public void setInGridPrinter(boolean inGridPrinter)
    {
        fInGridPrinter = inGridPrinter;
    }

    public void setPrintPageRect(Rectangle printPageRect)
    {
        fPrintPageRect = printPageRect;
    }

    /**
     * Repaints the component by showing the off-screen bitmap, or by
     * drawing the grid directly when printing.
     */
    public void paint(Graphics g)
    {
        // Make sure we have a wide enough clip area to render whole cells
        Shape oldClip = g.getClip();
        // The rectangle starts one pixel before the grid so its left and top lines are drawn too.
        if (!fInPrint && !fInGridPrinter)
            prepareOffScreen(new Rectangle(fGridRect.x-1, fGridRect.y-1, fGridRect.width+1, fGridRect.height+1), null, null);

        // Make sure paint() renders subcomponents
        super.paint(g);

        // draw the grid
        if (!fInPrint && !fInGridPrinter)
            g.drawImage(fOffscreen, fInset, fInset, null);
        else
            doPaint(g, new Rectangle(fGridRect.x-1, fGridRect.y-1, fGridRect.width+1, fGridRect.height+1));

        // The clip is restored before drawing the corner and border, which lie outside the grid
        // area.
        g.setClip(oldClip);

        // Draw gray bit at bottom right corner
        if (fHScrollbarHeight > 0 && fVScrollbarWidth > 0)
        {
            // Fills the corner where both scrollbars meet. Platform 3 uses fixed colors; other
            // platforms use system or background colors.
            g.setColor((fPlatform == 3) ? java.awt.Color.lightGray : getBackground());
            g.fillRect(fGridRect.width+fInset+1, fGridRect.height+fInset+1, fVScrollbarWidth, fHScrollbarHeight);
        }

        if (isThreeDBorder())
        {
             // Manually paint in-border (depending on platform)
            g.setColor((fPlatform == 3) ? java.awt.Color.gray : SystemColor.controlShadow);
            g.drawLine(0, 0, 0, getSize().height-1);
            g.drawLine(1, 0, getSize().width-2, 0);

            g.setColor((fPlatform == 3) ? new Color(224, 224, 224) : SystemColor.controlLtHighlight);
            g.drawLine(1, getSize().height-1, getSize().width-1, getSize().height-1);
            g.drawLine(getSize().width-1, 0, getSize().width-1, getSize().height-2);

            // restore drawing color
            g.setColor(java.awt.Color.black);
        }

        // Erase old border and re-draw
        g.setColor(isThreeDBorder() ? ((fPlatform == 3) ? java.awt.Color.black : SystemColor.controlDkShadow) : java.awt.Color.black);
        // Border lines sit fInset pixels in from each edge. Width 200 with inset 2 puts the right
        // line at x = 2+200-1-4 = 197.
        g.drawLine(fInset, fInset, fInset, fInset+getSize().height-1-2*fInset);
        g.drawLine(fInset, fInset, fInset+getSize().width-1-2*fInset, fInset);
        g.setColor(isThreeDBorder() ? getBackground() : java.awt.Color.black);
        g.drawLine(fInset+1, fInset+getSize().height-1-2*fInset, fInset+getSize().width-1-2*fInset, fInset+getSize().height-1-2*fInset);
        g.drawLine(fInset+getSize().width-1-2*fInset, fInset+1, fInset+getSize().width-1-2*fInset, fInset+getSize().height-1-2*fInset);

        // restore drawing color
        g.setColor(java.awt.Color.black);

        // Release clipping area
        g.setClip(oldClip);
    }

    /**
     * This intercepts the adjustment events of the scrollbars to do scrolling.
     */
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        doScroll(e);
    }

    // Overrides java.awt.Component.getMinimumSize()
    public java.awt.Dimension getMinimumSize()
    {
        // Minimum and preferred sizes both equal the current size, so layout managers keep
        // whatever setSize gave.
        return getSize();
    }

    // Overrides java.awt.Component.getPreferredSize()
    public java.awt.Dimension getPreferredSize()
    {
        return getSize();
    }

    // this realigns the content size of the 2 scrollbars
    // Overrides java.awt.Component.setBounds()
    public synchronized void setBounds(int x, int y, int width, int height)
    {
        // Any open edit is committed before the bounds change, so the editor is not left at a
        // stale position.
        if (fEditCell != null)  // Convert and close pending edit
            endEdit(validate(getEditorText(), fEditCell));

        super.setBounds(x, y, width, height);

        // Adjust column widths if option (0x400) set
        if ((fFlags & 0x400) != 0 && getNumCols() > 0)
        {
            // Width left for the columns after the row header, both insets, one pixel and a fixed
            // 16-pixel scrollbar. Width 500, header 40, inset 2 gives 500-40-4-1-16 = 439.
            int maxWidth = width-fRowHeaderWidth-fInset*2-1;
            int scrollbarWidth = 16;
            maxWidth -= scrollbarWidth;
            recalcColumnWidths(maxWidth, false, false);
        }

        // Scrollbars are rebuilt for the new size after the column widths are refitted.
        redoScrollbars(width, height);
    }

    public boolean isFocusTraversable()
    {
        return true;
    }

    public void revealRow(int row)
    {
        // Reveals vertically only, using column 1 as the target.
        scrollCellVisible(new Point(1, row), false);

        if (fVSB != null)
            setVPageIncrement();
    }

    public void revealCol(int col)
    {
        // Reveals in column order only, using row 1 as the target.
        scrollCellVisible(new Point(col, 1), true);

        if (fHSB != null)
            setHPageIncrement();
    }

    public void revealCell(int col, int row)
    {
        // The horizontal and vertical passes run separately, and each page increment is refreshed
        // after its own scroll.
        scrollCellVisible(new Point(col, row), true);

        if (fHSB != null)
            setHPageIncrement();

        scrollCellVisible(new Point(col, row), false);

        if (fVSB != null)
            setVPageIncrement();
    }

    public final void doKeySelect(KeyEvent evt)
    {
        // Nothing happens while fSelections reports no items.
        if (fSelections.getItemCount() > 0)
        {
            // Remember cell selection state before the move
            BitSet previousSelection = getVisSelection();

            // Determine the cell to move from
            Point aCell = null, bCell = null;
            // Without shift, the move starts from the first selected cell for up/left, or the last
            // one otherwise, and the old selection is dropped.
            if (!evt.isShiftDown())
            {
                // Up or left arrow starts from the first selected cell
                if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_LEFT)
                    aCell = getFirstSelectedCell();
                else
                    aCell = getLastSelectedCell();
                deselectAll(false, false);
            }
            else
            {
                // With shift, the selection bounds give the two corners. Up/left moves the
                // top-left corner and anchors bottom-right; down/right does the reverse. Bounds
                // x=2, y=3, width 3, height 2 give corners (2,3) and (4,4).
                Rectangle selBounds = getSelBounds();

                if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_LEFT)
                {
                    aCell = new Point(selBounds.x, selBounds.y);
                    bCell = new Point(selBounds.x+selBounds.width-1, selBounds.y+selBounds.height-1);
                }
                else
                {
                    bCell = new Point(selBounds.x, selBounds.y);
                    aCell = new Point(selBounds.x+selBounds.width-1, selBounds.y+selBounds.height-1);
                }
            }

            boolean horizontal = false;
            switch (evt.getKeyCode())
            {
                case KeyEvent.VK_LEFT:
                    // With no cell to start from (null or column 0), left jumps to the last column
                    // of row 1. Moves clamp at the edges and never wrap.
                    if (aCell != null && aCell.x != 0)
                        aCell.x = Math.max(aCell.x - 1, 1);
                    else
                        aCell = new Point(fNumCols, 1);
                    horizontal = true;
                    break;
                case KeyEvent.VK_RIGHT:
                    if (aCell != null && aCell.x != 0)
                        aCell.x = Math.min(aCell.x + 1, fNumCols);
                    else
                        aCell = new Point(1, 1);
                    horizontal = true;
                    break;
                case KeyEvent.VK_UP:
                    // With no starting row, up jumps to the last row of column 1.
                    if (aCell != null && aCell.y != 0)
                        aCell.y = Math.max(aCell.y - 1, 1);
                    else
                        aCell = new Point(1, fNumRows);
                    break;
                case KeyEvent.VK_DOWN:
                    if (aCell != null && aCell.y != 0)
                        aCell.y = Math.min(aCell.y + 1, fNumRows);
                    else
                        aCell = new Point(1, 1);
                    break;
            }

            // Now select the new cell according to the selection mode flags
            if (!evt.isShiftDown())
            {
                // Selection mode bits are tested in order: 1 selects the cell, 2 the row, 4 the
                // column. With shift, only bit 8 extends a range. With none of them set, nothing
                // is selected.
                if ((fFlags & 1) != 0)
                    selectCell(aCell.x, aCell.y, false);
                else if ((fFlags & 2) != 0)
                    selectRow(aCell.y, false);
                else if ((fFlags & 4) != 0)
                    selectCol(aCell.x, false);
            }
            else if ((fFlags & 8) != 0)
            {
                selectRange(aCell, bCell, true, false);
            }

            // Finally, save off new cell
            fLastClickedCell = new Point(aCell.x, aCell.y);

            // Highlight only the cells whose selection state changed
            BitSet newSelection = getVisSelection();
            // Clone before xor so only cells whose state flipped are redrawn; xor leaves the bits
            // set that differ between the two selections.
            BitSet diffSelection = (BitSet)previousSelection.clone();
            diffSelection.xor(newSelection);
            highlightSelection(diffSelection);

            // && binds tighter than ||, so this reads (horizontal && !isColVisible) ||
            // !isCellVisible: a horizontal move scrolls when the column is hidden, and any move
            // scrolls when the cell is hidden.
            if (horizontal && !isColVisible(aCell.x) || !isCellVisible(aCell))
                scrollCellVisible(aCell, horizontal);
        }
    }

    // Function to process a click on a cell which is a URL
    // Determine the URL from the cell text and then open that page.
    public boolean handleURLClick(MouseEvent evt, int col, int row)
    {
        try
        {
            // Empty link text opens nothing but still counts as handled. Any exception is printed
            // and reported as false.
            String urlStr = getURLText(getCellText(col, row));
            if (urlStr.length() > 0)
                goToURL(urlStr);
            return true;
        }
        catch (Exception ex)
        {
            System.out.println("Error: " + ex);
            return false;
        }
    }

    // Function to go to a site specified by the passed string.
    // Determine the URL from the string and then open that page.
    public void goToURL(String urlStr)
    {
        URL theURL = null;
        try
        {
            // If the string does not start with http:// or https:// its
            // not a URL per definition, so we add http:// to make it a
            // 'real' URL.
            if (!urlStr.startsWith("http://") && !urlStr.startsWith("https://"))
                urlStr = "http://"+urlStr;
            theURL = new URL(urlStr);
            // "_blank" asks the applet context to show the page in a new window.
            getApplet().getAppletContext().showDocument(theURL, "_blank");
        }
        catch (Exception ex)
        {
            System.out.println("Error: " + ex);
        }
    }

    // Function to process a click on a cell a mail link
    // Determine the e-mail address from the cell text and then use it to open a mail session.
    public boolean handleMailClick(MouseEvent evt, int col, int row)
    {
        try
        {
            String urlStr = getURLText(getCellText(col, row));
            if (urlStr.length() > 0)
            {
                // If the string does not start with mailto: its
                // does not contain a mailto url, so we add it.
                if (!urlStr.startsWith("mailto:"))
                    urlStr = "mailto:"+urlStr;

                // Text without a mailto: prefix gets one added.
                URL myUrl = new URL(urlStr);
                getApplet().getAppletContext().showDocument(myUrl);
            }
            return true;
        }
        catch (Exception ex)
        {
            System.out.println("Error: " + ex);
            return false;
        }
    }

    // Handles a click within grid bounds...
    public boolean handleCellClick(MouseEvent evt, int col, int row)
    {
        boolean result = false;

        // Process single mouse click (broadcast cells-clicked event)
        if (evt.getClickCount() == 1)
        {
          // Event 1001 goes to listeners on every single click, headers included, before any link
          // handling.
          processGridEvent(new GridEvent(this, 1001, evt.getModifiers(), col, row));
          // Only cells outside the row and col headers can hold links
          if ((col > 0) && (row > 0))
          {
            // process clicks on URL
            if (isURL(col,row))
            {
              result = handleURLClick(evt, col, row);
            }
            // process clicks on Mail
            else if (isMail(col, row))
            {
              result = handleMailClick(evt, col, row);
            }
          }
        }
        return result;
    }

    // Dispatches the event to all grid listeners according to its id
    public void processGridEvent(GridEvent e)
    {
      // Each listener gets the callback matching the event id; ids outside 1001 to 1010 reach no
      // one. fGridListeners must not be null here.
      for (int i = 0; i < fGridListeners.size(); i++)
      {
        switch(e.getID())
        {
          case 1001:
            ((GridListener)fGridListeners.elementAt(i)).gridCellsClicked(e);
            break;

          case 1002:
            ((GridListener)fGridListeners.elementAt(i)).gridDoubleClicked(e);
            break;

          case 1003:
            ((GridListener)fGridListeners.elementAt(i)).gridCellsReleased(e);
            break;

          case 1004:
            ((GridListener)fGridListeners.elementAt(i)).gridStartEdit(e);
            break;

          case 1005:
            ((GridListener)fGridListeners.elementAt(i)).gridCommitEdit(e);
            break;

          case 1006:
            ((GridListener)fGridListeners.elementAt(i)).gridCancelEdit(e);
            break;

          case 1007:
            ((GridListener)fGridListeners.elementAt(i)).gridResizeRow(e);
            break;

          case 1008:
            ((GridListener)fGridListeners.elementAt(i)).gridResizeCol(e);
            break;

          case 1009:
            ((GridListener)fGridListeners.elementAt(i)).gridSortColumn(e);
            break;

          case 1010:
            ((GridListener)fGridListeners.elementAt(i)).gridSelChanged(e);
            break;
        }
      }
    }

    // Handle a double click on the specified cell, supported
    // this will activate the start of editing of a cell
    public boolean handleDoubleClick(MouseEvent evt, int col, int row)
    {
        // Listeners hear about the double click before any edit starts.
        processGridEvent(new GridEvent(this, 1002, evt.getModifiers(), col, row));

        // Header cells (column or row 0) never start an edit.
        if (col > 0 && row > 0 && canEditCell(col, row) && handleEditClick(evt, col, row))
        {
            return true;
        }
        return false;
    }

    // Handle a click edit intent on the specified cell; editing
    // only starts if the cell is selected
    public boolean handleEditClick(MouseEvent evt, int col, int row)
    {
        // A click on another cell only ends the pending edit
        if (fEditCell != null && (col != fEditCell.x || row != fEditCell.y))
        {
            // A click on a different cell only commits the current edit; a further click is needed
            // to edit the new cell.
            endEdit(true);
            return false;
        }

        // Start edit if cell is selected and editable

        if (isCellSelected(col, row) && canEditCell(col, row) && fEditCell == null)
        {
            // Editing starts only on a selected, editable cell while no other edit is open.
            startEdit(col, row);
            return true;
        }
        return false;
    }

}
