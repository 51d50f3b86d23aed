package ZendaNo.Grid;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.BitSet;
import java.util.StringTokenizer;
import java.util.Vector;

public class GridPanel
	extends Panel
	implements GridPanelInterface, AdjustmentListener, KeyListener, FocusListener, Serializable {

	//// Size and Position
	private int fNumRows = 0;					// The number of rows in the grid
	private int fNumCols = 0;					// The number of columns in the grid
	private int fRowHeight = 0;
	private int fColHeaderHeight = 0;			// The height of the column headers
	private boolean fAutoColHeaderHeight = false;
	private Point fCellInset;
	private RunVector fGridWidths = null;		// The width of each column
	private RunVector fMinColWidths = null;		// The minimum width of each column
	private RunVector fGridHeights = null;		// The height of each row
	//// Selection Variables
	private RunVector fSelections = null;		// A one bit per cell list of selected cells.
	//// Appearance
	private GridAttributes fGridAttributes = null;
	private GridAttributes fHeaderAttributes = null;
	private AttributesMatrix fCellAttributes = null;
	private Color fLineColor = null;
	//// Flags (Bit-wise)
	private int fFlags = 0;
	//// Cell Editing
	private transient Point fEditCell = null;	// col, row indices of the currently edited cell

	//// Cursor
	private transient Cursor fCursor = null;

	//// Resizing
	private int fColResizeMode = 1;
	private transient Vector fColRatios = null;		// The ratios of each column width accross the Grid
	private transient boolean fInAdjustColWidths = false; // Set to true when we are resizing a column width
	/**
	 * Kept in step with fGridWidths and fGridHeights when a single width or height changes.
	 */
	private Dimension fGridExtent = null;	// pre-calculated width, height bounds of the grid for scrollable views
	int fDefaultRowHeight = 0; 		// The default row height
	private int fRowHeaderWidth = 0;		// The width of the row headers
	private Rectangle fGridRect = null;


	// Key event processing

	protected void processKeyEvent(KeyEvent e) {
		// Listeners see the event first. One they consume skips the grid's own handling, and only
		// KEY_PRESSED is handled.
		super.processKeyEvent(e);
		if (!e.isConsumed() && e.getID() == KeyEvent.KEY_PRESSED)
			doKeyPressed(e);
	}

	// Mouse event processing

	protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
		if (!e.isConsumed()) {
			switch (e.getID()) {
				case MouseEvent.MOUSE_CLICKED:
					doMouseClicked(e);
			    	break;
				case MouseEvent.MOUSE_PRESSED:
					doMousePressed(e);
			    	break;
				case MouseEvent.MOUSE_RELEASED:
					doMouseReleased(e);
			    	break;
				case MouseEvent.MOUSE_ENTERED:
					doMouseEntered(e);
			    	break;
				case MouseEvent.MOUSE_EXITED:
					doMouseExited(e);
			    	break;
			}
		}
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		super.processMouseMotionEvent(e);
		if (!e.isConsumed()) {
			switch (e.getID()) {
			    	case MouseEvent.MOUSE_DRAGGED:
					doMouseDragged(e);
					break;
		      		case MouseEvent.MOUSE_MOVED:
					doMouseMoved(e);
					break;
			}
		}
	}

	public void doMouseClicked(MouseEvent e) {

	}

	public void doMousePressed(MouseEvent e) {
		if (!isEnabled())
			return;
		// Focus is taken before doMouseDown so that key events reach this grid.
		requestFocus();
		doMouseDown(e);
		if (e.getClickCount() > 1) {
			// Double clicks outside the visible cell area are ignored.
			if (getVisRect(hasColHeader(), hasRowHeader()).contains(e.getX(), e.getY())) {
				// If another cell is being edited, that edit must end first
				if (fEditCell != null) {
					Point cell = xyToCell(e.getX(), e.getY());
					if (!cell.equals(fEditCell) && !endEdit(true))
						return;
				}
				handleDoubleClick(e, xToCol(e.getX()), yToRow(e.getY()));
			}
		}
	}

	public void doMouseReleased(MouseEvent e) {
		if (!isEnabled())
			return;
		doMouseRelease(e, e.getX(), e.getY());
	}

	public void doMouseEntered(MouseEvent e) {

	}

	public void doMouseExited(MouseEvent e) {
		if (!isEnabled())
			return;
		// The cursor is set on the enclosing frame, so it is reset here when the mouse leaves the
		// grid.
		fCursor = getDefaultCursor();
        getFrame().setCursor(fCursor);
	}

	// Mouse motion handlers

	public void doMouseDragged (MouseEvent e) {
		if (!isEnabled())
			return;
		doMouseDrag (e, e.getX(), e.getY());
	}

	public void doMouseMoved (MouseEvent e) {
		if (!isEnabled())
			return;
		doSetCursor (e);
	}

	// Selection

	public void selectCol(int col, boolean repaint) {
		selectCols(col, col, true, repaint);
	}

	void selectCols(int startCol, int endCol, boolean extendSelection, boolean repaint) {
		if (fSelections.getItemCount() > 0) {
			BitSet previousSelection = null,
				newSelection = null,
				diffSelection = null;
			if (repaint && isShowing())
				previousSelection = getVisSelection();
			if (!extendSelection)
				fSelections.setItemValues(0);
			// Select the cells in the specified columns
			for (int col = startCol; col <= endCol; col++) {
				// Cells are stored column by column, so a cell's bit is at (col-1)*fNumRows +
				// (row-1) and one column is a contiguous run of fNumRows bits. With 5 rows, column
				// 2 covers bits 5 through 9.
				for (int i = (col - 1) * fNumRows; i < col * fNumRows; i++) {
					fSelections.setItemValue(i, 1);
				}
			}
			addSelBounds(startCol, 1, endCol - startCol + 1, fNumRows);
			processGridEvent(new GridEvent(this, 1010, 0, startCol, 0));
			if (repaint && isShowing()) {
				newSelection = getVisSelection();
				// Only the cells whose state changed are re-highlighted. The xor of the visible
				// selection taken before and after the update is exactly that set.
				diffSelection = (BitSet)previousSelection.clone();
				diffSelection.xor(newSelection);
				highlightSelection(diffSelection);
			}
		}
	}

	public void selectRow(int row, boolean repaint) {
		selectRows(row, row, true, repaint);
	}

	void selectRows(int startRow, int endRow, boolean extendSelection, boolean repaint) {
		if (fSelections.getItemCount() > 0) {
			BitSet previousSelection = null,
				newSelection = null,
				diffSelection = null;
			if (repaint && isShowing())
				previousSelection = getVisSelection();
			if (!extendSelection)
				fSelections.setItemValues(0);
			// Select all of the cells in each row being selected
			for (int row = startRow; row <= endRow; row++) {
				// In the column-major layout a row's cells are fNumRows bits apart, starting at
				// bit row-1, with one bit in each of the fNumCols columns.
				fSelections.setEveryNItems(row - 1, fNumRows, fNumCols, 1);
			}
			addSelBounds(1, startRow, fNumCols, endRow - startRow + 1);
			processGridEvent(new GridEvent(this, 1010, 0, 0, startRow));
			if (repaint && isShowing()) {
				newSelection = getVisSelection();
				diffSelection = (BitSet)previousSelection.clone();
				diffSelection.xor(newSelection);
				highlightSelection(diffSelection);
			}
		}
	}

	public void selectRange(Point startCell, Point endCell, boolean extendSelection, boolean repaint) {
		if (fSelections.getItemCount() > 0) {
			Point theStartCell = new Point(startCell.x, startCell.y),
				theEndCell = new Point(endCell.x, endCell.y);
			BitSet previousSelection = null,
				newSelection = null,
				diffSelection = null;
			if (repaint && isShowing())
				previousSelection = getVisSelection();
			// A zero start on an axis collapses the range to the end cell's column or row.
			// Otherwise start and end are swapped so the loops always run upward.
			if (theStartCell.x == 0)
				theStartCell.x = theEndCell.x;
			else if (theStartCell.x > theEndCell.x) {
				int temp = theStartCell.x;
				theStartCell.x = theEndCell.x;
				theEndCell.x = temp;
			}
			if (theStartCell.y == 0)
				theStartCell.y = theEndCell.y;
			else if (theStartCell.y > theEndCell.y) {
				int temp = theStartCell.y;
				theStartCell.y = theEndCell.y;
				theEndCell.y = temp;
			}
			if (!extendSelection)
				fSelections.setItemValues(0);
			// Select the cells in the specified range
			for (int col = theStartCell.x; col <= theEndCell.x; col++) {
				for (int row = theStartCell.y; row <= theEndCell.y; row++) {
					// Column-major index; for example, with 4 rows, col 3 row 2 is bit 2*4+1 = 9.
					int cellIndex = (col - 1) * fNumRows + row - 1;
					fSelections.setItemValue(cellIndex, 1);
				}
			}
			addSelBounds(theStartCell.x, theStartCell.y,
					theEndCell.x - theStartCell.x + 1,
					theEndCell.y - theStartCell.y + 1);
			processGridEvent(new GridEvent(this, 1010, 0,
					theStartCell.x, theStartCell.y));
			if (repaint && isShowing()) {
				newSelection = getVisSelection();
				diffSelection = (BitSet)previousSelection.clone();
				diffSelection.xor(newSelection);
				highlightSelection(diffSelection);
			}
		}
	}

	public void selectAll(boolean repaint) {
		if (fSelections.getItemCount() > 0) {
			BitSet previousSelection = null,
				newSelection = null,
				diffSelection = null;
			if (repaint && isShowing())
				previousSelection = getVisSelection();
			// Select all of the cells in the Grid
			fSelections.setItemValues(1);
			setSelBounds(1, 1, fNumCols, fNumRows);
			processGridEvent(new GridEvent(this, 1010, 0, 1, 1));
			if (repaint && isShowing()) {
				newSelection = getVisSelection();
				diffSelection = (BitSet)previousSelection.clone();
				diffSelection.xor(newSelection);
				highlightSelection(diffSelection);
			}
		}
	}

	public void deselectCell(int x, int y, boolean repaint) {
		if (fSelections.getItemCount() > 0) {
			BitSet previousSelection = null,
				newSelection = null,
				diffSelection = null;
			if (repaint && isShowing())
				previousSelection = getVisSelection();
			// x is the column and y the row, both 1-based.
			int cellIndex = (x - 1) * fNumRows + y - 1;
			fSelections.setItemValue(cellIndex, 0);
			remSelBounds(x, y);
			processGridEvent(new GridEvent(this, 1010, 0, 0, 0));
			if (repaint && isShowing()) {
				newSelection = getVisSelection();
				diffSelection = (BitSet)previousSelection.clone();
				diffSelection.xor(newSelection);
				highlightSelection(diffSelection);
			}
		}
	}

	public void deselectCol(int col, boolean repaint) {
		if (fSelections.getItemCount() > 0) {
			BitSet previousSelection = null,
				newSelection = null,
				diffSelection = null;
			if (repaint && isShowing())
				previousSelection = getVisSelection();
			// Deselect the cells in the specified column
			for (int i = (col - 1) * fNumRows; i < col * fNumRows; i++)
				fSelections.setItemValue(i, 0);
			remSelBounds(col, 1, 1, fNumRows);
			processGridEvent(new GridEvent(this, 1010, 0, 0, 0));
			if (repaint && isShowing()) {
				newSelection = getVisSelection();
				diffSelection = (BitSet)previousSelection.clone();
				diffSelection.xor(newSelection);
				highlightSelection(diffSelection);
			}
		}
	}

	public void deselectRow(int row, boolean repaint) {
		if (fSelections.getItemCount() > 0) {
			BitSet previousSelection = null,
				newSelection = null,
				diffSelection = null;
			if (repaint && isShowing())
				previousSelection = getVisSelection();
			// Deselect all of the cells in the row being deselected
			fSelections.setEveryNItems(row - 1, fNumRows, fNumCols, 0);
			remSelBounds(1, row, fNumCols, 1);
			processGridEvent(new GridEvent(this, 1010, 0, 0, 0));
			if (repaint && isShowing()) {
				newSelection = getVisSelection();
				diffSelection = (BitSet)previousSelection.clone();
				diffSelection.xor(newSelection);
				highlightSelection(diffSelection);
			}
		}
	}

	public void deselectAll(boolean repaint) {
		deselectAll(repaint, true);
	}

	public void setRowHeight(int row, int rowHeight, boolean adjustScrollbars, boolean repaint) {
		int theRowHeight = 0;
		// A negative height means automatic: the taller of the grid and header fonts, plus the
		// vertical inset above and below.
		if (rowHeight < 0)
			theRowHeight = Math.max(fGridAttributes.getHeight() + fCellInset.y*2, fHeaderAttributes.getHeight() + fCellInset.y*2);
		else if (rowHeight >= 0)
			theRowHeight = rowHeight;
		// Row indices are 1-based. A row past fNumRows is ignored.
		if (row <= fNumRows) {
			// Row 0 applies the height to every row and makes it the default. fRowHeight only
			// changes for an explicit height, so an automatic height keeps the previous explicit
			// value.
			if (row == 0) {
				// If the row index = 0, then set all rows to default row height
				if (rowHeight >= 0)
					fRowHeight = theRowHeight;
				fDefaultRowHeight = theRowHeight;
				fGridHeights.setItemValues(theRowHeight);
				recalcGridExtent(false, true);
			} else {
				// The extent is adjusted by the difference rather than recalculated, so it must
				// match fGridHeights before this call.
				int oldHeight = fGridHeights.getValue(row-1);
				fGridExtent.height -= oldHeight;
				fGridHeights.setItemValue(row-1,theRowHeight);
				fGridExtent.height += theRowHeight;
			}
			if (adjustScrollbars) {
				boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
				adjustScrollBars(fGridRect.width, fGridRect.height);
				if (repaint && isShowing()) {
					if (redidScrollbars)
						repaint();
					else
						repaintGrid();
				}
			}
		}
	}

	/**
	 * Columns are 1-based. Nothing changes when the width is the same, and fGridExtent.width is
	 * kept in step by the difference.
	 */
	private void doSetColWidth(int col, int colWidth, boolean adjustScrollbars, boolean repaint, boolean autoResizeRows) {
		if (col <= fNumCols) {
			int oldWidth = fGridWidths.getValue(col - 1);
			if (oldWidth != colWidth) {
				fGridExtent.width -= oldWidth;
				fGridWidths.setItemValue(col - 1, colWidth);
				fGridExtent.width += colWidth;
				if ((fFlags & 0x800000) != 0 && autoResizeRows)
					autoResizeRows(repaint);
				if (adjustScrollbars) {
					boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
					adjustScrollBars(fGridRect.width, fGridRect.height);
					if (repaint && isShowing()) {
						if (redidScrollbars)
							repaint();
						else
							repaintGrid();
					}
				}
			}
		}
	}

	public void setMinColWidth(int col, int minColWidth) {
		// Raising the minimum above the current width also widens the column.
		if (getMinColWidth(col) != minColWidth) {
			fMinColWidths.setItemValue(col - 1, minColWidth);
			if (getColWidth(col) < minColWidth)
				setColWidth(col, minColWidth, true, isShowing());
		}
	}

	public void setColWidth(int col, int colWidth, boolean adjustScrollbars, boolean repaint) {
		int oldWidth = getColWidth(col);
		// When bit 0x400 is set, the change is absorbed by the columns after this one, so the
		// total grid width stays the same. The last column is never offset this way.
		// fInAdjustColWidths keeps this from re-entering while widths are being adjusted.
		if ((fFlags & 0x400) != 0 && !fInAdjustColWidths && col < getNumCols()) {
			// Adjust the widths of the column(s) following the column whose
			//  width is changing, based on fColResizeMode.
			// Let doSetColWidth do the autoresizing of rows
			if (fColResizeMode == 1) {
				// Helper calls skip scrollbars, repaint and row resizing, so those run once in the
				// final call for the resized column.
				doSetColWidth(col + 1, getColWidth(col + 1) - (colWidth - oldWidth), false, false, false);
			} else if (fColResizeMode == 2) {
				doSetColWidth(getNumCols(), getColWidth(getNumCols()) - (colWidth - oldWidth), false, false, false);
			} else if (fColResizeMode == 3) {
				// Each other column gives up its ratio share of the change, rounded. The last
				// column, or the one before it when the last is being resized, takes whatever
				// balance is left so the rounded shares still add up to the full change. Widening
				// by 10 with two ratios of 0.25 takes 3 and 3, leaving 4 for the last column.
				int change, bal = colWidth - oldWidth;
				for (int i = 1; i <= getNumCols(); i++) {
					if (i != col) {
						if (i == getNumCols() || (col == getNumCols() && i == getNumCols() - 1))
							change = bal;
						else
							change = Math.round(((float) (colWidth - oldWidth)) * ((Float) fColRatios.elementAt(i - 1)).floatValue());
						doSetColWidth(i, getColWidth(i) - change, false, false, false);
						bal -= change;
					}
				}
			}
			doSetColWidth(col, colWidth, adjustScrollbars, repaint, true);
			// Ratios are recomputed from the new widths so the next proportional resize uses them.
			recalcColRatios();
		} else {
			doSetColWidth(col, colWidth, adjustScrollbars, repaint, true);
		}
	}

	/**
	 * Widths are applied in one batch without per-column scrollbar or repaint work, and without
	 * offsetting neighbouring columns. The column count grows to fit the array but never shrinks.
	 * Columns beyond the array get 100. A null array only reruns the row resizing, scrollbars and
	 * repaint.
	 */
	public void setColWidths(int[]colWidths, boolean adjustScrollbars, boolean repaint) {
		if (colWidths != null) {
			if (fNumCols < colWidths.length)
				setNumCols(colWidths.length, false);
			for (int col = 1; col <= fNumCols; col++) {
				if (col <= colWidths.length)
					doSetColWidth(col, colWidths[col-1], false, false, false);
				else
					doSetColWidth(col, 100, false, false, false);
			}
		}
		if ((fFlags & 0x800000) != 0)
			autoResizeRows(false, false);
		boolean redidScrollbars = false;
		if (adjustScrollbars) {
			redidScrollbars = redoScrollbars(getSize().width, getSize().height);
			adjustScrollBars(fGridRect.width, fGridRect.height);
		}
		if (repaint && isShowing()) {
			if (redidScrollbars)
				repaint();
			else
				repaintGrid();
		}
	}

	public void setColWidths(String colWidths, boolean adjustScrollbars, boolean repaint) {
		if (colWidths != null) {
			// Tokens may be separated by commas, spaces or both, as in "80, 120,60". A non-numeric
			// token makes Integer.parseInt throw NumberFormatException.
			StringTokenizer st = new StringTokenizer(colWidths, ", ");
			if (fNumCols < st.countTokens())
				setNumCols(st.countTokens(), false);
			for (int col = 1; col <= fNumCols; col++) {
				if (st.hasMoreTokens())
					doSetColWidth(col, Integer.parseInt(st.nextToken()), false, false, false);
				else
					doSetColWidth(col, 100, false, false, false);
			}
		}
		if ((fFlags & 0x800000) != 0)
			autoResizeRows(false, false);
		boolean redidScrollbars = false;
		if (adjustScrollbars) {
			redidScrollbars = redoScrollbars(getSize().width, getSize().height);
			adjustScrollBars(fGridRect.width, fGridRect.height);
		}
		if (repaint && isShowing()) {
			if (redidScrollbars)
				repaint();
			else
				repaintGrid();
		}
	}

	public void setColWidths(String colWidths) {
        setColWidths(colWidths, true, isShowing());
	}

	/**
	 * Comma-separated with no spaces, in the form setColWidths(String) accepts. With no columns
	 * this returns an empty string.
	 */
	public String getColWidths() {
		String result = "";
		int col = 1;
		if (fNumCols > 0) {
			result += getColWidth(col++);
			while (col <= fNumCols) {
				result += "," + getColWidth(col++);
			}
		}
		return result;
	}

	/**
	 * Columns with no matching token get a minimum of 3.
	 */
	public void setMinColWidths(String minColWidths) {
		if (minColWidths != null) {
			StringTokenizer st = new StringTokenizer(minColWidths, ", ");
			int lastWidth = 3;
			for (int col = 1; col <= fNumCols; col++) {
				if (st.hasMoreTokens()) {
					lastWidth = Integer.parseInt(st.nextToken());
					setMinColWidth(col, lastWidth);
				} else
					setMinColWidth(col, 3);
			}
		}
	}

	public String getMinColWidths() {
		String result = "";
		int col = 1;
		if (fNumCols > 0) {
			result += getMinColWidth(col++);
			while (col <= fNumCols) {
				result += "," + getMinColWidth(col++);
			}
		}
		return result;
	}

	/**
	 * A negative height switches to automatic sizing: header font height plus both insets plus
	 * one. The automatic flag is kept so later header font changes can recompute it.
	 */
	public void setColHeaderHeight(int height, boolean repaint) {
		if (height >= 0) {
			fAutoColHeaderHeight = false;
			fColHeaderHeight = height;
		} else if (height < 0) {
			fAutoColHeaderHeight = true;
			fColHeaderHeight = fHeaderAttributes.getHeight() + fCellInset.y*2 + 1;
		}
		boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
		adjustScrollBars(fGridRect.width, fGridRect.height);
		if (repaint && isShowing()) {
			if (redidScrollbars)
				repaint();
			else
				repaintGrid();
		}
	}

	public void setColHeaderHeight(int height) {
        setColHeaderHeight(height, isShowing());
	}

	public int getColHeaderHeight() {
		return fColHeaderHeight;
	}

	public void setRowHeaderWidth(int width, boolean repaint) {
		fRowHeaderWidth = width;
		boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
		adjustScrollBars(fGridRect.width, fGridRect.height);
		if (repaint && isShowing()) {
			if (redidScrollbars)
				repaint();
			else
				repaintGrid();
		}
	}

	public void setRowHeaderWidth(int width) {
        setRowHeaderWidth(width, isShowing());
	}

	public int getRowHeaderWidth() {
		return fRowHeaderWidth;
	}

	public void setGridAttributes(GridAttributes gridAttributes, boolean repaint) {
		// Only the fields that are set are merged into the existing attributes. A null color or
		// font and a zero justification or cell type leave the current value.
		if (gridAttributes.getTextColor() != null)
			fGridAttributes.setTextColor(gridAttributes.getTextColor());
		if (gridAttributes.getBackColor() != null)
			fGridAttributes.setBackColor(gridAttributes.getBackColor());
		if (gridAttributes.getFont() != null)
			fGridAttributes.setFont(gridAttributes.getFont());
		if (gridAttributes.getJustification() != 0)
			fGridAttributes.setJustification(gridAttributes.getJustification());
		if (gridAttributes.getCellType() != 0)
			fGridAttributes.setCellType(gridAttributes.getCellType());
		// The row height follows the new font: rows are auto-resized, or the stored row height is
		// reapplied with scrollbars adjusted, and the repaint is left to the end.
		if (fNumRows > 0) {
			if ((fFlags & 0x800000) != 0)
				autoResizeRows(false);
			else
				setRowHeight(0,fRowHeight,true,false);
		}
		if (repaint && isShowing())
			repaintGrid();
	}

	public void setGridAttributes(GridAttributes gridAttributes) {
        setGridAttributes(gridAttributes, isShowing());
	}

	public void setHeaderAttributes(GridAttributes headerAttributes, boolean repaint) {
		if (headerAttributes.getTextColor() != null)
			fHeaderAttributes.setTextColor(headerAttributes.getTextColor());
		if (headerAttributes.getBackColor() != null)
			fHeaderAttributes.setBackColor(headerAttributes.getBackColor());
		if (headerAttributes.getFont() != null)
			fHeaderAttributes.setFont(headerAttributes.getFont());
		if (headerAttributes.getJustification() != 0)
			fHeaderAttributes.setJustification(headerAttributes.getJustification());
		if (headerAttributes.getCellType() != 0)
			fHeaderAttributes.setCellType(headerAttributes.getCellType());
		if (fNumRows > 0)
			setRowHeight(0,fRowHeight,true,false);
		// Passing -1 again when automatic makes the header height follow the new header font.
		setColHeaderHeight(fAutoColHeaderHeight ? -1 : fColHeaderHeight,false);
		if (repaint && isShowing())
			repaintGrid();
	}

	public void setHeaderAttributes(GridAttributes headerAttributes) {
        setHeaderAttributes(headerAttributes, isShowing());
	}

	public void setCellAttributes(int col, int row, GridAttributes cellAttributes, boolean repaint) {
		fCellAttributes.set(col,row, cellAttributes != null ? cellAttributes : null);
		if ((fFlags & 0x800000) != 0)
			autoResizeRows(false);
		if (repaint && isShowing())
			repaint();
	}

	public void setColAttributes(int col, GridAttributes colAttributes, boolean repaint) {
		// Row index 0 addresses the attributes of the whole column. setRowAttributes uses column 0
		// for the whole row.
		fCellAttributes.set(col,(int)0,colAttributes != null ? colAttributes : null);
		if ((fFlags & 0x800000) != 0)
			autoResizeRows(false);
		if (repaint && isShowing())
			repaintGrid();
	}

	public void setColAttributes(int col, GridAttributes colAttributes) {
		setColAttributes(col, colAttributes, isShowing());
	}

	public void setRowAttributes(int row, GridAttributes rowAttributes, boolean repaint) {
		fCellAttributes.set((int)0,row,rowAttributes != null ? rowAttributes : null);
		// Only the row whose attributes changed is resized.
		if ((fFlags & 0x800000) != 0)
			autoResizeRow(row,false);
		if (repaint && isShowing())
			repaintGrid();
	}

	public void setRowAttributes(int row, GridAttributes rowAttributes) {
		setRowAttributes(row, rowAttributes, isShowing());
	}

	public void setLineColor(Color aColor, boolean repaint) {
		fLineColor = aColor;
		if (repaint && isShowing())
			repaintGrid();
	}

}
