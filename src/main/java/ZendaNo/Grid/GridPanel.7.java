package ZendaNo.Grid;

import java.awt.Adjustable;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.BitSet;

/**
 * Mouse handling tracks at most one resize at a time through fResizingColumn, fResizingRow and
 * fResizingHeader (0 means none). Drag selection runs through fAnchorCell and fNextCell.
 */
public class GridPanel extends Panel
		implements GridPanelInterface, AdjustmentListener, KeyListener, FocusListener, Serializable {
	/**
	 * The grid extent is the size required by the grid to display
	 * all data. This could be bigger than the component size,
	 * thus scrollbars are needed. The gridExtent does not
	 * include the row or col header sizes.
	 */
	private Dimension fGridExtent;

	/*
	 * The number of pixels scrolled
	 */
	private Point fScrollOffset;

	private Rectangle fGridRect = null;

	int fDefaultRowHeight = 0;
	private int fNumRows = 0;
	private int fNumCols = 0;

	/*
	 * Minimum cols widths
	 */
	private RunVector fMinColWidths = null;

	/**
	 * Bits 1, 2 and 4 enable cell, row and column selection on mouse press. If none is set, a
	 * press only reaches handleCellClick.
	 */
	private int fFlags = 0;

	private int fInset = 0;

	/**
	 * Used to set the sliding scroll amount when
	 * the horizontal scrollbar arrow is clicked.
	 * A value of 0 indicates page scrolling.
	 */
	private transient int fHScrollAmount = 0;

	/**
	 * Used to set the sliding scroll amount when
	 * the vertical scrollbar arrow is clicked.
	 * A value of 0 indicates page scrolling. 
	 */
	private transient int fVScrollAmount = 0;

	private transient Image fOffscreen = null;

	private transient int fSortColumn = 0;
	/**
	 * Either 1 or -1. Clicking the sorted column's header again flips the sign; any other column
	 * starts at 1.
	 */
	private transient int fSortOrder = 1;

	/*
	 * The most recently clicked on cell or col header
	 */
	private transient Point fLastClickedCell = null;

	/**
	 * The last position where a resize guide was drawn. Each drag draws at this point again before
	 * drawing the new guide, and release does so once more, so it must always hold the last
	 * position drawn.
	 */
	private transient Point fOldPoint = null;
	private transient Point fEditCell = null;
	/**
	 * Row drags are anchored at (0, row) and column drags at (col, 0). Both coordinates are
	 * non-zero for cell drags.
	 */
	private transient Point fAnchorCell = null;
	private transient Point fNextCell = null;
	private transient int fResizingColumn = 0;
	private transient int fResizingRow = 0;
	/**
	 * 1 resizes the row header width and 2 the column header height.
	 */
	private transient int fResizingHeader = 0;

	private transient Cursor fCursor = null;
	/**
	 * Added to the pointer coordinate when the new size is computed on release.
	 */
	private transient int fOffset = 0;

	transient Adjustable fVSB = null;
	transient Adjustable fHSB = null;

	private Cursor getDefaultCursor() {
		return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	}

	/**
	 * Determine what the cursor should display as based on its
	 * position over grid elements.
	 */
	public void doSetCursor(MouseEvent e) {

		Cursor cursor = getDefaultCursor();

		Rectangle colHeaderRect = getColHeaderRect();
		int hOffset = 0;

		if (fHSB != null) {
			hOffset = -fScrollOffset.x;
		}

		// Clipped to the panel, and shortened by the horizontal scroll. Three extra pixels catch
		// the last column's edge. Example: panel width 400, header x 50, width 600, scrolled 100
		// gives min(350, 503) = 350.
		colHeaderRect.width = Math.min((getSize().width - colHeaderRect.x), colHeaderRect.width + hOffset + 3);

		if (getResizeColHeaders())
			colHeaderRect.height += 3;

		Rectangle rowHeaderRect = getRowHeaderRect();
		int vOffset = 0;

		if (fVSB != null) {
			vOffset = -fScrollOffset.y;
		}

		rowHeaderRect.height = Math.min((getSize().height - rowHeaderRect.y), rowHeaderRect.height + vOffset + 3);

		if (getResizeRowHeaders())
			rowHeaderRect.width += 3;

		if (colHeaderRect.contains(e.getX(), e.getY())) {
			// The bottom 5 pixels of a resizable column header resize the header height itself.
			if (getResizeColHeaders() && e.getY() >= colHeaderRect.y + colHeaderRect.height - 5
					&& e.getY() <= colHeaderRect.y + colHeaderRect.height) {
				cursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
			} else {
				int whichCol = getColEdge(e.getX(), e.getY());

				// Edge 0 is the row header boundary, which resizes the row header width.
				if ((whichCol > 0 && canResizeCol(whichCol))
						|| (getResizeRowHeaders() && whichCol == 0 && e.getX() <= rowHeaderRect.x + rowHeaderRect.width))
					cursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
			}
		} else if (rowHeaderRect.contains(e.getX(), e.getY())) {
			if (getResizeRowHeaders() && e.getX() >= rowHeaderRect.x + rowHeaderRect.width - 5
					&& e.getX() <= rowHeaderRect.x + rowHeaderRect.width)
				cursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
			else {
				int whichRow = getRowEdge(e.getX(), e.getY());

				if ((whichRow > 0 && canResizeRow())
						|| (getResizeColHeaders() && whichRow == 0 && e.getY() <= colHeaderRect.y + colHeaderRect.height))
					cursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
			}
		}

		Point cell = xyToCell(e.getX(), e.getY());
		GridAttributes ga = getCellAttributes(cell.x, cell.y);
		int nType = ga.getCellType();
		// This runs after the resize checks, so cell types 3 and 4 override any resize cursor.
		if (nType == 3 || nType == 4)
			cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

		// Predefined cursors are shared instances, so comparing references detects a change. The
		// frame cursor is set only when it changes; setParentCursor keeps fCursor in step when it
		// is changed elsewhere.
		if (cursor != fCursor) {
			getFrame().setCursor(cursor);
			fCursor = cursor;
		}
	}

	/**
	 * Record the cursor currently shown
	 */
	public void setParentCursor(Cursor cursor) {
		fCursor = cursor;
	}

	/**
	 * Handle a mouse drag event
	 */
	private boolean doMouseDrag(MouseEvent evt, int x, int y) {

		// While a cell is being edited, drags are consumed and ignored.
		if (fEditCell != null) {
			return true;
		}

		if (fResizingColumn != 0) {

			Rectangle colRect = getColHeaderRect(fResizingColumn);
			int hOffset = 0;

			if (fHSB != null) {
				hOffset = -fScrollOffset.x;

				if (hOffset != 0) {
					colRect.translate(hOffset, 0);
				}
			}

			// The lower bound keeps (x + fOffset) - colRect.x, the width used on release, from
			// going negative. The upper bound keeps the guide inside the panel.
			x = Math.min(Math.max(x, colRect.x - fOffset), getSize().width - 2);

			if (x != fOldPoint.x) {
				drawColResizer(fOldPoint.x, fOldPoint.y);
				drawColResizer(x, y);
				fOldPoint.x = x;
				fOldPoint.y = y;
			}

			return true;

		} else if (fResizingRow != 0) {
			Rectangle rowRect = getRowHeaderRect(fResizingRow);
			int vOffset = 0;

			if (fVSB != null) {
				vOffset = -fScrollOffset.y;
			}

			if (vOffset != 0) {
				rowRect.translate(0, vOffset);
			}

			y = Math.min(Math.max(y, (rowRect.y) - fOffset), getSize().height - 2);

			if (y != fOldPoint.y) {
				drawRowResizer(fOldPoint.x, fOldPoint.y);
				drawRowResizer(x, y);

				fOldPoint.x = x;
				fOldPoint.y = y;
			}

			return true;

		} else if (fResizingHeader != 0) {

			if (fResizingHeader == 2) {
				y = Math.min(Math.max(y, fOffset), getSize().height - 2);

				if (y != fOldPoint.y) {
					drawRowResizer(fOldPoint.x, fOldPoint.y);
					drawRowResizer(x, y);
					fOldPoint.x = x;
					fOldPoint.y = y;
				}

			} else if (fResizingHeader == 1) {

				x = Math.min(Math.max(x, fOffset), getSize().width - 2);

				if (x != fOldPoint.x) {
					drawColResizer(fOldPoint.x, fOldPoint.y);
					drawColResizer(x, y);
					fOldPoint.x = x;
					fOldPoint.y = y;
				}
			}

			return true;

		} else if (canDragSelect()) {

			Rectangle visRect = getVisRect(hasColHeader(), hasRowHeader());

			// Drags outside the visible data area are consumed without extending the selection.
			if (!visRect.contains(x, y))
				return true;

			if (fAnchorCell == null)
				return true;

			if (fEditCell != null && fAnchorCell.x == fEditCell.x && fAnchorCell.y == fEditCell.y)
				return true;

			// Moving away from an edited cell ends the edit first. If the edit is rejected, the
			// drag stops here.
			if ((fAnchorCell.x != 0 || fAnchorCell.y != 0) && fEditCell != null
					&& (fAnchorCell.x != fEditCell.x || fAnchorCell.y != fEditCell.y)) {
				if (!endEdit(true))
					return false;
			} else if (fAnchorCell.x != 0 && fAnchorCell.y != 0) {

				Point nextCell = xyToCell(x, y);
				if (nextCell.x == 0 || nextCell.y == 0)
					return false;

				if (multipleSelection()) {
					// The range is reselected only when the pointer reaches a different cell.
					// Corners are normalized: anchor (5,2) and pointer (3,7) give start (3,2) and
					// end (5,7).
					if (fNextCell == null || !fNextCell.equals(nextCell)) {
						fNextCell = nextCell;

						Point startCell = new Point((fAnchorCell.x > fNextCell.x ? fNextCell.x : fAnchorCell.x),
								(fAnchorCell.y > fNextCell.y ? fNextCell.y : fAnchorCell.y));

						Point endCell = new Point((fAnchorCell.x > fNextCell.x ? fAnchorCell.x : fNextCell.x),
								(fAnchorCell.y > fNextCell.y ? fAnchorCell.y : fNextCell.y));

						selectRange(startCell, endCell, evt.isControlDown(), true);
					}
				} else if (!fAnchorCell.equals(nextCell)) {
					// In single selection, the selected cell and the anchor follow the pointer.
					deselectCell(fAnchorCell.x, fAnchorCell.y, true);
					selectCell(nextCell.x, nextCell.y, true);
					fAnchorCell = nextCell;
				}

			} else if (fAnchorCell.y != 0 && fAnchorCell.x == 0) {

				Point nextCell = new Point(0, yToRow(y));
				if (nextCell.y == 0)
					return false;

				if (multipleSelection()) {
					if (fNextCell == null || fNextCell.y != nextCell.y) {
						fNextCell = nextCell;

						// Only the y values are used here; the row range is passed to selectRows.
						Point startCell = new Point(1, (fAnchorCell.y > fNextCell.y ? fNextCell.y : fAnchorCell.y));

						Point endCell = new Point(fNumCols, (fAnchorCell.y > fNextCell.y ? fAnchorCell.y : fNextCell.y));

						selectRows(startCell.y, endCell.y, evt.isControlDown(), true);
					}
				} else if (fAnchorCell.y != nextCell.y) {
					deselectRow(fAnchorCell.y, true);
					selectRow(nextCell.y, true);
					fAnchorCell = nextCell;
				}

			} else if (fAnchorCell.x != 0 && fAnchorCell.y == 0) {
				Point nextCell = new Point(xToCol(x), 0);
				if (nextCell.x == 0)
					return false;

				if (multipleSelection()) {
					if (fNextCell == null || fNextCell.x != nextCell.x) {
						fNextCell = nextCell;

						Point startCell = new Point((fAnchorCell.x > fNextCell.x ? fNextCell.x : fAnchorCell.x), 1);

						Point endCell = new Point((fAnchorCell.x > fNextCell.x ? fAnchorCell.x : fNextCell.x),
								fNumRows);

						selectCols(startCell.x, endCell.x, evt.isControlDown(), true);
					}
				} else if (fAnchorCell.x != nextCell.x) {
					deselectCol(fAnchorCell.x, true);
					selectCol(nextCell.x, true);
					fAnchorCell = nextCell;
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * Handles a mouse release event
	 */
	private boolean doMouseRelease(MouseEvent evt, int x, int y) {

		if (fResizingColumn != 0) {
			Rectangle colRect = getColHeaderRect(fResizingColumn);
			int hOffset = 0;

			if (fHSB != null) {
				hOffset = -fScrollOffset.x;

				if (hOffset != 0)
					colRect.translate(hOffset, 0);
			}

			drawColResizer(fOldPoint.x, fOldPoint.y);
			// Measured from the column's scrolled left edge, with a floor of the column's minimum
			// width; fMinColWidths is zero-based. Example: edge 120, x 200, fOffset 3 gives 83.
			int width = Math.max((x + fOffset) - colRect.x, fMinColWidths.getValue(fResizingColumn - 1));

			int firstCol = getFirstSelectedCol();
			int lastCol = getLastSelectedCol();

			// Every selected column gets the same width, but only when the dragged column lies
			// inside the selected span. Scrollbars and repaint are updated once, after the loop.
			if (isResizeMultiple() && !isAutoResizeColumns() && firstCol != 0 && fResizingColumn >= firstCol
					&& fResizingColumn <= lastCol) {

				for (int col = firstCol; col <= lastCol; col++) {

					// The span from first to last selected column may contain unselected columns.
					if (isColSelected(col)) {
						setColWidth(col, width, false, false);
						processGridEvent(new GridEvent(this, 1008, evt.getModifiers(), col, 0));
					}
				}

				redoScrollbars(getSize().width, getSize().height);
				adjustScrollBars(fGridRect.width, fGridRect.height);
				repaint();

			} else // single col resize
			{
				setColWidth(fResizingColumn, width, true, true);
				processGridEvent(
						new GridEvent(this, 1008, evt.getModifiers(), fResizingColumn, 0));
			}

			// Clearing the state sends later drags and releases to the other branches. The cursor
			// is then recomputed for the current position.
			fResizingColumn = 0;
			fOffset = 0;

			doSetCursor(evt);
			return true;

		} else if (fResizingRow != 0) {

			Rectangle rowRect = getRowHeaderRect(fResizingRow);
			int vOffset = 0;

			if (fVSB != null) {
				vOffset = -fScrollOffset.y;
			}

			if (vOffset != 0) {
				rowRect.translate(0, vOffset);
			}

			drawRowResizer(fOldPoint.x, fOldPoint.y);
			// Rows cannot be made shorter than the default row height.
			int height = Math.max((y + fOffset) - rowRect.y, fDefaultRowHeight);

			int firstRow = getFirstSelectedRow();
			int lastRow = getLastSelectedRow();

			if (isResizeMultiple() && firstRow != 0 && fResizingRow >= firstRow && fResizingRow <= lastRow) {

				for (int row = firstRow; row <= lastRow; row++) {

					if (isRowSelected(row)) {
						setRowHeight(row, height, false, false);
						processGridEvent(new GridEvent(this, 1007, evt.getModifiers(), 0, row));
					}
				}

				redoScrollbars(getSize().width, getSize().height);

				adjustScrollBars(fGridRect.width, fGridRect.height);
				repaint();

			} else // single row resize
			{
				setRowHeight(fResizingRow, height, true, true);
				processGridEvent(new GridEvent(this, 1007, evt.getModifiers(), 0, fResizingRow));
			}

			fResizingRow = 0;
			fOffset = 0;

			doSetCursor(evt);
			return true;

		} else if (fResizingHeader != 0) {

			if (fResizingHeader == 1) {
				drawColResizer(fOldPoint.x, fOldPoint.y);
				// Header sizes never go below 10 pixels.
				int width = Math.max(x + fOffset, 10);
				setRowHeaderWidth(width);

			} else if (fResizingHeader == 2) {
				drawRowResizer(fOldPoint.x, fOldPoint.y);
				int height = Math.max(y + fOffset, 10);
				setColHeaderHeight(height);
			}

			fResizingHeader = 0;
			fOffset = 0;

			doSetCursor(evt);

			return true;

		} else {
			int col = 0;
			int row = 0;

			col = xToCol(evt.getX());
			row = yToRow(evt.getY());

			/* Handle cell editing mouse click */

			if (col > 0 && row > 0 && isSingleClickEditing()

					&& getFirstSelectedCell().equals(getLastSelectedCell())

					&& canEditCell(col, row)) {
				if (handleEditClick(evt, col, row))
					return true;

			}

			/* If a sortable col header was pressed and released on the same element */
			if (col > 0 && row == 0
					&& getSortEnable(col)

					&& fLastClickedCell.x == col && fLastClickedCell.y == row) {
				int sortOrder = 1;

				if (col == fSortColumn) {
					sortOrder = fSortOrder * -1;
				}

				setSortColumn(col, true, sortOrder);
				processGridEvent(new GridEvent(this, 1009, evt.getModifiers(), col, 0));
			}

			int rightEdge = (getRowHeaderWidth() + fGridExtent.width);
			int bottomEdge = (getColHeaderHeight() + fGridExtent.height);

			// Both sides are compared in grid coordinates. A release past the data reports the
			// last cell reached by the drag, if there is one.
			if (evt.getX() + fScrollOffset.x <= rightEdge && evt.getY() + fScrollOffset.y <= bottomEdge)
				processGridEvent(
						new GridEvent(this, 1003, evt.getModifiers(), col, row));
			else if (fNextCell != null)
				processGridEvent(new GridEvent(this, 1003, evt.getModifiers(),
						fNextCell.x, fNextCell.y));

			// Ends drag selection.
			if (fAnchorCell != null) {
				fAnchorCell = null;
				fNextCell = null;
			}
		}
		return false;
	}

	/**
	 * Handle a mouse press event
	 */
	public boolean handleMouseDown(MouseEvent evt) {

		int col = xToCol(evt.getX());
		int row = yToRow(evt.getY());

		// The bits of fFlags test cell (1), row (2) and column (4) selection. An empty grid
		// selects nothing.
		if ((fFlags & 7) != 0 && fNumRows > 0 && fNumCols > 0) {

			BitSet previousSelection = null;

			if ((fFlags & 1) != 0 && getVisRect(false, false).contains(evt.getX(), evt
					.getY())

					&& row != 0 && col != 0) {

				// A click on the cell being edited is left to the editor. Otherwise the edit must
				// end first, and the press is dropped if it is rejected.
				if (fEditCell != null) {
					if (col == fEditCell.x && row == fEditCell.y)
						return false;

					if (!endEdit(true))
						return false;
				}

				// The selection is captured before it changes, so only the cells that differ are
				// redrawn.
				previousSelection = getVisSelection();

				// Ctrl with multiple selection adds to the selection; any other click replaces it.
				if (!(multipleSelection() && evt.isControlDown()))
					deselectAll(false, false);

				// Shift anchors at the previously clicked cell, so the selection extends from
				// there.
				if (multipleSelection() && evt.isShiftDown() && fLastClickedCell.x != 0
						&& fLastClickedCell.y != 0) {
					fAnchorCell = new Point(fLastClickedCell.x, fLastClickedCell.y);
				} else {
					fAnchorCell = new Point(col, row);
				}

				doSelectCell(col, row, evt);

			} else if ((fFlags & 2) != 0

					&& (getRowHeaderRect().contains(evt.getX(), evt.getY()) || getVisRect(false, false)
							.contains(evt.getX(), evt.getY())) && row != 0) {

				if (fEditCell != null) {
					if (col == fEditCell.x && row == fEditCell.y)
						return false;

					if (!endEdit(true))
						return false;
				}

				previousSelection = getVisSelection();

				if (!(multipleSelection() && evt.isControlDown()))
					deselectAll(false, false);

				if (multipleSelection() && evt.isShiftDown() && fLastClickedCell.x != 0
						&& fLastClickedCell.y != 0) {
					fAnchorCell = new Point(0, fLastClickedCell.y);
				} else {
					fAnchorCell = new Point(0, row);
				}

				doSelectRow(row, evt);

			} else if (col != 0 && (getColHeaderRect().contains(evt.getX(), evt.getY()) || (fFlags
					& 4) != 0 && getVisRect(false, false).contains(evt.getX(),
							evt.getY()))) {

				if (fEditCell != null) {
					if (col == fEditCell.x && row == fEditCell.y)
						return false;

					if (!endEdit(true))
						return false;
				}

				previousSelection = getVisSelection();

				if (getSortEnable(col)) {
					// remember the pressed header for sorting on release
					fLastClickedCell.x = col;
					fLastClickedCell.y = 0;
				} else if ((fFlags & 4) != 0) {
					if (!(multipleSelection() && evt.isControlDown())) {
						deselectAll(false, false);
					}

					if (multipleSelection() && evt.isShiftDown() && fLastClickedCell.x != 0
							&& fLastClickedCell.y != 0) {
						fAnchorCell = new Point(fLastClickedCell.x, 0);
					} else {
						fAnchorCell = new Point(col, 0);
					}

					doSelectCol(col, evt);
				}

			} else if (multipleSelection() && getSelectAllRect().contains(evt.getX(), evt.getY())) {
				if (fEditCell != null) {
					if (!endEdit(true))
						return false;
				}

				previousSelection = getVisSelection();

				selectAll(false);
			}

			// If no branch captured a selection, the difference is empty and nothing is redrawn.
			if (previousSelection == null)
				previousSelection = getVisSelection();

			// Redraw only the cells whose selection state changed
			BitSet newSelection = getVisSelection();
			// xor modifies its receiver, so a copy is taken. {1,2} before and {2,3} after give
			// {1,3}.
			BitSet diffSelection = (BitSet) previousSelection.clone();
			diffSelection.xor(newSelection);

			highlightSelection(diffSelection);
		}

		// Runs for every click except the corner cell (0,0), even when selection is disabled.
		if (col > 0 || row > 0)
			handleCellClick(evt, col, row);

		return true;
	}

	private String getDisplayText(String cellText) {
		// Text before the first '<'. "Name<target>" gives "Name"; text without '<' is returned
		// whole.
		int end = cellText.indexOf('<');

		if (end >= 0)
			return cellText.substring(0, end);
		else
			return cellText;
	}

	private String getURLText(String cellText) {
		int start = cellText.indexOf('<');
		int end = cellText.indexOf('>');

		// "Name<target>" gives "target". Without a '>' after the '<', the whole text is returned.
		if ((start >= 0) && (end > start))
			return cellText.substring(start + 1, end);
		else
			return cellText;
	}

	/**
	 * Get the vertical scrollbar's current value
	 * @return the value 
	 */
	protected int getVScrollbarValue() {
		// Requires a vertical scrollbar; fVSB is not checked.
		return fVSB.getValue();
	}

	/**
	 * Set the  vertical scrollbar's current value
	 * @param scrollValue - the scroll bar value
	 */
	protected void vScrollTo(int scrollValue) {
		fVSB.setValue(scrollValue);
		doVScroll();
	}

	/**
	 * Get the horizontal scrollbar's current value
	 * @return the value 
	 */
	protected int getHScrollbarValue() {
		return fHSB.getValue();
	}

	/**
	 * Set the  horizontal scrollbar's current value
	 * @param scrollValue - the scroll bar value
	 */

	protected void hScrollTo(int scrollValue) {
		// Requires a horizontal scrollbar; fHSB is not checked.
		fHSB.setValue(scrollValue);
		doHScroll();
	}

	/**
	 * Handle a scroll in the vertical direction.
	 */
	protected void doVScroll() {
		int rowOffset;
		Point scrollAmount = new Point(0, 0);
		Graphics g = getGraphics();

		Rectangle visRect = getVisRect(false, true);
		Rectangle scrollRect = new Rectangle(visRect); // initial scrolling area
		Rectangle theClip = new Rectangle(visRect); // initial clipping area

		rowOffset = 0;

		// Default scrolling (sliding)
		if (fVScrollAmount > 0) {
			// With sliding, the scrollbar value is a pixel offset. With paging, it counts rows,
			// and their total height is capped at extent - visible + 1. Example: extent 300 and
			// visible 250 cap the offset at 51.
			rowOffset = fVSB.getValue();
		} else // page scrolling
		{
			// limit scrolling to prevent over scrolling
			rowOffset = Math.min(getRowHeights(1, fVSB.getValue()), fGridExtent.height - visRect.height + 1);
		}

		// only scroll if the offset changed
		if (fScrollOffset.y != rowOffset) {
			// A negative amount moves forward. scrollRect keeps the pixels still valid, and
			// theClip is the newly exposed strip. Example: visRect y 20 height 200, offset 0 to 30
			// gives scrollRect y 50 height 170 and clip y 190 height 30.
			scrollAmount.y = fScrollOffset.y - rowOffset;

			if (scrollAmount.y < 1) // scrolling down or forward
			{
				scrollRect.y -= scrollAmount.y;
				scrollRect.height += scrollAmount.y;
				theClip.y = visRect.y + scrollRect.height;
				theClip.height = visRect.height - scrollRect.height;
			} else // scrolling up or backward
			{
				scrollRect.height -= scrollAmount.y;
				theClip.height = visRect.height - scrollRect.height;
			}

			// save the new offset
			fScrollOffset.y = rowOffset;
		}

		// Only redraw if scrolling took place
		if (scrollAmount.y != 0) {
			int delta = scrollAmount.y < 0 ? -scrollAmount.y : scrollAmount.y;

			// Draw into offscreen image
			if (delta <= visRect.height) {
				prepareOffScreen(theClip, scrollRect, scrollAmount);

				// Copy offscreen image to screen
				g.setClip(fGridRect.x, fGridRect.y, fGridRect.width, fGridRect.height);

				g.drawImage(fOffscreen, fInset, fInset, null);
			}

			// Complete redraw
			else {
				prepareOffScreen(visRect, null, scrollAmount);

				// Copy offscreen image to screen
				g.setClip(fGridRect.x, fGridRect.y, fGridRect.width, fGridRect.height);

				g.drawImage(fOffscreen, fInset, fInset, null);
			}

			// In page mode, the page increment is recomputed after every scroll.
			if (fVScrollAmount == 0) {
				setVPageIncrement();
			}
		}

		// The context from getGraphics must be disposed here.
		g.dispose();
		g = null;
	}

	/**
	 * Handle a scroll in the horizontal direction.
	 */
	protected void doHScroll() {

		int newOffset;
		Point scrollAmount = new Point(0, 0);
		Graphics g = getGraphics();

		Rectangle visRect = getVisRect(true, false);
		Rectangle scrollRect = new Rectangle(visRect); // initial scrolling area
		Rectangle theClip = new Rectangle(visRect); // initial clipping area

		newOffset = 0;

		// Default scrolling (sliding)
		if (fHScrollAmount > 0) {
			newOffset = fHSB.getValue();
		} else // page scrolling
		{
			// limit scrolling to prevent over scrolling
			newOffset = Math.min(getColWidths(1, fHSB.getValue()), fGridExtent.width - visRect.width + 1);
		}

		// only scroll if the offset changed
		if (fScrollOffset.x != newOffset) {
			// A negative amount scrolls right; theClip becomes the exposed strip on the right.
			scrollAmount.x = fScrollOffset.x - newOffset;

			if (scrollAmount.x < 1) // scrolling right or forward
			{
				scrollRect.x -= scrollAmount.x;
				scrollRect.width += scrollAmount.x;
				theClip.x = visRect.x + scrollRect.width;
				theClip.width = visRect.width - scrollRect.width;
			} // scrolling left or backward
			else {
				scrollRect.width -= scrollAmount.x;
				theClip.width = visRect.width - scrollRect.width;
			}

			// save the new offset
			fScrollOffset.x = newOffset;
		}

		// Only redraw if scrolling took place
		if (scrollAmount.x != 0) {

			int delta = scrollAmount.x < 0 ? -scrollAmount.x : scrollAmount.x;

			// Draw into offscreen image
			if (delta <= visRect.width) {
				prepareOffScreen(theClip, scrollRect, scrollAmount);

				// Copy offscreen image to screen
				g.setClip(fGridRect.x, fGridRect.y, fGridRect.width, fGridRect.height);

				g.drawImage(fOffscreen, fInset, fInset, null);
			}

			// Complete redraw
			else {
				prepareOffScreen(visRect, null, scrollAmount);

				// Copy offscreen image to screen
				g.setClip(fGridRect.x, fGridRect.y, fGridRect.width, fGridRect.height);

				g.drawImage(fOffscreen, fInset, fInset, null);
			}
		}

		g.dispose();
		g = null;

	}
}
