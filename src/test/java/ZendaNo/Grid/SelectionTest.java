/*
 * Checks how GridPanel selects cells through mouse clicks with modifiers, drags, header clicks and
 * arrow keys, and through its select and deselect calls. The helper writes the selection as
 * "col,row" pairs in the order getSelectedCells returns them, which the expected strings show to
 * be column by column, rows ascending within each column.
 */
package ZendaNo.Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Vector;

import org.junit.Test;

public class SelectionTest extends GridTestSupport {

	private static String cells(GridPanel grid) {
		Vector v = grid.getSelectedCells();
		// A null selection reads as an empty string.
		if (v == null)
			return "";
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < v.size(); i++) {
			Point p = (Point) v.elementAt(i);
			s.append(s.length() > 0 ? " " : "").append(p.x).append(',').append(p.y);
		}
		return s.toString();
	}

	/** Clicks, ctrl-, shift- and drag-selection on cells and headers, and the arrow keys. */
	@Test
	public void mouseAndKeysSelect() throws Exception {
		GridPanel grid = show(new GridPanel(5, 4), 500, 250);
		Recorder rec = new Recorder();
		grid.addGridListener(rec);

		clickCell(grid, 2, 2);
		assertEquals("2,2", cells(grid));
		assertTrue(rec.first(GridEvent.SEL_CHANGED) != null);
		Point c = centre(grid, 4, 3);
		// A ctrl-click adds 4,3 and keeps 2,2.
		click(grid, c.x, c.y, KeyEvent.VK_CONTROL, 1);
		assertEquals("2,2 4,3", cells(grid));
		c = centre(grid, 3, 4);
		// A shift-click extends the selection to 3,4 but does not reach 1,1.
		click(grid, c.x, c.y, KeyEvent.VK_SHIFT, 1);
		assertTrue(grid.isCellSelected(3, 4));
		assertFalse(grid.isCellSelected(1, 1));

		Point from = centre(grid, 1, 1), to = centre(grid, 2, 3);
		// The drag replaces the selection with columns 1 to 2 and rows 1 to 3; getSelBounds gives
		// that block in cell units, starting at 1,1, 2 columns wide and 3 rows high.
		drag(grid, from.x, from.y, to.x, to.y);
		assertEquals("1,1 1,2 1,3 2,1 2,2 2,3", cells(grid));
		assertEquals(new Rectangle(1, 1, 2, 3), grid.getSelBounds());

		Rectangle rowHeader = grid.cellToRect(new Point(1, 3));
		// x 10 lies in the row header, so the click selects row 3 alone.
		click(grid, 10, rowHeader.y + 5, 0, 1);
		assertEquals(3, grid.getFirstSelectedRow());
		assertEquals(1, grid.getSelectedRows().size());
		c = centre(grid, 2, 1);
		// y 10 lies in the column header above column 2.
		click(grid, c.x, 10, 0, 1);
		assertEquals(2, grid.getFirstSelectedCol());
		assertEquals(1, grid.getSelectedCols().size());
		// The top-left corner selects all 5 x 4 = 20 cells.
		click(grid, 10, 10, 0, 1);
		assertEquals(20, grid.getSelectedCells().size());

		clickCell(grid, 2, 2);
		key(KeyEvent.VK_RIGHT, false);
		assertEquals("3,2", cells(grid));
		// With its flag set, Down extends the selection from 3,2 to 3,3 instead of moving it, and
		// 3,2 stays the first selected cell.
		key(KeyEvent.VK_DOWN, true);
		assertEquals("3,2 3,3", cells(grid));
		assertEquals(new Point(3, 2), grid.getFirstSelectedCell());
		assertEquals(new Point(3, 3), grid.getLastSelectedCell());
	}

	/** Selecting and deselecting rows over earlier selections keeps every other cell's state. */
	@Test
	public void rowsOverColumnsAndCells() throws Exception {
		GridPanel grid = new GridPanel(4, 4);
		grid.selectCol(3, false);
		grid.selectCell(2, 3, false);
		grid.selectRow(4, false);
		// Column 3, cell 2,3 and row 4 add up to 8 cells, with 3,4 counted once.
		assertEquals("1,4 2,3 2,4 3,1 3,2 3,3 3,4 4,4", cells(grid));
		// Deselecting row 4 clears only row 4, so column 3's rows 1 to 3 and cell 2,3 stay
		// selected.
		grid.deselectRow(4, false);
		assertEquals("2,3 3,1 3,2 3,3", cells(grid));
		// selectRange drops the earlier selection and leaves just the 2 x 2 block.
		grid.selectRange(new Point(1, 1), new Point(2, 2), false, false);
		assertEquals("1,1 1,2 2,1 2,2", cells(grid));
		grid.selectAll(false);
		grid.deselectCol(1, false);
		grid.deselectCell(2, 2, false);
		// 16 cells, less 4 in column 1 and then 2,2, leaves 11.
		assertEquals(11, grid.getSelectedCells().size());
		assertFalse(grid.isCellSelected(2, 2));
	}
}
