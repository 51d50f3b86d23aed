/*
 * Checks that GridPanel moves row and column state with its row or column on insert and delete,
 * and that the setNumRows and setNumCols overloads resize the grid without losing cells. It also
 * checks that deleted or dropped rows and columns leave no attributes or sort column behind. The
 * first test marks cell 2,2 in every way, shifts it with inserts and checks that the matching
 * deletes bring it back.
 */
package ZendaNo.Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import org.junit.Test;

public class SizeGridTest extends GridTestSupport {

	/**
	 * Attributes with only the text colour set, so a default cell shows as black text.
	 */
	private static GridAttributes coloured(GridPanel grid, Color c) {
		return new GridAttributes(grid, null, c, null, 0);
	}

	/**
	 * Cell data, hidden data, width, height, tag, cell attributes and column header
	 * attributes move with their row and column, and come back when the rows and columns go.
	 */
	@Test
	public void insertedAndDeletedRowsAndColumnsCarryTheirContents() throws Exception {
		GridPanel grid = show(new GridPanel(4, 4), 500, 250);
		grid.setCellText(2, 2, "x", false);
		grid.setHiddenCellText(2, 2, "h");
		grid.setColWidth(2, 70, true, false);
		grid.setRowHeight(2, 30, true, false);
		grid.setRowTag(2, "tag");
		grid.setCellAttributes(2, 2, coloured(grid, Color.red), false);
		grid.setColHeaderAttributes(2, coloured(grid, Color.blue));

		// Two rows are inserted at row 1 and one column at column 1, so cell 2,2 moves to 3,4 and
		// the grid becomes 6 rows by 5 columns.
		grid.insertRows(1, 2);
		grid.insertCol(1);
		assertEquals(6, grid.getNumRows());
		assertEquals(5, grid.getNumCols());
		assertEquals("x", grid.getCellText(3, 4));
		assertEquals("h", grid.getHiddenCellText(3, 4));
		assertEquals(70, grid.getColWidth(3));
		assertEquals(30, grid.getRowHeight(4));
		assertEquals("tag", grid.getRowTag(4));
		// The new row 2 has no tag, so tags move with their rows rather than staying at an index.
		assertNull(grid.getRowTag(2));
		assertEquals(Color.red, grid.getCellAttributes(3, 4).getTextColor());
		assertEquals(Color.blue, grid.getColHeaderAttributes(3).getTextColor());
		// Column 2 is now the inserted column and has default black header text.
		assertEquals(Color.black, grid.getColHeaderAttributes(2).getTextColor());

		// Deleting what was inserted brings everything back to 2,2.
		grid.deleteCol(1);
		grid.deleteRows(1, 2);
		assertEquals("x", grid.getCellText(2, 2));
		assertEquals("h", grid.getHiddenCellText(2, 2));
		assertEquals(70, grid.getColWidth(2));
		assertEquals(30, grid.getRowHeight(2));
		assertEquals("tag", grid.getRowTag(2));
		assertEquals(Color.red, grid.getCellAttributes(2, 2).getTextColor());
		assertEquals(Color.blue, grid.getColHeaderAttributes(2).getTextColor());
	}

	/** Every setNumRows and setNumCols overload sizes the grid and keeps the cells. */
	@Test
	public void setNumRowsAndColsOverloads() throws Exception {
		GridPanel grid = show(new GridPanel(2, 2), 500, 250);
		grid.setCellText(2, 2, "kept", false);
		grid.setNumRows(3);
		grid.setNumRows(4, true);
		grid.setNumRows(5, true, true);
		assertEquals(5, grid.getNumRows());
		grid.setNumCols(3);
		// The new column 4 gets the 40 pixels passed here.
		grid.setNumCols(4, 40, true);
		assertEquals(40, grid.getColWidth(4));
		grid.setNumCols(5, true);
		grid.setNumCols(6, new int[] {10, 20, 30, 40, 50, 60}, true);
		assertEquals("10,20,30,40,50,60", grid.getColWidths());
		// The width string mixes a space and a comma as separators, and the grid shrinks to 3
		// columns.
		grid.setNumCols(3, "15 25,35", true);
		assertEquals("15,25,35", grid.getColWidths());
		// Cell 2,2 holds its text through every resize above.
		assertEquals("kept", grid.getCellText(2, 2));
		grid.setCellText(3, 5, "new", false);
		assertEquals("new", grid.getCellText(3, 5));
		grid.setHiddenCellText(3, 5, "h35");
		assertEquals("h35", grid.getHiddenCellText(3, 5));
		grid.setNumRows(2, false, false);
		grid.setNumRows(5, false);
		// Shrinking to 2 rows dropped row 5's hidden text, so growing back yields an empty string,
		// not "h35".
		assertEquals("", grid.getHiddenCellText(3, 5));
		grid.setHiddenCellText(3, 2, "h32");
		assertEquals("h32", grid.getHiddenCellText(3, 2));
	}

	/** Deleting or dropping rows and columns drops their attributes; a later sort column moves along. */
	@Test
	public void deletionsLeaveNoStaleState() {
		GridPanel grid = new GridPanel(4, 5);
		grid.setCellAttributes(1, 2, coloured(grid, Color.red), false);
		// Row 2's red attributes leave with it; the row moving up into row 2 has the default
		// black.
		grid.deleteRow(2);
		assertEquals(Color.black, grid.getCellAttributes(1, 2).getTextColor());

		grid.setSortColumn(5, false, 1);
		// Deleting column 2 moves sort column 5 to 4; deleting columns 3 and 4 then removes it,
		// leaving 0.
		grid.deleteCol(2);
		assertEquals(4, grid.getSortColumn());
		grid.deleteCols(3, 2);
		assertEquals(0, grid.getSortColumn());

		grid = new GridPanel(3, 4);
		grid.setColHeaderAttributes(4, new GridAttributes(grid, null, null, Color.red, 0));
		grid.setColAttributes(4, coloured(grid, Color.blue));
		grid.setNumCols(3);
		// Dropping column 4 and adding it back gives default cell colours, and a header background
		// the same as column 1's.
		grid.setNumCols(4);
		assertEquals(Color.black, grid.getCellAttributes(4, 1).getTextColor());
		assertEquals(grid.getColHeaderAttributes(1).getBackColor(), grid.getColHeaderAttributes(4).getBackColor());
	}
}
