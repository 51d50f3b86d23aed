/*
 * Prints grids without a printer. GridPrinter renders into a PagePrintJob that keeps each page as
 * an image. GridPrintable goes through a PrinterJob bound to the JDK's PostScript stream service,
 * whose pages are counted by their markers. The tests check page counts, ink in the title, footer
 * and cell areas, the effect of border, centring and column fitting, and how rows and columns
 * split across pages.
 */
package ZendaNo.Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;

import org.junit.Test;

import ZendaNo.Grid.Printable.GridPrintable;
import stub.PagePrintJob;

public class PrintTest {

	/**
	 * Headers C1..Cn give each printout text in the header row.
	 */
	private static GridPanel grid(int rows, int cols) {
		GridPanel grid = new GridPanel(rows, cols);
		for (int col = 1; col <= cols; col++)
			grid.setColHeaderText(col, "C" + col);
		return grid;
	}

	/** True when some pixel inside the rectangle of the page is not white. */
	private static boolean inked(BufferedImage page, int x, int y, int w, int h) {
		for (int i = x; i < x + w; i++) {
			for (int j = y; j < y + h; j++) {
				// Alpha is masked off so that only the colour counts.
				if ((page.getRGB(i, j) & 0xffffff) != 0xffffff)
					return true;
			}
		}
		return false;
	}

	/** An AWT print job gets the pages the printer counts, with title and footer. */
	@Test
	public void gridPrinterPrintsEveryPageAndARange() {
		GridPanel grid = grid(80, 8);
		PagePrintJob job = new PagePrintJob();
		GridPrinter printer = new GridPrinter(job, "Title", grid);
		printer.print();
		job.end();
		// 80 rows by 8 default-width columns give 6 pages. The footer check reads the last 36
		// pixels of a page 720 pixels tall.
		assertEquals(6, printer.getNumPages());
		assertEquals(6, job.getPages().size());
		BufferedImage first = (BufferedImage) job.getPages().elementAt(0);
		assertTrue("title", inked(first, 250, 0, 100, 36));
		assertTrue("footer", inked(first, 250, 720 - 36, 100, 36));
		assertTrue("cells", inked(first, 0, 40, 540, 600));

		job = new PagePrintJob();
		printer = new GridPrinter(job, "Title", grid);
		// Pages 2 to 3 give 2 images. Printing again with the same job adds 2 more, while
		// getNumPages still reports all 6.
		printer.setPageRange(2, 3);
		printer.print();
		assertEquals(2, job.getPages().size());
		printer.print();
		assertEquals(6, printer.getNumPages());
		assertEquals(4, job.getPages().size());
	}

	/** Border, centring and print-time column fitting change what the pages hold. */
	@Test
	public void printOptionsShapeThePages() {
		GridPanel small = grid(3, 2);
		PagePrintJob job = new PagePrintJob();
		GridPrinter printer = new GridPrinter(job, "Title", small);
		printer.print();
		printer.setPrintBorder(true);
		printer.setPrintAlignment(GridPrinterBase.CENTER);
		printer.print();
		BufferedImage plain = (BufferedImage) job.getPages().elementAt(0);
		BufferedImage shaped = (BufferedImage) job.getPages().elementAt(1);
		// Without a border, x=0 stays blank. With a border and CENTER, x=0 carries a line and the
		// strip from x=2 is empty because the table moved right.
		assertTrue(inked(plain, 1, 40, 40, 20));
		assertTrue(!inked(plain, 0, 300, 1, 100));
		assertTrue(inked(shaped, 0, 300, 1, 100));
		assertTrue(!inked(shaped, 2, 40, 100, 600));
		assertTrue(inked(shaped, 150, 300, 250, 100));

		GridPanel wide = grid(10, 8);
		printer = new GridPrinter(new PagePrintJob(), "Title", wide);
		// With column fitting on, 8 columns fit on one page, and the widths in the grid itself
		// total 800 after printing.
		printer.setAutoResizeColumns(true);
		printer.print();
		assertEquals(1, printer.getNumPages());
		assertEquals(800, wide.getColWidths(1, 8));
	}

	/** A GridPrintable that notes the columns and rows of each page it prints. */
	static class RecordingPrintable extends GridPrintable {
		final Vector ranges = new Vector();

		RecordingPrintable(GridPanelInterface grid) {
			super("Title", grid);
		}

		public void printPage(Graphics pg, int page, int fromRow, int toRow, int fromCol, int toCol, Rectangle r) {
			String range = page + ": cols " + fromCol + "-" + toCol + " rows " + fromRow + "-" + toRow;
			// A PrinterJob may call printPage more than once for a page, so repeats are skipped.
			if (!ranges.contains(range))
				ranges.addElement(range);
			super.printPage(pg, page, fromRow, toRow, fromCol, toCol, r);
		}
	}

	/** Prints through a PrinterJob on the JDK's PostScript stream service; gives the page count. */
	private static int printToPostScript(GridPrintable printable) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
				DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript");
		PrinterJob job = PrinterJob.getPrinterJob();
		// The first PostScript factory found writes into the byte buffer.
		job.setPrintService(factories[0].getPrintService(out));
		job.setPrintable(printable);
		job.print();
		String ps = out.toString("ISO-8859-1");
		int pages = 0;
		// Each PostScript page starts with a %%Page: comment, so counting those comments counts
		// pages.
		for (int i = ps.indexOf("%%Page:"); i >= 0; i = ps.indexOf("%%Page:", i + 1))
			pages++;
		return pages;
	}

	/** GridPrintable prints the counted pages through java.awt.print. */
	@Test
	public void gridPrintablePrintsThroughAPrinterJob() throws Exception {
		GridPrintable printable = new GridPrintable("Title", grid(80, 8));
		assertEquals(6, printToPostScript(printable));
		assertEquals(6, printable.getNumPages());
	}

	/** A column or row wider than the page prints alone, clipped, and the printout goes on. */
	@Test
	public void oversizedColumnsAndRowsGetTheirOwnPage() throws Exception {
		GridPanel grid = grid(30, 10);
		// The 600-wide column 2 gets pages of its own, and rows split after row 29. That gives 4
		// column bands by 2 row bands, or 8 pages, printed in order of row band.
		grid.setColWidth(2, 600, false, false);
		RecordingPrintable printable = new RecordingPrintable(grid);
		assertEquals(8, printToPostScript(printable));
		assertEquals("[1: cols 1-1 rows 1-29, 2: cols 2-2 rows 1-29, 3: cols 3-6 rows 1-29, 4: cols 7-10 rows 1-29, "
				+ "5: cols 1-1 rows 30-30, 6: cols 2-2 rows 30-30, 7: cols 3-6 rows 30-30, 8: cols 7-10 rows 30-30]",
				printable.ranges.toString());

		grid = grid(2, 2);
		grid.setColWidth(1, 600, false, false);
		// Both the 900-high row 1 and the 600-wide column 1 overflow a page, so each of the 4
		// cells prints on its own page.
		grid.setRowHeight(1, 900, false, false);
		printable = new RecordingPrintable(grid);
		assertEquals(4, printToPostScript(printable));
		assertEquals("[1: cols 1-1 rows 1-1, 2: cols 2-2 rows 1-1, 3: cols 1-1 rows 2-2, 4: cols 2-2 rows 2-2]",
				printable.ranges.toString());
	}
}
