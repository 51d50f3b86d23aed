package ZendaNo.Grid;

import java.applet.Applet;
import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Vector;

/**
* class GridPanel extends Panel - this class does much of the work for the Grid
* class.
*/
public class GridPanel extends Panel implements GridPanelInterface,
		AdjustmentListener, KeyListener, FocusListener, Serializable {
	/** the total width and height of all columns and rows */
	private Dimension fGridExtent;

	/** the current horizontal and vertical scroll offsets */
	private Point fScrollOffset;

	/** the area of the grid, excluding scrollbars and borders */
	private Rectangle fGridRect = null;

	/** the Scrollbar display policy for the vertical Scrollbar */
	private int fVScrollbarDisplayPolicy;

	/** the Scrollbar display policy for the horizontal Scrollbar */
	private int fHScrollbarDisplayPolicy;

	int fDefaultRowHeight = 0;

	private int fNumRows = 0;

	private int fNumCols = 0;

	private int fRowHeaderWidth = 0;

	private int fColHeaderHeight = 0;

	private RunVector fGridWidths = null;

	private RunVector fMinColWidths = null;

	private Vector fSortEnable = null;

	private RunVector fGridHeights = null;

	private Vector fRowTags = null;

	private AttributesMatrix fCellAttributes = null;

	private int fFlags = 0;

	private Scrollbar fVScrollbar = null;

	private Scrollbar fHScrollbar = null;

	private int fInset = 0;

	private static int fPlatform = 0;

	/** keeps track of whether the horizontal Scrollbar is needed */
	private transient boolean fNeedHScrollbar = false;

	/** keeps track of whether the vertical Scrollbar is needed */
	private transient boolean fNeedVScrollbar = false;

	/** keeps track of the height of the horizontal Scrollbar */
	private transient int fHScrollbarHeight = 0;

	/** keeps track of the width of the vertical Scrollbar */
	private transient int fVScrollbarWidth = 0;

	/**
	 * Transient, so it is null after deserialization; the doSelect methods read its fields and
	 * need it set to a Point first. A 0 coordinate means no shift-click anchor yet.
	 */
	private transient Point fLastClickedCell = null;

	/**
	 * this method determines if the grid needs the horizontal and/or vertical
	 * Scrollbars, and adds, removes, moves or resizes them as needed. If the
	 * new width/height of the grid will require scrollbars, then they are
	 * added. If a change in the number of rows, number of columns or grid
	 * dimensions has made the scrollbars unnecessary, they are removed.
	 * 
	 * @param newWidth
	 *            the new width of the grid
	 * @param newHeight
	 *            the new height of the grid
	 * @return a boolean indicating whether the visibility of a Scrollbar has
	 *         changed.
	 */
	private boolean redoScrollbars(int newWidth, int newHeight) {
		boolean result = false;
		boolean oldNeedHScrollbar = fNeedHScrollbar;
		boolean oldNeedVScrollbar = fNeedVScrollbar;
		// Kept so adjustScrollBars runs only when the grid area has actually changed.
		Rectangle oldGridRect = fGridRect;
		fNeedHScrollbar = false;
		fNeedVScrollbar = false;
		fVScrollbarWidth = 0;
		fHScrollbarHeight = 0;
		// does the grid extent height require a vertical scrollbar...
		if (fVScrollbarDisplayPolicy != 2
				&& (
				((fGridExtent.height > newHeight - fColHeaderHeight
						- fHScrollbarHeight - 2) || (fVScrollbarDisplayPolicy == 0)) || (isAutoResizeColumns()))
				// is there room to put it in, if not preferred
				&& (newWidth - fRowHeaderWidth - 2 >= 16) && (newHeight >= 32)) {
			fNeedVScrollbar = true;
			if (fVScrollbar == null) {
				addVScrollbar();
				fVSB = (Adjustable) fVScrollbar;
			}
			fVScrollbarWidth = 16;
		}
		int totalColWidths = getColWidths(1, fNumCols);
		if (fHScrollbarDisplayPolicy != 2
				&& (
				((totalColWidths > newWidth - fRowHeaderWidth - fVScrollbarWidth
						- 2) || (fHScrollbarDisplayPolicy == 0)))
				// is there room to put it in, if not preferred
				&& (newHeight - fColHeaderHeight - 2 >= 16)
				&& (newWidth >= 32)) {
			fNeedHScrollbar = true;
			if (fHScrollbar == null) {
				addHScrollbar();
				fHSB = (Adjustable) fHScrollbar;
			}
			fHScrollbarHeight = 16;
		}
		// Re-test the vertical bar now that fHScrollbarHeight is 16. For example, a 200-high grid
		// with a 190-high extent fits alone but not after a horizontal bar takes 16 pixels.
		if (fNeedHScrollbar
				&& !(fNeedVScrollbar)
				// is the new grid dimensions enough to get a vert scrollbar?
				&& fVScrollbarDisplayPolicy != 2
				&&
				((fGridExtent.height > newHeight - fColHeaderHeight
						- fHScrollbarHeight - 2) || (fVScrollbarDisplayPolicy == 0))
				&& (newWidth - fRowHeaderWidth - 2 >= 16)
				&& (newHeight - fHScrollbarHeight >= 32)) {
			fNeedVScrollbar = true;
			if (fVScrollbar == null) {
				addVScrollbar();
				fVSB = (Adjustable) fVScrollbar;
			}
			fVScrollbarWidth = 16;
		}
		// adjusting visibility...
		if ((fHScrollbar != null)
				&& (oldNeedHScrollbar != fNeedHScrollbar || fHScrollbarDisplayPolicy == 2)) {
			// adjust horizontal scrollbar visibility...
			if (fNeedHScrollbar) {
				fHScrollbar.setVisible(true);
			} else if (fHScrollbar != null) {
				removeHScrollbar();
				fHSB = null;
				// With the bar gone there is no way to scroll back, so the offset is reset to show
				// the first column.
				fScrollOffset.x = 0;
			}
			result = true;
		}
		if ((fVScrollbar != null)
				&& (oldNeedVScrollbar != fNeedVScrollbar ||
				fVScrollbarDisplayPolicy == 2)) {
			// adjust vertical scrollbar visibility...
			if (fNeedVScrollbar) {
				fVScrollbar.setVisible(fNeedVScrollbar);
			} else if (fVScrollbar != null) {
				removeVScrollbar();
				fVSB = null;
				fScrollOffset.y = 0;
			}
			result = true;
		}
		// adjust horizontal scrollbar width if necessary...
		if (fHScrollbar != null) {
			fHScrollbar.setBounds(1
					+ fInset
					- ((fVScrollbar != null && fPlatform == 1) ? 1 : 0),
					Math.max(0, newHeight - fHScrollbarHeight - fInset),
					Math.max(0, newWidth - fVScrollbarWidth - (2 * fInset)
							- 1 + ((fVScrollbar != null && fPlatform == 1) ? 2 : 0)),
					fHScrollbarHeight);
		}
		// adjust vertical scrollbar height if necessary...
		if (fVScrollbar != null) {
			fVScrollbar.setBounds(Math.max(0, newWidth - fVScrollbarWidth
					- fInset), 1
					+ fInset
					- ((fHScrollbar != null && fPlatform == 1) ? 1 : 0),
					fVScrollbarWidth, Math.max(0, newHeight - fHScrollbarHeight
							- (2 * fInset) - 1
							+ ((fHScrollbar != null && fPlatform == 1) ? 2 : 0)));
		}

		// old width - vert width - abs mandatory borders - optional
		// border
		// old height - hort height - abs mandatory borders - optional
		// border
		fGridRect = new Rectangle(1 + fInset, 1 + fInset, Math.max(0, newWidth
				- fVScrollbarWidth - 1 - (2 * fInset)
				- ((fVScrollbar == null) ? 1 : 0)), Math.max(0, newHeight
				- fHScrollbarHeight - 1 - (2 * fInset)
				- ((fHScrollbar == null) ? 1 : 0)));

		// Whenever no vertical Scrollbar object exists, fVSB ends up holding a GridSB rather than
		// staying null.
		if (fVSB == null && fVScrollbar == null)
			// create fake adjustable to handle un-displayed scrollbar
			fVSB = new GridSB(Adjustable.VERTICAL);

		if (fHSB == null && fHScrollbar == null)
			// create fake adjustable to handle un-displayed scrollbar
			fHSB = new GridSB(Adjustable.HORIZONTAL);

		if (!fGridRect.equals(oldGridRect))
			adjustScrollBars(fGridRect.width, fGridRect.height);

		return result;
	}

	// column attributes are kept in row 0 of the attributes matrix
	private final GridAttributes getColAttributes(int col) {
		if (fCellAttributes.size() > 0)
			return (GridAttributes) fCellAttributes.get(col, 0);
		return null;
	}

	// row attributes are kept in column 0 of the attributes matrix
	private final GridAttributes getRowAttributes(int row) {
		if (fCellAttributes.size() > 0)
			return (GridAttributes) fCellAttributes.get(0, row);
		return null;
	}

	/**
	 * this method returns the index of the column that is to be resized when
	 * the cursor position indicates the user is attempting column resize.
	 * 
	 * @see ZendaNo.Grid.GridPanel#getRowEdge(int, int)
	 */
	private int getColEdge(int x, int y) {
		int whichCol = -1;
		// if over col header, min col
		Rectangle aRect = getColHeaderRect(0);
		int hOffset = 0;
		if (fHSB != null)
			hOffset = -fScrollOffset.x;
		// add the slip factor for edge sensitivity
		aRect.width = Math.min(getSize().width - aRect.x, aRect.width
				+ hOffset + 3);
		if (aRect.contains(x, y)) {
			for (int col = 1; col <= fNumCols; col++) {
				Rectangle colEdgeRect = getColHeaderRect(col);
				// give last col additional sensitivity laterally
				if (col == fNumCols)
					colEdgeRect.width += 3;
				if (hOffset != 0)
					colEdgeRect.translate(hOffset, 0);
				if (colEdgeRect.contains(x, y)) {
					// not very accurate for scrolling (might pick non-visible
					// col if at end)
					if (x <= colEdgeRect.x + 3)
						whichCol = col - 1;
					else if (col == fNumCols
							&& x >= colEdgeRect.x + colEdgeRect.width - 6)
						whichCol = col;
					else if (x >= colEdgeRect.x + colEdgeRect.width - 3)
						whichCol = col;
				}
			}
		} else if (x >= aRect.x - 3)
			whichCol = 0;
		return whichCol;

	}

	/**
	 * this method returns the index of the row that is to be resized when the
	 * cursor position indicates the user is attempting row resize.
	 * 
	 * @see ZendaNo.Grid.GridPanel#getColEdge(int, int)
	 */
	private int getRowEdge(int x, int y) {
		int whichRow = -1;
		// if over row header, min row
		Rectangle aRect = getRowHeaderRect();
		int vOffset = 0;
		if (fVSB != null)
			vOffset = -fScrollOffset.y;
		// slip factor for edge sensitivity
		aRect.height = Math.min(getSize().height - aRect.y, aRect.height
				+ vOffset + 3);
		if (aRect.contains(x, y)) {
			// locate the row under the cursor
			int row = yToRow(y);
			// When the point is past the last row but within 3 pixels of the total row height,
			// treat it as the bottom edge of the last row.
			if (row == 0 && fNumRows > 0)
				// tickle sensitive last row
				if (y <= getRowHeaderRect(row).height + 3)
					row = fNumRows;
			Rectangle rowEdgeRect = getRowHeaderRect(row);
			if (row == fNumRows)
				rowEdgeRect.height += 3;
			if (vOffset != 0)
				rowEdgeRect.translate(0, vOffset);
			if (rowEdgeRect.contains(x, y)) {
				if (y <= rowEdgeRect.y + 3)
					whichRow = row - 1;
				else if (row == fNumRows
						&& y >= rowEdgeRect.y + rowEdgeRect.height - 6)
					whichRow = row;
				else if (y >= rowEdgeRect.y + rowEdgeRect.height - 3)
					whichRow = row;
			}
		} else if (y >= aRect.y - 3)
			whichRow = 0;
		return whichRow;
	}

	private final boolean hasRowHeader() {
		return (fRowHeaderWidth != 0) ? true : false;
	}

	private final boolean hasColHeader() {
		return (fColHeaderHeight != 0) ? true : false;
	}

	/**
	 * Converts 1-based column x and row y to a 0-based row-major index. With 5 columns, (2,3)
	 * gives 2*5 + 1 = 11.
	 */
	private final int cellToIndex(int x, int y) {
		return ((y - 1) * fNumCols) + (x - 1);
	}

	private boolean canResizeCol(int col) {
		return ((fFlags & 0x10) != 0);
	}

	private boolean canResizeRow() {
		return ((fFlags & 0x20) != 0);
	}

	private final boolean multipleSelection() {
		return ((fFlags & 8) != 0);
	}

	private final boolean canDragSelect() {
		return ((fFlags & 0x200000) != 0);
	}

	private boolean canEditCell(int x, int y) {
		return getCellType(x, y) == 2 || getCellType(x, y) == 5
				|| getCellType(x, y) == 7;
	}

	private final int getCellType(int x, int y) {
		GridAttributes attributes = getCellAttributes(x, y);
		int result = attributes.getCellType();
		if (attributes != getGridAttributes())
			attributes = null;
		return result;
	}

	private final String[] getCellItems(int x, int y) {
		GridAttributes attributes = getCellAttributes(x, y);
		String[] result = attributes.getItems();
		if (attributes != getGridAttributes())
			attributes = null;
		return result;
	}

	private boolean isURL(int x, int y) {
		return getCellType(x, y) == 3;
	}

	private boolean isMail(int x, int y) {
		return getCellType(x, y) == 4;
	}

	/**
	 * The corner box starts one pixel above and left of fGridRect to cover the border line.
	 */
	private Rectangle getSelectAllRect() {
		return new Rectangle(fGridRect.x - 1, fGridRect.y - 1,
				fRowHeaderWidth, fColHeaderHeight);
	}

	private boolean getFlag(int gridFlag) {
		return ((fFlags & gridFlag) != 0);
	}

	private void setFlag(int gridFlag, boolean flagOn) {
		int newFlags = fFlags;
		if (flagOn)
			newFlags |= gridFlag;
		else
			newFlags &= ~gridFlag;
		fFlags = newFlags;
	}

	private final void doSelectCell(int col, int row, MouseEvent evt) {
		Point aCell = new Point(col, row);
		// Shift extends from the anchor only when one exists. Control toggles the cell, and
		// deselecting leaves the anchor where it was.
		if (multipleSelection() && evt.isShiftDown()
				&& fLastClickedCell.x != 0 && fLastClickedCell.y != 0)
			selectRange(fLastClickedCell, aCell, true, false);
		else if (multipleSelection() && evt.isControlDown()) {
			if (isCellSelected(aCell.x, aCell.y))
				deselectCell(aCell.x, aCell.y, false);
			else {
				selectCell(aCell.x, aCell.y, false);
				fLastClickedCell.x = aCell.x;
				fLastClickedCell.y = aCell.y;
			}
		} else {
			selectCell(aCell.x, aCell.y, false);
			fLastClickedCell.x = aCell.x;
			fLastClickedCell.y = aCell.y;
		}
	}

	private final void doSelectCol(int col, MouseEvent evt) {
		// The range runs from the anchor's column at row 1 down to the clicked column at the last
		// row, so whole columns are covered.
		if (multipleSelection() && evt.isShiftDown()
				&& fLastClickedCell.x != 0 && fLastClickedCell.y != 0)
			selectRange(new Point(fLastClickedCell.x, 1), new Point(col,
					fNumRows), true, false);
		else if (multipleSelection() && evt.isControlDown()) {
			if (isColSelected(col))
				deselectCol(col, false);
			else {
				selectCol(col, false);
				fLastClickedCell.x = col;
				fLastClickedCell.y = 1;
			}
		} else {
			selectCol(col, false);
			fLastClickedCell.x = col;
			fLastClickedCell.y = 1;
		}
	}

	private final void doSelectRow(int aRow, MouseEvent evt) {
		if (multipleSelection() && evt.isShiftDown()
				&& fLastClickedCell.x != 0 && fLastClickedCell.y != 0)
			selectRange(new Point(1, fLastClickedCell.y), new Point(fNumCols,
					aRow), true, false);
		else if (multipleSelection() && evt.isControlDown()) {
			if (isRowSelected(aRow))
				deselectRow(aRow, false);
			else {
				selectRow(aRow, false);
				fLastClickedCell.x = 1;
				fLastClickedCell.y = aRow;
			}
		} else {
			selectRow(aRow, false);
			fLastClickedCell.x = 1;
			fLastClickedCell.y = aRow;
		}
	}

	/**
	 * Bits are row-major relative to the top-left visible cell. For visible rows 3..5 and cols
	 * 2..4, cell (3,4) is bit (4-3)*3 + (3-2) = 4. Returns null when there are no rows.
	 */
	private final BitSet getVisSelection() {
		BitSet result = null;
		if (fNumRows > 0) {
			Rectangle visRect = getVisRect(false, false);
			int beginRow = yToRow(visRect.y);
			int endRow = yToRow(visRect.y + visRect.height);
			// 0 from yToRow means past the last row, so clamp to the last row; the same applies to
			// columns below.
			if (endRow == 0)
				endRow = fNumRows;
			int beginCol = xToCol(visRect.x);
			int endCol = xToCol(visRect.x + visRect.width);
			if (endCol == 0)
				endCol = fNumCols;
			result = new BitSet((endRow - beginRow + 1) * (endCol - beginCol + 1));
			for (int row = 0; row < (endRow - beginRow + 1); row++)
				for (int col = 0; col < (endCol - beginCol + 1); col++)
					if (isCellSelected(col + beginCol, row + beginRow))
						result.set((row * (endCol - beginCol + 1) + col));
		}

		return result;
	}

	private void doSetNumRows(int newNumRows) {
		int oldNumRows = fNumRows;
		fNumRows = newNumRows;
		// New rows take fDefaultRowHeight; fRowTags is padded with nulls.
		fGridHeights.setItemCount(fNumRows, fDefaultRowHeight);
		fCellAttributes.setNumRows(fNumRows);
		fRowTags.ensureCapacity(fNumRows);
		fRowTags.setSize(fNumRows);
	}

	private void doSetNumCols(int newNumCols) {
		int oldNumCols = fNumCols;
		fNumCols = newNumCols;
		// New columns get width 100 and minimum width 3. setSize pads fSortEnable with nulls,
		// which the loop replaces with false.
		fGridWidths.setItemCount(fNumCols, 100);
		fMinColWidths.setItemCount(fNumCols, 3);
		fSortEnable.ensureCapacity(fNumCols);
		fSortEnable.setSize(fNumCols);
		if (fNumCols > oldNumCols)
			for (int col = oldNumCols; col < fNumCols; col++)
				if (fSortEnable.elementAt(col) == null)
					fSortEnable.setElementAt(new Boolean(false), col);
		fCellAttributes.setNumCols(fNumCols);
	}

	/**
	 * fGridExtent is cached and goes stale until this is called after a width or height change.
	 */
	void recalcGridExtent(boolean findWidth, boolean findHeight) {
		// adjust fGridExtent (done after each grid insertion/deletion)
		if (findHeight)
			fGridExtent.height = fGridHeights.getCumItemValues();
		if (findWidth)
			fGridExtent.width = fGridWidths.getCumItemValues();
	}

	/**
	 * Column 0 means the header across all columns; otherwise x moves past the preceding columns.
	 * With 100-wide columns, col 3 gives x += 200, width 100.
	 */
	private Rectangle getColHeaderRect(int col) {
		Rectangle aRect = getColHeaderRect();
		if (col != 0) {
			aRect.x += getColWidths(1, col - 1);
			aRect.width = getColWidths(col, 1);
		} else
			aRect.width = getColWidths(1, fNumCols);
		return aRect;
	}

	private Rectangle getRowHeaderRect(int row) {
		Rectangle aRect = getRowHeaderRect();
		if (row != 0) {
			aRect.y += getRowHeights(1, row - 1);
			aRect.height = getRowHeight(row);
		} else
			aRect.height = getRowHeights(1, fNumRows);
		return aRect;
	}

	private Rectangle getRowRect(int row) {
		Rectangle rect = getGridRect(false, false);
		return new Rectangle(rect.x, rect.y + getRowHeights(1,
				row - 1), rect.width, getRowHeight(row));
	}

	public void setApplet(java.applet.Applet applet) {
		fApplet = applet;
	}

	/**
	 * An applet set through setApplet wins; otherwise the nearest Applet ancestor is used, or null
	 * if there is none.
	 */
	private java.applet.Applet getApplet() {
		java.applet.Applet result = fApplet;
		if (result == null) {
			Object applet = getParent();
			if (applet != null) {
				// walk up the parent chain until an Applet is found
				while (applet != null && !(applet instanceof java.applet.Applet))
					applet = ((Component) applet).getParent();
				if (applet instanceof java.applet.Applet)
					result = (java.applet.Applet) applet;
			}
		}
		return result;
	}

	private transient Frame fOurFrame;
	/**
	 * The first Frame ancestor found is cached and kept even if the panel is later moved. Throws
	 * Error when there is no Frame above this panel.
	 */
	private synchronized Frame getFrame() {
		if (fOurFrame != null)
			return fOurFrame;

		for (Component c = this; c != null; c = c.getParent()) {
			if (c instanceof Frame) {
				fOurFrame = (Frame) c;
				return fOurFrame;
			}
		}
		throw new Error("Couldn't find frame ?!?");
	}

	/** Instance variables accessed directly by the subclasses for performance */
	transient Adjustable fVSB = null;

	transient Adjustable fHSB = null;

	transient Applet fApplet = null;
}
