/*
 * Shows the example applet and clicks its first two link cells while System.out goes into a
 * buffer. It then hovers over a third link. It asserts the printed showDocument lines and that the
 * Frame shows the hand cursor.
 */
package ZendaNo.Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Cursor;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import example.GridExample;

public class LinkCellTest extends GridTestSupport {

	/**
	 * With the example's wiring, clicks on URL and mail cells reach the applet host, and a
	 * link shows the hand cursor.
	 */
	@Test
	public void linkClicksReachTheAppletHost() throws Exception {
		Applet applet = show(GridExample.createApplet(), 500, 200);
		GridPanel grid = (GridPanel) applet.getComponent(0);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The original stream is restored in finally, so a failing click cannot leave output
		// captured.
		System.setOut(new PrintStream(printed, true));
		try {
			clickCell(grid, 4, 1);
			clickCell(grid, 4, 2);
		} finally {
			System.setOut(out);
		}
		java.awt.Point link = centre(grid, 4, 3);
		move(grid, link.x, link.y);
		sync();
		assertEquals(Cursor.HAND_CURSOR, frame.getCursor().getType());
		String text = printed.toString();
		assertTrue(text, text.contains("showDocument http://example.org _blank"));
		assertTrue(text, text.contains("showDocument mailto:bob@example.org"));
	}
}
