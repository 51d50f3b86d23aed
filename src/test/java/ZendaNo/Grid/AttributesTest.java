/*
 * Checks how GridPanel merges and draws cell attributes. One test layers column, row and cell
 * attributes over the grid's own and reads the merged values, then shows the grid and samples
 * screen pixels with Robot to check colour, justification and spanning. The other test draws with
 * GridUtils.drawString into an off-screen image. inked and capture turn those images into yes/no
 * answers about which areas hold ink.
 */
package ZendaNo.Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class AttributesTest extends GridTestSupport {

	/**
	 * Builds attributes with no font and the given colours and justification. A null colour falls
	 * through to a lower level, as cell (2,3) below shows.
	 */
	private static GridAttributes colours(GridPanel grid, Color text, Color back, int just) {
		return new GridAttributes(grid, null, text, back, just);
	}

	/** True when some pixel of the area differs from the colour. */
	private static boolean inked(BufferedImage img, int x, int y, int w, int h, Color back) {
		for (int i = x; i < x + w; i++) {
			for (int j = y; j < y + h; j++) {
				// Only the low 24 bits are compared, so alpha is ignored on both sides.
				if ((img.getRGB(i, j) & 0xffffff) != (back.getRGB() & 0xffffff))
					return true;
			}
		}
		return false;
	}

	private BufferedImage capture(GridPanel grid, Rectangle r) {
		// cellToRect gives unscrolled grid coordinates, so the scroll offset is subtracted before
		// converting to a screen point.
		Point offset = grid.getScrollOffset();
		Point p = onScreen(grid, r.x - offset.x, r.y - offset.y);
		return robot.createScreenCapture(new Rectangle(p.x, p.y, r.width, r.height));
	}

	/**
	 * Cell attributes win over row, row over column, column over grid; the shown grid
	 * paints them, right-justifies and lets text span into an empty neighbour.
	 */
	@Test
	public void attributesCombineAndPaint() throws Exception {
		GridPanel grid = new GridPanel(3, 3);
		grid.setColAttributes(2, colours(grid, Color.blue, Color.cyan, 0));
		grid.setRowAttributes(3, colours(grid, Color.green, Color.yellow, 0));
		// Cell (2,3) lies in column 2 and row 3. It takes red text from itself and, because its
		// back colour is null, yellow from the row rather than cyan from the column.
		grid.setCellAttributes(2, 3, colours(grid, Color.red, null, 0), false);
		grid.setCellAttributes(1, 1, colours(grid, null, null, GridPanelInterface.JUST_RIGHT), false);
		// Cell (2,2) is empty, so the long text of cell (1,2) may spread into it. The final check
		// looks for ink on that cell's cyan background.
		grid.setCellAttributes(1, 2, colours(grid, null, null, GridPanelInterface.JUST_LEFT | GridPanelInterface.SPAN_COLUMNS), false);
		grid.setCellText(1, 1, "ab", false);
		grid.setCellText(1, 2, "spanning text that is far too long", false);
		show(grid, 450, 200);

		assertEquals(Color.red, grid.getCellAttributes(2, 3).getTextColor());
		assertEquals(Color.yellow, grid.getCellAttributes(2, 3).getBackColor());
		assertEquals(Color.blue, grid.getCellAttributes(2, 1).getTextColor());
		assertEquals(Color.green, grid.getCellAttributes(1, 3).getTextColor());
		// No level sets attributes for cell (3,1), so it keeps the grid's default black text.
		assertEquals(Color.black, grid.getCellAttributes(3, 1).getTextColor());
		assertEquals(grid.getGridAttributes().getFont(), grid.getCellAttributes(2, 3).getFont());

		Rectangle cell = grid.cellToRect(new Point(2, 3));
		// The pixel is sampled 3 pixels in from the right edge at mid-height, where left-drawn
		// text does not reach.
		assertEquals(Color.yellow, new Color(capture(grid, cell).getRGB(cell.width - 3, cell.height / 2)));
		cell = grid.cellToRect(new Point(2, 1));
		assertEquals(Color.cyan, new Color(capture(grid, cell).getRGB(cell.width - 3, cell.height / 2)));

		cell = grid.cellToRect(new Point(1, 1));
		BufferedImage img = capture(grid, cell);
		// With JUST_RIGHT the short text leaves the left half blank and inks the right half. The
		// 3-pixel insets keep the cell edges out of the check.
		assertFalse(inked(img, 3, 3, cell.width / 2, cell.height - 6, Color.white));
		assertTrue(inked(img, cell.width / 2, 3, cell.width / 2 - 3, cell.height - 6, Color.white));

		cell = grid.cellToRect(new Point(2, 2));
		assertTrue(inked(capture(grid, cell), 3, 3, cell.width - 6, cell.height - 6, Color.cyan));
	}

	/** GridUtils wraps, truncates and aligns text within its rectangle. */
	@Test
	public void textDrawingWrapsTruncatesAndAligns() {
		BufferedImage img = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		Font font = new Font("SansSerif", Font.PLAIN, 12);
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		String text = "several words that will not fit";
		Rectangle r = new Rectangle(0, 0, 80, 100);

		g.setColor(Color.white);
		g.fillRect(0, 0, 300, 100);
		g.setColor(Color.black);
		// With TRUNC_STRING nothing may appear right of the 80-pixel rectangle or below the first
		// line, which is fm.getHeight() pixels tall.
		GridUtils.drawString(g, text, r, GridPanelInterface.JUST_LEFT | GridPanelInterface.TRUNC_STRING, fm);
		assertFalse(inked(img, 80, 0, 220, 100, Color.white));
		assertFalse(inked(img, 0, fm.getHeight(), 300, 100 - fm.getHeight(), Color.white));

		g.setColor(Color.white);
		g.fillRect(0, 0, 300, 100);
		g.setColor(Color.black);
		// With WORD_WRAP a second line appears between fm.getHeight() and twice that, still within
		// the 80-pixel width.
		GridUtils.drawString(g, text, r, GridPanelInterface.JUST_LEFT | GridPanelInterface.WORD_WRAP, fm);
		assertTrue(inked(img, 0, fm.getHeight(), 80, fm.getHeight(), Color.white));
		assertFalse(inked(img, 80, 0, 220, 100, Color.white));

		// A line that starts with a space before a word too wide for it still advances.
		g.setColor(Color.white);
		g.fillRect(0, 0, 300, 100);
		g.setColor(Color.black);
		GridUtils.drawString(g, "ab\n  abcdefghijklmnopqrstuvwxyz", r, GridPanelInterface.JUST_LEFT | GridPanelInterface.WORD_WRAP, fm);
		assertTrue(inked(img, 0, fm.getHeight(), 80, fm.getHeight(), Color.white));

		g.setColor(Color.white);
		g.fillRect(0, 0, 300, 100);
		g.setColor(Color.black);
		// Centred in 300 pixels, two letters land in the 120..180 band and leave both 120-pixel
		// outer bands blank.
		GridUtils.drawString(g, "ab", new Rectangle(0, 0, 300, 20), GridPanelInterface.JUST_CENTER, fm);
		assertFalse(inked(img, 0, 0, 120, 20, Color.white));
		assertTrue(inked(img, 120, 0, 60, 20, Color.white));
		assertFalse(inked(img, 180, 0, 120, 20, Color.white));
	}
}
