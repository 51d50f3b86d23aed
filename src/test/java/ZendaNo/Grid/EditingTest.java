/*
 * Drives in-place editing of a GridPanel with real mouse and key input. Three columns get edit
 * text, password and choice types, and a Recorder collects the events. A double-click opens an
 * editor whose component depends on the cell type, and Enter, Esc or endEdit closes it.
 * CheckedGrid overrides validate so that one text is refused.
 */
package ZendaNo.Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class EditingTest extends GridTestSupport {

	/** Rejects the text "bad", as a program's validate hook would. */
	static class CheckedGrid extends GridPanel {
		CheckedGrid() {
			super(3, 3);
		}

		/**
		 * Receives the typed text and the edited cell. A false result keeps the editor open, as
		 * the test shows for "bad".
		 */
		public boolean validate(String aText, Point editCell) {
			return !aText.equals("bad");
		}
	}

	private void doubleClick(GridPanel grid, int col, int row) throws Exception {
		Point c = centre(grid, col, row);
		click(grid, c.x, c.y, 0, 2);
	}

	/**
	 * Double-clicks edit text, password and choice cells; Enter commits, Esc cancels, the
	 * validate hook can refuse; the password is kept as hidden text and survives a second edit.
	 */
	@Test
	public void editTextPasswordAndChoiceCells() throws Exception {
		GridPanel grid = new CheckedGrid();
		grid.setColAttributes(1, new GridAttributes(grid, null, null, null, 0, GridPanelInterface.EDIT_TEXT));
		grid.setColAttributes(2, new GridAttributes(grid, null, null, null, 0, GridPanelInterface.PASSWORD_TEXT));
		grid.setColAttributes(3, new GridAttributes(grid, null, null, null, 0, GridPanelInterface.CHOICE,
				new String[] {"red", "green"}));
		Recorder rec = new Recorder();
		grid.addGridListener(rec);
		show(grid, 400, 200);

		doubleClick(grid, 1, 1);
		// Edit text cells open a TextArea, while password cells open a TextField with '*' as its
		// echo char.
		assertTrue(grid.getEditor() instanceof TextArea);
		assertNotNull(rec.first(GridEvent.START_EDIT));
		type((TextComponent) grid.getEditor(), "abc");
		key(KeyEvent.VK_ENTER, false);
		assertEquals("abc", grid.getCellText(1, 1));
		assertNotNull(rec.first(GridEvent.COMMIT_EDIT));

		doubleClick(grid, 1, 2);
		type((TextComponent) grid.getEditor(), "zz");
		key(KeyEvent.VK_ESCAPE, false);
		// Esc drops the typed text, so the never-set cell stays empty.
		assertEquals("", grid.getCellText(1, 2));
		assertNotNull(rec.first(GridEvent.CANCEL_EDIT));

		doubleClick(grid, 1, 3);
		type((TextComponent) grid.getEditor(), "bad");
		key(KeyEvent.VK_ENTER, false);
		assertNotNull("a refused text keeps the editor open", grid.getEditor());
		// Committing is refused again while the text is still "bad". Ending without committing
		// closes the editor.
		assertFalse(grid.endEdit(true));
		assertTrue(grid.endEdit(false));

		doubleClick(grid, 2, 1);
		assertEquals('*', ((TextField) grid.getEditor()).getEchoChar());
		type((TextComponent) grid.getEditor(), "pw");
		key(KeyEvent.VK_ENTER, false);
		// After a commit the cell shows the mask and the typed value sits in hidden text.
		// Reopening loads that hidden value, and committing it unchanged keeps "pw".
		assertEquals("*********", grid.getCellText(2, 1));
		assertEquals("pw", grid.getHiddenCellText(2, 1));
		doubleClick(grid, 2, 1);
		assertEquals("pw", ((TextField) grid.getEditor()).getText());
		key(KeyEvent.VK_ENTER, false);
		assertEquals("pw", grid.getHiddenCellText(2, 1));

		grid.setSingleClickEditing(true);
		clickCell(grid, 3, 2);
		// With single-click editing on, two single clicks on the choice cell leave its Choice
		// editor open.
		clickCell(grid, 3, 2);
		Choice choice = (Choice) grid.getEditor();
		assertEquals(2, choice.getItemCount());
		choice.select("green");
		assertTrue(grid.endEdit(true));
		assertEquals("green", grid.getCellText(3, 2));
		assertNull(grid.getEditor());
	}
}
