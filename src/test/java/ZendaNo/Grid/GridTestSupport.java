package ZendaNo.Grid;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.TextComponent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import org.junit.After;

/**
 * Shows grids in a Frame under the X display and drives them with java.awt.Robot, as a user
 * would. Waits on the AWT event queue rather than on fixed sleeps.
 */
public abstract class GridTestSupport {

	/** Every GridEvent a grid sent, in order. */
	public static class Recorder extends GridAdapter {
		public final Vector events = new Vector();

		public void gridCellsClicked(GridEvent e) { events.addElement(e); }
		public void gridDoubleClicked(GridEvent e) { events.addElement(e); }
		public void gridCellsReleased(GridEvent e) { events.addElement(e); }
		public void gridStartEdit(GridEvent e) { events.addElement(e); }
		public void gridCommitEdit(GridEvent e) { events.addElement(e); }
		public void gridCancelEdit(GridEvent e) { events.addElement(e); }
		public void gridResizeRow(GridEvent e) { events.addElement(e); }
		public void gridResizeCol(GridEvent e) { events.addElement(e); }
		public void gridSortColumn(GridEvent e) { events.addElement(e); }
		public void gridSelChanged(GridEvent e) { events.addElement(e); }

		/** The first recorded event of this id, or null. */
		public GridEvent first(int id) {
			for (int i = 0; i < events.size(); i++) {
				if (((GridEvent) events.elementAt(i)).getID() == id)
					return (GridEvent) events.elementAt(i);
			}
			return null;
		}
	}

	protected Frame frame;
	protected Robot robot;

	/** Shows the component alone in a Frame of the given size at the screen's top left corner. */
	protected <T extends Component> T show(final T grid, final int width, final int height) throws Exception {
		robot = new Robot();
		robot.setAutoDelay(20);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				frame = new Frame("GridPanel test");
				frame.add(grid);
				frame.setBounds(0, 0, width, height);
				frame.setVisible(true);
			}
		});
		while (!grid.isShowing())
			Thread.sleep(10);
		sync();
		return grid;
	}

	/** Waits until every input and paint event sent so far has been handled. */
	protected void sync() throws Exception {
		robot.waitForIdle();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** The screen point at x, y inside the grid. */
	protected Point onScreen(GridPanel grid, int x, int y) {
		Point p = grid.getLocationOnScreen();
		return new Point(p.x + x, p.y + y);
	}

	/** The grid-relative centre of a cell, as scrolled now. */
	protected Point centre(GridPanel grid, int col, int row) {
		Rectangle r = grid.cellToRect(new Point(col, row));
		Point offset = grid.getScrollOffset();
		return new Point(r.x + r.width / 2 - offset.x, r.y + r.height / 2 - offset.y);
	}

	protected void move(GridPanel grid, int x, int y) throws Exception {
		Point p = onScreen(grid, x, y);
		robot.mouseMove(p.x, p.y);
	}

	/** Clicks at x, y in the grid while holding the given key (0 for none). */
	protected void click(GridPanel grid, int x, int y, int key, int count) throws Exception {
		move(grid, x, y);
		if (key != 0)
			robot.keyPress(key);
		for (int i = 0; i < count; i++) {
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		}
		if (key != 0)
			robot.keyRelease(key);
		sync();
	}

	protected void clickCell(GridPanel grid, int col, int row) throws Exception {
		Point c = centre(grid, col, row);
		click(grid, c.x, c.y, 0, 1);
	}

	/** Presses at one grid point, drags to another and releases there. */
	protected void drag(GridPanel grid, int x1, int y1, int x2, int y2) throws Exception {
		move(grid, x1, y1);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		move(grid, (x1 + x2) / 2, (y1 + y2) / 2);
		move(grid, x2, y2);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		sync();
	}

	/** Types a key, with shift held when asked. */
	protected void key(int code, boolean shift) throws Exception {
		if (shift)
			robot.keyPress(KeyEvent.VK_SHIFT);
		robot.keyPress(code);
		robot.keyRelease(code);
		if (shift)
			robot.keyRelease(KeyEvent.VK_SHIFT);
		sync();
	}

	/**
	 * Types lower-case letters, digits and commas into a text field and waits until it shows them.
	 * (Robot.waitForIdle can take seconds while a caret blinks.)
	 */
	protected void type(TextComponent field, String text) throws Exception {
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			int code = ch == ',' ? KeyEvent.VK_COMMA : Character.isDigit(ch) ? KeyEvent.VK_0 + (ch - '0') : KeyEvent.VK_A + (ch - 'a');
			robot.keyPress(code);
			robot.keyRelease(code);
		}
		for (int i = 0; i < 500 && !field.getText().endsWith(text); i++)
			Thread.sleep(10);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	@After
	public void closeFrame() throws Exception {
		if (frame != null) {
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					frame.dispose();
				}
			});
			frame = null;
		}
	}
}
