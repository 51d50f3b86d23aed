/*
 * Shows a 5-row, 3-column GridPanel with headers and text, and checks the text reads back and that
 * clicking column 2, row 3 selects that cell alone and sends both a click and a selection event
 * naming it.
 */
package ZendaNo.Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Point;
import java.util.Vector;

import org.junit.Test;

public class ShowGridTest extends GridTestSupport {

	/** A grid shown in a Frame holds its headers and text, and a click selects a cell. */
	@Test
	public void showsTextAndSelectsTheClickedCell() throws Exception {
		GridPanel grid = new GridPanel(5, 3);
		Recorder rec = new Recorder();
		grid.addGridListener(rec);
		grid.setColHeaders(new String[] {"Name", "Town", "Age"});
		grid.setCellText(1, 1, "Ann", false);
		grid.setCellText(2, 4, "Leeds", false);
		show(grid, 400, 250);

		assertEquals("Town", grid.getColHeaderText(2));
		assertEquals("Ann", grid.getCellText(1, 1));
		assertEquals("Leeds", grid.getCellText(2, 4));

		clickCell(grid, 2, 3);
		Vector cells = grid.getSelectedCells();
		assertEquals(1, cells.size());
		assertEquals(new Point(2, 3), cells.elementAt(0));
		// The event id goes into the message, so a failure names the missing event.
		for (int id : new int[] {GridEvent.CELLS_CLICKED, GridEvent.SEL_CHANGED}) {
			GridEvent e = rec.first(id);
			assertNotNull("event " + id, e);
			assertEquals(2, e.getCol());
			assertEquals(3, e.getRow());
		}
	}
}
