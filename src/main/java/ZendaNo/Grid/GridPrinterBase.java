/*
 * Lays out a grid across printed pages and draws one page at a time through the grid's own drawing
 * methods. The setters hold print settings, and each Boolean override left null falls back to the
 * grid's current setting. calcPageAreas turns the printable area into fPageArea, minus the header
 * and footer bands. calcColWidths and calcRowHeights may fill local width and height copies, which
 * getColWidth and getRowHeight prefer over the grid's values. calcPages, calcColRange,
 * calcRowRange and calcColWidths all read fPageArea, so a printable area must be set and
 * calcPageAreas (also run by getPageArea) must run before them. printPage then draws one page's
 * cells and temporarily swaps the grid's line flags.
 */
package ZendaNo.Grid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * This class provides non-preview printing services for the Grid control.
 */
public class GridPrinterBase {

	/**
	 * Values held in fPrintAlignment; TOP_LEFT is the default.
	 */
	public static int TOP_LEFT = 0;		// begin printing at upper left corner
	public static int CENTER = 1;		// center grid on page
	public static int TOP_CENTER = 2;	// begin printing at top, but center on page
	public static int CENTER_LEFT = 3;	// begin printing at left, but center vertically on page

	protected Dimension		fPageSize =	null;
	protected int			fScreenRes =	0;
	protected GridPanelInterface fGrid = null;			// the grid being printed
	/**
	 * Printable rectangle on the page; calcPageAreas reads it, so it must be set first.
	 */
	protected Rectangle		fPrintArea = null;
	/**
	 * Grid drawing area derived by calcPageAreas; every page-fitting calculation measures against
	 * its width and height.
	 */
	protected Rectangle		fPageArea = null;
	protected int			fStartPage = 0;
	protected int			fEndPage = 0;
	/**
	 * width counts page columns across the grid and height counts page rows; calcPages recomputes
	 * both.
	 */
	protected Dimension		fPages = new Dimension(1, 1);	// number of pages high and wide of whole grid
	protected boolean		fPrintBorder = false;
	/**
	 * null means follow the grid's own setting; a value set through a setter overrides it.
	 */
	protected Boolean		fPrintColHeaders = null, fPrintRowHeaders = null;
	protected Boolean		fPrintRowLines = null, fPrintColLines = null;
	protected int			fHeaderHeight =  36;
	protected int			fFooterHeight = 36;
	protected String		fTitle = null;
	/**
	 * x is a column and y is a row; both are set only while printPage runs and are read by
	 * drawHeaderCol and drawHeaderRow.
	 */
	protected Point 		fStartCell, fEndCell;			// fill in when printing a page
	protected int			fPrintAlignment = TOP_LEFT;
	protected boolean		fAutoResizeColumns = false;
	protected Boolean		fAutoResizeRows = null;
	/**
	 * Integer widths indexed col-1; when non-null they replace the grid's widths in every width
	 * lookup here.
	 */
	protected Vector		fGridWidths = null;					// local copies of adjustable col widths
	/**
	 * Heights indexed row-1; when non-null, getRowHeight reads them instead of the grid.
	 */
	protected RunVector		fGridHeights = null;				// local copies of adjustable row heights
	/**
	 * Float share of the total width for each column, indexed col-1, built by recalcColRatios.
	 */
	protected Vector		fColRatios = null;					// local copies of col width ratios


	public GridPrinterBase(String title) {
		this(title, null);
	}

	public GridPrinterBase(String title, GridPanelInterface grid) {
		fTitle = title;
		fGrid = grid;
	}

	public void setGrid(GridPanelInterface grid) {
		fGrid = grid;
	}

	public GridPanelInterface getGrid() {
		return(fGrid);
	}

	public void setPrintBorder(boolean printBorder) {
		fPrintBorder = printBorder;
	}

	public boolean getPrintBorder() {
		return(fPrintBorder);
	}

	public void setTitle(String title) {
		fTitle = title;
	}

	public String getTitle() {
		return(fTitle);
	}

	public void setAutoResizeColumns(boolean autoResizeColumns) {
		fAutoResizeColumns = autoResizeColumns;
	}

	public boolean isAutoResizeColumns() {
		return(fAutoResizeColumns);
	}

	public void setAutoResizeRows(boolean autoResizeRows) {
		fAutoResizeRows = new Boolean(autoResizeRows);
	}

	/**
	 * Without an override this asks the grid, so fGrid must be non-null here, unlike the header
	 * and line getters, which return false when there is no grid.
	 */
	public boolean isAutoResizeRows() {
		if (fAutoResizeRows != null)
			return(fAutoResizeRows.booleanValue());
		else
			return(fGrid.isAutoResizeRows());
	}

	public void setPrintColHeaders(boolean printColHeaders) {
		fPrintColHeaders = new Boolean(printColHeaders);
	}

	/**
	 * Without an override, column headers print only when the grid's header height is nonzero.
	 */
	public boolean getPrintColHeaders() {
		if (fGrid != null) {
			if (fPrintColHeaders == null)
				return(fGrid.getColHeaderHeight() != 0);
			else
				return(fPrintColHeaders.booleanValue());
			}
		else
			return(false);
	}

	public void setPrintRowHeaders(boolean printRowHeaders) {
		fPrintRowHeaders = new Boolean(printRowHeaders);
	}

	public boolean getPrintRowHeaders() {
		if (fGrid != null) {
			if (fPrintRowHeaders == null)
				return(fGrid.getRowHeaderWidth() != 0);
			else
				return(fPrintRowHeaders.booleanValue());
			}
		else
			return(false);
	}

	public void setPrintColLines(boolean printColLines) {
		fPrintColLines = new Boolean(printColLines);
	}

	public boolean getPrintColLines() {
		if (fGrid != null) {
			if (fPrintColLines == null)
				return(fGrid.isColLines());
			else
				return(fPrintColLines.booleanValue());
			}
		else
			return(false);
	}

	public void setPrintRowLines(boolean printRowLines) {
		fPrintRowLines = new Boolean(printRowLines);
	}

	public boolean getPrintRowLines() {
		if (fGrid != null) {
			if (fPrintRowLines == null)
				return(fGrid.isRowLines());
			else
				return(fPrintRowLines.booleanValue());
			}
		else
			return(false);
	}

	public void setPrintAlignment(int printAlignment) {
		fPrintAlignment = printAlignment;
		}


	public int getPrintAlignment() {
		return(fPrintAlignment);
		}


	public void setPageHeaderHeight(int headerHeight) {
		fHeaderHeight = headerHeight;
	}

	public int getPageHeaderHeight() {
		return(fHeaderHeight);
	}

	public void setPageFooterHeight(int footerHeight) {
		fFooterHeight = footerHeight;
	}

	public int getPageFooterHeight() {
		return(fFooterHeight);
	}

	public void setPageRange(int startPage, int endPage) {
		fStartPage = startPage;
		fEndPage = endPage;
		}

	/**
	 * Only meaningful after calcPages; for example 3 page columns by 4 page rows gives 12, and
	 * before any calculation it is 1.
	 */
	public int getNumPages() {
		int numPages = fPages.width * fPages.height;
		return(numPages);
		}

	public Rectangle getPrintableArea() {
		return(this.fPrintArea);
		}

	public void setPrintableArea(Rectangle printableArea) {
		fPrintArea = printableArea;
		}

	/**
	 * Replaces any local widths: grid columns are 1-based, so slot col holds grid column col+1;
	 * with 4 columns and {80, 60} the widths become 80, 60, then the grid's widths for columns 3
	 * and 4. Array entries beyond the column count are ignored.
	 */
	public void setColWidths(int[] colWidths) {
		fGridWidths = new Vector(fGrid.getNumCols(), 5);
		fGridWidths.setSize(fGrid.getNumCols());
		for (int col=0; col < fGrid.getNumCols(); col++) {
			if (col < colWidths.length)
				fGridWidths.setElementAt(new Integer(colWidths[col]), col);
			else
				fGridWidths.setElementAt(new Integer(fGrid.getColWidth(col+1)), col);
			}
		}

	/**
	 * Recomputed on every call, so it reflects the current header, footer and printable area.
	 */
	public Rectangle getPageArea() {
		calcPageAreas();
		return(fPageArea);
		}

	/**
	 * col is 1-based, matching the grid.
	 */
	public int getColWidth(int col) {
		if (fGridWidths != null)
			return(((Integer)fGridWidths.elementAt(col-1)).intValue());
		else
			return(fGrid.getColWidth(col));
			}

	public int getRowHeight(int row) {
		if (fGridHeights != null)
			return(fGridHeights.getValue(row-1));
		else
			return(fGrid.getRowHeight(row));
		}

	/**
	 * Sums numCols widths starting at startCol; for example startCol 2 and numCols 3 adds columns
	 * 2, 3 and 4. With local widths, a startCol or numCols below 1, or a grid with no columns,
	 * gives 0.
	 */
	protected int getColWidths(int startCol, int numCols) {
		if (fGridWidths != null) {
			int width = 0;
			if ( (startCol > 0) && (fGrid.getNumCols() > 0) && (numCols > 0) ) {
				for (int col=startCol; col<=startCol+numCols-1; col++) {
					width += ((Integer)fGridWidths.elementAt(col-1)).intValue();
					}
				return(width);
				}
			else
				return(width);
			}
		else
			return(fGrid.getColWidths(startCol, numCols));
	}

	/**
	 * Goes through getRowHeight so each row uses its local height when there is one.
	 */
	protected int getRowHeights(int startRow, int numRows) {
		if (fGridHeights != null) {
			int height = 0;
			if ( (startRow > 0) && (fGrid.getNumRows() > 0) && (numRows > 0) ) {
			for (int row=startRow; row<=startRow+numRows-1; row++) {
				height += getRowHeight(row);
					}
				return(height);
				}
			else
				return(height);
			}
		else
			return(fGrid.getRowHeights(startRow, numRows));
	}

	/**
	 * Recalculate the page area from the printable area and the header and footer heights.
	 */
	protected void calcPageAreas() {
		// Insets one pixel on every side; a printable area of (0,0,600,800) with 36-pixel header
		// and footer gives (1,37,598,726).
		fPageArea = new Rectangle(
							fPrintArea.x + 1,
							fPrintArea.y + 1 + fHeaderHeight,
							fPrintArea.width - 2,
							fPrintArea.height - 2 - fHeaderHeight - fFooterHeight);
		}

	/**
	 * Figure out how many pages in x and y the full grid takes up
	 */
	protected void calcPages() {
		// Every page repeats the row header, so each page-column starts with its width. A column
		// that does not fit starts a new page, and one wider than the page still takes a page of
		// its own. The grid's first column opens the first page even when it does not fit. Example:
		// page width 500, row header 50, columns 200, 200, 200: 50+200+200 fits, and the third
		// column starts a second page. The counts start again from one page on every call.
		fPages.setSize(1, 1);
		int pageWidth = ((getPrintRowHeaders() && (fGrid.getRowHeaderWidth() > 0)) ? fGrid.getRowHeaderWidth() : 0);
		for (int col=1; col<=fGrid.getNumCols(); col++) {
			if ( (col == 1) || (pageWidth + getColWidth(col)) <= fPageArea.width )
				pageWidth += getColWidth(col);
			else {
				pageWidth = ((getPrintRowHeaders() && (fGrid.getRowHeaderWidth() > 0)) ? fGrid.getRowHeaderWidth() : 0) + getColWidth(col);
				fPages.width++;
				}
			}

		// Rows follow the same rule down the page, with the column header repeated on each page in
		// place of the row header.
		int pageHeight = ((getPrintColHeaders() && (fGrid.getColHeaderHeight() > 0)) ? fGrid.getColHeaderHeight() : 0);
		for (int row=1; row<=fGrid.getNumRows(); row++) {
			if ( (row == 1) || (pageHeight + getRowHeight(row)) <= fPageArea.height )
				pageHeight += getRowHeight(row);
			else {
				pageHeight = ((getPrintColHeaders() && (fGrid.getColHeaderHeight() > 0)) ? fGrid.getColHeaderHeight() : 0) + getRowHeight(row);
				fPages.height++;
				}
			}
		}

	/**
	 * Calculate the original column width ratios, which are necessary to be able to maintain
	 * the same proportions once the page gets too small.
	 */
	private void recalcColRatios() {

		// Reads fGridWidths, so the local widths must already exist; widths 100 and 300 give
		// ratios 0.25 and 0.75.
		if (fColRatios == null)
			fColRatios = new Vector(0, 5);
		// Grows or shrinks the ratio list to one slot per local width.
		fColRatios.setSize(fGridWidths.size());
		int totalWidth = 0;
		for (int col=1; col<=fGridWidths.size(); col++)
			totalWidth += ((Integer)fGridWidths.elementAt(col-1)).intValue();
		for (int col=1; col<=fGridWidths.size(); col++)
			fColRatios.setElementAt(new Float((float)getColWidth(col)/totalWidth), col - 1);
		}

	/**
	 * Give row height if autosized columns, checking for wordwrap
	 */
	protected synchronized final int calcRowHeight(int row) {
		// Starts at the default height and takes the largest height needed by any non-empty
		// word-wrapped cell; cell text must be non-null. Lines are counted at the column width
		// minus the inset on both sides. Each extra line adds a default row height less twice the
		// vertical inset, because the inset is counted once, not per line: default 20, vertical
		// inset 2 and 3 lines give 60 - 8 = 52.
		int rowHeight = fGrid.getDefaultRowHeight();
		for (int col=1; col<=fGrid.getNumCols(); col++) {
			String cellText = fGrid.getCellText(col, row);
			GridAttributes attr = fGrid.getCellAttributes(col, row);
			if ( (!cellText.equals("")) && ((attr.getJustification() & GridPanelInterface.WORD_WRAP) != 0) ) {
				int numLines = GridUtils.getNumLines(attr.getFontMetrics(), cellText,
													getColWidth(col) - (fGrid.getCellInset().x * 2));
				rowHeight = Math.max(rowHeight, numLines * fGrid.getDefaultRowHeight()
												- ((numLines - 1)*(fGrid.getCellInset().y * 2)));
				}
			}
		return(rowHeight);
		}

	/**
	 * Make columns fit on page.  Autosize if necessary.
	 */
	protected void calcColWidths() {
		// Columns share the page width left after the repeated row header.
		int printWidth = fPageArea.width;
		if (getPrintRowHeaders() && (fGrid.getRowHeaderWidth() > 0))
			printWidth -= fGrid.getRowHeaderWidth();

		// Without column auto-resize, widths are left as they are.
		if (isAutoResizeColumns()) {
			// On first use the local widths are copied from the grid; later calls scale the widths
			// already scaled, so the proportions carry over.
			if (fGridWidths == null) {
				fGridWidths = new Vector(fGrid.getNumCols(), 5);
				fGridWidths.setSize(fGrid.getNumCols());
				for (int col=1; col<=fGrid.getNumCols(); col++)
					fGridWidths.setElementAt(new Integer(fGrid.getColWidth(col)), col - 1);
				}

			recalcColRatios();
			if (fColRatios.size() == fGridWidths.size()) {
				int	allWidth = 0, slop = 0;
				for (int i=1; i<=fGridWidths.size(); i++) {
					// Rounding can miss the target, so the last column takes up the difference:
					// ratios 0.25 and 0.75 over 398 round to 100 and 299, a total of 399, and the
					// last becomes 298 so the sum is exactly 398.
					int colWidth = Math.round(((Float)fColRatios.elementAt(i-1)).floatValue() * printWidth);
					allWidth += colWidth;
					if ((i == fGridWidths.size()) && (allWidth != printWidth))
						colWidth += printWidth - allWidth;
					fGridWidths.setElementAt(new Integer(colWidth), i-1);
					}
				}
			}
	}

	/**
	 * Make rows fit on page.  If a row contains wordwrap and the word hase wrapped,
	 * increase the row height accordingly.
	 */
	protected void calcRowHeights() {

		// Rows are resized here when the printer wants auto-sized rows and either the grid does
		// not size them itself or the column widths have changed, which changes where text wraps.
		if ( (isAutoResizeRows()) && ((!fGrid.isAutoResizeRows() || isAutoResizeColumns())) ) {

			// Created once and then reused, so heights set on an earlier call persist.
			if (fGridHeights == null)
				fGridHeights = new RunVector(fGrid.getNumRows(), 0);

			for (int row=1; row<=fGrid.getNumRows(); row++) {
				int rowHeight = calcRowHeight(row);
				// A new height is stored only for a row whose computed height differs from what
				// getRowHeight returns now.
				if (rowHeight != getRowHeight(row))
					fGridHeights.setItemValue(row-1, rowHeight);
				}
			}

		}

	/**
	 * Returns the last column that fits on a page starting at fromCol, counting the row header
	 * first. fromCol itself is always taken, and is clipped when it does not fit.
	 */
	protected int calcColRange(int fromCol) {
		// Stays 0 when fromCol is past the last column.
		int toCol = 0;
		int pageWidth = 0;
		if (getPrintRowHeaders() && (fGrid.getRowHeaderWidth() > 0))
			pageWidth += fGrid.getRowHeaderWidth();
		for (int col=fromCol; col<=fGrid.getNumCols(); col++)
			if ( (col == fromCol) || (pageWidth + getColWidth(col)) <= fPageArea.width ) {
				pageWidth += getColWidth(col);
				toCol = col;
				}
			else
				break;
		return(toCol);
		}

	/**
	 * The same rule for rows: the last row that fits below the column header, and at least fromRow.
	 */
	protected int calcRowRange(int fromRow) {
		// Stays 0 when fromRow is past the last row.
		int toRow = 0;
		int pageHeight = 0;
		if (getPrintColHeaders() && (fGrid.getColHeaderHeight() > 0))
			pageHeight += fGrid.getColHeaderHeight();
		for (int row=fromRow; row<=fGrid.getNumRows(); row++) {
			if ( (row == fromRow) || (pageHeight + getRowHeight(row)) <= fPageArea.height ) {
				pageHeight += getRowHeight(row);
				toRow = row;
				}
			else
				break;
			}
		return(toRow);
		}

	/**
	 * Clips to the header band and centres the title, with its baseline one font height below the
	 * band's top; fTitle must be non-null for drawString.
	 */
	public void printHeader(Graphics pg, int page, Rectangle headerRect) {
		pg.setClip( headerRect.x, headerRect.y, headerRect.width, headerRect.height );
		pg.setFont(new Font("SansSerif", Font.PLAIN, 10));
		pg.drawString(fTitle, headerRect.x + (headerRect.width - pg.getFontMetrics().stringWidth(fTitle))/2,
				headerRect.y + pg.getFontMetrics().getHeight());
	}

	public void printFooter(Graphics pg, int page, Rectangle footerRect) {
		pg.setClip( footerRect.x, footerRect.y, footerRect.width, footerRect.height );
		pg.setFont(new Font("SansSerif", Font.PLAIN, 10));
		// The baseline is raised by the font's maximum descent, so descenders stay inside the
		// footer band.
		pg.drawString("Page " + page,
				footerRect.x + (footerRect.width - pg.getFontMetrics().stringWidth("Page " + page))/2,
				footerRect.y + footerRect.height - pg.getFontMetrics().getMaxDescent());
	}

	/**
	 * Draws rows fromRow..toRow and columns fromCol..toCol from the top-left of pageRect, with the
	 * column header row and row header column first when they are enabled. Each cell's rectangle
	 * comes from the current widths and heights, so resizing must be done before this call.
	 */
	public void printPage(Graphics pg, int page, int fromRow, int toRow, int fromCol, int toCol, Rectangle pageRect) {

		int		row, col;
		Rectangle intersectionRect, cellRect, colRect, rowRect;

		fStartCell = new Point(fromCol, fromRow);
		fEndCell = new Point(toCol, toRow);
		pg.setClip(pageRect.x, pageRect.y, pageRect.width, pageRect.height);

		if (getPrintColHeaders()) {

			int colLeft = pageRect.x;

			// first the row/col area intersection
			if (getPrintRowHeaders()) {
				// Header cells start to the right of the row header, which is drawn in the corner
				// with the intersection.
				colLeft += fGrid.getRowHeaderWidth();

				intersectionRect = new Rectangle(pageRect.x, pageRect.y,
													fGrid.getRowHeaderWidth(), fGrid.getColHeaderHeight());
				// Clipped to the corner before the grid draws it.
				pg.setClip(intersectionRect.x, intersectionRect.y, intersectionRect.width, intersectionRect.height);
				drawIntersection(pg, intersectionRect);
				}

			for (col=fromCol; col<=toCol; col++) {

				colRect = new Rectangle(colLeft, pageRect.y, getColWidth(col), fGrid.getColHeaderHeight());
				drawHeaderCol(pg, col, colRect);
				colLeft += getColWidth(col);

				}
			}	// if printColHeaders

		// Data rows start below the column header when it is printed.
		int rowTop = pageRect.y;
		if (getPrintColHeaders())
			rowTop += fGrid.getColHeaderHeight();

		// Print row (rows) then column (cells)

		int saveFlags = fGrid.getFlags();
		// Starts from the grid's flags and sets or clears only the line bits that have an
		// override; a null override keeps the grid's setting.
		int printFlags = saveFlags;
		if (fPrintRowLines != null)
			if (fPrintRowLines.booleanValue())
				printFlags |= GridPanelInterface.ROW_LINES;
			else
				printFlags &= ~GridPanelInterface.ROW_LINES;
		if (fPrintColLines != null)
			if (fPrintColLines.booleanValue())
				printFlags |= GridPanelInterface.COL_LINES;
			else
				printFlags &= ~GridPanelInterface.COL_LINES;

		// drawCell uses the grid's flags, so the print line settings must be applied before any
		// cell is drawn.
		fGrid.setFlags(printFlags, false);		// temporarily apply print line flags

		for (row=fromRow; row<=toRow; row++) {

			int colLeft = pageRect.x;

			if (getPrintRowHeaders()) {
				rowRect = new Rectangle( pageRect.x, rowTop, fGrid.getRowHeaderWidth(), getRowHeight(row) );
				drawHeaderRow(pg, row, rowRect);
				colLeft += fGrid.getRowHeaderWidth();
				}

			for (col=fromCol; col<=toCol; col++) {

				cellRect = new Rectangle(colLeft, rowTop, getColWidth(col), getRowHeight(row));
				drawCell(pg, new Point(col, row), cellRect);

				// Without row headers, each cell in the first column gets a vertical line one
				// pixel to its left, closing the grid's left edge.
				if ((getPrintColLines()) && (!getPrintRowHeaders()) && (col == fromCol)) {
					pg.setColor(fGrid.getLineColor());
					pg.setClip(cellRect.x-1, cellRect.y-1, cellRect.width+1, cellRect.height+1);
					pg.drawLine(cellRect.x-1, cellRect.y, cellRect.x-1, cellRect.y + cellRect.height);
					}

				// Without column headers, the first row gets a top line; when the left line is
				// also drawn, the top line reaches one pixel further to meet it at the corner.
				if ((getPrintRowLines()) && (!getPrintColHeaders()) && (row == fromRow)) {
					pg.setColor(fGrid.getLineColor());
					pg.setClip(cellRect.x-1, cellRect.y-1, cellRect.width+1, cellRect.height+1);
					if ((getPrintColLines()) && (!getPrintRowHeaders()))
						pg.drawLine(cellRect.x - 1, cellRect.y - 1,
									cellRect.x + cellRect.width + 1, cellRect.y - 1);
					else
						pg.drawLine(cellRect.x, cellRect.y - 1,
									cellRect.x + cellRect.width, cellRect.y - 1);
					}

				colLeft += getColWidth(col);
				}

			rowTop += getRowHeight(row);
			}

		// Puts back the flags read before drawing, so the grid's own line settings are as they
		// were before printing.
		fGrid.setFlags(saveFlags, false);		// restore actual printing flags

		pg.setColor( Color.black );
		// Cleared so the start and end cells describe only the page being printed.
		fStartCell = fEndCell = null;

	}

	public void drawIntersection(Graphics pg, Rectangle aRect) {
		fGrid.drawIntersection(pg, aRect);
		// Widens the clip by one pixel so the left and top border lines just outside the corner
		// can show.
		pg.setClip(aRect.x-1, aRect.y-1, aRect.width+1, aRect.height+1);
		pg.drawLine(aRect.x-1, aRect.y-1, aRect.x-1, aRect.y + aRect.height+1);
		pg.drawLine(aRect.x-1, aRect.y-1, aRect.x + aRect.width+1, aRect.y-1);
		}

	public void drawHeaderCol(Graphics pg, int col, Rectangle aRect) {
		fGrid.drawHeaderCol(pg, col, aRect);
		// The clip is widened around the header cell so the top line three pixels above it, and
		// the first column's left line, can be drawn.
		pg.setClip(aRect.x-4, aRect.y-3, aRect.width+7, aRect.height+6);
		pg.drawLine(aRect.x-3, aRect.y-3, aRect.x + aRect.width+6, aRect.y-3);
		// Reads fStartCell, so this works only while printPage runs; the left line closes the
		// header row when no row header sits to its left.
		if ((!getPrintRowHeaders()) && (col == fStartCell.x))
			pg.drawLine(aRect.x-4, aRect.y-3, aRect.x-4, aRect.y + aRect.height+1);
		}

	public void drawHeaderRow(Graphics pg, int row, Rectangle aRect) {
		fGrid.drawHeaderRow(pg, row, aRect);
		pg.setClip(aRect.x-4, aRect.y-4, aRect.width+7, aRect.height+7);
		pg.drawLine(aRect.x-4, aRect.y-3, aRect.x-4, aRect.y + aRect.height+1);
		// Without a column header, only the first printed row gets a top line; like drawHeaderCol,
		// this reads fStartCell.
		if ((!getPrintColHeaders()) && (row == fStartCell.y))
			pg.drawLine(aRect.x-3, aRect.y-3, aRect.x + aRect.width+6, aRect.y-3);
		}

	public void drawCell(Graphics pg, Point cell, Rectangle cellRect) {
		fGrid.drawCell(pg, cell, cellRect, false);
		}

	}
