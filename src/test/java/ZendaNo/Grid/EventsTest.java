/*
 * Checks that all ten grid event kinds reach a Recorder with the right cell, and that removing the
 * listener stops delivery. Robot clicks, double-clicks, edits, drags borders and clicks a header.
 * assertEvent reads only the first event of an id, so the order of actions decides which event
 * each assertion checks.
 */
package ZendaNo.Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextComponent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class EventsTest extends GridTestSupport {

	private static void assertEvent(Recorder rec, int id, int col, int row) {
		GridEvent e = rec.first(id);
		assertNotNull("event " + id, e);
		assertEquals("column of " + id, col, e.getCol());
		assertEquals("row of " + id, row, e.getRow());
	}

	/** All ten kinds of grid event reach a listener, until it is removed. */
	@Test
	public void everyKindReachesTheListener() throws Exception {
		GridPanel grid = new GridPanel(4, 3);
		grid.setColAttributes(1, new GridAttributes(grid, null, null, null, 0, GridPanelInterface.EDIT_TEXT));
		grid.setSortEnable(3, true);
		Recorder rec = new Recorder();
		grid.addGridListener(rec);
		show(grid, 450, 200);

		Point c = centre(grid, 2, 3);
		// Ctrl is held during the click and must appear in the event's modifiers.
		click(grid, c.x, c.y, KeyEvent.VK_CONTROL, 1);
		assertEvent(rec, GridEvent.CELLS_CLICKED, 2, 3);
		assertTrue((rec.first(GridEvent.CELLS_CLICKED).getModifiers() & InputEvent.CTRL_MASK) != 0);
		assertEvent(rec, GridEvent.CELLS_RELEASED, 2, 3);
		assertEvent(rec, GridEvent.SEL_CHANGED, 2, 3);

		c = centre(grid, 1, 2);
		click(grid, c.x, c.y, 0, 2);
		assertEvent(rec, GridEvent.DOUBLE_CLICKED, 1, 2);
		assertEvent(rec, GridEvent.START_EDIT, 1, 2);
		type((TextComponent) grid.getEditor(), "x");
		key(KeyEvent.VK_ENTER, false);
		assertEvent(rec, GridEvent.COMMIT_EDIT, 1, 2);
		c = centre(grid, 1, 3);
		click(grid, c.x, c.y, 0, 2);
		type((TextComponent) grid.getEditor(), "y");
		key(KeyEvent.VK_ESCAPE, false);
		assertEvent(rec, GridEvent.CANCEL_EDIT, 1, 3);

		Rectangle cell = grid.cellToRect(new Point(2, 2));
		// Dragging column 2's right edge 10 pixels right at y=10 resizes that column. The event
		// reports row 0.
		drag(grid, cell.x + cell.width - 1, 10, cell.x + cell.width + 9, 10);
		assertEvent(rec, GridEvent.RESIZE_COL, 2, 0);
		// Dragging row 2's bottom edge 5 pixels down at x=20 gives RESIZE_ROW with column 0.
		drag(grid, 20, cell.y + cell.height - 1, 20, cell.y + cell.height + 5);
		assertEvent(rec, GridEvent.RESIZE_ROW, 0, 2);
		c = centre(grid, 3, 1);
		// A click at y=10 over column 3, the only sortable column, sorts it.
		click(grid, c.x, 10, 0, 1);
		assertEvent(rec, GridEvent.SORT_COL, 3, 0);

		grid.removeGridListener(rec);
		int seen = rec.events.size();
		clickCell(grid, 2, 2);
		// The event count must not grow once the listener is gone.
		assertEquals(seen, rec.events.size());
	}
}
