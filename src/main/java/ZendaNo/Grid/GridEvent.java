/*
 * Defines the AWT event a grid sends for clicks, edits, resizes, sorts and selection changes,
 * carrying the event type id, a modifiers value and the cell's column and row, with paramString
 * turning them into readable text.
 */
package ZendaNo.Grid;

import java.awt.AWTEvent;

/**
 * The basic event structure, nothing special, more of a convention for now.
 */
public class GridEvent extends AWTEvent {

	/**
	 * The type ids run from 1001 to 1010, so GRID_EVENT_FIRST equals CELLS_CLICKED and
	 * GRID_EVENT_LAST equals SEL_CHANGED; a new type needs LAST raised to keep the range whole.
	 */
	public static final int GRID_EVENT_FIRST = 1001;
	public static final int GRID_EVENT_LAST = 1010;
	public static final int CELLS_CLICKED = 1001;
	public static final int DOUBLE_CLICKED = 1002;
	public static final int CELLS_RELEASED = 1003;
	public static final int START_EDIT = 1004;
	public static final int COMMIT_EDIT = 1005;
	public static final int CANCEL_EDIT = 1006;
	public static final int RESIZE_ROW = 1007;
	public static final int RESIZE_COL = 1008;
	public static final int SORT_COL = 1009;
	public static final int SEL_CHANGED = 1010;

	private int fModifiers;
	private int fCol;
	private int fRow;

	/**
	 * Modifiers default to 0 when the caller has none to pass.
	 */
	public GridEvent(Object source, int id, int col, int row) {
		this(source, id, 0, col, row);
	}

	public GridEvent(Object source, int id, int modifiers, int col, int row) {
		super(source, id);
		fModifiers = modifiers;
		fCol = col;
		fRow = row;
	}

	public int getModifiers() {
		return fModifiers;
	}

	public int getRow() {
		return fRow;
	}

	public int getCol() {
		return fCol;
	}

	// Describe the event type, modifiers and cell position.
	public String paramString() {
		String typeStr;

		// id is AWTEvent's field, set by super(source, id); an id of 1009 with col 2, row 3 gives
		// "SORT_COL, fModifiers=0, fRow=3, fCol=2".
		switch (id) {
			case CELLS_CLICKED:
				typeStr = "CELLS_CLICKED";
				break;
			case DOUBLE_CLICKED:
				typeStr = "DOUBLE_CLICKED";
				break;
			case CELLS_RELEASED:
				typeStr = "CELLS_RELEASED";
				break;
			case START_EDIT:
				typeStr = "START_EDIT";
				break;
			case COMMIT_EDIT:
				typeStr = "COMMIT_EDIT";
				break;
			case CANCEL_EDIT:
				typeStr = "CANCEL_EDIT";
				break;
			case RESIZE_ROW:
				typeStr = "RESIZE_ROW";
				break;
			case RESIZE_COL:
				typeStr = "RESIZE_COL";
				break;
			case SORT_COL:
				typeStr = "SORT_COL";
				break;
			case SEL_CHANGED:
				typeStr = "SEL_CHANGED";
				break;
			default:
				typeStr = "unknown type";
		}//end of switch (id)
		return typeStr + ", fModifiers=" + fModifiers + ", fRow=" + fRow + ", fCol=" + fCol;
	}//end of paramString()

}//end of GridEvent class
