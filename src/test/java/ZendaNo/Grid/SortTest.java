/*
 * Sorts a 4-row, 2-column GridPanel by clicking column 1's header, then checks the row order and
 * that hidden text, cell attributes and row headers move with their rows. It also checks the
 * SORT_COL event and the sort column colour on screen, and that a second click reverses the order.
 */
package ZendaNo.Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

public class SortTest extends GridTestSupport {

	/**
	 * Joins a column's text from top to bottom, giving "abcd" when the letters are sorted.
	 */
	private static String column(GridPanel grid, int col) {
		StringBuffer s = new StringBuffer();
		for (int row = 1; row <= grid.getNumRows(); row++)
			s.append(grid.getCellText(col, row));
		return s.toString();
	}

	/**
	 * A header click sorts the rows, a second click reverses them; hidden data, attributes
	 * and row headers move with their rows, and the sort column takes its colour.
	 */
	@Test
	public void headerClicksSortAndReverse() throws Exception {
		GridPanel grid = new GridPanel(4, 2);
		String[] names = {"c", "a", "d", "b"};
		// Each row has the same letter as text in column 1, as hidden text in column 2 and in
		// capitals as its row header, so each row's parts can be traced.
		for (int row = 1; row <= 4; row++) {
			grid.setCellText(1, row, names[row - 1], false);
			grid.setHiddenCellText(2, row, names[row - 1]);
			grid.setRowHeaderText(row, names[row - 1].toUpperCase(), false);
		}
		// Red marks row 2, the "a" row, which must come first after the ascending sort.
		grid.setCellAttributes(2, 2, new GridAttributes(grid, null, Color.red, null, 0), false);
		grid.setSortEnable(true);
		grid.setSortColumnColor(Color.yellow);
		Recorder rec = new Recorder();
		grid.addGridListener(rec);
		show(grid, 400, 200);

		Point header = centre(grid, 1, 1);
		// y 10 lies in the column header above column 1.
		click(grid, header.x, 10, 0, 1);
		assertEquals("abcd", column(grid, 1));
		assertEquals("a", grid.getHiddenCellText(2, 1));
		assertEquals("d", grid.getHiddenCellText(2, 4));
		assertEquals("A", grid.getRowHeaderText(1));
		assertEquals(Color.red, grid.getCellAttributes(2, 1).getTextColor());
		GridEvent sort = rec.first(GridEvent.SORT_COL);
		assertNotNull(sort);
		assertEquals(1, sort.getCol());
		Rectangle cell = grid.cellToRect(new Point(1, 4));
		// Samples near the right edge of a cell in the sorted column, which must be drawn in the
		// sort column colour.
		Point p = onScreen(grid, cell.x + cell.width - 5, cell.y + cell.height / 2);
		assertEquals(Color.yellow, robot.getPixelColor(p.x, p.y));

		click(grid, header.x, 10, 0, 1);
		assertEquals("dcba", column(grid, 1));
		// Descending order puts "b" third and the red "a" row last.
		assertEquals("b", grid.getHiddenCellText(2, 3));
		assertEquals(Color.red, grid.getCellAttributes(2, 4).getTextColor());
		assertEquals(GridPanelInterface.SORT_DESCENDING, grid.getSortOrder());
	}
}
