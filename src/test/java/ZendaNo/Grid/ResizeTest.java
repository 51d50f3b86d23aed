/*
 * Exercises resizing of a GridPanel's columns, rows and header edges, both by mouse drags and by
 * width calls, and checks the resulting sizes and the events a Recorder listener captures. Each
 * test sets its resize options, shows the grid, then reads cell rectangles from cellToRect to aim
 * drags at edges. Rectangles are read again after each resize, because widening one column moves
 * every edge to its right.
 */
package ZendaNo.Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

public class ResizeTest extends GridTestSupport {

	/**
	 * Gives a cell's pixel rectangle, whose right and bottom edges are where the column and row
	 * resize drags start.
	 */
	private Rectangle cell(GridPanel grid, int col, int row) {
		return grid.cellToRect(new Point(col, row));
	}

	/**
	 * Dragging column, row and header edges resizes them, within the minimum width, and
	 * reports RESIZE_COL and RESIZE_ROW; the last row's edge can be taken from just below it.
	 */
	@Test
	public void dragEdges() throws Exception {
		GridPanel grid = new GridPanel(4, 3);
		grid.setResizeRowHeaders(true);
		grid.setResizeColHeaders(true);
		// Keeps column 2 at 60 pixels or wider; the second drag depends on this floor.
		grid.setMinColWidth(2, 60);
		Recorder rec = new Recorder();
		grid.addGridListener(rec);
		show(grid, 450, 250);
		// Read before any drag, as the base for the row-height checks below.
		int rowHeight = grid.getRowHeight(1);
		int headerHeight = grid.getColHeaderHeight();

		Rectangle c1 = cell(grid, 1, 1);
		// Grabs the last pixel inside column 1 and moves it 30 pixels right; the expected 130
		// means the column began at 100.
		drag(grid, c1.x + c1.width - 1, 10, c1.x + c1.width + 29, 10);
		assertEquals(130, grid.getColWidth(1));
		assertEquals(1, rec.first(GridEvent.RESIZE_COL).getCol());
		// Read again because column 1 grew and column 2 moved right.
		Rectangle c2 = cell(grid, 2, 1);
		// Asks for a width of about 6 pixels by dragging the edge to 5 pixels inside the column;
		// the 60-pixel minimum holds it at 60.
		drag(grid, c2.x + c2.width - 1, 10, c2.x + 5, 10);
		assertEquals(60, grid.getColWidth(2));

		Rectangle r2 = cell(grid, 1, 2);
		drag(grid, 20, r2.y + r2.height - 1, 20, r2.y + r2.height + 9);
		assertEquals(rowHeight + 10, grid.getRowHeight(2));
		assertEquals(2, rec.first(GridEvent.RESIZE_ROW).getRow());
		Rectangle r4 = cell(grid, 1, 4);
		// Starts 2 pixels below the last row, where no row lies, and the drag must still take row
		// 4's bottom edge.
		drag(grid, 20, r4.y + r4.height + 2, 20, r4.y + r4.height + 12);
		assertEquals(rowHeight + 10, grid.getRowHeight(4));

		// A drag of no length on the row header edge at x 50 must leave the width at 50, the start
		// for the next drag.
		drag(grid, 50, r2.y, 50, r2.y);
		assertEquals(50, grid.getRowHeaderWidth());
		drag(grid, 50, r2.y, 70, r2.y);
		assertEquals(70, grid.getRowHeaderWidth());
		c2 = cell(grid, 2, 1);
		// A drag of no length on the column header's bottom edge must leave its height unchanged.
		drag(grid, c2.x + 30, headerHeight, c2.x + 30, headerHeight);
		assertEquals(headerHeight, grid.getColHeaderHeight());
	}

	/**
	 * AUTO_RESIZE_COLS keeps the total width in each resize mode, including COL_RESIZE_ALL turned
	 * on after the grid was sized; RESIZE_MULTIPLE widens every selected column alike.
	 */
	@Test
	public void autoAndMultipleColumnResizing() throws Exception {
		// Four 100-pixel columns; with auto resizing on, a change to one column is taken from or
		// given to others, so the total stays at 400.
		GridPanel grid = show(new GridPanel(3, 4), 500, 200);
		grid.setColWidths("100,100,100,100");
		grid.setAutoResizeColumns(true);
		grid.setColResizeMode(GridPanelInterface.COL_RESIZE_ALL);
		Rectangle c1 = cell(grid, 1, 1);
		drag(grid, c1.x + c1.width - 1, 10, c1.x + c1.width + 29, 10);
		assertEquals(130, grid.getColWidth(1));
		// COL_RESIZE_ALL spreads column 1's 30 extra pixels over the columns after it: 8 + 8 + 14
		// = 30, and 130 + 92 + 92 + 86 = 400.
		assertEquals("130,92,92,86", grid.getColWidths());

		grid.setColResizeMode(GridPanelInterface.COL_RESIZE_NEXT);
		grid.setColWidth(2, 100, true, true);
		// COL_RESIZE_NEXT: column 2 gains 8 (92 to 100) and only column 3 pays for it (92 to 84).
		assertEquals("130,100,84,86", grid.getColWidths());
		grid.setColResizeMode(GridPanelInterface.COL_RESIZE_LAST);
		grid.setColWidth(1, 120, true, true);
		// COL_RESIZE_LAST: column 1 gives up 10 (130 to 120) and only the last column takes it (86
		// to 96).
		assertEquals("120,100,84,96", grid.getColWidths());

		grid.setAutoResizeColumns(false);
		grid.setColWidths(new int[] {80, 80, 80, 80}, true, true);
		grid.selectCol(2, false);
		grid.selectCol(3, false);
		Rectangle c2 = cell(grid, 2, 1);
		// With columns 2 and 3 selected, a 20-pixel drag on column 2 widens both to 100; column 4
		// stays at 80 because auto resizing is off.
		drag(grid, c2.x + c2.width - 1, 10, c2.x + c2.width + 19, 10);
		assertEquals("80,100,100,80", grid.getColWidths());
	}

	/** AUTO_RESIZE_ROWS makes a row tall enough for its word-wrapped text. */
	@Test
	public void rowsGrowForWrappedText() throws Exception {
		GridPanel grid = new GridPanel(2, 2);
		grid.setAutoResizeRows(true);
		grid.setColAttributes(1, new GridAttributes(grid, null, null, null,
				GridPanelInterface.JUST_LEFT | GridPanelInterface.WORD_WRAP));
		int height = grid.getRowHeight(1);
		// The long text in column 1 wraps, so row 1 must grow past twice its height, while row 2
		// stays as it was.
		grid.setCellText(1, 1, "one two three four five six seven eight nine ten", false);
		assertTrue(grid.getRowHeight(1) > 2 * height);
		assertEquals(height, grid.getRowHeight(2));
	}
}
