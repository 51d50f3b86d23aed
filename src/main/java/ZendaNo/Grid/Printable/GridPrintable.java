/*
 * Prints a grid through the java.awt.print Printable callback. The first print call turns the
 * PageFormat into a page size and imageable area and runs the base class layout calculations.
 * After that, fNeedSetup stays false, so later calls reuse those metrics. Each call maps a flat
 * page index to a column and row page, then walks the row and column ranges from the start to find
 * that page's cells. It draws the header, footer, aligned body and optional border, and flags the
 * grid as printing only while the body is drawn.
 */
package ZendaNo.Grid.Printable;

import ZendaNo.Grid.GridPanelInterface;
import ZendaNo.Grid.GridPrinterBase;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class GridPrintable extends GridPrinterBase implements Printable
{
	/**
	 * Cleared by setupMetrics and not set again here, so the first PageFormat's metrics serve
	 * every later page.
	 */
	boolean fNeedSetup = true;
	public GridPrintable (String title)
	{
		super(title);
	}
	
	public GridPrintable (String title, GridPanelInterface grid)
	{
		super(title, grid);
	}

	private void setupMetrics(PageFormat pi, int page)
	{
		fPageSize = new Dimension((int)Math.round(pi.getWidth()),(int)Math.round(pi.getHeight()));
		fPrintArea = new Rectangle ((int)Math.round(pi.getImageableX()), 
									(int)Math.round(pi.getImageableY()), 
									(int)Math.round(pi.getImageableWidth()), 
									(int)Math.round(pi.getImageableHeight()));
		
		calcPageAreas();
		calcColWidths();
		calcRowHeights();
		calcPages();
		fNeedSetup = false;
	}
	
	public int print(Graphics g, PageFormat pi, int page) throws PrinterException
	{
		if (fNeedSetup)setupMetrics(pi, page);
		// The page count is column pages times row pages, and page is zero-based.
		if (page >= fPages.width*fPages.height)
		{
			return NO_SUCH_PAGE;
		}
		// Example: with fPages.width 3, page 4 gives horzPage 2 and vertPage 2, both one-based.
		int horzPage = page % fPages.width + 1;
		int vertPage = page / fPages.width + 1;
		int r1 = 1;
		int r2 = 0;
		// Each calcRowRange(r1) gives the last row of the page starting at r1, so this skips the
		// earlier pages' rows.
		for (int vert=1;vert<vertPage;vert++)
		{
			r2  = calcRowRange(r1);
			r1 = r2+1;
		}
		r2 = calcRowRange(r1);
		int c1 = 1;
		int c2 = 0;
		for (int horz = 1; horz < horzPage; horz++)
		{
			c2  = calcColRange(c1);
			c1 = c2+1;
		}
		c2 = calcColRange(c1);
		if (fHeaderHeight > 0)
		{
			printHeader(g, page+1,  new Rectangle( fPrintArea.x,  fPrintArea.y, fPrintArea.width, fHeaderHeight));
		}
		
		if (fFooterHeight > 0)
		{
			printFooter(g, page+1, new Rectangle( fPrintArea.x,  
												fPrintArea.y + fPrintArea.height - fFooterHeight, 
												fPrintArea.width, fFooterHeight));
		}
		fGrid.setInGridPrinter(true);
		fGrid.setPrintPageRect(new Rectangle(0,0,fPageSize.width, fPageSize.height));
		Rectangle pa = new Rectangle(fPageArea.x, fPageArea.y, fPageArea.width, fPageArea.height);
		if (fPrintAlignment != GridPrinterBase.TOP_LEFT)
		{
			Point offset = new Point();
			if (fPrintAlignment == GridPrinterBase.CENTER || fPrintAlignment == GridPrinterBase.TOP_CENTER)
			{
				int width = getColWidths(c1, (c2-c1)+1);
				if (getPrintRowHeaders()) width += fGrid.getRowHeaderWidth();
				// Example: a page area 500 wide with content 400 wide gives an offset.x of 50.
				offset.x = (fPageArea.width-width)/2; 
			}
			if (fPrintAlignment == GridPrinterBase.CENTER || fPrintAlignment == GridPrinterBase.CENTER_LEFT)
			{
				int height = getRowHeights(r1, (r2-r1)+1);
				if (getPrintColHeaders()) height += fGrid.getColHeaderHeight();
				offset.y = (fPageArea.height-height)/2; 
			}
			pa.translate(offset.x, offset.y);
		}
		printPage(g, page+1, r1, r2, c1, c2, pa);
		fGrid.setPrintPageRect(null);
		fGrid.setInGridPrinter(false);
		if (fPrintBorder)
		{
			// drawRect covers width+1 pixels, so subtracting 1 keeps the border inside the print
			// area.
			g.drawRect(fPrintArea.x,fPrintArea.y, fPrintArea.width-1,fPrintArea.height-1 );
		}
		r1 = r2+1;
		c1 = c2+1;
		return PAGE_EXISTS;
	}

}
