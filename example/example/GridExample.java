/*
 * Builds a four-row demo grid and runs it in a window. createApplet fills a GridPanel from ROWS,
 * gives it a listener that prints each event's paramString, and wraps the grid in an Applet with
 * an AppletHost stub. main puts that applet in a Frame. LinkCellTest also calls createApplet and
 * takes the applet's first component as the grid, so the grid must stay the first child added.
 */
package example;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import ZendaNo.Grid.GridAdapter;
import ZendaNo.Grid.GridAttributes;
import ZendaNo.Grid.GridEvent;
import ZendaNo.Grid.GridPanel;
import ZendaNo.Grid.GridPanelInterface;
import stub.AppletHost;

/**
 * Shows a GridPanel in a Frame: an editable column, a password column, a URL and a mail cell, and
 * sortable columns. Every grid event is printed. The grid sits in an Applet whose host is the
 * applet-host stand-in, so link clicks print the document they would show.
 */
public class GridExample {

	/**
	 * One entry per grid row, in order. The third element also chooses the link cell's type: text
	 * starting with "Mail" makes a MAIL cell, and anything else makes a URL cell.
	 */
	static final String[][] ROWS = {
		{"Ann", "Leeds", "Site<example.org>"},
		{"Bob", "York", "Mail<bob@example.org>"},
		{"Cid", "Bath", "Docs<example.org/docs>"},
		{"Dee", "Ayr", "Mail<dee@example.org>"},
	};

	/** The example grid inside an Applet whose stub is the applet-host stand-in. */
	public static Applet createApplet() {
		// Arguments are rows then columns, so this grid has 4 rows and 4 columns, with indexes
		// starting at 1.
		final GridPanel grid = new GridPanel(ROWS.length, 4);
		grid.setColHeaders(new String[] {"Name", "Town", "Password", "Link"});
		// Column 2 is Town, which becomes editable text, and column 3 is Password, which gets the
		// password cell type.
		grid.setColAttributes(2, new GridAttributes(grid, null, null, null, 0, GridPanelInterface.EDIT_TEXT));
		grid.setColAttributes(3, new GridAttributes(grid, null, null, null, 0, GridPanelInterface.PASSWORD_TEXT));
		// Grid rows run from 1 while ROWS starts at 0, hence row - 1: grid row 2 reads ROWS[1].
		for (int row = 1; row <= ROWS.length; row++) {
			grid.setCellText(1, row, ROWS[row - 1][0], false);
			grid.setCellText(2, row, ROWS[row - 1][1], false);
			// The password column always shows the same mask, and the real value goes into hidden
			// text. EditingTest shows that the password editor reads the hidden text back.
			grid.setCellText(3, row, "*********", false);
			grid.setHiddenCellText(3, row, "secret" + row);
			// For example, ROWS[1][2] starts with "Mail" and becomes a MAIL cell, while ROWS[0][2]
			// becomes a URL cell.
			int type = ROWS[row - 1][2].startsWith("Mail") ? GridPanelInterface.MAIL : GridPanelInterface.URL;
			grid.setCellAttributes(4, row, new GridAttributes(grid, null, Color.blue, null, 0, type), false);
			grid.setCellText(4, row, ROWS[row - 1][2], false);
		}
		// This enables sorting on every column, unlike EventsTest, which enables it for one column
		// only.
		grid.setSortEnable(true);
		grid.addGridListener(new GridAdapter() {
			public void gridCellsClicked(GridEvent e) { System.out.println(e.paramString()); }
			public void gridDoubleClicked(GridEvent e) { System.out.println(e.paramString()); }
			public void gridCellsReleased(GridEvent e) { System.out.println(e.paramString()); }
			public void gridStartEdit(GridEvent e) { System.out.println(e.paramString()); }
			public void gridCommitEdit(GridEvent e) { System.out.println(e.paramString()); }
			public void gridCancelEdit(GridEvent e) { System.out.println(e.paramString()); }
			public void gridResizeRow(GridEvent e) { System.out.println(e.paramString()); }
			public void gridResizeCol(GridEvent e) { System.out.println(e.paramString()); }
			public void gridSortColumn(GridEvent e) { System.out.println(e.paramString()); }
			public void gridSelChanged(GridEvent e) { System.out.println(e.paramString()); }
		});

		Applet applet = new Applet();
		// LinkCellTest expects link clicks in this grid to print showDocument lines through this
		// stub.
		applet.setStub(new AppletHost());
		applet.setLayout(new BorderLayout());
		// This is the applet's only child, so getComponent(0) returns the grid.
		applet.add(grid, BorderLayout.CENTER);
		return applet;
	}

	public static void main(String[] args) {
		Frame frame = new Frame("ZendaNo Grid example");
		frame.add(createApplet());
		frame.setBounds(0, 0, 500, 200);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// An AWT Frame does not close on its own, so the window-closing event ends the
				// program here.
				System.exit(0);
			}
		});
		frame.setVisible(true);
	}
}
