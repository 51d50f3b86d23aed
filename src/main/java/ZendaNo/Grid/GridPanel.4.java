package ZendaNo.Grid;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 *  This class implements a row and column grid, using a GridDataInterface
 *  object to access the data to display in the grid.
 *
 *  @see GridPanelInterface
 */

public class GridPanel extends Panel
                       implements GridPanelInterface, AdjustmentListener,
                       KeyListener, FocusListener, Serializable
{
    private Dimension fGridExtent;
    private Point fScrollOffset;
    private Point fCellInset;
	private Rectangle fGridRect = null;
    int fDefaultRowHeight = 0;       //Default row height
    private int fNumRows = 0;
    private int fNumCols = 0;
    /**
     * A negative value means rows are auto-sized.
     */
    private int fRowHeight = 0;
    private int fRowHeaderWidth = 0;
    private int fColHeaderHeight = 0;
    private RunVector fGridWidths = null;
    /**
     * Indexed from 0. Row r is stored at r - 1.
     */
    private RunVector fGridHeights = null;
    /**
     * One entry per cell in column-major order. A value of 1 marks a selected cell.
     */
    private RunVector fSelections = null;
    private Rectangle fSelBounds = null;
    private GridAttributes fGridAttributes = null;
    private GridAttributes fHeaderAttributes = null;
    private AttributesMatrix fCellAttributes = null;
    private int fFlags = 0;
	private int fInset = 0;
    private GridDataInterface fGridData = null;
    private GridDataInterface hGridData = null;
    /**
     * Transient fields come back as 0 after deserialization, not with these initial values, so
     * fSortOrder becomes 0 rather than 1.
     */
    private transient int fHScrollAmount = 0;
    private transient int fVScrollAmount = 0;
    private transient int fSortColumn = 0;
    private transient int fSortOrder = 1;

	/**
	 *
	 * Set the column header attributes for a given column index.
	 *
	 * @see GridAttributes
	 * @param  col Column index whose header attributes are to be set. (1-based)
	 * @param attr GridAttributes for the column header.
	 */
    public void setColHeaderAttributes(int col, GridAttributes attr)
    {
        // Header attributes share the matrix with cell attributes. A row index of -1 marks a
        // column header.
        fCellAttributes.set(col, -1, (attr != null) ? attr : null);
        if (isShowing())
            repaint();
    }
    
    
	/**
	 *
	 * Get the composite row header attributes for a specific row in the grid.
	 * This combines the header attributes with the attributes shared by all
	 * row headers and the attributes of the specified row header.
	 *
	 * @param row Row index whose row header attributes are to be retrieved. (1-based)
	 * @return GridAttributes of the specified row header.
	 */
    public GridAttributes getRowHeaderAttributes(int row)
    {
  	    // Row headers use -1 as the column index. (-1, 0) holds attributes shared by every row
  	    // header, and (-1, row) holds those of one header. They fill the row and cell slots.
  	    return (getHeaderAttributes().getCompositeAttributes
				(null,
                 cellAttributes(-1, 0),
			     (row > 0) ? cellAttributes(-1, row) : null));
    }
    
    
	/**
	 *
	 * Get the composite column header attributes for a specific column in the grid.
	 * This combines the header attributes with the attributes shared by all
	 * column headers and the attributes of the specified column header.
	 *
	 * @param col Column index whose column header attributes are to be retrieved. (1-based)
	 * @return GridAttributes of the specified column header.
	 */
    public GridAttributes getColHeaderAttributes(int col)
    {
		// Column headers use -1 as the row index. (0, -1) is shared by all column headers, and
		// (col, -1) belongs to one. They fill the column and cell slots.
		return (getHeaderAttributes().getCompositeAttributes
				(cellAttributes(0, -1),
	             null,
				 (col > 0) ? cellAttributes(col, -1) : null));
    }
    
    
	/**
	 * Get the complete set of specific attributes to be used for a cell.
	 * This is the composite of the default grid attributes, the specific
	 * column attributes, the specific row attributes and the
	 * specific cell attributes.
	 *
	 * @param col Column index for the cell.
	 * @param row Row index for the cell
	 * @return Composite GridAttribute object containing column,
	 * 							  row, and cell specific attributes.
	 * @see GridAttributes
	 */
    public GridAttributes getCellAttributes(int col, int row)
    {
	    // Column, row and cell attributes apply only for indexes of 1 and above. Any other index
	    // leaves its slot null, so only the grid attributes apply there.
	    return (getGridAttributes().getCompositeAttributes
               ((col > 0) ? getColAttributes(col) : null,
                (row > 0) ? getRowAttributes(row) : null,
                (col > 0 && row > 0) ? cellAttributes(col, row) : null));
    }

	/**
	 *
	 * Get the widths in pixels of a range of columns.
	 *
	 * @param startCol Index of the first column, inclusive, to get the widths of. (1-based)
	 * @param numCols Number of columns to get the width of.
	 * @return int Number of pixels used by the specified group of columns.
	 */
    public int getColWidths(int startCol, int numCols)
    {

		// Returns 0 for a non-positive start or count, for a grid with no columns, or when a
		// multi-column range runs past the last column.
		int result = 0;

        // See if there is anything to do

	    if (startCol > 0 && fNumCols > 0 && numCols > 0)
            {
                // See if only one column was specified.

                if (numCols == 1)
                    result = fGridWidths.getValue(startCol - 1);
                else
		    {
			// Bounds check the range of columns.

			if (startCol > 0 && (startCol + numCols - 1) <= fGridWidths.getItemCount())
			    {
				// Find the actual number of pixels

				result = fGridWidths.getCumItemValue(startCol + numCols - 2);

				// getCumItemValue(k) is used as the running total of entries 0..k. The total up to
				// the range's last column (0-based), minus the total before startCol, gives the
				// range. For widths 10, 20, 30, 40 with startCol 2 and numCols 3: 100 - 10 = 90.
				// When startCol is 1, nothing is subtracted.
				if (startCol > 1)
				    result = result - fGridWidths.getCumItemValue(startCol - 2);
			    }
		    }
            }

		return result;

    }

	/**
	 *
	 * Get the height of an individual row in pixels.
	 *
	 * @param row Row index whose height is to be returned. (1-based)
	 * @return Number of pixels
	 */
    public int getRowHeight(int row)
    {

		int result = 0;

        // Row 0 stands for the default row height, not a real row.
        if (row == 0)
		{
			// A negative fRowHeight means rows auto-size. The default is then the taller of the
			// grid and header heights, plus the cell inset above and below. Heights 12 and 14 with
			// inset 2 give max(16, 18) = 18.
			if (fRowHeight < 0) // Grid is auto resized
				return Math.max(fGridAttributes.getHeight() + (fCellInset.y * 2),
									 fHeaderAttributes.getHeight() + (fCellInset.y * 2));
			else
				return fDefaultRowHeight;
		}

		// Rows outside 1..fNumRows have height 0. fGridHeights is indexed from 0.
		if (row > 0 && row <= fNumRows)
			result = fGridHeights.getValue(row - 1);

		return result;

    }

	/**
	 *
	 * Get the height of a default row in pixels.
	 *
	 * @return int Number of pixels
	 */
    public int getRowHeight()
    {

		return getRowHeight(0);

    }

	/**
	 *
	 * Get the heights in pixels of a range of rows.
	 *
	 * @param startRow Index of the first row, inclusive, to get the heights of. (1-based)
	 * @param numRows Number of rows to get the height of.
	 * @return int Number of pixels used by the specified group of rows.
	 */
    public int getRowHeights(int startRow, int numRows)
    {

		// Returns 0 for a non-positive start or count, for a grid with no rows, or when a
		// multi-row range runs past the last row.
		int result = 0;

        // See if there is anything to do

	    if (startRow > 0 && fNumRows > 0 && numRows > 0)
            {
                // See if only one row was specified.

                if (numRows == 1)
                    result = fGridHeights.getValue(startRow - 1);
                else
		    {
			// Bounds check the range of rows.

			if (startRow > 0 && (startRow + numRows - 1) <= fGridHeights.getItemCount())
			    {
				// Find the actual number of pixels

				result = fGridHeights.getCumItemValue(startRow + numRows - 2);

				// Same running-total difference as for columns. For heights 15, 15, 20 with
				// startRow 2 and numRows 2: 50 - 15 = 35.
				if (startRow > 1)
				    result = result - fGridHeights.getCumItemValue(startRow - 2);
			    }
		    }
            }

	return result;

    }

	/**
	 *
	 * Create grid data and hidden grid data objects.
	 * The GridDataInterface object is responsible for providing the headers
	 * and cell text to be displayed by the GridPanelInterface object.
	 *
	 * @see GridData
	 */
    public void createGridData()
    {
		// Create Grid data objects

		if (fGridData == null)
			fGridData = new GridData(fNumRows, fNumCols);

		// Each object is created only if absent, sized to the current row and column counts.
		if (hGridData == null)
			hGridData = new GridData(fNumRows, fNumCols);
    }

	/**
	 *
	 * Dispose the grid data and hidden grid data object.
	 * This does not redraw the GridPanelInterface.
	 *
	 * @see GridData
	 */
    public void disposeGridData()
    {
		// Does not repaint.
		fGridData = null;
		hGridData = null;
    }

	/**
	 *
	 * Set a new GridData object to be used by the GridPanelInterface object.
	 * The GridDataInterface object is responsible for providing the headers
	 * and cell text to be displayed by the GridPanelInterface object.
	 *
	 * @param theGridData A GridDataInterface object that is responsible for holding
	 * 					  the header and cell text of the GridPanelInterface object.
	 * @param repaint	  Boolean indicating whether the grid should be repainted.
	 * @see GridData
	 */
    public void setGridData(GridDataInterface theGridData, boolean repaint)
    {
		if (fGridData != null)
			fGridData = null;

        fGridData = theGridData;

        if (repaint)
        {
			if (isShowing())
				repaint();
		}
    }

	/**
	 *
	 * Set a new hidden GridData object to be used by the GridPanelInterface object.
	 * The GridDataInterface object is responsible for holding the hidden grid data.
	 *
	 * @param hiddenGridData A GridDataInterface object that is responsible for holding
	 * 					  the hidden grid data of the GridPanelInterface object.
	 * @see GridData
	 */
    public void setHiddenGridData(GridDataInterface hiddenGridData)
    {
		if (hGridData != null)
			hGridData = null;

        hGridData = hiddenGridData;

    }

	/**
	 *
	 * Set a new GridData object to be used by the GridPanelInterface object and repaint
	 * the GridPanelInterface object.
	 * The GridDataInterface object is responsible for providing the headers
	 * and cell text to be displayed by the GridPanelInterface object.
	 *
	 * @param theGridData A GridDataInterface object that is responsible for holding
	 * 					  the header and cell text of the GridPanelInterface object.
	 * @see GridData
	 */
    public void setGridData(GridDataInterface theGridData)
    {
		// Repaints only when the panel is showing.
		setGridData(theGridData, isShowing());
    }

	/**
	 *
	 * Return the GridDataInterface object currently being used by the GridPanelInterface
     * object.
	 *
	 * @return GridDataInterface object being used by the GridPanelInterface object.
	 * @see GridData
	 */
    public GridDataInterface getGridData()
    {
		return fGridData;
    }

	/**
	 *
	 * Return the hidden GridDataInterface object currently being used by the GridPanelInterface
     * object.
	 *
	 * @return GridDataInterface object being used by the GridPanelInterface object to hold
	 *			hidden grid data.
	 * @see GridData
	 */
    public GridDataInterface getHiddenGridData()
    {
		return hGridData;
    }

	/**
	 * Return the text of a column header whose index is specified.
     *
	 * @param col Column index whose header text is to be returned. (1-based)
	 */
    public String getColHeaderText(int col)
    {
		String result = null;

	    if (fGridData != null)
			result = fGridData.getColHeaderText(col);

		// See if we should use the column index as the text

		if ((fFlags & 0x1000000) != 0)
		{
			// With flag 0x1000000 set, missing or empty header text is replaced by a "Col: n"
			// placeholder. Non-empty stored text is always returned as is.
			if (result == null || result.equals(""))
				return new String("Col: " + col);
		}

		// Never returns null. Absent text becomes an empty string.
		if (result != null)
			return result;
        else
		return new String("");
    }

	/**
	 * Returns an array of Strings for the column headers.
	 *
	 * @return Array of strings containing the column text for each column header.
	 */
    public String [] getColHeaders()
    {
		// Array index i holds column i + 1.
		String[] result = new String [getNumCols()];

		for (int i = 0; i < getNumCols(); i++)
			result[i] = getColHeaderText(i + 1);

		return result;
	}

	/**
	 *
	 * Set the column header text for a given column index.
	 *
	 * @param col Column index whose header text is to be set. (1-based)
	 * @param colText Text for the column header.
	 * @param repaint Boolean flag indicating whether to repaint the column.
	 */
	public void setColHeaderText(int col, String colText, boolean repaint)
    {
    	if (fGridData != null)
        {
            // Visible and hidden data both receive the header text, so they stay in step. Only the
            // visible data triggers a repaint.
            fGridData.setColHeaderText(col, colText);
            if (repaint)
                if (isShowing())
					repaintColHeader(col);
        }

		//Now set the hidden text

		if (hGridData != null)
			hGridData.setColHeaderText(col, colText);

    }

	/**
	 * Set the column header text for a given column index.
	 *
	 * @param col Column index whose header text is to be set. (1-based)
	 * @param colText Text for the column header.
	 */
    public void setColHeaderText(int col, String colText)
    {
		// Repaints only when the panel is showing.
		setColHeaderText(col, colText, isShowing());
    }

	/**
	 * Sets the column headers from an array of Strings.
	 *
	 * @param colText Array of strings containing the column text for each column header.
	 */
    public void setColHeaders(String [] colText)
    {
		for (int i = 0; i < colText.length; i++)
        {
			// Entries beyond the column count are ignored. Columns without an entry keep their
			// header.
			if (i < getNumCols())
				setColHeaderText(i+1, colText[i], isShowing());
        }

	}

	/**
	 * Sets the text of a row header whose index is specified.
     *
	 * @param row Row index whose header text is to be set. (1-based)
	 */
    public void setRowHeaderText(int row, String rowText, boolean repaint)
    {
    	if (fGridData != null)
        {
            fGridData.setRowHeaderText(row, rowText);
            if (repaint)
                if (isShowing())
					repaintRowHeader(row);
        }

		//Now set the hidden text

		if (hGridData != null)
			hGridData.setRowHeaderText(row, rowText);
    }

	/**
	 * Return the text of a row header whose index is specified.
     *
	 * @param row Row index whose header text is to be returned. (1-based)
	 */
    public String getRowHeaderText(int row)
    {
		String result = null;

		// See if we should use the row number as the text

		if ((fFlags & 0x400000) != 0)
		    return String.valueOf(row);

	    if (fGridData != null)
			result = fGridData.getRowHeaderText(row);

		// See if we should use the row index as the text

		if ((fFlags & 0x1000000) != 0)
		{
			if (result == null || result.equals(""))
				return new String("Row: " + row);
		}

		if (result != null)
			return result;
        else
		return new String("");
    }

	/**
	 * Return the text at a grid cell location.
	 *
	 * @param x Column index of the requested data. (1-based)
	 * @param y Row index of the requested data. (1-based)
	 * @return Text of the cell at the specified x and y location within the grid.
	 */
    public String getCellText(int x, int y)
    {
		String result = null;

	    if (fGridData != null)
        {
			result = fGridData.getCellText(x, y);
        }
		// Use col, row if flag is set

		if ((fFlags & 0x1000000) != 0)
		{
			// With flag 0x1000000 set, an empty or missing cell shows its column and row, e.g.
			// "Col: 2, Row: 5".
			if (result == null || result.equals(""))
				return new String("Col: " + x + ", Row: " + y);
		}

		if (result != null)
			return result;
        else
		return new String("");
    }

	/**
	 * Return the text of a hidden cell at a grid cell location.
	 *
	 * @param x Column index of the requested data. (1-based)
	 * @param y Row index of the requested data. (1-based)
	 * @return Hidden text of the cell at the specified x and y location within the grid.
	 */
    public String getHiddenCellText(int x, int y)
    {
		String result = null;

	    if (hGridData != null)
        {
			result = hGridData.getCellText(x, y);
        }

		// Use col, row if flag is set

		if ((fFlags & 0x1000000) != 0)
		{
			if (result == null || result.equals(""))
				return new String("Col: " + x + ", Row: " + y);
		}

		if (result != null)
			return result;
        else
			return new String("");
    }

	/**
	 * Return the row text data at a grid row location.
	 *
	 * @param row Row index of the requested data. (1-based)
	 * @return Objects of the row at the specified row location within the grid.
	 */
    public Vector getRowData(int row)
    {
		Vector result = null;

	    if (fGridData != null)
        {
           result = fGridData.getRowData(row);
        }

		return result;
    }

	/**
	 * Return the hidden row data at a grid row location.
	 *
	 * @param row Row index of the requested data. (1-based)
	 * @return Objects of the row at the specified row location within the grid.
	 */
    public Vector getHiddenRowData(int row)
    {
		Vector result = null;

	    if (hGridData != null)
        {
           result = hGridData.getRowData(row);
        }

		return result;
    }

	/**
	 * Return the object (data) at a grid cell location.
	 *
	 * @param x Column index of the requested data. (1-based)
	 * @param y Row index of the requested data. (1-based)
	 * @return Object of the cell at the specified x and y location within the grid.
	 */
    public Object getCellData(int x, int y)
    {
		Object result = null;

	    if (fGridData != null)
        {
			result = fGridData.getCellData(x, y);
        }

		return result;
    }

	/**
	 * Return the object (data) of a hidden cell at a grid cell location.
	 *
	 * @param x Column index of the requested data. (1-based)
	 * @param y Row index of the requested data. (1-based)
	 * @return Hidden object of the cell at the specified x and y location within the grid.
	 */
    public Object getHiddenCellData(int x, int y)
    {
		Object result = null;

	    if (hGridData != null)
        {
			result = hGridData.getCellData(x, y);
        }

		return result;
    }

	/**
	 * Set the text at a grid cell location.
	 *
	 * @param x Column index of data to be set. (1-based)
	 * @param y Row index of data to be set. (1-based)
	 * @param cellText Text to be displayed at the specified x and y location within the grid.
	 * @param repaint Boolean flag indicating whether to repaint the cell.
	 */
    public void setCellText(int x, int y, String cellText, boolean repaint)
    {
		if (fGridData != null)
        {
            fGridData.setCellText(x, y, cellText);
            if (repaint)
				if (isShowing())
					repaintCell(new Point(x,y));
			
			// With flag 0x800000 set, and the cell's composite justification including wrap bit
			// 0x800, the row is resized. This runs after the text is stored, and also when repaint
			// is false.
			if ( (fFlags & 0x800000) != 0)
				if ( ((getCellAttributes(x, y).getJustification())
										& 0x800) != 0) // cell text can wrap
						autoResizeRow(y, repaint);
		}
    }

	/**
	 * Set the hidden text at a grid cell location.
	 *
	 * @param x Column index of data to be set. (1-based)
	 * @param y Row index of data to be set. (1-based)
	 * @param hiddenCellText Hidden Text to be associated at the specified x and y location within the grid.
	 */
    public void setHiddenCellText(int x, int y, String hiddenCellText)
    {
		
    	if (hGridData != null)
	        hGridData.setCellText(x, y, hiddenCellText);
    }

	/**
	 * Set the object(data) at a row location.
	 *
	 * @param row Row index of data to be set. (1-based)
	 * @param rowData Objects to be displayed at the specified row location within the grid.
	 * @param repaint Boolean flag indicating whether to repaint the row.
	 */
    public void setRowData(int row, Vector rowData, boolean repaint)
    {
            if (fGridData != null)
            {
		fGridData.setRowData(row, rowData);
		if (repaint)
		    if (isShowing())
			repaintRow(row);
            }
    }

	/**
	 * Sets hidden row data at a row location.
	 *
	 * @param row Row index of data to be set. (1-based)
	 * @param hiddenRowData Hidden Objects to be associated at the specified row location within the grid.
	 * @param repaint Ignored.
	 */
    public void setHiddenRowData(int row, Vector hiddenRowData, boolean repaint)
    {
		// The repaint argument has no effect here.
		if (hGridData != null)
	        hGridData.setRowData(row, hiddenRowData);
    }

	/**
	 * Set the object(data) at a grid cell location.
	 *
	 * @param x Column index of data to be set. (1-based)
	 * @param y Row index of data to be set. (1-based)
	 * @param cellData Objects to be displayed at the specified x and y location within the grid.
	 * @param repaint Boolean flag indicating whether to repaint the cell.
	 */
    public void setCellData(int x, int y, Object cellData, boolean repaint)
    {
		if (fGridData != null)
        {
            fGridData.setCellData(x, y, cellData);

            if (repaint)
				if (isShowing())
					repaintCell(new Point(x,y));
			
			// Same row resize as in setCellText, applied after the object is stored.
			if ( (fFlags & 0x800000) != 0)
				if ( ((getCellAttributes(x, y).getJustification())
										& 0x800) != 0) // cell text can wrap
						autoResizeRow(y, repaint);
		}
    }

	/**
	 * Sets hidden data at a grid cell location.
	 *
	 * @param x Column index of data to be set. (1-based)
	 * @param y Row index of data to be set. (1-based)
	 * @param hiddenCellData Hidden Objects to be associated at the specified x and y location within the grid.
	 */
    public void setHiddenCellData(int x, int y, Object hiddenCellData)
    {
		if (hGridData != null)
	        hGridData.setCellData(x, y, hiddenCellData);
    }

	/**
	 * Returns the first selected cell in the grid or 0,0 if nothing is selected.
	 *
	 * @return Grid point containing the column (x) and row (y) indexes of the selected cell
	 */
    public Point getFirstSelectedCell()
    {
		int firstValue = 1;
		int item;

		if (fNumRows > 0 && fNumCols > 0)
		{
			item = fSelections.findValueFirstItem(firstValue);

			// This reverses the column-major index. With 5 rows, entry 11 gives column 11 / 5 + 1
			// = 3 and row 11 % 5 + 1 = 2. An entry value of 1 marks a selected cell.
			if (item >= 0)
				return new Point(item/fNumRows + 1, item % fNumRows + 1);
		}
		    
		return new Point(0,0);
		
	}
	
	/**
	 * Returns the last selected cell in the grid or 0,0 if nothing is selected.
	 *
	 * @return Grid point containing the column (x) and row (y) indexes of the selected cell
	 */
    public Point getLastSelectedCell()
    {
		int firstValue = 1;
		int item;

		if (fNumRows > 0 && fNumCols > 0)
		{
			item = fSelections.findValueLastItem(firstValue);

			if (item >= 0)
				return new Point(item/fNumRows + 1, item % fNumRows + 1);
		}
		    
		return new Point(0,0);
		
	}
	
	/**
	 * Returns all the selected cells in column major order as a Vector of grid points
	 *
	 * @return Vector null if no cells are selected otherwise grid points containing the
	 *						column (x) and row (y) indexes of the selected cell
	 */
    public Vector getSelectedCells()
    {
		Vector result = null;
		Point firstCell = getFirstSelectedCell();
		Point lastCell = getLastSelectedCell();
		
		// getFirstSelectedCell reports no selection as (0, 0), so that point means "return null".
		if (firstCell == null || firstCell.equals(new Point(0,0)))
			return result;
		else
		{
			result = new Vector(0, 10);
			// Every row of each column from the first to the last selected cell is tested. The
			// result is in column-major order and holds only selected cells.
			for (int col = firstCell.x; col <= lastCell.x; col++)
			{
				// Selections are column major, so any row of these columns may be selected
				for (int row = 1; row <= getNumRows(); row++)
				{
					if (isCellSelected(col, row))
						result.addElement(new Point(col, row));
				}
			}
			
			return result;
		}
		
	}
	
	/**
	 * Returns the first column completely selected in the grid or 0 if no column is completely selected
	 *
	 * @return int Column index in the grid or 0 if no columns are selected.
	 */
    public int getFirstSelectedCol()
    {
		// Guarded because isColSelected returns true when the grid has no rows.
		if (fNumRows > 0 && fNumCols > 0)
		{
			for (int col = 1;col <= fNumCols; col++)
				{
					// A column counts as selected only when every row in it is selected.
					if (isColSelected(col))
						return col;
				}
		}
		    
		return 0;
			
	}
	
	/**
	 * Returns the last column completely selected in the grid or 0 if no column is completely selected
	 *
	 * @return int Column index in the grid or 0 if no columns are selected.
	 */
    public int getLastSelectedCol()
    {
		if (fNumRows > 0 && fNumCols > 0)
		{
			for (int col = fNumCols; col >= 1 ; col--)
				{
					if (isColSelected(col))
						return col;
				}
		}
		    
		return 0;
			
	}
	
	/**
	 * Returns all the selected columns in the grid as a Vector of Integers
	 *
	 * @return Vector null if no columns are selected otherwise selected column indexes
	 */
    public Vector getSelectedCols()
    {
		Vector result = null;
		int firstCol = getFirstSelectedCol();
		int lastCol = getLastSelectedCol();
		
		if (firstCol <= 0)
			return result;
		else
		{
			result = new Vector(0, 5);
			for (int col = firstCol; col <= lastCol; col++)
			{
					if (isColSelected(col))
						result.addElement(new Integer(col));
			}
			
			return result;
		}
	}
	
	/**
	 * Returns the first selected row in the grid or 0 if no rows are completely selected
	 *
	 * @return Row index
	 */
    public int getFirstSelectedRow()
    {
		// Guarded because isRowSelected returns true when the grid has no columns.
		if (fNumRows > 0 && fNumCols > 0)
		{
			for (int row = 1;row <= fNumRows; row++)
				{
					if (isRowSelected(row))
						return row;
				}
		}
		    
		return 0;
			
	}
	
	/**
	 * Returns the last selected row in the grid or 0 if no rows are completely selected
	 *
	 * @return Row index
	 */
    public int getLastSelectedRow()
    {
		if (fNumRows > 0 && fNumCols > 0)
		{
			for (int row = fNumRows;row >= 1; row--)
				{
					if (isRowSelected(row))
						return row;
				}
		}
		    
		return 0;
			
	}
	
	/**
	 * Returns all the selected rows in the grid as an Vector of Integers
	 *
	 * @return Vector null if no rows are selected otherwise selected row indexes
	 */
    public Vector getSelectedRows()
    {
		Vector result = null;
		int firstRow = getFirstSelectedRow();
		int lastRow = getLastSelectedRow();
		
		if (firstRow <= 0)
			return result;
		else
		{
			result = new Vector(0, 10);
			for (int row = firstRow; row <= lastRow; row++)
			{
					if (isRowSelected(row))
						result.addElement(new Integer(row));
			}
			
			return result;
		}
	}
	
	/**
	 * Returns the first visible cell in the grid.
	 *
	 * @return Grid point containing the column (x) and row (y) indexes of the first visible cell
	 */
    public Point getFirstVisibleCell()
    {
		Rectangle visRect = getVisRect(false, false);
		return (xyToCell(visRect.x + 1, visRect.y + 1));
	}
	
	/**
	 * Returns the last visible cell in the grid.
	 *
	 * @return Grid point containing the column (x) and row (y) indexes of the last visible cell
	 */
    public Point getLastVisibleCell()
    {
		Rectangle visRect = getVisRect(false, false);
		Point theCell = xyToCell(visRect.x + visRect.width, visRect.y + visRect.height);
		// A 0 coordinate from xyToCell is replaced by the last column or row.
		if (theCell.x == 0)
			theCell.x = fNumCols;
		if (theCell.y == 0)
			theCell.y = fNumRows;

		return theCell;
	}
	
    public synchronized void repaintCell(Point aCell)
    {
		if (isShowing())
		{
		    Rectangle cellRect = cellToRect(aCell);
		    // Cell rectangles are in grid coordinates. Subtracting the scroll offset converts them
		    // to component coordinates for repaint.
		    cellRect.translate(-fScrollOffset.x, -fScrollOffset.y);
		    repaint(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
		}
    }

    public synchronized void repaintCol(int col)
    {
		if (isShowing())
		{
		    Rectangle colRect = colToRect(col);
		    colRect.translate(-fScrollOffset.x, -fScrollOffset.y);
		    repaint(colRect.x, colRect.y, colRect.width, colRect.height);
		}
    }

    public synchronized void repaintRow(int row)
    {
		if (isShowing())
		{
		    Rectangle rowRect = rowToRect(row);
		    rowRect.translate(-fScrollOffset.x, -fScrollOffset.y);
		    repaint(rowRect.x, rowRect.y, rowRect.width, rowRect.height);
		}
    }

    public synchronized void repaintColHeader(int col)
    {
		if (isShowing())
		{
		    Rectangle aRect = colHeaderToRect(col);
		    aRect.translate(-fScrollOffset.x, -fScrollOffset.y);
		    repaint(aRect.x, aRect.y, aRect.width, aRect.height);
		}
    }

    public synchronized void repaintRowHeader(int row)
    {
		if (isShowing())
		{
		    Rectangle aRect = rowHeaderToRect(row);
		    aRect.translate(-fScrollOffset.x, -fScrollOffset.y);
		    repaint(aRect.x, aRect.y, aRect.width, aRect.height);
		}
    }

    public void repaintGrid()
    {
		// Widened by one pixel plus the inset on each side to take in the grid's border.
		if (isShowing())
			repaint(fGridRect.x - 1 - fInset, fGridRect.y - 1 - fInset, 
				 fGridRect.width + 1 + fInset * 2, fGridRect.height + 1 + fInset * 2);
    }

	public int getHScrollAmount()
	{
		return fHScrollAmount;
	}

	/**
	 * fGridRect must already be set, since the scroll bars are recomputed from its size.
	 */
	public void setHScrollAmount(int hScrollAmount)
	{
		fHScrollAmount = hScrollAmount;
		
		// Update scroll bar values
		
		adjustScrollBars(fGridRect.width, fGridRect.height);
	}

	public int getVScrollAmount()
	{
		return fVScrollAmount;
	}

	/**
	 * fGridRect must already be set, since the scroll bars are recomputed from its size.
	 */
	public void setVScrollAmount(int vScrollAmount)
	{
		fVScrollAmount = vScrollAmount;
		
		// Update scroll bar values
		
		adjustScrollBars(fGridRect.width, fGridRect.height);
	}

	public Point getScrollOffset()
	{
		return(fScrollOffset);
	}

    public Rectangle headerColToRect(int col)
    {
		Rectangle rect = getColHeaderRect();
		int left = 0;

		if (col > 1)
	    	left = getColWidths(1, col - 1);

		return new Rectangle(rect.x + left, rect.y,
			 getColWidth(col), rect.height);
    }

    public Rectangle cellToRect(Point aCell)
    {
		Rectangle rect = getGridRect(false, false);
		int left = 0;
		int top = 0;

		// The left offset is the total width of the columns before this cell. Widths 10, 20, 30
		// put column 3 at left 30.
		if (aCell.x > 1)
			left = getColWidths(1, aCell.x - 1);

		if (aCell.y > 1)
			top = getRowHeights(1, aCell.y - 1);

		return new Rectangle(rect.x + left, rect.y + top,
			 getColWidth(aCell.x), getRowHeight(aCell.y));
    }

    public Rectangle colToRect(int col)
    {
		Rectangle rect = getGridRect(true, false);
		int left = 0;

		if (col > 1)
			left = getColWidths(1, col - 1);

		return new Rectangle(rect.x + left, rect.y,
			getColWidth(col), rect.height);
    }

    public Rectangle rowToRect(int row)
    {
		Rectangle rect = getGridRect(false, true);
		int top = 0;

		if (row > 1)
			top = getRowHeights(1, row - 1);

		return new Rectangle(rect.x, rect.y + top,
			rect.width, getRowHeight(row));
    }

    public Rectangle colHeaderToRect(int col)
    {
		Rectangle rect = getColHeaderRect();
		int left = 0;

		if (col > 1)
			left = getColWidths(1, col - 1);

		return new Rectangle(rect.x + left, rect.y,
				 getColWidths(col, 1), rect.height);
    }

    public Rectangle rowHeaderToRect(int row)
    {
		Rectangle rect = getRowHeaderRect();
		int top = 0;

		if (row > 1)
                top = getRowHeights(1, row - 1);

        return new Rectangle(rect.x, rect.y + top,
                rect.width, getRowHeight(row));
    }

    public Rectangle getColHeaderRect()
    {
	    // Headers start one pixel in, and the column header starts right after the row header.
	    return new Rectangle(1 + fRowHeaderWidth, 1, fGridExtent.width, 
			fColHeaderHeight);
    }

    public Rectangle getRowHeaderRect()
    {
		return new Rectangle(1,
				1 + fColHeaderHeight, fRowHeaderWidth, fGridExtent.height);
    }

	/**
	 * Set the sort column and sort order and, if the column index is positive,
	 * deselect all cells and sort the rows of data.
     *
     * @param col Index of the column to sort.
     * @param repaint Boolean flag indicating whether to repaint the grid afterwards.
     * @param sortOrder Sort order of the data.
	 */
    public void setSortColumn(int col, boolean repaint, int sortOrder)
    {
		
		// The column and order are stored even when col is 0 or negative. Only a positive col
		// triggers deselection and sorting.
		fSortColumn = col;
		fSortOrder = sortOrder;
		
		if (col > 0)
		{
			// Selections are kept by cell position, not by data, so they are cleared before rows
			// move. Otherwise they would mark different data afterward. The second argument passes
			// whether anything is currently selected.
			deselectAll(false, !(getFirstSelectedCell().equals(new Point(0,0))));
							// Deselect selected cell(s)

			// If data exists, resort
			
			if (getGridData() != null)
				sortRows(fSortColumn, fSortOrder);
		}
		
		// Repaint the grid
		
		if (repaint)
			repaintGrid();
	}
	/**
	 * Set the sort column and sort the rows in ascending order.
     *
     * @param col Index of the column to sort.
     * @param repaint Boolean flag indicating whether to repaint the grid afterwards.
	 */
    public void setSortColumn(int col, boolean repaint)
    {
		// Ascending order is passed as 1.
		setSortColumn(col, repaint, 1);
	}
    
	
	/**
	 * Sort the rows of data, the data must be an instance of a class that
	 * implements GridDataInterface. Rows are sorted with a shell sort.
	 * The methods that actually do the data comparison reside in the
	 * GridData object.  Hence, column data can be sorted according to data type.
	 * Row headers, cell attributes, row tags and row heights are moved along
	 * with the rows where applicable.
	 *
	 * @param sortCol Index of the column to sort.
	 * @param sortOrder The order in which to sort the data.
	 * @see GridData
	 */
	public void sortRows(int sortCol, int sortOrder)
	{
		int i;
		int j;
		int h;
		Object v;
		GridDataInterface myData = null;

		// Check for minimum data

		if (getNumRows() > 0 && getNumCols() > 0)
		{
			// Init vars

			h = 1;

			myData = getGridData();
			
			Object vRowHeader, rowHeader;
			Hashtable vAttributes, attributes;
			Object vRowTag, rowTag;
			int vRowHeight, rowHeight;
			// These two flag bits decide whether cell attributes and row header data travel with
			// the sorted rows.
			boolean sortAttr = getFlag(67108864);
			boolean sortHeaders = getFlag(134217728);

			// Determine h - the starting increment

			do
			{
				// Builds the gap sequence 1, 4, 13, 40, ... until it passes the row count. With 20
				// rows, h stops at 40, and the passes below use 13, then 4, then 1.
				h = 3 * h + 1;
			}	
			while (h <= myData.getNumRows());

			// Start the sort for real....

			do
			{
				// Dividing first brings h back under the row count. The last pass, with h == 1, is
				// a plain insertion sort and fixes the final order.
				h = h / 3;
				for (i = h + 1; i <= myData.getNumRows(); i++)
				{
					// Hold the whole row

					Vector vRowVector = myData.getRowData(i);

					vRowHeader = null;
					if (sortHeaders)
						vRowHeader = myData.getRowHeaderData(i);
					// The held row's attributes are removed, not just read, so its old index holds
					// nothing until the row is put back at its final position.
					vAttributes = sortAttr ? fCellAttributes.remove(i) : null;
					// Tags and heights always move with the row. Headers and attributes move only
					// when their flags are set.
					vRowTag = getRowTag(i);
					// fGridHeights is 0-based, hence i - 1.
					vRowHeight = fGridHeights.getValue(i-1);

					v = myData.getCellData(sortCol, i);
					j = i;

					boolean done = false;
					// A negative sortOrder flips the sign of the comparison, so 1 sorts ascending
					// and -1 descending. The data object does the comparison, so each column
					// compares by its own type.
					while (!done && ((myData.compare(myData.getCellData(sortCol, j-h), v, sortCol) * sortOrder) > 0))
					{
						// Move everything in row j - h to row j.

						Vector rowVector = myData.getRowData(j-h);

						rowHeader = null;
						if (sortHeaders)
							rowHeader = myData.getRowHeaderData(j-h);

						attributes = sortAttr ? fCellAttributes.remove(j-h) : null;
						rowTag = getRowTag(j-h);
						rowHeight = fGridHeights.getValue(j-h-1);

						myData.setRowData(j, rowVector);
						if (sortHeaders)
							myData.setRowHeaderData(j, rowHeader);

						if (sortAttr)
							fCellAttributes.put(attributes, j);
						setRowTag(j, rowTag);
						fGridHeights.setItemValue(j-1, rowHeight);
												
						j = j - h;
						// Rows are 1-based, so once j <= h there is no row j - h left to compare
						// against.
						if (j <= h)
							done = true;
					}

					// The held row fills the gap left after larger rows were shifted up by h.
					myData.setRowData(j, vRowVector);
					if (sortHeaders)
						myData.setRowHeaderData(j, vRowHeader);
					if (sortAttr)
						fCellAttributes.put(vAttributes, j);
					setRowTag(j, vRowTag);
					fGridHeights.setItemValue(j-1, vRowHeight);						

				}
			} while (h != 1);
			
			// Row heights have moved between rows, so the scroll bars are rebuilt from the current
			// size.
			redoScrollbars(getSize().width, getSize().height);
			adjustScrollBars(fGridRect.width, fGridRect.height);
		} // end of check for minimum cols and rows
	}



	/**
	 * Sort the rows of data in ascending order, the data must be an instance
	 * of a class that implements GridDataInterface.
	 *
	 * @param sortCol Index of the column to sort.
	 */
	public void sortRows(int sortCol)
	{
		// Invoke actual sort -  assumed ascending
		
		sortRows(sortCol, 1);
	}

	/**
	 *
	 * Draw a cell highlighted or unhighlighted.
	 * Just calls drawCell for now.  Subclass of GridPanel
	 * can override this method to draw in a specialized manner.
	 *
	 * @param g Graphics context to draw on.
	 * @param cell Grid Point indicating column and row index of the cell.
	 * @param aRect Rectangle of the cell to draw.
	 * @param highlight Boolean flag drawing a cell highlighted or not.
	 */
    public void highlightCell(Graphics g, Point cell, Rectangle aRect, boolean highlight)
	{
		drawCell(g, cell, aRect, highlight);
	}

	/**
	 *
	 * Draw a cell highlighted or unhighlighted for a spanned grid.
	 * Just calls drawSpannedCell for now.  Subclass of GridPanel
	 * can override this method to draw in a specialized manner for spans.
	 *
	 * @param g Graphics context to draw on.
	 * @param cell Grid Point indicating column and row index of the cell.
	 * @param startSpan Integer indicating starting column index of the cell span.
	 * @param spanCols Integer indicating number of columns contained in the cell span.
	 * @param aRect Rectangle of the entire spanned cell to draw.
	 * @param spannedRect Rectangle of section of the cell to draw.
	 * @param highlight Boolean flag drawing a cell highlighted or not.
	 */
    public void highlightSpannedCell(Graphics g, Point cell, int startSpan, int spanCols,
		Rectangle aRect, Rectangle spannedRect, boolean highlight)
	{
		 drawSpannedCell(g, cell, startSpan, spanCols,
		 					aRect, spannedRect, highlight);
	}
	
	/**
	 *
	 * Given a set of column and row coordinates, return a boolean flag indicating
	 * if a cell is selected.
	 *
     * @param x Column index of the cell. (1-based)
     * @param y Row index of the cell. (1-based)
	 * @return boolean flag indicating if the cell is selected.
	 */
    public boolean isCellSelected(int x, int y)
    {
        if ((x <= fNumCols) && (y <= fNumRows))
        {
			// Selections are stored column-major, with one entry per cell, so a cell's index is (x
			// - 1) * fNumRows + (y - 1). With 5 rows, cell (3, 2) is entry 2 * 5 + 1 = 11.
			int cellIndex = ((x - 1) * fNumRows) + y - 1;

    		return fSelections.getValue(cellIndex) == 1;
		}
        else
        	return false;
	}

    /**
	 *
	 * Given a column index, return a boolean flag indicating
     * if the column is selected.
	 *
     * @param col Column index to check.
	 * @return boolean flag indicating if all the cells in the column are selected.
	 */
    public boolean isColSelected(int col)
    {
        // With no rows this loop is empty and the method returns true, so callers check fNumRows
        // first.
        for (int row = 1; row <= fNumRows; row++)
        {
        	if (isCellSelected(col, row) == false)
        		return false;
		}

        return true;
	}

    public Rectangle getSelBounds()
    {
		return new Rectangle(fSelBounds);
    }

    /**
	 *
	 * Given a row index, return a boolean flag indicating
     * if the row is selected.
	 *
     * @param row Row index to check.
	 * @return boolean flag indicating if all the cells in the row are selected.
	 */
    public boolean isRowSelected(int row)
    {
        for (int col = 1; col <= fNumCols; col++)
        {
    	    if (isCellSelected(col, row) == false)
        		return false;
		}

        return true;
	}
	
	/**
	 * Select the cell at the given column and row.
	 *
	 * @param x  Column index of the cell. (1-based)
	 * @param y  Row index of the cell. (1-based)
	 * @param repaint Boolean flag indicating whether to repaint the cell.
	 */
    public void selectCell(int x, int y, boolean repaint)
    {
        // Does nothing when the grid has no cells.
        if (fSelections.getItemCount() > 0)
		{
			BitSet previousSelection = null, newSelection, diffSelection;
			// The visible selection is captured before the change so it can be compared afterward.
			if (repaint && isShowing())
				previousSelection = getVisSelection();
	
        	// This formula must match isCellSelected and getFirstSelectedCell, or those methods
        	// will read a different cell.
        	int cellIndex = ((x - 1) * fNumRows) + (y - 1);

        	fSelections.setItemValue(cellIndex, 1);
			// Widens fSelBounds to cover the new cell.
			addSelBounds(x, y);		// keeps selection bounds up to date
		
			  // Create the event

		  	processGridEvent(new GridEvent(this, 1010,
									0, x, y));
		
			if (repaint && isShowing())
			{
				newSelection = getVisSelection();
				// XOR of the visible selection before and after leaves only the cells whose state
				// changed, so only those are redrawn.
				diffSelection = (BitSet) previousSelection.clone();
				diffSelection.xor(newSelection);
				
				highlightSelection(diffSelection);
			}
		}
	}
}
