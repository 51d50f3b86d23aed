/*
 * Defines what a grid panel or viewport offers its printer: size and layout queries, cell text and
 * attributes, option flags, and callbacks that draw headers, cells and their intersection.
 * GridPrinter works through it page by page. Before drawing a page it calls setInGridPrinter(true)
 * and setPrintPageRect with the full page rectangle, and afterwards it calls
 * setPrintPageRect(null) and setInGridPrinter(false). For centred alignment it also reads
 * getRowHeaderWidth and getColHeaderHeight.
 */
package ZendaNo.Grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public interface GridPanelInterface {
	/**
	 * Grid option bits, combined with bitwise OR in the value getFlags returns. Each value here is
	 * a distinct bit, so ROW_LINES | COL_LINES gives 0x0300 and each option can be tested on its
	 * own.
	 */
	public static final int NO_SELECTION				= 0x0000;
	public static final int CELL_SELECTION				= 0x0001;
	public static final int ROW_SELECTION				= 0x0002;
	public static final int COL_SELECTION				= 0x0004;
	public static final int MULTIPLE_SELECTION			= 0x0008;
	public static final int RESIZE_COLUMNS				= 0x0010;
	public static final int RESIZE_ROWS					= 0x0020;
	public static final int RESIZE_COL_HEADERS			= 0x0040;
	public static final int RESIZE_ROW_HEADERS			= 0x0080;
	public static final int ROW_LINES					= 0x0100;
	public static final int COL_LINES					= 0x0200;
	public static final int AUTO_RESIZE_COLS			= 0x0400;
	public static final int RESIZE_MULTIPLE				= 0x100000;
	public static final int DRAG_SELECT					= 0x200000;
	public static final int ROW_NUMBERS					= 0x400000;
	public static final int AUTO_RESIZE_ROWS			= 0x800000;
	public static final int SINGLE_CLICK_EDITING		= 0x0800;
	public static final int DEMO_TEXT					= 0x1000000;
	public static final int THREED_BORDER				= 0x2000000;
	public static final int SORT_ATTRIBUTES				= 0x4000000;
	public static final int SORT_ROW_HEADERS			= 0x8000000;
	/**
	 * Justification and text layout values are a separate set from the grid options, since they
	 * reuse the same bits (JUST_LEFT equals CELL_SELECTION). JUST_FLAGS masks the low three bits:
	 * 0x0804 & JUST_FLAGS gives JUST_RIGHT, while WORD_WRAP lies outside the mask.
	 */
	public static final int JUST_DEFAULT				= 0x0000;
	public static final int JUST_LEFT					= 0x0001;
	public static final int JUST_CENTER					= 0x0002;
	public static final int JUST_RIGHT					= 0x0004;
	public static final int WORD_WRAP					= 0x0800;
	public static final int TRUNC_STRING				= 0x0400;
	public static final int SPAN_COLUMNS				= 0x0200;
	public static final int JUST_FLAGS					= 0x0007;
	/**
	 * Cell kinds are consecutive codes, not bits, so they are compared for equality and never
	 * combined.
	 */
	public static final int TEXT						= 1;
	public static final int EDIT_TEXT					= 2;
	public static final int URL							= 3;
	public static final int MAIL						= 4;
	public static final int CHOICE						= 5;
	public static final int IMAGE						= 6;
	public static final int PASSWORD_TEXT				= 7;
	public static final int SCROLLBARS_ALWAYS		= 0;
	public static final int SCROLLBARS_AS_NEEDED	= 1;
	public static final int SCROLLBARS_NEVER		= 2;
	/**
	 * Sort direction is given as a sign, 1 for ascending and -1 for descending.
	 */
	public static final int SORT_ASCENDING		    = 1;
	public static final int SORT_DESCENDING		    = -1;
	public static final int COL_RESIZE_NEXT		    = 1;
	public static final int COL_RESIZE_LAST		    = 2;
	public static final int COL_RESIZE_ALL		    = 3;


	public int getColHeaderHeight();
	public int getColWidth(int col);
	public int getColWidths(int fromCol, int numCols);
	public int getRowHeight(int row);
	public int getRowHeights(int fromRow, int numRows);
	public int getNumCols();
	public int getNumRows();
	public int getRowHeaderWidth();
	public boolean isAutoResizeRows();
	public boolean isColLines();
	public boolean isRowLines();
	public int getDefaultRowHeight();

	public String getCellText(int row, int col);
	public GridAttributes getCellAttributes(int row, int col);
	public Point getCellInset();
	public int getFlags();
	public void setFlags(int flag, boolean on);
	public Color getLineColor();

	public void drawIntersection(Graphics g, Rectangle r);
	public void drawHeaderCol(Graphics g, int col, Rectangle r);
	public void drawHeaderRow(Graphics g, int row, Rectangle r);
	public void drawCell(Graphics g, Point cell, Rectangle r, boolean focus);
	public void setInGridPrinter(boolean flag);
	public void setPrintPageRect(Rectangle r);
}
