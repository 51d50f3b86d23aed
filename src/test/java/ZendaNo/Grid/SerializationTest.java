/*
 * Writes a set-up GridPanel to an in-memory object stream and reads it back. The copy must keep
 * its size, headers, text, hidden text, widths, heights, cell attributes and selection. It must
 * also show on screen, take a click, send events to a listener added afterwards, and accept new
 * text.
 */
package ZendaNo.Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class SerializationTest extends GridTestSupport {

	/** A grid read back from a stream keeps its state and works on screen again. */
	@Test
	public void gridSurvivesAStream() throws Exception {
		// 4 rows and 3 columns, so 1,4 is in the bottom row.
		GridPanel grid = new GridPanel(4, 3);
		grid.setColHeaders(new String[] {"A", "B", "C"});
		grid.setCellText(2, 3, "b3", false);
		grid.setHiddenCellText(2, 3, "hidden");
		grid.setColWidths("60,70,80");
		grid.setRowHeight(2, 33, true, false);
		grid.setCellAttributes(2, 3, new GridAttributes(grid, null, Color.red, null, 0), false);
		grid.selectCell(1, 4, false);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(grid);
		out.close();
		// The copy comes only from the bytes, so every check below tests what the stream kept.
		GridPanel copy = (GridPanel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertEquals(4, copy.getNumRows());
		assertEquals(3, copy.getNumCols());
		assertEquals("B", copy.getColHeaderText(2));
		assertEquals("b3", copy.getCellText(2, 3));
		assertEquals("hidden", copy.getHiddenCellText(2, 3));
		assertEquals("60,70,80", copy.getColWidths());
		assertEquals(33, copy.getRowHeight(2));
		assertEquals(Color.red, copy.getCellAttributes(2, 3).getTextColor());
		assertEquals(new Point(1, 4), copy.getFirstSelectedCell());

		Recorder rec = new Recorder();
		// The listener is added to the copy after it is read, so events must work in a grid
		// rebuilt from the stream.
		copy.addGridListener(rec);
		show(copy, 400, 200);
		clickCell(copy, 3, 2);
		// The click replaces the 1,4 selection that came through the stream, leaving a single
		// cell.
		assertEquals(new Point(3, 2), copy.getFirstSelectedCell());
		assertEquals(1, copy.getSelectedCells().size());
		assertNotNull(rec.first(GridEvent.SEL_CHANGED));
		copy.setCellText(3, 2, "again", true);
		assertEquals("again", copy.getCellText(3, 2));
	}
}
