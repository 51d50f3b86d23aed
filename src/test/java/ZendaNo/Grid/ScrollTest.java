/*
 * Drives GridPanel scrolling through its visible AWT Scrollbar children, the keyboard and the
 * reveal calls, then checks scroll offsets and first and last visible cells. It also checks that
 * headers repaint while scrolled, by comparing screen pixels. A click near a scrollbar's far end
 * hits its arrow and moves one step; a click farther in hits the track and moves a page. A grid of
 * 40 rows and 20 columns in a 500 by 300 window overflows both ways, so both bars appear by
 * default.
 */
package ZendaNo.Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.Arrays;

import org.junit.Test;

public class ScrollTest extends GridTestSupport {

	/**
	 * Returns the first visible scrollbar with the given orientation, or null. Hidden bars are
	 * skipped, so a bar turned off by its display policy reads as null.
	 */
	private static Scrollbar scrollbar(GridPanel grid, int orientation) {
		Component[] all = grid.getComponents();
		for (int i = 0; i < all.length; i++) {
			if (all[i] instanceof Scrollbar && all[i].isVisible()
					&& ((Scrollbar) all[i]).getOrientation() == orientation)
				return (Scrollbar) all[i];
		}
		return null;
	}

	/** Clicks a scrollbar at the given distance from its far end (its arrow sits there). */
	private void clickNearEnd(GridPanel grid, Scrollbar sb, int fromEnd) throws Exception {
		// Vertical bars are clicked at their horizontal middle near the bottom, horizontal bars at
		// their vertical middle near the right.
		if (sb.getOrientation() == Scrollbar.VERTICAL)
			click(grid, sb.getX() + sb.getWidth() / 2, sb.getY() + sb.getHeight() - fromEnd, 0, 1);
		else
			click(grid, sb.getX() + sb.getWidth() - fromEnd, sb.getY() + sb.getHeight() / 2, 0, 1);
	}

	/**
	 * Scrollbar policies; line and page scrolling by rows and by pixels; keys; reveal.
	 */
	@Test
	public void scrollByLinePageKeyAndReveal() throws Exception {
		GridPanel grid = show(new GridPanel(40, 20), 500, 300);
		Scrollbar v = scrollbar(grid, Scrollbar.VERTICAL);
		assertNotNull(v);
		assertNotNull(scrollbar(grid, Scrollbar.HORIZONTAL));

		// 5 pixels from the bottom hits the down arrow: one row step, so the offset equals row 1's
		// height and row 2 comes first.
		clickNearEnd(grid, v, 5);
		assertEquals(new Point(0, grid.getRowHeight(1)), grid.getScrollOffset());
		assertEquals(2, grid.getFirstVisibleCell().y);
		// 40 pixels up lies in the track below the thumb, so this moves a page, well past row 10.
		clickNearEnd(grid, v, 40);
		int firstAfterPage = grid.getFirstVisibleCell().y;
		assertTrue(firstAfterPage > 10);

		// Clicks a cell in the first visible row so that the keys below go to the grid.
		clickCell(grid, 2, firstAfterPage);
		key(KeyEvent.VK_END, false);
		assertEquals(40, grid.getLastVisibleCell().y);
		key(KeyEvent.VK_HOME, false);
		assertEquals(1, grid.getFirstVisibleCell().y);
		key(KeyEvent.VK_PAGE_DOWN, false);
		// Page Down from row 1 lands one row before the track page did from row 2, so both move by
		// the same number of rows.
		assertEquals(firstAfterPage - 1, grid.getFirstVisibleCell().y);
		key(KeyEvent.VK_PAGE_UP, false);
		assertEquals(1, grid.getFirstVisibleCell().y);

		// Pixel mode: after Page Up returned to the top, one arrow click scrolls by 7 pixels
		// instead of a row.
		grid.setVScrollAmount(7);
		clickNearEnd(grid, v, 5);
		assertEquals(7, grid.getScrollOffset().y);

		grid.revealCell(15, 30);
		assertTrue(grid.getLastVisibleCell().x >= 15);
		assertTrue(grid.getLastVisibleCell().y >= 30);

		grid.setHScrollbarDisplayPolicy(GridPanelInterface.SCROLLBARS_NEVER);
		// With the policy set to never, changing the column count must remove the horizontal bar,
		// even though 20 columns still overflow.
		grid.setNumCols(20, true);
		sync();
		assertNull(scrollbar(grid, Scrollbar.HORIZONTAL));
	}

	/** Page-right shows every column, however the widths change along the grid. */
	@Test
	public void pageRightVisitsEveryColumn() throws Exception {
		GridPanel grid = new GridPanel(5, 20);
		// Six widths given, so columns 1 to 6 are 50 pixels wide; the loop then sets columns 7 to
		// 20 to 200.
		grid.setColWidths("50,50,50,50,50,50");
		for (int col = 7; col <= 20; col++)
			grid.setColWidth(col, 200, false, false);
		show(grid, 500, 200);
		Scrollbar h = scrollbar(grid, Scrollbar.HORIZONTAL);
		// The first page moves past the six narrow columns to column 7. The second moves only two
		// columns, so each page is sized from the widths at the current position.
		clickNearEnd(grid, h, 30);
		assertEquals(7, grid.getFirstVisibleCell().x);
		clickNearEnd(grid, h, 30);
		assertEquals(9, grid.getFirstVisibleCell().x);
	}

	/** Moving by arrow key in pixel mode brings a column in with its right edge at the view's. */
	@Test
	public void arrowRightAlignsInPixelMode() throws Exception {
		GridPanel grid = show(new GridPanel(40, 20), 500, 300);
		grid.setHScrollAmount(10);
		clickCell(grid, 1, 1);
		// Five right arrows move from column 1 to column 6.
		for (int i = 0; i < 5; i++)
			key(KeyEvent.VK_RIGHT, false);
		Rectangle cell = grid.cellToRect(new Point(6, 1));
		// Column 6's right edge, less the horizontal offset, must fall exactly at the vertical
		// scrollbar's left edge, where the view ends.
		assertEquals(scrollbar(grid, Scrollbar.VERTICAL).getX(), cell.x + cell.width - grid.getScrollOffset().x);
	}

	/**
	 * Captures a grid-relative area from the screen and redraws it into a TYPE_INT_RGB image, so
	 * the raster's buffer is a DataBufferInt. The pixel array is cloned, so the result does not
	 * share the image's buffer.
	 */
	private int[] pixels(GridPanel grid, Rectangle r) {
		Point p = onScreen(grid, r.x, r.y);
		BufferedImage img = robot.createScreenCapture(new Rectangle(p.x, p.y, r.width, r.height));
		BufferedImage rgb = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_RGB);
		rgb.getGraphics().drawImage(img, 0, 0, null);
		return ((DataBufferInt) rgb.getRaster().getDataBuffer()).getData().clone();
	}

	/** After scrolling, changing a header's text redraws that header. */
	@Test
	public void headersRepaintWhenScrolled() throws Exception {
		GridPanel grid = show(new GridPanel(40, 20), 500, 300);
		// Scrolling to the last row tests the column header's repaint while the grid is scrolled
		// down.
		grid.revealRow(40);
		sync();
		// An area inside column 1's header, kept clear of its border lines.
		Rectangle colHeader = new Rectangle(55, 3, 90, grid.getColHeaderHeight() - 4);
		int[] before = pixels(grid, colHeader);
		grid.setColHeaderText(1, "CHANGED", true);
		sync();
		// Equal pixel arrays would mean the header was not redrawn after its text changed.
		assertFalse(Arrays.equals(before, pixels(grid, colHeader)));

		grid.revealRow(1);
		// Back to the top but scrolled sideways to column 11, so the row header is tested while
		// the grid is scrolled across.
		grid.revealCol(11);
		sync();
		Rectangle cell = grid.cellToRect(new Point(1, 2));
		Rectangle rowHeader = new Rectangle(3, cell.y + 2, 45, cell.height - 4);
		before = pixels(grid, rowHeader);
		grid.setRowHeaderText(2, "XX", true);
		sync();
		assertFalse(Arrays.equals(before, pixels(grid, rowHeader)));
	}
}
