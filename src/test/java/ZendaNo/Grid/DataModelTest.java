package ZendaNo.Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;

public class DataModelTest extends GridTestSupport {

	/**
	 * A GridData built with the no-argument constructor, sized later, serves a shown grid;
	 * text, data, rows and headers go through the grid to the model, and hidden data to its own.
	 */
	@Test
	public void gridReadsAndWritesItsModels() throws Exception {
		GridData data = new GridData();
		data.setNumRows(2);
		data.setNumCols(2);
		data.setColHeaderText(1, "A");
		data.setCellText(2, 1, "b1");
		GridPanel grid = show(new GridPanel(2, 2), 400, 200);
		grid.setGridData(data);
		assertSame(data, grid.getGridData());
		assertEquals("A", grid.getColHeaderText(1));
		assertEquals("b1", grid.getCellText(2, 1));

		grid.setCellData(1, 2, new Integer(42), true);
		assertEquals(new Integer(42), data.getCellData(1, 2));
		assertEquals("42", grid.getCellText(1, 2));
		grid.setColHeaderText(2, "B", true);
		grid.setRowHeaderText(2, "R2", true);
		assertEquals("B", data.getColHeaderText(2));
		assertEquals("R2", grid.getRowHeaderText(2));
		Vector row = new Vector();
		row.addElement("x");
		row.addElement("y");
		grid.setRowData(1, row, true);
		assertSame(row, grid.getRowData(1));
		assertEquals("y", grid.getCellText(2, 1));

		GridData hidden = new GridData(2, 2);
		grid.setHiddenGridData(hidden);
		assertSame(hidden, grid.getHiddenGridData());
		grid.setHiddenCellText(1, 1, "secret");
		grid.setHiddenCellData(2, 2, new Integer(7));
		assertEquals("secret", hidden.getCellText(1, 1));
		assertEquals(new Integer(7), grid.getHiddenCellData(2, 2));
		grid.setHiddenRowData(1, row, false);
		assertSame(row, grid.getHiddenRowData(1));

		// A model made with the no-argument constructor and never sized takes inserted rows and
		// columns.
		GridData fresh = new GridData();
		grid.setGridData(fresh);
		grid.insertRows(1, 1);
		grid.insertCols(1, 2);
		grid.setCellText(2, 1, "new", false);
		grid.setColHeaderText(2, "N", false);
		assertEquals("new", fresh.getCellText(2, 1));
		assertEquals("N", fresh.getColHeaderText(2));
	}
}
