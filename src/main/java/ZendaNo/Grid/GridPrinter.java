package ZendaNo.Grid;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;

/**
 *
 * This class takes care of printing the grid object. Normally you never
 * directly have to deal with this class. You just call the <code>print()</code>
 * method provided by the grid object.<p>
 * For more details about the printer options see the applet parameters
 * and the <code>GridPrinterBase</code> class.
 */
public class GridPrinter extends GridPrinterBase {
    private PrintJob	fJob	= null;

    /**
     * This constructor initializes the printing process.
     * @param job			The print job handle from <code>getPrintJob()</code>
     *  of any AWT Componente.
     * @param title			The title of the print job.
     * @param grid			The grid panel or viewport object.
     */
    public GridPrinter(PrintJob job, String title) {
    	this(job, title, null);
    }
    public GridPrinter(PrintJob job, String title, GridPanelInterface grid) {
    	super(title, grid);
    	fJob = job;
		// Scale to normal screen Resolution
		fScreenRes = 72;
		// Header and footer each take half of fScreenRes, 36 units at 72.
		fHeaderHeight = fScreenRes / 2;
		fFooterHeight = fScreenRes / 2;
		fPageSize = new Dimension(fJob.getPageDimension());
		// One fScreenRes is taken off each dimension, e.g. a 612x792 page gives a 540x720 print
		// area.
		fPrintArea = new Rectangle(0, 0, fPageSize.width-fScreenRes, fPageSize.height-fScreenRes);
    }

	/**
	 * Prints the entire grid.
	 */
	public void print() {
		// These fill fPages and the column and row sizes that the loop below relies on.
		calcPageAreas();
		calcColWidths();
		calcRowHeights();
		calcPages();

		int	fromRow = 1;
		int toRow = 0;
		for (int vPage=1; vPage<=fPages.height; vPage++) {
			toRow = calcRowRange(fromRow);
			int	fromCol = 1;
			int toCol = 0;
			for (int hPage=1; hPage<=fPages.width; hPage++) {
				toCol = calcColRange(fromCol);
				// Pages are numbered across, then down: with 3 pages across, vPage 2 and hPage 1
				// is page 4.
				int page = (vPage-1)*fPages.width + hPage;
				// fStartPage 0 prints every page, otherwise only the inclusive range. Skipped
				// pages still advance fromCol and fromRow.
				if ((fStartPage == 0) || ((page >= fStartPage) && (page <= fEndPage))) {
					Graphics pg = fJob.getGraphics();
					// Set only while a page is drawn and reset before it is disposed.
					fGrid.setInGridPrinter(true);
					// Set the Page Rect so the Viewport Doesn't move it.
					fGrid.setPrintPageRect( new Rectangle(0,0,fJob.getPageDimension().width,fJob.getPageDimension().height));
					if (fHeaderHeight > 0) {
						printHeader(pg, page, new Rectangle(fPrintArea.x, fPrintArea.y, fPrintArea.width, fHeaderHeight));
					}

					Rectangle printRect = new Rectangle(fPageArea.x, fPageArea.y, fPageArea.width, fPageArea.height);
					// Fix Alignment of data on the page.
					if (fPrintAlignment != TOP_LEFT) {
						Point offset = new Point();
						if ((fPrintAlignment == CENTER) || (fPrintAlignment == TOP_CENTER)) {
							int	width = getColWidths(fromCol, toCol-fromCol+1);
							if (getPrintRowHeaders())
								width += fGrid.getRowHeaderWidth();
							// Centres the block. If it is wider than the page area the offset
							// turns negative.
							offset.x = (fPageArea.width - width)/2;
						}
						if ((fPrintAlignment == CENTER) || (fPrintAlignment == CENTER_LEFT)) {
							int	height = getRowHeights(fromRow, toRow-fromRow+1);
							if (getPrintColHeaders())
								height += fGrid.getColHeaderHeight();
							offset.y = (fPageArea.height - height)/2;
						}
						printRect.translate(offset.x, offset.y);
					}

					printPage(pg, page, fromRow, toRow, fromCol, toCol, printRect);
					if (fFooterHeight > 0) {
						printFooter(pg, page, new Rectangle(fPrintArea.x, fPrintArea.y + fPrintArea.height - fFooterHeight, fPrintArea.width, fFooterHeight));
					}
					// The clip is set after the content, so the border stays inside the print
					// area.
					pg.setClip(fPrintArea.x, fPrintArea.y, fPrintArea.width, fPrintArea.height);
					if (fPrintBorder) {
						pg.drawRect(fPrintArea.x, fPrintArea.y, fPrintArea.width-1, fPrintArea.height-1);
					}
					fGrid.setPrintPageRect(null);
					fGrid.setInGridPrinter(false);
					pg.dispose();	// This does a pageFlush
				}
				fromCol = toCol + 1;
			}
			fromRow = toRow + 1;
		}
	}
}
