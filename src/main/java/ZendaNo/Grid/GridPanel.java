package ZendaNo.Grid;

import java.applet.Applet;
import java.awt.Adjustable;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  This class implements a row and column grid, using a GridDataInterface
 *  object to access the data to display in the grid.
 *
 *  @see GridPanelInterface
 *
 * Panel that draws a grid with row and column headers through offscreen buffers. Transient drawing
 * and editing state is rebuilt in readObject.
 *
 * Mouse handling tracks at most one resize at a time through fResizingColumn, fResizingRow and
 * fResizingHeader (0 means none). Drag selection runs through fAnchorCell and fNextCell.
 *
 * AWT panel that draws a grid with optional row and column headers. It scrolls by whole rows and
 * columns or by pixels. Rows and columns are 1-based.
 *
 * class GridPanel extends Panel - this class does much of the work for the Grid
 * class.
 */
public class GridPanel extends Panel implements GridPanelInterface,
	AdjustmentListener, KeyListener, FocusListener, Serializable {

	/**
	 * Keep this value unchanged, or previously serialized grids will no longer deserialize.
	 */
	static final long serialVersionUID = 3533072781015354029L;
	
	private static final int DEF_COL_WIDTH				= 100;
	private static final int MIN_COL_WIDTH				= 3;
	private static final boolean TIME_BOMB				= false;
	private static final boolean DEMO						= false;
	private static final boolean DEBUG					= false;
	private static final boolean EVAL					= false;
	
	// resizing
	private static final int RESIZING_ROW_HEADER	= 1;
	private static final int RESIZING_COL_HEADER	= 2;
	
	// platform
	private static final int MAC					= 1;
	private static final int WINDOWS				= 2;
	private static final int UNIX					= 3;

	// password mode
	private static final String FIXED_LENGTH_PASSWORD = "*********";

	
	/** fundamental attributes */
	/**
	 * Kept in step with fGridWidths and fGridHeights when a single width or height changes.
	 */
	// pre-calculated width, height bounds of the grid for scrollable views
	/** The total extent of the grid in pixels. */
	/**
	 * The grid extent is the size required by the grid to display
	 * all data. This could be bigger than the component size,
	 * thus scrollbars are needed. The gridExtent does not
	 * include the row or col header sizes.
	 */
	// the overall width and height for the grid
	/** the total width and height of all columns and rows */
	private Dimension fGridExtent;
	/** The current scroll offset. */
	/*
	 * The number of pixels scrolled
	 */
	// the amount the grid has been scrolled vertically
	// and horizontally
	/** the current horizontal and vertical scroll offsets */
	private Point fScrollOffset;
	/** The inset of text inside a cell. */
	// the amount space left around the edge of the text within a cell
	private Point fCellInset;
	/** The grid area. */
	// layout rectangle
	/** the area of the grid, excluding scrollbars and borders */
	private Rectangle fGridRect			= null;
	/** Display policy of the vertical scrollbar. */
	/** the Scrollbar display policy for the vertical Scrollbar */
	private int fVScrollbarDisplayPolicy;
	/** Display policy of the horizontal scrollbar. */
	/** the Scrollbar display policy for the horizontal Scrollbar */
	private int fHScrollbarDisplayPolicy;
	//Default row height
	// The default row height
	/** The default row height in pixels. */
	int fDefaultRowHeight		= 0;
	// The number of rows in the grid
	/** The total number of rows. */
	// number of rows in the grid
	private int fNumRows					= 0;
	// The number of columns in the grid
	/** The total number of columns. */
	// number of columns in the grid
	private int fNumCols					= 0;
	/**
	 * A negative value means rows are auto-sized.
	 */
	private int fRowHeight				= 0;
	// The width of the row headers
	// the width of the row header (if present)
	private int fRowHeaderWidth			= 0;
	// The height of the column headers
	// the height of the column header (if present)
	private int fColHeaderHeight			= 0;
	private boolean fAutoColHeaderHeight = false;
	// The width of each column
	// a vector containing the width of each grid column
	private RunVector fGridWidths			= null;
	// The minimum width of each column
	/*
	 * Minimum cols widths
	 */
	private RunVector fMinColWidths		= null;
	private Vector fSortEnable				= null;
	/**
	 * Indexed from 0. Row r is stored at r - 1.
	 */
	// The height of each row
	// a vector containing the height of each grid row
	private RunVector fGridHeights		= null;
	private Vector fRowTags					= null;
	/**
	 * One entry per cell in column-major order. A value of 1 marks a selected cell.
	 */
	// A one bit per cell list of selected cells.
	// the selection state of the cells
	private RunVector fSelections			= null;
	/** The current selection bounds. */
	private Rectangle fSelBounds			= null;
	private Color fHighlightColor			= null;
	private Color fHighlightTextColor	= null;
	private Color fSortColumnColor		= null;

	/** attributes */
	/** The GridPanel's attributes. */
	private GridAttributes fGridAttributes		= null;
	/** The GridPanel's header attributes. */
	private GridAttributes fHeaderAttributes	= null;
	/** The GridPanel's cell attributes. */
	private AttributesMatrix fCellAttributes	= null;

	/** flags */
	/**
	 * Bits 1, 2 and 4 enable cell, row and column selection on mouse press. If none is set, a
	 * press only reaches handleCellClick.
	 */
	private int fFlags					= 0;
	private Color fLineColor			= null;

	/** components */
	/** The vertical scrollbar. */
	// the vertical scrollbar
	private Scrollbar fVScrollbar	= null;
	/** The horizontal scrollbar. */
	// the horizontal scrollbar
	private Scrollbar fHScrollbar	= null;

	/**
	 * Position at which the offscreen image is drawn onto the panel.
	 */
	// the insets built into the panel
	private int fInset				= 0;

	private int fEvalHeight			= 0;

	private GridDataInterface fGridData	= null;
	private GridDataInterface hGridData	= null;

	private int fColResizeMode 		= COL_RESIZE_NEXT;

	/**
	 * These are shared by all grids and are rewritten each time init runs.
	 */
	/** Version of Java. */
	private static String fVersion	= null;
	private static String fVendor		= null;
	private static int fMinorVersion	= 0;
	/**
	 * Static, so every grid shares one platform id.
	 */
	// platform id
	/**
	 * fPlatform is static, so it is shared by every grid. Only UNIX and MAC change behaviour here.
	 */
	private static int fPlatform		= 0;
  
  // transient variables
	/** keeps track of whether the horizontal Scrollbar is needed */
	private transient boolean fNeedHScrollbar = false;
	/** keeps track of whether the vertical Scrollbar is needed */
	private transient boolean fNeedVScrollbar = false;
	/**
	 * Transient fields are not serialized and come back with default values after deserialization.
	 */
	/** keeps track of the height of the horizontal Scrollbar */
	private transient int fHScrollbarHeight	= 0;
	/** keeps track of the width of the vertical Scrollbar */
	private transient int fVScrollbarWidth	= 0;
	/**
	 * Transient fields come back as 0 after deserialization, not with these initial values, so
	 * fSortOrder becomes 0 rather than 1.
	 */
	/** The amount to scroll horizontally. */
	/**
	 * Used to set the sliding scroll amount when
	 * the horizontal scrollbar arrow is clicked.
	 * A value of 0 indicates page scrolling.
	 */
	// horizontal unit scroll in pixels; 0 scrolls by whole columns
	private transient int fHScrollAmount		= 0;
	/** The amount to scroll vertically. */
	/**
	 * Used to set the sliding scroll amount when
	 * the vertical scrollbar arrow is clicked.
	 * A value of 0 indicates page scrolling.
	 */
	// vertical unit scroll in pixels; 0 scrolls by whole rows
	private transient int fVScrollAmount		= 0;
	/** The offscreen graphics. */
	// offscreen image maintained for the purposes of performance improvement
	private transient Image fOffscreen			= null;
	/** The offscreen graphics. */
	private transient Image fOffscreen2			= null;
	/**
	 * 0 means no sort column.
	 */
	private transient int fSortColumn		= 0;
	/**
	 * Either 1 or -1. Clicking the sorted column's header again flips the sign; any other column
	 * starts at 1.
	 */
	private transient int fSortOrder		= SORT_ASCENDING;
	/**
	 * True when the last visible row or column is only partly shown; isCellVisible then treats it
	 * as hidden.
	 */
	// flag indicating the display currently ended with a partially visible row
	private transient boolean fPartialRow	= false;
	// flag indicating the display currently ended with a partially visible column
	private transient boolean fPartialCol	= false;

	/*
	 * The most recently clicked on cell or col header
	 */
	/**
	 * Transient, so it is null after deserialization; the doSelect methods read its fields and
	 * need it set to a Point first. A 0 coordinate means no shift-click anchor yet.
	 */
	private transient Point fLastClickedCell	= null;
	/**
	 * doMouseDown writes into this point in place, so it must exist before a press.
	 */
	/**
	 * The last position where a resize guide was drawn. Each drag draws at this point again before
	 * drawing the new guide, and release does so once more, so it must always hold the last
	 * position drawn.
	 */
	private transient Point fOldPoint			= null;
	// col, row indices of the currently edited cell
	/**
	 * Cell being edited, or null when no edit is open.
	 */
	private transient Point fEditCell			= null;
	/**
	 * Row drags are anchored at (0, row) and column drags at (col, 0). Both coordinates are
	 * non-zero for cell drags.
	 */
	private transient Point fAnchorCell			= null;
	private transient Point fNextCell			= null;

	private transient int fResizingColumn	= 0;
	private transient int fResizingRow		= 0;
	/**
	 * 1 resizes the row header width and 2 the column header height.
	 */
	private transient int fResizingHeader	= 0;

	private transient Component fEditor		= null;
	private transient Cursor fCursor			= null;
	/**
	 * Distance from the press point to the dragged edge, so the resize bar stays on the edge
	 * rather than under the pointer.
	 */
	/**
	 * Added to the pointer coordinate when the new size is computed on release.
	 */
	private transient int fOffset				= 0;
	private transient Frame fOurFrame;

	private transient Vector fGridListeners	= null;

	private transient TextArea fTextArea	= null;
	private transient TextField fTextEdit	= null;
	private transient Choice fChoice	= null;
	private transient String[] fChoiceItems	= null;

	// The ratios of each column width accross the Grid
	/**
	 * Fraction of the total width per column, in column order, filled by recalcColRatios.
	 */
	private transient Vector fColRatios = null;
	// Set to true when we are resizing a column width
	private transient boolean fInAdjustColWidths = false;

	/** printing */
	private transient boolean fInPrint			= false;
	// True if grid panel is currently being printed
	transient boolean fInGridPrinter	= false;
	// Clip rect used while printing
	transient Rectangle fPrintPageRect = null;
	/**
	 * Either the AWT scrollbar or a GridSB made when no scrollbar exists; assigned in readObject.
	 */
	/**
	 * When set, the body and row header are shifted by the vertical scroll offset.
	 */
	/** Instance variables accessed directly by the subclasses for performance */
	transient Adjustable fVSB = null;
	/**
	 * When set, the body and column header are shifted by the horizontal scroll offset.
	 */
	transient Adjustable fHSB = null;
	transient Applet fApplet = null;


	/**
	 * This is static, so it is shared across every GridPanel instance.
	 */
	private static GridPanel fPreviousFocusGrid = null;

	/**
	 * Constructs a new <code>GridPanel</code> with zero rows and columns.
	 */
	public GridPanel() {
		this(0, 0);
	}

	/**
	 * Constructs a new <code>GridPanel</code>.
	 *
	 * @param numRows	The number of rows
	 * @param numCols	The number of columns
	 */
	public GridPanel(int numRows, int numCols) {
		// Both -1 values and the flags word are passed on unchanged. The main constructor treats a
		// negative row height and a negative column header height as "derive from the font
		// heights".
		this(numRows, numCols, -1, 50, -1, null, null, null,
			SCROLLBARS_AS_NEEDED, SCROLLBARS_AS_NEEDED, 238027583);
	}

	/**
	 * Creates a new <code>GridPanel</code>.
	 *
	 * @param numRows		The number of rows
	 * @param numCols		The number of columns
	 * @param rowHeight	The height of each row
	 * @param rowHeaderWidth	The width of the header column
	 * @param colHeaderHeight	The height of the header row
	 * @param colWidths	The width of each column
	 * @param gridAttributes	The grid attributes (e.g. colors, font, justification etc)
	 * @param headerAttributes	The header attributes
	 * @param vScrollbarDisplayPolicy	Vertical scrollbar display policy
	 * @param hScrollbarDisplayPolicy	Horizontal scrollbar display policy
	 * @param flags		The grid behaviour flags
	 */
	public GridPanel(int numRows, int numCols, int rowHeight,
		int rowHeaderWidth, int colHeaderHeight, int[] colWidths,
		GridAttributes gridAttributes, GridAttributes headerAttributes,
		int vScrollbarDisplayPolicy, int hScrollbarDisplayPolicy, int flags) {

		this.setLayout(null);

		// This must run before listeners are added, because it creates fGridListeners and the
		// click points.
		this.init();
		fGridRect = new Rectangle();
		fLineColor = Color.lightGray;
		fGridExtent = new Dimension(0, 0);

		fFlags = flags;

		// This must come after fFlags is assigned, because isThreeDBorder reads the flags. A 3D
		// border adds a one-pixel inset.
		fInset = isThreeDBorder() ? 1 : 0;

    // Row heights are filled in only after the row height is resolved below.
    fGridHeights		= new RunVector(numRows, 0);

		fGridWidths			= new RunVector(numCols, 0);
		fMinColWidths		= new RunVector(numCols, 0);
		fSortEnable			= new Vector(numCols, 10);

		fRowTags				= new Vector(numRows, 10);

		if (gridAttributes != null) {
			fGridAttributes = (GridAttributes) gridAttributes.clone();
		} else {
      fGridAttributes = new GridAttributes(this, new Font("SansSerif", Font.PLAIN, 12), Color.black,
				Color.white, JUST_LEFT, TEXT);
		}

		if (headerAttributes != null) {
			fHeaderAttributes = (GridAttributes) headerAttributes.clone();
		} else {
      fHeaderAttributes = new GridAttributes(this, new Font("SansSerif", Font.BOLD, 12), Color.black,
				Color.lightGray, JUST_LEFT, TEXT);
		}

		fCellAttributes = new AttributesMatrix(numRows, numCols);
    
		this.doSetNumRows(numRows);
		this.doSetNumCols(numCols);

		fCellInset = new Point(2, 2);
		fScrollOffset = new Point(0, 0);

		fHighlightColor = SystemColor.textHighlight;
		fHighlightTextColor = SystemColor.textHighlightText;

		// initialize default row height
		if (rowHeight < 0) {
			// A negative row height means automatic. The grid font or the header font, whichever
			// is taller, sets the height, plus the cell inset above and below. Example: font
			// heights 15 and 16 with inset 2 give max(19, 20) = 20. fCellInset must already be set
			// at this point.
			fDefaultRowHeight = Math.max(fGridAttributes.getHeight() + fCellInset.y * 2,
				fHeaderAttributes.getHeight() + fCellInset.y * 2);
		} else if (rowHeight >= 0) {
			fDefaultRowHeight = rowHeight;
		}

		// This keeps the raw argument, which may be negative. The resolved height is in
		// fDefaultRowHeight.
		fRowHeight = rowHeight;

		fGridHeights.setItemValues(fDefaultRowHeight);

		// set column widths
		for (int col = 0; col < numCols; col++) {
			// A null or short colWidths array leaves the remaining columns at DEF_COL_WIDTH (100).
			if (colWidths != null && col < colWidths.length) {
				fGridWidths.setItemValue(col, colWidths[col]);
			} else {
				fGridWidths.setItemValue(col, DEF_COL_WIDTH);
			}
		}

		fMinColWidths.setItemValues(MIN_COL_WIDTH);

		fRowHeaderWidth = rowHeaderWidth;

		if (colHeaderHeight >= 0) {
			fColHeaderHeight = colHeaderHeight;
		} else if (colHeaderHeight < 0) {
			fAutoColHeaderHeight = true;
			// The automatic header height is the header font height plus the inset on both sides
			// plus one. Example: 16 + 4 + 1 = 21.
			fColHeaderHeight = fHeaderAttributes.getHeight() + fCellInset.y * 2 + 1;
		}

		recalcGridExtent(true, true);

    // The selection store has one slot per cell, rows times columns. It is built only after
    // doSetNumRows and doSetNumCols have set both counts.
    fSelections = new RunVector(fNumRows*fNumCols,0);
    
		// no selection initially
		fSelBounds = new Rectangle();

		// Only 0, 1 and 2 are accepted here. The policy setters below store any value without
		// checking.
		switch (vScrollbarDisplayPolicy) {
			case SCROLLBARS_ALWAYS:
			case SCROLLBARS_AS_NEEDED:
			case SCROLLBARS_NEVER:
				fVScrollbarDisplayPolicy = vScrollbarDisplayPolicy;
        break;

			default:
				throw new IllegalArgumentException("illegal\tvertical scrollbar display policy");
		}

		switch (hScrollbarDisplayPolicy) {
			case SCROLLBARS_ALWAYS:
			case SCROLLBARS_AS_NEEDED:
			case SCROLLBARS_NEVER:
				fHScrollbarDisplayPolicy = hScrollbarDisplayPolicy;
        break;

			default:
				throw new IllegalArgumentException("illegal\thorizontal scrollbar display policy");
		}

		// all event types from component through adjustment events
		enableEvents(511L);

		// The initial size is 150 by 100 until a layout or the caller changes it.
		setSize(new Dimension(150, 100));

		addFocusListener(this);
		createGridData();
	}

	void init() {
		// Any os.name that does not start with MAC or WINDOWS is treated as UNIX. fPlatform,
		// fVersion and fVendor are static, so every grid's constructor overwrites the values
		// shared by all grids.
		String aStr = System.getProperty("os.name").toUpperCase();

		if (aStr.startsWith("MAC")) {
			fPlatform = MAC;
		} else if (aStr.startsWith("WINDOWS")) {
			fPlatform = WINDOWS;
		} else {
			fPlatform = UNIX;
		}

		fVersion = System.getProperty("java.version").toUpperCase();
		fVendor = System.getProperty("java.vendor").toUpperCase();

		fLastClickedCell = new Point(0, 0);
		fOldPoint = new Point(0, 0);

		fGridListeners = new Vector();
		fCursor = this.getDefaultCursor();
	}

	public void addNotify() {
		super.addNotify();
		// Scrollbars are rebuilt once the peer exists, using the current size.
		redoScrollbars(getSize().width, getSize().height);
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);

		// if no scrollbars are created, it throws NullPointer...
		if (fHScrollbar != null) {
			fHScrollbar.setEnabled(b);
		}

		if (fVScrollbar != null) {
			fVScrollbar.setEnabled(b);
		}

		// Scrollbar ranges are refreshed only when enabling.
		if (b) {
			adjustScrollBars(fGridRect.width, fGridRect.height);
		}

		if (isShowing()) {
			this.repaint();
		}
	}

	/** get the number of columns in the grid */
	public int getNumCols() {return fNumCols;}

	/** set the number of columns in the grid */
	public void setNumCols(int numCols) {
		setNumCols(numCols, DEF_COL_WIDTH, this.isShowing());
	}

	/** get the number of rows in the grid */
	public int getNumRows() {return fNumRows;}

	/** set the number of rows in the grid */
	public void setNumRows(int numRows) {
		setNumRows(numRows, this.isShowing());
	}

	/**
	 * Columns are 1-based. A column of 0 or greater than the column count gives 0.
	 */
	public int getMinColWidth(int col) {
		int result = 0;

		if ((col > 0) && (col <= fNumCols)) {
			result = fMinColWidths.getValue(col - 1);
		}

		return result;
	}

	public int getColWidth(int col) {
		int result = 0;

		if ((col > 0) && (col <= fNumCols)) {
			result = fGridWidths.getValue(col - 1);
		}

		return result;
	}

	public int getDefaultRowHeight() {
		return fDefaultRowHeight;
	}

	/**
	 * setElementAt needs fSortEnable to already hold fNumCols elements; it throws otherwise.
	 */
	public void setSortEnable(boolean sortEnable) {
		for (int i = 0; i < fNumCols; i++) {
			fSortEnable.setElementAt(new Boolean(sortEnable), i);
		}
	}

	/**
	 * This is true only when every column has sorting enabled. With zero columns it returns false.
	 */
	public boolean getSortEnable() {
		boolean result = false;

		for (int i = 0; i < fNumCols; i++) {
			if (fSortEnable.elementAt(i) != null &&
					((Boolean) fSortEnable.elementAt(i)).booleanValue()) {
				result = true;
			} else {
				result = false;
				break;
			}
		}

		return result;
	}

	/**
	 * Columns are 1-based and must be 1 or more; only the upper bound is checked.
	 */
	public void setSortEnable(int col, boolean sortEnable) {
		if (col <= fNumCols) {
			fSortEnable.setElementAt(new Boolean(sortEnable), col - 1);
		}
	}

	public boolean getSortEnable(int col) {
		if (col <= fNumCols) {
			if (fSortEnable.elementAt(col - 1) == null) {
				return false;
			} else {
				return ((Boolean) fSortEnable.elementAt(col - 1)).booleanValue();
			}
		} else {
			return false;
		}
	}

	public void setSortColumn(int col) {
		setSortColumn(col, this.isShowing());
	}

	public int getSortColumn() {return fSortColumn;}
	public int getSortOrder() {return fSortOrder;}

	public int getFlags() {return fFlags;}

	/**
	 * This replaces the whole flag word and rebuilds the scrollbars, since several flags change
	 * the layout.
	 */
	public void setFlags(int flags, boolean repaint) {
		fFlags = flags;

		redoScrollbars(getSize().width, getSize().height);

		if (repaint && this.isShowing()) {
			this.repaint();
		}
	}

	public void setFlags(int flags) {
		setFlags(flags, true);
	}

	public void setRowLines(boolean state) {
		setFlag(ROW_LINES, state);

		if (this.isShowing()) {
			this.repaint();
		}
	}

	public boolean isRowLines() {
		return getFlag(ROW_LINES);
	}

	public void setColLines(boolean state) {
		setFlag(COL_LINES, state);

		if (this.isShowing()) {
			this.repaint();
		}
	}

	public boolean isColLines() {
		return getFlag(COL_LINES);
	}

	public void setResizeColumns(boolean state) {
		setFlag(RESIZE_COLUMNS, state);
	}

	public boolean getResizeColumns() {
		return getFlag(RESIZE_COLUMNS);
	}

	public void setResizeRows(boolean state) {
		setFlag(RESIZE_ROWS, state);
	}

	public boolean getResizeRows() {
		return getFlag(RESIZE_ROWS);
	}

	public void setResizeColHeaders(boolean state) {
		setFlag(RESIZE_COL_HEADERS, state);
	}

	public boolean getResizeColHeaders() {
		return getFlag(RESIZE_COL_HEADERS);
	}

	public void setResizeRowHeaders(boolean state) {
		setFlag(RESIZE_ROW_HEADERS, state);
	}

	public boolean getResizeRowHeaders() {
		return getFlag(RESIZE_ROW_HEADERS);
	}

	public void setCellSelection(boolean state) {
		setFlag(CELL_SELECTION, state);
	}

	public boolean isCellSelection() {
		return getFlag(CELL_SELECTION);
	}

	public void setRowSelection(boolean state) {
		setFlag(ROW_SELECTION, state);
	}

	public boolean isRowSelection() {
		return getFlag(ROW_SELECTION);
	}

	public void setColSelection(boolean state) {
		setFlag(COL_SELECTION, state);
	}

	public boolean isColSelection() {
		return getFlag(COL_SELECTION);
	}

	public void setMultipleSelection(boolean state) {
		setFlag(MULTIPLE_SELECTION, state);
	}

	public boolean isMultipleSelection() {
		return getFlag(MULTIPLE_SELECTION);
	}

	public void setResizeMultiple(boolean state) {
		setFlag(RESIZE_MULTIPLE, state);
	}

	public boolean isResizeMultiple() {
    return getFlag(RESIZE_MULTIPLE);
	}

	public void setAutoResizeRows(boolean state) {
		setFlag(AUTO_RESIZE_ROWS, state);
	}

	public boolean isAutoResizeRows() {
		return getFlag(AUTO_RESIZE_ROWS);
	}

	public void setAutoResizeColumns(boolean state) {
		setFlag(AUTO_RESIZE_COLS, state);
	}

	public boolean isAutoResizeColumns() {
		return getFlag(AUTO_RESIZE_COLS);
	}

	public void setSingleClickEditing(boolean state) {
		setFlag(SINGLE_CLICK_EDITING, state);
	}

	public boolean isSingleClickEditing() {
		return getFlag(SINGLE_CLICK_EDITING);
	}

	public void setColResizeMode(int colResizeMode) {
    fColResizeMode = colResizeMode;
  }

	public int getColResizeMode() {
    return fColResizeMode;
  }
  
	/**
   * recalcColumnWidths
   * 
	 * @param width int
	 * @param adjustScrollbars boolean
	 * @param repaint boolean
	 */
	private void recalcColumnWidths(int width, boolean adjustScrollbars,
	   boolean repaint) {
		// Column ratios are computed lazily. If their count no longer matches the column count,
		// the widths are left as they are.
		if (fColRatios == null) recalcColRatios();

		if (fColRatios.size() != this.getNumCols()) return;

		int[] newWidths = new int [getNumCols()];
		int newWidth = 0;
		int slop = 0;

		for (int i = 1; i <= getNumCols(); i++) {
			// Each column gets round(ratio * width), and the last column absorbs the rounding
			// remainder so the total equals width. Example: width 100 with three ratios of 1/3
			// gives 33, 33 and 33, and the last becomes 34.
			newWidths[i-1] = Math.round(((Float) fColRatios.elementAt(i-1)).floatValue()*width);
			newWidth += newWidths[i-1];

			// check to make sure we use up all slop
			if (i == getNumCols() && newWidth != width) newWidths[i-1] += (width - newWidth);
		}

		// This is true only while the setColWidths call below runs.
		fInAdjustColWidths = true;
		setColWidths(newWidths, adjustScrollbars, repaint && isShowing());
		fInAdjustColWidths = false;
	}

	/**
   * recalcs column widths to fit gridwidth
   * 
   */
	public void recalcColumnWidths() {
		// The width to share out excludes the row header column.
		recalcColumnWidths(this.getGridSize().width - this.getRowHeaderWidth(), true, true);
  }

	public void setDemoText(boolean state) {
		setFlag(DEMO_TEXT, state);
		if (this.isShowing()) this.repaint();
	}

	public boolean isDemoText() {
    return getFlag(DEMO_TEXT);
	}

	public void setThreeDBorder(boolean state) {
		setFlag(THREED_BORDER, state);

		// reset the insets...
		fInset = isThreeDBorder() ? 1 : 0;

		redoScrollbars(getSize().width, getSize().height);

		if (this.isShowing()) {
			// This paints immediately through update rather than queueing a repaint. The Graphics
			// obtained here is disposed right after.
			Graphics g = this.getGraphics();
			this.update(g);
			g.dispose();
			g = null;
		}
	}

	public boolean isThreeDBorder() {
    return getFlag(THREED_BORDER);
	}

	public void setSortRowHeaders(boolean state) {
		setFlag(SORT_ROW_HEADERS, state);
	}

	public boolean isSortRowHeaders() {
    return getFlag(SORT_ROW_HEADERS);
	}

	public void setSortAttributes(boolean state) {
		setFlag(SORT_ATTRIBUTES, state);
	}

	public boolean isSortAttributes() {
    return getFlag(SORT_ATTRIBUTES);
	}

	public void setRowNumbers(boolean state) {
		setFlag(ROW_NUMBERS, state);
		if (this.isShowing()) this.repaint();
	}

	public boolean isRowNumbers() {
    return getFlag(ROW_NUMBERS);
	}

	public void setDragSelect(boolean state) {
		setFlag(DRAG_SELECT, state);
	}

	public boolean isDragSelect() {
    return getFlag(DRAG_SELECT);
	}

	public int getVScrollbarDisplayPolicy() {return fVScrollbarDisplayPolicy;}
	public int getHScrollbarDisplayPolicy() {return fHScrollbarDisplayPolicy;}

	public void setHScrollbarDisplayPolicy(int scrollbarPolicy) {
		fHScrollbarDisplayPolicy = scrollbarPolicy;
		redoScrollbars(getSize().width, getSize().height);
	}

	public void setVScrollbarDisplayPolicy(int scrollbarPolicy) {
		fVScrollbarDisplayPolicy = scrollbarPolicy;
		redoScrollbars(getSize().width, getSize().height);
	}

	public void setRowHeight(int height) {
		setRowHeight(0, height, true, this.isShowing());
	}

	public Color getLineColor() {return fLineColor;}

	public void setLineColor(Color c) {
		setLineColor(c, this.isShowing());
	}

	public Color getSortColumnColor() {return fSortColumnColor;}

	public void setSortColumnColor(Color c) {
		fSortColumnColor = c;
		
		if (this.isShowing() & (fSortColumn != 0)) this.repaint();
	}

	public void setHighlightColor(Color aColor) {
		fHighlightColor = aColor;
	}

	public Color getHighlightColor() {return fHighlightColor;}

	public void setHighlightTextColor(Color aColor) { 
		fHighlightTextColor = aColor;
}

	public Color getHighlightTextColor() { return fHighlightTextColor;}

	public void setGridBackground(Color c) {
		setGridAttributes(new GridAttributes(this, null, null, c, 0),
			this.isShowing());
	}

	public Color getGridBackground() {
		return getGridAttributes().getBackColor();
	}

	public void setHeaderBackground(Color c) {
		setHeaderAttributes(new GridAttributes(this, null, null, c, 0),
			this.isShowing());
	}

	public Color getHeaderBackground() {
		return getHeaderAttributes().getBackColor();
	}

	public void setGridTextColor(Color c) {
		setGridAttributes(new GridAttributes(this, null, c, null, 0),
			this.isShowing());
	}

	public Color getGridTextColor() {
		return getGridAttributes().getTextColor();
	}

	public void setHeaderTextColor(Color c) {
		setHeaderAttributes(new GridAttributes(this, null, c, null, 0),
			this.isShowing());
	}

	public Color getHeaderTextColor() {
		return getHeaderAttributes().getTextColor();
	}

	public void setGridFont(Font f) {
		setGridAttributes(new GridAttributes(this, f, null, null, 0),
			this.isShowing());
	}

	public Font getGridFont() {
		return getGridAttributes().getFont();
	}

	public void setHeaderFont(Font f) {
		setHeaderAttributes(new GridAttributes(this, f, null, null, 0),
			this.isShowing());
	}

	public Font getHeaderFont() {
		return getHeaderAttributes().getFont();
	}

	public void setGridJustification(int just) {
		setGridAttributes(new GridAttributes(this, null, null, null, just),
			this.isShowing());
	}

	public int getGridJustification() {
		return getGridAttributes().getJustification();
	}

	public void setHeaderJustification(int just) {
		setHeaderAttributes(new GridAttributes(this, null, null, null, just),
			this.isShowing());
	}

	public int getHeaderJustification() {
		return getHeaderAttributes().getJustification();
	}

	/**
	 * Rows are 1-based and must be 1 or more. A row past the tag count gives null.
	 */
	public Object getRowTag(int row) {
		if (row <= fRowTags.size()) return fRowTags.elementAt(row - 1);
		return null;
	}

	/** store the data in tag for the row */
	public void setRowTag(int row, Object tag) {
		if (row <= fRowTags.size()) fRowTags.setElementAt(tag, row - 1);
	}

	/**
	 * Adds the specified <code>GridListener</code> to receive
	 * <code>GridEvent</code>s from this <code>GridPanel</code>.
	 *
	 * @param l the <code>GridListener</code>
	 */
	synchronized public void addGridListener(GridListener l) {
		fGridListeners.addElement(l);
	}

	/**
	 * Removes the specified <code>GridListener</code>.
	 *
	 * @param l The <code>GridListener</code>
	 */
	synchronized public void removeGridListener(GridListener l) {
		fGridListeners.removeElement(l);
	}

	/**
	 * Sets the number of columns.
	 *
	 * @param numCols  The number of columns
	 * @param colWidths  The array of column widths
	 * @param repaint boolean
	 */
	public void setNumCols(int numCols, int[] colWidths, boolean repaint) {
		// The data models are resized first, then the grid's own counts. All selections are
		// dropped and the selection store is rebuilt for the new cell count.
		if (fGridData != null) fGridData.setNumCols(numCols);
		if (hGridData != null) hGridData.setNumCols(numCols);

		doSetNumCols(numCols);
		this.deselectAll(false);

    fSelections = new RunVector(fNumRows*fNumCols,0);
    
		this.setColWidths(colWidths, false, false);
		this.recalcGridExtent(true, false);

		// If the scrollbars were rebuilt, the whole panel is repainted; otherwise only the grid
		// area is.
		boolean redidScrollbars =
			redoScrollbars(getSize().width, getSize().height);

		// adjust what's visible
		this.adjustScrollBars(fGridRect.width, fGridRect.height);

		if (repaint && this.isShowing())
			if (redidScrollbars) this.repaint();
			else this.repaintGrid();
	}

	/**
	 * Sets the number of columns.
	 *
	 * @param numCols  The number of columns
	 * @param colWidth  Width of new columns
	 * @param repaint boolean
	 */
	public void setNumCols(int numCols, int colWidth, boolean repaint) {
		// Only columns added beyond the old count get colWidth. Existing columns keep their
		// widths, and shrinking just drops the extra columns.
		int oldNumCols = fNumCols;

		if (fGridData != null) fGridData.setNumCols(numCols);
		if (hGridData != null) hGridData.setNumCols(numCols);

		doSetNumCols(numCols);
		this.deselectAll(false);

    fSelections = new RunVector(fNumRows*fNumCols,0);
    
		// Columns are numbered from 1, so the new ones run from oldNumCols + 1 through numCols.
		if (numCols > oldNumCols) {
			for (int col = oldNumCols+1; col <= numCols; col++) {
				this.doSetColWidth(col, colWidth, false, false, true);
			}
		}

		this.recalcGridExtent(true, false);

		boolean redidScrollbars =
			redoScrollbars(getSize().width, getSize().height);

		// adjust what's visible
		this.adjustScrollBars(fGridRect.width, fGridRect.height);

		if (repaint && this.isShowing())
			if (redidScrollbars) this.repaint();
			else this.repaintGrid();
	}

	/**
	 * Set number of columns with default column width
	 *
	 * @param numCols  The number of columns
	 * @param repaint boolean
	 */
	public  void setNumCols(int numCols, boolean repaint) {
		this.setNumCols(numCols, DEF_COL_WIDTH, repaint);
	}

	/**
	 * Sets the number of columns.
	 *
	 * @param numCols  The number of columns
	 * @param colWidths  The column widths
	 * @param repaint boolean
	 */
	public void setNumCols(int numCols, String colWidths, boolean repaint) {
		if (fGridData != null) fGridData.setNumCols(numCols);
		if (hGridData != null) hGridData.setNumCols(numCols);

		doSetNumCols(numCols);
		this.deselectAll(false);

    fSelections = new RunVector(fNumRows*fNumCols,0);
    
		this.setColWidths(colWidths, false, false);
		this.recalcGridExtent(true, false);

		boolean redidScrollbars =
			redoScrollbars(getSize().width, getSize().height);

		// adjust what's visible
		this.adjustScrollBars(fGridRect.width, fGridRect.height);

		if (repaint && this.isShowing())
			if (redidScrollbars) this.repaint();
			else this.repaintGrid();
	}

	/**
	 * Set number of rows
	 *
	 * @param numRows  The number of rows
	 * @param repaint boolean
	 */
	public void setNumRows(int numRows, boolean repaint) {
		// The data models are resized before the grid's own row count, followed by the same
		// selection reset as for columns.
		if (fGridData != null) fGridData.setNumRows(numRows);
		if (hGridData != null) hGridData.setNumRows(numRows);

		int oldNumRows = fNumRows;

		doSetNumRows(numRows);
		this.deselectAll(false);

    fSelections = new RunVector(fNumRows*fNumCols,0);
    
		this.recalcGridExtent(false, true);

		boolean redidScrollbars =
			redoScrollbars(getSize().width, getSize().height);

		// adjust what's visible
		this.adjustScrollBars(fGridRect.width, fGridRect.height);

		if (repaint && this.isShowing())
			if (redidScrollbars) this.repaint();
			else this.repaintGrid();
	}

    /**
     * The hidden data mirrors the cells, so its row count follows numRows.
     */
    public void setNumRows(int numRows, boolean repaint, boolean scrollToTop)
    {
        // adjust number of rows in data
        if (fGridData != null)
            fGridData.setNumRows(numRows);
        // adjust number of rows in the hidden data if it exists
        if (hGridData != null)
            hGridData.setNumRows(numRows);

        // Reset scrollbar if needed
        if (scrollToTop && fVSB != null)
            fVSB.setValue(fVSB.getMinimum());

        // Set new no of rows
        int oldNumRows = fNumRows;
        // The count is set before the selections and extent are rebuilt, which both read fNumRows.
        doSetNumRows(numRows);

        deselectAll(false);
        // Rebuilt only after doSetNumRows, so its size matches the new count. 10 rows by 4 columns
        // gives 40 entries. The old selection is dropped, not remapped.
        fSelections = new RunVector(fNumRows*fNumCols, 0);

        // Recalc grid extent
        recalcGridExtent(false, true);

        // this realigns the content size of the 2 scrollbars
        boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
        // A change in the scrollbar layout forces a full repaint; otherwise only the grid is
        // redrawn.
        adjustScrollBars(fGridRect.width, fGridRect.height);

        //Repaint if specified and visible
        if (repaint && isShowing())
        {
            // See if we need to do a full repaint
            if (redidScrollbars)
                repaint();
            else
                repaintGrid();
        }
    }

    public void deleteCol(int atCol)
    {
        deleteCols(atCol, 1);
    }

    public void deleteCols(int atCol, int count)
    {
        // Columns are 1-based. A count running past the end is clamped below: deleting 10 from
        // column 4 of 5 deletes 2.
        if (atCol <= 0 || atCol > fNumCols || count <= 0)
            return;

        // Convert and close pending edit
        if (fEditCell != null)
            endEdit(validate(getEditorText(), fEditCell));

        // Check if going past end of collection
        if (atCol + count - 1 > fNumCols)
            count = fNumCols - atCol + 1;

        // Now delete the data from GridData
        if (fGridData != null)
            fGridData.deleteCols(atCol, count);

        // delete data in row header if necessary
        if (hGridData != null)
           hGridData.deleteCols(atCol, count);

        // Now move the cols widths above the insertion point back
        if (atCol + count <= fNumCols)
        {
            // Walk forwards when closing the gap. Deleting 2 at column 2 of 6 copies widths 4, 5
            // and 6 into 2, 3 and 4.
            for (int col = atCol + count; col <= fNumCols; col++)
                doSetColWidth(col - count, getColWidth(col), false, false, true);

            // And the cell attributes
            fCellAttributes.deleteCols(atCol, count);
        }

        // Now set the new number of columns and adjust the selections
        doSetNumCols(fNumCols - count);
        deselectAll(false);
        // Selection size must follow the reduced column count, so it is rebuilt after
        // doSetNumCols.
        fSelections = new RunVector(fNumRows*fNumCols, 0);

        // Recalc grid dimensions
        recalcGridExtent(true, false);

        // this realigns the content size of the 2 scrollbars
        boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
        adjustScrollBars(fGridRect.width, fGridRect.height);

        // The sort column is reset to 0 when it lies inside the deleted range, and moves left when
        // it lies after it.
        if (fSortColumn >= atCol &&
            fSortColumn <= atCol + count - 1)
            fSortColumn = 0;
        else if (fSortColumn > atCol + count - 1)
            fSortColumn -= count;

        //Repaint if visible
        if (isShowing())
        {
            // See if we need to do a full repaint
            if (redidScrollbars)
                repaint();
            else
                repaintGrid();
        }
    }

    public void insertCol(int atCol)
    {
        insertCols(atCol, 1);
    }

    public void insertCols(int atCol, int count)
    {
        // Zero or negative positions and counts are ignored.
        if (atCol <= 0 || count <= 0)
            return;

        // Convert and close pending edit
        if (fEditCell != null)
            endEdit(validate(getEditorText(), fEditCell));

        // Any position past the end appends after the last column.
        if (atCol > fNumCols)
            atCol = fNumCols + 1;

        // Now insert the data in GridData
        if (fGridData != null)
            fGridData.insertCols(atCol, count);

        // insert data in row header if necessary
        if (hGridData != null)
            hGridData.insertCols(atCol, count);

        // Captured before doSetNumCols, which changes fNumCols; the shift test below needs the old
        // count.
        int oldNumCols = fNumCols; // before the call below, this is the old size

        // Now set the new number of columns and adjust the selections
        doSetNumCols(oldNumCols + count);
        deselectAll(false);
        // Sized from the new column count; any earlier selection is discarded.
        fSelections = new RunVector(fNumRows*fNumCols, 0);

        // If we insert before existing columns, move their widths down
        if (atCol <= oldNumCols)
        {
            // Walk backwards so no width is overwritten before it is copied. Inserting 2 at column
            // 3 of 5 gives 7 columns: 7 takes 5's width, 6 takes 4's, 5 takes 3's.
            for (int col = fNumCols; col >= atCol + count; col--)
                doSetColWidth(col, getColWidth(col-count), false, false, true);

            // And the cell attributes
            fCellAttributes.insertCols(atCol, count);
        }

        // Then init dest cols with defaults
        for (int col=atCol; col<atCol+count; col++)
            doSetColWidth(col, DEF_COL_WIDTH, false, false, true);

        // Recalc grid dimensions
        recalcGridExtent(true, false);

        // this realigns the content size of the 2 scrollbars
        boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
        adjustScrollBars(fGridRect.width, fGridRect.height);

        // A sort column at or after the insertion point moves right. Sort column 3 with 2 inserted
        // at column 2 becomes 5.
        if (fSortColumn >= atCol)
            fSortColumn += count;

        //Repaint if visible
        if (isShowing())
        {
            // See if we need to do a full repaint
            if (redidScrollbars)
                repaint();
            else
                repaintGrid();
        }
    }

    public void insertRow(int atRow)
    {
        insertRows(atRow, 1);
    }

    public void insertRows(int atRow, int count)
    {
        // Rows are 1-based; zero or negative positions and counts do nothing.
        if (atRow <= 0 || count <= 0)
            return;

        // Convert and close pending edit
        if (fEditCell != null)
            endEdit(validate(getEditorText(), fEditCell));

        // Any position past the end appends after the last row.
        if (atRow > fNumRows)
            atRow = fNumRows + 1;

        // Now insert the data in GridData
        if (fGridData != null)
            fGridData.insertRows(atRow, count);

        if (hGridData != null)
            hGridData.insertRows(atRow, count);

        // Now move the row heights/tags/attributes above the insertion point one place down
        int oldNumRows = fNumRows; // before we make Next call, num_rows is the old size
        doSetNumRows(oldNumRows + count);  // Now set the new number of rows and adjust the selections
        deselectAll(false);
        // Rebuilt after the row count changes; all selection is lost on insert.
        fSelections = new RunVector(fNumRows*fNumCols, 0);

        // If we insert before existing rows, move their heights down
        if (atRow <= oldNumRows)
        {
            // Runs backwards for the same reason as the column insert. Heights and attributes are
            // 1-based by row, but fRowTags is a 0-based Vector, hence the row-1 indices.
            for (int row = fNumRows; row >= atRow + count; row--)
            {
                setRowHeight(row, getRowHeight(row-count), false, false);

                // Steal the attributes from the old row...
                Hashtable rowCellAttributes = fCellAttributes.remove(row-count);
                // Attributes are moved only when the old row had any.
                if (rowCellAttributes != null)
                    fCellAttributes.put(rowCellAttributes, row);

                // Steal the tags from the old row...
                Object rowTag = fRowTags.elementAt(row-count-1);
                fRowTags.setElementAt((rowTag != null) ? rowTag : null, row-1);
                // Clear the vacated source slot; slots inside the inserted range are nulled again
                // in the loop below.
                fRowTags.setElementAt(null, row-count-1);
            }
        }

        // Now init newly inserted rows
        for (int row=atRow; row<atRow+count; row++)
        {
            // New rows get the default height and no tag.
            setRowHeight(row, fDefaultRowHeight, false, false);
            fRowTags.setElementAt(null, row-1);
        }

        // Recalc grid extent
        recalcGridExtent(false, true);

        // this realigns the content size of the 2 scrollbars
        boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
        adjustScrollBars(fGridRect.width, fGridRect.height);

        //Repaint if visible
        if (isShowing())
        {
            // See if we need to do a full repaint
            if (redidScrollbars)
                repaint();
            else
                repaintGrid();
        }
    }

    public void deleteRow(int atRow)
    {
        deleteRows(atRow, 1);
    }

    public void deleteRows(int atRow, int count)
    {
        // Make sure all the params are OK
        if (atRow<=0 || atRow>fNumRows || count<=0)
            return;

        if (fEditCell != null)
        {
            // Convert and close pending edit
            endEdit(validate(getEditorText(), fEditCell));
        }

        // Check if going past end of collection
        if (atRow + count - 1 > fNumRows)
            count = fNumRows - atRow + 1;

        // Now delete the data from GridData
        if (fGridData != null)
            fGridData.deleteRows(atRow, count);

        if (hGridData != null)
            hGridData.deleteRows(atRow, count);

        // Now move the row heights/tags/attributes below the deletion point back
        if (atRow + count <= fNumRows)
        {
            // Forward copy closes the gap. Each source tag slot is cleared so rows past the new
            // count keep no stale tag.
            for (int row = atRow + count; row <= fNumRows; row++)
            {
                setRowHeight(row-count, getRowHeight(row), false, false);

                // Steal the attributes from the old row...
                Hashtable rowCellAttributes = fCellAttributes.remove(row);
                if (rowCellAttributes != null)
                    fCellAttributes.put(rowCellAttributes, row-count);
                else
                    fCellAttributes.remove(row-count);

                // Steal the tags from the old row...
                Object rowTag = fRowTags.elementAt(row-1);
                fRowTags.setElementAt((rowTag != null) ? rowTag : null, row-count-1);
                fRowTags.setElementAt(null, row-1);
            }
        }

        // Now set the new number of rows and adjust the selections
        doSetNumRows(fNumRows - count);
        deselectAll(false);
        // Rebuilt after doSetNumRows with the smaller count.
        fSelections = new RunVector(fNumRows*fNumCols, 0);

        // Recalc grid extent
        recalcGridExtent(false, true);

        // this realigns the content size of the 2 scrollbars
        boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
        adjustScrollBars(fGridRect.width, fGridRect.height);

        //Repaint if visible
        if (isShowing())
        {
            // See if we need to do a full repaint
            if (redidScrollbars)
                repaint();
            else
                repaintGrid();
        }

    }

    public synchronized void autoResizeRow(int row, boolean repaint)
    {
        // Check for resize of header column (always #0) when the header auto-sizes (WORD_WRAP)
        if (row == 0 && (getColHeaderAttributes(0).getJustification() & WORD_WRAP) != 0)
        {
            int colHeaderHeight = calcRowHeight(0);
            if (colHeaderHeight != getColHeaderHeight())
                setColHeaderHeight(colHeaderHeight, repaint);
        }

        // Resize a normal row
        else
        {
            int rowHeight = calcRowHeight(row);
            if (rowHeight != getRowHeight(row))
            {
                // The header row goes through setColHeaderHeight; data rows through setRowHeight.
                setRowHeight(row, rowHeight, true, false);

                if (repaint && isShowing())
                {
                    repaint();
                }
            }
        }
    }

    public synchronized void autoResizeRows(boolean adjustScrollbars, boolean repaint)
    {
        // If header attributes specify autosize (WORD_WRAP), adjust header height
        if ((getColHeaderAttributes(0).getJustification() & WORD_WRAP) != 0)
        {
            // The header is resized before the data rows, which run from 1 to getNumRows.
            int colHeaderHeight = calcRowHeight(0);
            if (colHeaderHeight != getColHeaderHeight())
                setColHeaderHeight(colHeaderHeight, false);
        }

        // Go through and resize all rows to fit contents
        for (int row=1; row<=getNumRows(); row++)
        {
            int rowHeight = calcRowHeight(row);
            if (rowHeight != getRowHeight(row))
                setRowHeight(row, rowHeight, false, false);
        }

        // Adjust scrollbars if requested
        boolean redidScrollbars = false;
        // Adjusting scrollbars forces a repaint even when repaint is false.
        if (adjustScrollbars)
        {
            // this realigns the content size of the 2 scrollbars
            redidScrollbars = redoScrollbars(getSize().width, getSize().height);
            adjustScrollBars(fGridRect.width, fGridRect.height);
        }

        // Repaint unless told otherwise
        if ((repaint || adjustScrollbars) && isShowing())
        {
            // See if we need to do a full repaint
            if (redidScrollbars)
                repaint();
            else
                repaintGrid();
        }
    }

    public synchronized void autoResizeRows(boolean repaint)
    {
        autoResizeRows(true, repaint);
    }

    /**
     * The tm delay is ignored; the area is drawn at once through updateRect instead of being
     * queued.
     */
    public synchronized void repaint(long tm, int x, int y, int width, int height)
    {
        Graphics g = getGraphics();
        Rectangle aRect = new Rectangle(x, y, width, height);
        updateRect(g, aRect);
        // Graphics obtained from getGraphics must be disposed by the caller.
        g.dispose();
        g = null;
    }

    public void setPreferredSize(Dimension newSize)
    {
        // Sets the actual size, since getPreferredSize reports getSize.
        setSize(newSize);
    }

    public void setVisibleCells(int cols, int rows)
    {
        // this realigns the content size of the 2 scrollbars
        redoScrollbars(getSize().width, getSize().height);
        adjustScrollBars(fGridRect.width, fGridRect.height);
        // The scrollbars are redone first so fVScrollbarWidth and fHScrollbarHeight are current.
        // Three columns of 100, a header of 40 and a scrollbar of 16 give width 356. Requests
        // beyond the grid are capped at its row and column counts.
        setSize(new Dimension(getColWidths(1, Math.min(fNumCols, cols)) + fRowHeaderWidth + fVScrollbarWidth,
                    getRowHeights(1, Math.min(fNumRows, rows)) + fColHeaderHeight + fHScrollbarHeight));
    }

    /**
     * Updates this <code>GridPanel</code> in response to an update request.
     * Calls the <code>paint</code> function.
     * @see #paint
     */
    public synchronized void update(Graphics g)
    {
        // paint is called without clearing the background first, so the screen does not flicker
        // between frames.
        paint(g);
    }

    public void print(Graphics g)
    {
        // While this flag is set, paint draws cells straight onto g instead of using the
        // off-screen image.
        fInPrint = true;    // paint draws directly instead of using the off-screen image
        super.print(g);
        super.printComponents(g);
        fInPrint = false;
    }


    public final String getVersionString()
    {
        return "2.1.3";
    }

    public void setInGridPrinter(boolean inGridPrinter)
    {
        fInGridPrinter = inGridPrinter;
    }

    public void setPrintPageRect(Rectangle printPageRect)
    {
        fPrintPageRect = printPageRect;
    }

    /**
     * Repaints the component by showing the off-screen bitmap, or by
     * drawing the grid directly when printing.
     */
    public void paint(Graphics g)
    {
        // Make sure we have a wide enough clip area to render whole cells
        Shape oldClip = g.getClip();
        // The rectangle starts one pixel before the grid so its left and top lines are drawn too.
        if (!fInPrint && !fInGridPrinter)
            prepareOffScreen(new Rectangle(fGridRect.x-1, fGridRect.y-1, fGridRect.width+1, fGridRect.height+1), null, null);

        // Make sure paint() renders subcomponents
        super.paint(g);

        // draw the grid
        if (!fInPrint && !fInGridPrinter)
            g.drawImage(fOffscreen, fInset, fInset, null);
        else
            doPaint(g, new Rectangle(fGridRect.x-1, fGridRect.y-1, fGridRect.width+1, fGridRect.height+1));

        // The clip is restored before drawing the corner and border, which lie outside the grid
        // area.
        g.setClip(oldClip);

        // Draw gray bit at bottom right corner
        if (fHScrollbarHeight > 0 && fVScrollbarWidth > 0)
        {
            // Fills the corner where both scrollbars meet. Platform 3 uses fixed colors; other
            // platforms use system or background colors.
            g.setColor((fPlatform == UNIX) ? java.awt.Color.lightGray : getBackground());
            g.fillRect(fGridRect.width+fInset+1, fGridRect.height+fInset+1, fVScrollbarWidth, fHScrollbarHeight);
        }

        if (isThreeDBorder())
        {
             // Manually paint in-border (depending on platform)
            g.setColor((fPlatform == UNIX) ? java.awt.Color.gray : SystemColor.controlShadow);
            g.drawLine(0, 0, 0, getSize().height-1);
            g.drawLine(1, 0, getSize().width-2, 0);

            g.setColor((fPlatform == UNIX) ? new Color(224, 224, 224) : SystemColor.controlLtHighlight);
            g.drawLine(1, getSize().height-1, getSize().width-1, getSize().height-1);
            g.drawLine(getSize().width-1, 0, getSize().width-1, getSize().height-2);

            // restore drawing color
            g.setColor(java.awt.Color.black);
        }

        // Erase old border and re-draw
        g.setColor(isThreeDBorder() ? ((fPlatform == UNIX) ? java.awt.Color.black : SystemColor.controlDkShadow) : java.awt.Color.black);
        // Border lines sit fInset pixels in from each edge. Width 200 with inset 2 puts the right
        // line at x = 2+200-1-4 = 197.
        g.drawLine(fInset, fInset, fInset, fInset+getSize().height-1-2*fInset);
        g.drawLine(fInset, fInset, fInset+getSize().width-1-2*fInset, fInset);
        g.setColor(isThreeDBorder() ? getBackground() : java.awt.Color.black);
        g.drawLine(fInset+1, fInset+getSize().height-1-2*fInset, fInset+getSize().width-1-2*fInset, fInset+getSize().height-1-2*fInset);
        g.drawLine(fInset+getSize().width-1-2*fInset, fInset+1, fInset+getSize().width-1-2*fInset, fInset+getSize().height-1-2*fInset);

        // restore drawing color
        g.setColor(java.awt.Color.black);

        // Release clipping area
        g.setClip(oldClip);
    }

    /**
     * This intercepts the adjustment events of the scrollbars to do scrolling.
     */
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        doScroll(e);
    }

    // Overrides java.awt.Component.getMinimumSize()
    public java.awt.Dimension getMinimumSize()
    {
        // Minimum and preferred sizes both equal the current size, so layout managers keep
        // whatever setSize gave.
        return getSize();
    }

    // Overrides java.awt.Component.getPreferredSize()
    public java.awt.Dimension getPreferredSize()
    {
        return getSize();
    }

    // this realigns the content size of the 2 scrollbars
    // Overrides java.awt.Component.setBounds()
    public synchronized void setBounds(int x, int y, int width, int height)
    {
        // Any open edit is committed before the bounds change, so the editor is not left at a
        // stale position.
        if (fEditCell != null)  // Convert and close pending edit
            endEdit(validate(getEditorText(), fEditCell));

        super.setBounds(x, y, width, height);

        // Adjust column widths if option (AUTO_RESIZE_COLS) set
        if ((fFlags & AUTO_RESIZE_COLS) != 0 && getNumCols() > 0)
        {
            // Width left for the columns after the row header, both insets, one pixel and a fixed
            // 16-pixel scrollbar. Width 500, header 40, inset 2 gives 500-40-4-1-16 = 439.
            int maxWidth = width-fRowHeaderWidth-fInset*2-1;
            int scrollbarWidth = 16;
            maxWidth -= scrollbarWidth;
            recalcColumnWidths(maxWidth, false, false);
        }

        // Scrollbars are rebuilt for the new size after the column widths are refitted.
        redoScrollbars(width, height);
    }

    public boolean isFocusTraversable()
    {
        return true;
    }

    public void revealRow(int row)
    {
        // Reveals vertically only, using column 1 as the target.
        scrollCellVisible(new Point(1, row), false);

        if (fVSB != null)
            setVPageIncrement();
    }

    public void revealCol(int col)
    {
        // Reveals in column order only, using row 1 as the target.
        scrollCellVisible(new Point(col, 1), true);

        if (fHSB != null)
            setHPageIncrement();
    }

    public void revealCell(int col, int row)
    {
        // The horizontal and vertical passes run separately, and each page increment is refreshed
        // after its own scroll.
        scrollCellVisible(new Point(col, row), true);

        if (fHSB != null)
            setHPageIncrement();

        scrollCellVisible(new Point(col, row), false);

        if (fVSB != null)
            setVPageIncrement();
    }

    public final void doKeySelect(KeyEvent evt)
    {
        // Nothing happens while fSelections reports no items.
        if (fSelections.getItemCount() > 0)
        {
            // Remember cell selection state before the move
            BitSet previousSelection = getVisSelection();

            // Determine the cell to move from
            Point aCell = null, bCell = null;
            // Without shift, the move starts from the first selected cell for up/left, or the last
            // one otherwise, and the old selection is dropped.
            if (!evt.isShiftDown())
            {
                // Up or left arrow starts from the first selected cell
                if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_LEFT)
                    aCell = getFirstSelectedCell();
                else
                    aCell = getLastSelectedCell();
                deselectAll(false, false);
            }
            else
            {
                // With shift, the selection bounds give the two corners. Up/left moves the
                // top-left corner and anchors bottom-right; down/right does the reverse. Bounds
                // x=2, y=3, width 3, height 2 give corners (2,3) and (4,4).
                Rectangle selBounds = getSelBounds();

                if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_LEFT)
                {
                    aCell = new Point(selBounds.x, selBounds.y);
                    bCell = new Point(selBounds.x+selBounds.width-1, selBounds.y+selBounds.height-1);
                }
                else
                {
                    bCell = new Point(selBounds.x, selBounds.y);
                    aCell = new Point(selBounds.x+selBounds.width-1, selBounds.y+selBounds.height-1);
                }
            }

            boolean horizontal = false;
            switch (evt.getKeyCode())
            {
                case KeyEvent.VK_LEFT:
                    // With no cell to start from (null or column 0), left jumps to the last column
                    // of row 1. Moves clamp at the edges and never wrap.
                    if (aCell != null && aCell.x != 0)
                        aCell.x = Math.max(aCell.x - 1, 1);
                    else
                        aCell = new Point(fNumCols, 1);
                    horizontal = true;
                    break;
                case KeyEvent.VK_RIGHT:
                    if (aCell != null && aCell.x != 0)
                        aCell.x = Math.min(aCell.x + 1, fNumCols);
                    else
                        aCell = new Point(1, 1);
                    horizontal = true;
                    break;
                case KeyEvent.VK_UP:
                    // With no starting row, up jumps to the last row of column 1.
                    if (aCell != null && aCell.y != 0)
                        aCell.y = Math.max(aCell.y - 1, 1);
                    else
                        aCell = new Point(1, fNumRows);
                    break;
                case KeyEvent.VK_DOWN:
                    if (aCell != null && aCell.y != 0)
                        aCell.y = Math.min(aCell.y + 1, fNumRows);
                    else
                        aCell = new Point(1, 1);
                    break;
            }

            // Now select the new cell according to the selection mode flags
            if (!evt.isShiftDown())
            {
                // Selection mode bits are tested in order: 1 selects the cell, 2 the row, 4 the
                // column. With shift, only bit 8 extends a range. With none of them set, nothing
                // is selected.
                if ((fFlags & CELL_SELECTION) != 0)
                    selectCell(aCell.x, aCell.y, false);
                else if ((fFlags & ROW_SELECTION) != 0)
                    selectRow(aCell.y, false);
                else if ((fFlags & COL_SELECTION) != 0)
                    selectCol(aCell.x, false);
            }
            else if ((fFlags & MULTIPLE_SELECTION) != 0)
            {
                selectRange(aCell, bCell, true, false);
            }

            // Finally, save off new cell
            fLastClickedCell = new Point(aCell.x, aCell.y);

            // Highlight only the cells whose selection state changed
            BitSet newSelection = getVisSelection();
            // Clone before xor so only cells whose state flipped are redrawn; xor leaves the bits
            // set that differ between the two selections.
            BitSet diffSelection = (BitSet)previousSelection.clone();
            diffSelection.xor(newSelection);
            highlightSelection(diffSelection);

            // && binds tighter than ||, so this reads (horizontal && !isColVisible) ||
            // !isCellVisible: a horizontal move scrolls when the column is hidden, and any move
            // scrolls when the cell is hidden.
            if (horizontal && !isColVisible(aCell.x) || !isCellVisible(aCell))
                scrollCellVisible(aCell, horizontal);
        }
    }

    // Function to process a click on a cell which is a URL
    // Determine the URL from the cell text and then open that page.
    public boolean handleURLClick(MouseEvent evt, int col, int row)
    {
        try
        {
            // Empty link text opens nothing but still counts as handled. Any exception is printed
            // and reported as false.
            String urlStr = getURLText(getCellText(col, row));
            if (urlStr.length() > 0)
                goToURL(urlStr);
            return true;
        }
        catch (Exception ex)
        {
            System.out.println("Error: " + ex);
            return false;
        }
    }

    // Function to go to a site specified by the passed string.
    // Determine the URL from the string and then open that page.
    public void goToURL(String urlStr)
    {
        URL theURL = null;
        try
        {
            // If the string does not start with http:// or https:// its
            // not a URL per definition, so we add http:// to make it a
            // 'real' URL.
            if (!urlStr.startsWith("http://") && !urlStr.startsWith("https://"))
                urlStr = "http://"+urlStr;
            theURL = new URL(urlStr);
            // "_blank" asks the applet context to show the page in a new window.
            getApplet().getAppletContext().showDocument(theURL, "_blank");
        }
        catch (Exception ex)
        {
            System.out.println("Error: " + ex);
        }
    }

    // Function to process a click on a cell a mail link
    // Determine the e-mail address from the cell text and then use it to open a mail session.
    public boolean handleMailClick(MouseEvent evt, int col, int row)
    {
        try
        {
            String urlStr = getURLText(getCellText(col, row));
            if (urlStr.length() > 0)
            {
                // If the string does not start with mailto: its
                // does not contain a mailto url, so we add it.
                if (!urlStr.startsWith("mailto:"))
                    urlStr = "mailto:"+urlStr;

                // Text without a mailto: prefix gets one added.
                URL myUrl = new URL(urlStr);
                getApplet().getAppletContext().showDocument(myUrl);
            }
            return true;
        }
        catch (Exception ex)
        {
            System.out.println("Error: " + ex);
            return false;
        }
    }

    // Handles a click within grid bounds...
    public boolean handleCellClick(MouseEvent evt, int col, int row)
    {
        boolean result = false;

        // Process single mouse click (broadcast cells-clicked event)
        if (evt.getClickCount() == 1)
        {
          // Event 1001 goes to listeners on every single click, headers included, before any link
          // handling.
          processGridEvent(new GridEvent(this, GridEvent.CELLS_CLICKED, evt.getModifiers(), col, row));
          // Only cells outside the row and col headers can hold links
          if ((col > 0) && (row > 0))
          {
            // process clicks on URL
            if (isURL(col,row))
            {
              result = handleURLClick(evt, col, row);
            }
            // process clicks on Mail
            else if (isMail(col, row))
            {
              result = handleMailClick(evt, col, row);
            }
          }
        }
        return result;
    }

    // Dispatches the event to all grid listeners according to its id
    public void processGridEvent(GridEvent e)
    {
      // Each listener gets the callback matching the event id; ids outside 1001 to 1010 reach no
      // one. fGridListeners must not be null here.
      for (int i = 0; i < fGridListeners.size(); i++)
      {
        switch(e.getID())
        {
          case GridEvent.CELLS_CLICKED:
            ((GridListener)fGridListeners.elementAt(i)).gridCellsClicked(e);
            break;

          case GridEvent.DOUBLE_CLICKED:
            ((GridListener)fGridListeners.elementAt(i)).gridDoubleClicked(e);
            break;

          case GridEvent.CELLS_RELEASED:
            ((GridListener)fGridListeners.elementAt(i)).gridCellsReleased(e);
            break;

          case GridEvent.START_EDIT:
            ((GridListener)fGridListeners.elementAt(i)).gridStartEdit(e);
            break;

          case GridEvent.COMMIT_EDIT:
            ((GridListener)fGridListeners.elementAt(i)).gridCommitEdit(e);
            break;

          case GridEvent.CANCEL_EDIT:
            ((GridListener)fGridListeners.elementAt(i)).gridCancelEdit(e);
            break;

          case GridEvent.RESIZE_ROW:
            ((GridListener)fGridListeners.elementAt(i)).gridResizeRow(e);
            break;

          case GridEvent.RESIZE_COL:
            ((GridListener)fGridListeners.elementAt(i)).gridResizeCol(e);
            break;

          case GridEvent.SORT_COL:
            ((GridListener)fGridListeners.elementAt(i)).gridSortColumn(e);
            break;

          case GridEvent.SEL_CHANGED:
            ((GridListener)fGridListeners.elementAt(i)).gridSelChanged(e);
            break;
        }
      }
    }

    // Handle a double click on the specified cell, supported
    // this will activate the start of editing of a cell
    public boolean handleDoubleClick(MouseEvent evt, int col, int row)
    {
        // Listeners hear about the double click before any edit starts.
        processGridEvent(new GridEvent(this, GridEvent.DOUBLE_CLICKED, evt.getModifiers(), col, row));

        // Header cells (column or row 0) never start an edit.
        if (col > 0 && row > 0 && canEditCell(col, row) && handleEditClick(evt, col, row))
        {
            return true;
        }
        return false;
    }

    // Handle a click edit intent on the specified cell; editing
    // only starts if the cell is selected
    public boolean handleEditClick(MouseEvent evt, int col, int row)
    {
        // A click on another cell only ends the pending edit
        if (fEditCell != null && (col != fEditCell.x || row != fEditCell.y))
        {
            // A click on a different cell only commits the current edit; a further click is needed
            // to edit the new cell.
            endEdit(true);
            return false;
        }

        // Start edit if cell is selected and editable

        if (isCellSelected(col, row) && canEditCell(col, row) && fEditCell == null)
        {
            // Editing starts only on a selected, editable cell while no other edit is open.
            startEdit(col, row);
            return true;
        }
        return false;
    }

	// Cell editing, focus handling, drawing of headers, cells and spanned cells,
	// and the mapping between pixels and cells.
	// Members used here but declared elsewhere in the class:
	//   public boolean isRowLines()
	//   public boolean isColLines()
	//   public Color getHighlightColor()
	//   public Color getHighlightTextColor()
	//   public void processGridEvent(GridEvent e)
	//   public void setColHeaderAttributes(int col, GridAttributes colHeaderAttributes)
	//   public GridAttributes getColHeaderAttributes(int col)
	//   public GridAttributes getCellAttributes(int col, int row)
	//   public String getColHeaderText(int col)
	//   public String getCellText(int x, int y)
	//   public void setCellText(int x, int y, String cellText, boolean repaint)
	//   public synchronized void repaintCell(Point aCell)
	//   public Rectangle cellToRect(Point cell)
	//   private String getDisplayText(String cellText)
	//   private int getSpanColumns(int col, int row)
	//   private final int getCellType(int col, int row)
	//   private final String[] getCellItems(int col, int row)
	/**
	 * createEditor
	 *
	 * @param col int
	 * @param row int
	 * @return Component
	 */
	public Component createEditor(int col, int row) {
		int cellType = getCellType(col, row);

		// Editors are created once per panel and reused for every cell of the same type. They stay
		// hidden with zero bounds until startEdit positions them. Any other type returns null, and
		// startEdit calls addKeyListener on the result, so only types 2, 5 and 7 can be edited.
		if (cellType == EDIT_TEXT) {
			if (fTextArea == null) {
				fTextArea = new TextArea("", 1, 1, TextArea.SCROLLBARS_NONE);
				fTextArea.setBackground(Color.white);
				fTextArea.setBounds(0, 0, 0, 0);
				fTextArea.setVisible(false);
			}

			return fTextArea;
		} else if (cellType == PASSWORD_TEXT) {
			if (fTextEdit == null) {
				fTextEdit = new TextField("", 1);
				// Type 7 cells echo every typed character as '*'.
				fTextEdit.setEchoChar('*');
				fTextEdit.setBackground(Color.white);
				fTextEdit.setBounds(0, 0, 0, 0);
				fTextEdit.setVisible(false);
			}

			return fTextEdit;
		} else if (cellType == CHOICE) {
			if (fChoice == null) {
				fChoice = new Choice();
				// On first creation the Choice is filled from the items of the first cell edited
				// with it.
				fChoiceItems = getCellItems(col, row);
				if (fChoiceItems != null && fChoiceItems.length > 0) {
					for (int i = 0; i < fChoiceItems.length; i++) {
						fChoice.addItem(fChoiceItems[i]);
					}
				}
				fChoice.setBounds(0, 0, 0, 0);
				fChoice.setVisible(false);
			} else {
				String[] items = getCellItems(col, row);
				// The item list is compared by reference. It is reloaded only when getCellItems
				// returns a different array object, so changing the contents of the same array
				// does not update the Choice.
				if (fChoiceItems != items) // new item list
				{
					fChoiceItems = items;
					fChoice.removeAll();
					if (fChoiceItems != null && fChoiceItems.length > 0) {
						for (int i = 0; i < fChoiceItems.length; i++) {
							fChoice.addItem(fChoiceItems[i]);
						}
					}
				}
			}

			return fChoice;
		}

		return null;
	}

	/**
	 * startEdit
	 *
	 * @param col int
	 * @param row int
	 */
	public void startEdit(int col, int row) {
		fEditCell = new Point(col, row);
		fAnchorCell = null;
		revealCell(fEditCell.x, fEditCell.y); // Scroll cell in to view if necessary
		GridAttributes attributes = getCellAttributes(col, row);
		Rectangle cellRect = cellToRect(fEditCell);
		// cellToRect gives grid coordinates; subtracting the scroll offset turns them into panel
		// coordinates for setBounds.
		cellRect.translate(-fScrollOffset.x, -fScrollOffset.y);

		// on platform 3, make editor at least the attribute height plus 14 pixels tall
		if ((fPlatform == UNIX) && cellRect.height < (attributes.getHeight()+14)) {
			cellRect.height += (attributes.getHeight()+14-cellRect.height);
		}

		// fEditCell is already set above, so this repaint runs through drawCell's skip branch and
		// paints only the background under the editor.
		repaintCell(fEditCell); // Clear the cell before starting edit
		fEditor = createEditor(col, row); // Get editor for type
		fEditor.addKeyListener(this);

		// Position editor over cell
		fEditor.setBounds(cellRect.x - 1 + fInset, cellRect.y - 1 + fInset, cellRect.width + 1, cellRect.height + 1);
		fEditor.setFont(attributes.getFont());

		// Set initial edit text
		int cellType = attributes.getCellType();
		if (cellType == PASSWORD_TEXT) {
			String hText = new String(getHiddenCellText(col, row));
			if(hText.compareTo(" ") == 0) {
				hText = new String("");
			}
			setEditorText(hText);
		} else {
			setEditorText(new String(getCellText(col, row)));
		}

		// Show editor
		add(fEditor);
		fEditor.setVisible(true);
		fEditor.requestFocus(); // Assures keyboard
		fEditor.addFocusListener(this);
		// Event 1004 is fired once the editor is shown and focused. endEdit fires 1005 on commit
		// and 1006 on abort.
		processGridEvent(new GridEvent(this, GridEvent.START_EDIT, 0, fEditCell.x, fEditCell.y));
	}

	/**
	 * Invoked when a component gains the keyboard focus.
	 */
	public void focusGained(FocusEvent e) {
		GridPanel focusGrid = null;
		// The source is either a GridPanel or an editor component whose parent is a GridPanel; any
		// other source fails the cast.
		if (e.getSource() instanceof GridPanel) {
			focusGrid = (GridPanel) e.getSource();
		} else {
			focusGrid = (GridPanel) ((Component) e.getSource()).getParent();
		}

		// fPreviousFocusGrid is static, so it is shared by all grids. When focus moves to a
		// different grid, that grid's open edit is committed. The record moves on even if endEdit
		// returns false.
		if (fPreviousFocusGrid != focusGrid) {
			if (fPreviousFocusGrid != null && fPreviousFocusGrid.fEditCell != null) {
				fPreviousFocusGrid.endEdit(true); // commit changes
			}
			fPreviousFocusGrid = focusGrid;

			// re-request focus for the subcomponent that gained it
			if (!(e.getSource() instanceof GridPanel)) {
				((Component) e.getSource()).requestFocus();
			}
		}
	}

	/**
	 * Invoked when a component loses the keyboard focus.
	 */
	public void focusLost(FocusEvent e) {
	}

	/**
	 * End cell edit
	 *
	 * @param commitChanges boolean - If true, commit changes to cell
	 * @return boolean true if cell has been edit successfully,
	 *			     false if cell cannot leave edit mode (i.e., validation failed)
	 */
	public synchronized boolean endEdit(boolean commitChanges) {
		Point theEditCell = fEditCell;
		String cellText = null;

		cellText = getEditorText();

		//process cell text if cell type from this col is password.
		StringBuffer starBuf = new StringBuffer();
		for (int i = 0; i < cellText.length(); i++)
			starBuf.append('*');

		// pad or cut the star string to a fixed length
		int bufLength = starBuf.length();
		int diffLength = 0;
		// The star string always ends up exactly nine characters, whatever the text length. For
		// example, "ab" becomes nine stars and a 12-character text is cut to nine.
		int passwordLength = "*********".length();
		if (bufLength < passwordLength)
		{
			diffLength = passwordLength - bufLength;
			for (int j = 0; j < diffLength; j++) {
				starBuf.append('*');
			}
		} else if (bufLength > passwordLength) {
			String oldPasswordStr = starBuf.toString();
			String newPasswordStr = oldPasswordStr.substring(0, passwordLength);
			starBuf = new StringBuffer(newPasswordStr);
		}
		// Validate new edit text
		if (commitChanges && !validate(
				cellText,
				theEditCell)) {
			return false; // can't leave edit mode!
		}

		// fEditCell is cleared before any repaint so drawCell draws this cell's text again.
		fEditCell = null;
		fEditor.removeKeyListener(this);
		setEditorText(""); // clear editor
		fEditor.removeFocusListener(this);
		remove(fEditor);
		requestFocus(); // Re-assert focus after removing cell editor
		fEditor.setVisible(false);
		fEditor.setBounds( -1000, 0, 0, 0); // move editor off screen

		if (commitChanges) {
			// Columns are numbered from 1, and 0 is the row header. The loop walks left over empty
			// cells to find where an overflowing text starts, never going below column 1. For
			// example, editing column 5 with columns 4 and 3 empty and column 2 filled gives
			// startSpan 2. For any column above 1 the result is at least one column to the left.
			int startSpan = theEditCell.x;

			// Check for start of span
			if (startSpan > 1) {
				while (--startSpan > 1 && getCellText(
						startSpan,
						theEditCell.y).equals(""));
			}

			// Get span of edited cell
			int spanCols = getSpanColumns(startSpan, theEditCell.y);
			boolean wasSelected = isCellSelected(theEditCell.x, theEditCell.y);
			// The selection is removed around the text change and restored afterwards if the cell
			// had it.
			if (wasSelected) {
				deselectCell(theEditCell.x, theEditCell.y, true);
			}

			// Set new text
			GridAttributes attributes =
					getCellAttributes(theEditCell.x, theEditCell.y);
			int cellType = attributes.getCellType();

			//process cell attributes if cell type from this col is password.
			if (cellType == PASSWORD_TEXT) {
				int row = theEditCell.x;
				int col = theEditCell.y;

				attributes.setFont(new Font("Arial", Font.BOLD, 15));
				setCellAttributes(row, col, attributes, false);
				setCellText(
						theEditCell.x,
						theEditCell.y,
						starBuf.toString(),
						false);
				setHiddenCellText(
						theEditCell.x,
						theEditCell.y,
						cellText);
			} else {
				setCellText(theEditCell.x, theEditCell.y, cellText, false);
			}

			// Re-select cell if was selected
			if (wasSelected) {
				selectCell(theEditCell.x, theEditCell.y, false);
			}

			// Check for start of span
			startSpan = theEditCell.x;
			if (startSpan > 1) {
				while (--startSpan > 1 && getCellText(
						startSpan,
						theEditCell.y).equals(""));
			}

			// Get span of edited cell
			spanCols = Math.max(spanCols, getSpanColumns(
					startSpan,
					theEditCell.y));

			// Get new span of edited cell after reselect
			int curSpanCols = getSpanColumns(
					theEditCell.x,
					theEditCell.y);
			int startCol = theEditCell.x;
			int endCol = theEditCell.x + curSpanCols - 1;

			// The repaint widens to the whole span starting at startSpan only when the
			// justification has SPAN_COLUMNS set. For example, with x 5, curSpanCols 1, startSpan 2
			// and spanCols 6, columns 2 to 7 are repainted.
			if (spanCols > 1 && (attributes.getJustification()
					& SPAN_COLUMNS) != 0)
			{
				startCol = startSpan;
				endCol = Math.max(endCol, startSpan + spanCols - 1);
			}

			// Always re-paint current span
			for (int col = startCol; col <= endCol; col++) {
				repaintCell(new Point(col, theEditCell.y));
			}

			// Fire event
			processGridEvent(new GridEvent(
					this,
					GridEvent.COMMIT_EDIT,
					0,
					theEditCell.x,
					theEditCell.y));
		} else {
			// Fire aborted edit event
			processGridEvent(new GridEvent(
					this,
					GridEvent.CANCEL_EDIT,
					0,
					theEditCell.x,
					theEditCell.y));

			// Repaint the edit cell
			repaintCell(theEditCell);
		}

		return true;
	}

	/**
	 * Validation method. Always validates true. Override in up-stream grid to
	 * perform other validations.
	 * 
	 * @param aText   String - text to validate
	 * @param editCell Point - cell to validate
	 * @return boolean - true if cell text for editCell is valid
	 */
	public boolean validate(String aText, Point editCell) {
		return true; // always validate okay
	}

	/**
	 * Draw intersection cell
	 * 
	 * @param g     
	 * @param aRect 
	 */
	public void drawIntersection(Graphics g, Rectangle aRect) {
		// Clip region and draw intersection background
		g.setClip(aRect.x, aRect.y, aRect.width, aRect.height);

		// The intersection cell uses the base column header attributes from column 0.
		GridAttributes attributes = getColHeaderAttributes(0);

		if (!isEnabled()) {
			g.setColor(Color.lightGray);
			g.fillRect(aRect.x, aRect.y, aRect.width, aRect.height);
			g.setColor(Color.darkGray);
		} else {
			g.setColor(attributes.getBackColor());

			// Draw intersection border
			g.fill3DRect(aRect.x, aRect.y, aRect.width - 1, aRect.height - 1, true);

			g.setColor(Color.black);
		}

		g.drawLine(aRect.x, aRect.y + aRect.height - 1, aRect.x + aRect.width, aRect.y + aRect.height - 1); // bottom
		g.drawLine(aRect.x + aRect.width - 1, aRect.y, aRect.x + aRect.width - 1, aRect.y + aRect.height); // right
	}

	/**
	 * draw header col
	 * @param g Graphics
	 * @param col int
	 * @param colRect Rectangle
	 */
	public void drawHeaderCol(Graphics g, int col, Rectangle colRect) {
		Rectangle intersection;
		// Clip to area to draw in
		Rectangle theClip = null;
		// While printing, the page rectangle replaces the Graphics clip, so the header never draws
		// outside the page.
		if (fInGridPrinter && fPrintPageRect != null) {
			theClip = fPrintPageRect;
		} else {
			theClip = g.getClipBounds();
		}
		intersection = colRect.intersection(theClip);
		g.setClip(intersection.x, intersection.y, intersection.width, intersection.height);

		// Draw cell background
		GridAttributes attributes = getColHeaderAttributes(col);
		if (!isEnabled()) {
			g.setColor(Color.lightGray);
			g.fillRect(colRect.x, colRect.y, colRect.width, colRect.height);
			g.setColor(Color.darkGray);
			g.drawRect(colRect.x - 1, colRect.y - 1, colRect.width, colRect.height);
			g.setColor(Color.white);
		} else {
			// fSortColumn 0 means there is no sort column. The sort header is drawn darker and
			// sunken instead of raised.
			if (fSortColumn != 0 && col == fSortColumn) {
				g.setColor(attributes.getBackColor().darker());
				g.fillRect(colRect.x, colRect.y, colRect.width, colRect.height);
				g.setColor(attributes.getBackColor().darker().darker());
				g.draw3DRect(colRect.x, colRect.y, colRect.width - 1, colRect.height - 1, false);
				g.setColor(Color.black);
				g.drawLine(colRect.x, colRect.y + colRect.height - 1, colRect.x + colRect.width, colRect.y + colRect.height - 1); // bottom
				g.drawLine(colRect.x + colRect.width - 1, colRect.y, colRect.x + colRect.width - 1, colRect.y + colRect.height); // right
				g.setColor(Color.white);
			} else {
				g.setColor(attributes.getBackColor());
				g.fill3DRect(colRect.x, colRect.y, colRect.width - 1, colRect.height - 1, true);
				g.setColor(Color.black);
				g.drawLine(colRect.x, colRect.y + colRect.height - 1, colRect.x + colRect.width, colRect.y + colRect.height - 1); // bottom
				g.drawLine(colRect.x + colRect.width - 1, colRect.y, colRect.x + colRect.width - 1, colRect.y + colRect.height); // right
				g.setColor(attributes.getTextColor());
			}
		}

		// Shrink cell rect and clip for drawing text
		colRect.grow( -1, 0);
		intersection = colRect.intersection(theClip);
		g.setClip(intersection.x, intersection.y, intersection.width, intersection.height);
		int nAdj = 0;
		if (fSortColumn != 0 && col == fSortColumn) {
			// The sort column header gets 12 more pixels of horizontal inset on each side. For
			// example, with a width of 100 and an inset x of 2, the text width is 100 - 2 - 2 * (2
			// + 12) = 70.
			nAdj = 12;
		}
		colRect.grow( -fCellInset.x - nAdj, -fCellInset.y);
		// Draw cell text
		g.setFont(attributes.getFont());
		GridUtils.drawString(g, getColHeaderText(col), colRect, attributes.getJustification(),
				attributes.getFontMetrics(), false);

		// Restore region to original clip
		g.setClip(theClip.x, theClip.y, theClip.width, theClip.height);
	}

	/**
	 * drawHeaderRow
	 * @param g Graphics
	 * @param row int
	 * @param rowRect Rectangle
	 */
	public void drawHeaderRow(Graphics g, int row, Rectangle rowRect) {
		Rectangle intersection;

		// Clip to area to draw in
		Rectangle theClip = null;
		if (fInGridPrinter && fPrintPageRect != null) {
			theClip = fPrintPageRect;
		} else {
			theClip = g.getClipBounds();
		}

		intersection = rowRect.intersection(theClip);

		g.setClip(intersection.x, intersection.y, intersection.width, intersection.height);

		// Draw cell background
		GridAttributes attributes = getRowHeaderAttributes(row);
		if (!isEnabled()) {
			g.setColor(Color.lightGray);
			g.fillRect(rowRect.x, rowRect.y, rowRect.width, rowRect.height);
			g.setColor(Color.darkGray);
			g.drawRect(rowRect.x - 1, rowRect.y - 1, rowRect.width, rowRect.height);
			g.setColor(Color.white);
		} else {
			g.setColor(attributes.getBackColor());
			g.fill3DRect(rowRect.x, rowRect.y, rowRect.width - 1, rowRect.height - 1, true);
			g.setColor(Color.black);
			g.drawLine(rowRect.x, rowRect.y + rowRect.height - 1, rowRect.x + rowRect.width, rowRect.y + rowRect.height - 1); // bottom
			g.drawLine(rowRect.x + rowRect.width - 1, rowRect.y, rowRect.x + rowRect.width - 1, rowRect.y + rowRect.height); // right
			g.setColor(attributes.getTextColor());
		}

		// Shrink cell rect and clip for drawing text
		rowRect.grow( -1, 0);
		intersection = rowRect.intersection(theClip);
		g.setClip(intersection.x, intersection.y, intersection.width, intersection.height);
		rowRect.grow( -fCellInset.x, -fCellInset.y); // Left, right, top and bottom inset
		// Draw cell text
		g.setFont(attributes.getFont());
		GridUtils.drawString(g, getRowHeaderText(row), rowRect, attributes.getJustification(),
				attributes.getFontMetrics(), false);

		// Restore region to original clip
		g.setClip(theClip.x, theClip.y, theClip.width, theClip.height);
	}

	/**
	 * Draw cell
	 * @param g Graphics
	 * @param cell Point
	 * @param aRect Rectangle
	 * @param highlight boolean
	 */
	public void drawCell(Graphics g, Point cell, Rectangle aRect, boolean highlight) {
		Rectangle intersection;

		// Clip region and fill background
		Rectangle theClip = null;
		if (fInGridPrinter && fPrintPageRect != null) {
			theClip = fPrintPageRect;
		} else {
			theClip = g.getClipBounds();
		}
		intersection = aRect.intersection(theClip);
		g.setClip(intersection.x, intersection.y, intersection.width, intersection.height);

		// Draw cell background
		GridAttributes attributes = getCellAttributes(cell.x, cell.y);
		g.setColor(Color.black);
		// Highlighting applies only while the panel is enabled; a disabled highlighted cell gets
		// its normal background.
		if (highlight && isEnabled()) {
			g.setColor(getHighlightColor());
		} else if (fSortColumn != 0 && cell.x == fSortColumn && fSortColumnColor != null) {
			g.setColor(fSortColumnColor);
		} else {
			g.setColor(attributes.getBackColor());
		}
		g.fillRect(aRect.x, aRect.y, aRect.width, aRect.height);

		// Don't draw hidden editor in cell
		if (fEditCell == null || !cell.equals(fEditCell)) {
			// Clip for drawing cell contents
			aRect.grow(0, 0);
			intersection = aRect.intersection(theClip);
			g.setClip(intersection.x, intersection.y, intersection.width, intersection.height);
			String cellText = getCellText(cell.x, cell.y);
			int cellType = attributes.getCellType();

			// Draw any image
			if (cellType == IMAGE) {
				Object data = getCellData(cell.x, cell.y);
				if (data != null && data instanceof Image) {
					drawCellImage(g, (Image) data, cell, aRect);
				}
			} else // string text types
			{
				// Shrink cell rect and clip for drawing text
				aRect.grow( -fCellInset.x, -fCellInset.y); // Inset text drawn in cell

				// Draw cell text
				if (!cellText.equals("")) {
					if (highlight && isEnabled()) {
						g.setColor(getHighlightTextColor());
					} else {
						g.setColor(isEnabled() ? attributes.getTextColor() : Color.lightGray);
					}
					g.setFont(attributes.getFont());

					// Draw URL or caption text
					boolean isURL = (cellType == URL || cellType == MAIL);

					if (isURL) {
						cellText = getDisplayText(cellText);
					}

					GridUtils.drawString(g, cellText, aRect, attributes.getJustification(), attributes.getFontMetrics(), isURL);
				}

				// The inset is undone so the divider lines below use the full cell bounds.
				aRect.grow(fCellInset.x, fCellInset.y); // Undo inset for drawn text
			}
		}

		// Restore region to original clip
		g.setClip(theClip.x, theClip.y, theClip.width, theClip.height);

		// Draw cell dividers if set
		g.setColor(fLineColor);
		if (isColLines()) {
			g.drawLine(aRect.x + aRect.width - 1, aRect.y, aRect.x + aRect.width - 1, aRect.y + aRect.height - 1); // right
		}
		if (isRowLines()) {
			g.drawLine(aRect.x, aRect.y + aRect.height - 1, aRect.x + aRect.width - 1, aRect.y + aRect.height - 1); // bottom
		}

		if (attributes != getGridAttributes()) {
			attributes = null;
		}
	}

	/**
	 * draw image in cell, override for special handling
	 * @param g Graphics
	 * @param im image
	 * @param cell Point
	 * @param aRect Rectangle
	 */
	public void drawCellImage(Graphics g, Image im, Point cell, Rectangle aRect) {
		g.drawImage(im, aRect.x, aRect.y, this);
	}

	/**
	 * drawSpannedCell
	 * @param g Graphics
	 * @param cell Point
	 * @param startSpan int
	 * @param spanColumns int
	 * @param aRect Rectangle
	 * @param spannedRect Rectangle
	 * @param highlight boolean
	 */
	public void drawSpannedCell(Graphics g, Point cell, int startSpan, int spanColumns, Rectangle aRect, Rectangle spannedRect, boolean highlight) {
		Rectangle intersection;

		// Clip region and fill background
		Rectangle theClip = g.getClipBounds();
		intersection = aRect.intersection(theClip);
		g.setClip(intersection.x, intersection.y, intersection.width, intersection.height);

		// Draw cell background
		GridAttributes attributes = getCellAttributes(startSpan, cell.y);
		g.setColor(Color.black);
		if (highlight) {
			g.setColor(getHighlightColor());
		} else if (fSortColumn != 0 && cell.x == fSortColumn && fSortColumnColor != null) {
			g.setColor(fSortColumnColor);
		} else {
			g.setColor(attributes.getBackColor());
		}
		g.fillRect(aRect.x, aRect.y, aRect.width, aRect.height);

		// Inset left and right cells
		if (cell.x == startSpan || cell.x == startSpan + spanColumns - 1) {
			aRect.grow( -fCellInset.x, -fCellInset.y);
			aRect.width += fCellInset.x;
			if (cell.x == startSpan + spanColumns - 1) {
				aRect.x -= fCellInset.x;
			}
		}
		// Clip for drawing text
		intersection = aRect.intersection(theClip);
		g.setClip(intersection.x, intersection.y, intersection.width, intersection.height);

		// Draw cell text
		String cellText = getCellText(startSpan, cell.y);
		if (!cellText.equals("")) {
			if (highlight) {
				g.setColor(getHighlightTextColor());
			} else {
				g.setColor(attributes.getTextColor());
			}
			g.setFont(attributes.getFont());
			// spannedRect is inset in place and not restored. Each cell draws the whole span's
			// text through its own clip, so it shows only its own slice.
			spannedRect.grow( -fCellInset.x, -fCellInset.y); // Inset rect for drawn text
			boolean isURL = (attributes.getCellType() == URL || attributes.getCellType() == MAIL);

			if (isURL) {
				cellText = getDisplayText(cellText);
			}

			GridUtils.drawString(g, cellText, spannedRect, attributes.getJustification(), attributes.getFontMetrics(), isURL);
		}
		// Restore edges to inset cells
		if (cell.x == startSpan || cell.x == startSpan + spanColumns - 1) {
			aRect.width -= fCellInset.x;
			if (cell.x == startSpan + spanColumns - 1) {
				aRect.x += fCellInset.x;
			}
			aRect.grow(fCellInset.x, fCellInset.y);
		}
		// Restore region to original clip
		g.setClip(theClip.x, theClip.y, theClip.width, theClip.height);

		// Draw cell dividers if set
		g.setColor(fLineColor);
		// Inside a span, the right divider is drawn only after the span's last column.
		if (isColLines() && startSpan + spanColumns - 1 == cell.x) {
			g.drawLine(aRect.x + aRect.width - 1, aRect.y, aRect.x + aRect.width - 1, aRect.y + aRect.height - 1); // right
		}
		if (isRowLines()) {
			g.drawLine(aRect.x, aRect.y + aRect.height - 1, aRect.x + aRect.width - 1, aRect.y + aRect.height - 1); // bottom
		}
		if (attributes != getGridAttributes()) {
			attributes = null;
		}
	}

	/**
	 * private methods for appearance hook
	 */
	private void privateDrawCell(Graphics g, Point cell, Rectangle aRect, boolean highlight) {
	}

	/**
	 * Get edit cell.
	 * @return Point
	 */
	public Point getEditCell() {
		return fEditCell;
	}

	/**
	 * get Editor Component
	 * @return Component or null if not editing
	 */
	public Component getEditor() {
		// The editor component is returned only while a cell is being edited.
		if (fEditCell != null) {
			return fEditor;
		}

		return null;
	}

	/**
	 * Get edit text for current edit cell
	 *
	 * @return string for current cell
	 */
	private String getEditorText() {
		if (fEditor != null) {
			if (fEditor instanceof Choice) {
				return ((Choice) fEditor).getSelectedItem();
			} else {
				return ((TextComponent) fEditor).getText();
			}
		}
		return "";
	}

	/**
	 * Set edit text for current edit cell
	 *
	 * @param aStr new cell edit text
	 */
	private void setEditorText(String aStr) {
		if (fEditor != null) {
			if (fEditor instanceof Choice) {
				((Choice) fEditor).select(aStr);
			} else {
				((TextComponent) fEditor).setText(aStr);
				((TextComponent) fEditor).selectAll(); // Select all for overtyping
			}
		}
	}

    /**
     * Get TextArea used to edit cell
     *
     * @return TextArea if valid cell currently being edited
     */
    public TextArea getEditTextArea()
    {
        // Returns null when not editing. A TextField or Choice editor makes this cast throw
        // ClassCastException.
        return (TextArea) getEditor();
    }

	/**
	 * Get cell padding (inset)
	 *
	 * @return Point - added or subtracted from cell dimensions during draw
	 */
	public Point getCellInset() {
		return fCellInset;
	}

	/**
	 * Set cell padding (inset)
	 *
	 * @param inset Point - added or subtracted from cell dimensions during draw
	 */
	public void setCellInset(Point inset) {
		fCellInset = inset;

		if (isShowing()) {
			repaint();
		}
	}

	/**
	 * Get size of whole grid
	 * @return dimension
	 */
	public Dimension getGridSize() {
		return new Dimension(fGridRect.width, fGridRect.height);
	}

	/**
	 * Get column number that contains the screen x-coordinate
	 * @param x int
	 * @return int cell number
	 */
	public int xToCol(int x) {
		// The scroll offset is applied only when a horizontal scrollbar exists.
		int hOffset = fHSB != null ? -fScrollOffset.x : 0;
		int theCol = 0;

		// Returns 0 for points in the row header, the inset, or past the grid extent. The extra 1
		// skips the border pixel. With a header width of 40 and no scroll, x 41 is grid position
		// 0.
		if (x < fRowHeaderWidth + fInset || (x - hOffset - fRowHeaderWidth - 1 > fGridExtent.width)) {
			return 0;
		}

		int colWidths = 0;

		// colWidths is always 0, so grid position 0 maps straight to column 1 whenever there are
		// columns. Every other position is looked up in fGridWidths.
		if (colWidths == x - hOffset - fRowHeaderWidth - 1 && fNumCols >= 1) {
			theCol += 1;
		} else {
			theCol = fGridWidths.findItemContains(x - hOffset - fRowHeaderWidth - 1);
		}

		return theCol;
	}

	/**
	 * Get (x, y) cell that contains screen (x, y)-coordinates
	 *
	 * @param x - int specifying horizontal screen x-coordinate
	 * @param y - int specifying vertical screen y-coordinate
	 * @return Point(x, y) of cell that contains point
	 */
	public Point xyToCell(int x, int y) {
		return new Point(xToCol(x), yToRow(y));
	}

	/**
	 * Get row number containing point
	 * @param y int
	 * @return int row number or 0 if point is in header row or off grid
	 */
	public int yToRow(int y) {
		// The scroll offset is applied only when a vertical scrollbar exists.
		int vOffset = fVSB != null ? -fScrollOffset.y : 0;
		int theRow = 0;

		if (y < fColHeaderHeight + fInset || (y - vOffset - fColHeaderHeight - 1 > fGridExtent.height)) {
			return 0;
		}

		int rowHeights = 0;

		// rowHeights is always 0, so grid position 0 maps straight to row 1 whenever there are
		// rows.
		if (rowHeights == y - vOffset - fColHeaderHeight - 1 && fNumRows >= 1) {
			theRow += 1;
		} else {
			theRow = fGridHeights.findItemContains(y - vOffset - fColHeaderHeight - 1);
		}

		return theRow;
	}

	/**
	 * Get default grid attributes
	 *
	 * @return GridAttributes
	 */
	public GridAttributes getGridAttributes() {
		return fGridAttributes;
	}

	/**
	 * Get default header attributes
	 *
	 * @return GridAttributes
	 */
	public GridAttributes getHeaderAttributes() {
		return fHeaderAttributes;
	}

    /**
     * Convenience method sets base attributes for whole row header
     *
     * @param rowHeaderAttributes GridAttributes specific to the row header
     */
    public void setRowHeaderAttributes(GridAttributes rowHeaderAttributes)
    {
        setRowHeaderAttributes(0, rowHeaderAttributes);
    }

    /**
     * Set the GridAttributes for a row header
     *
     * @param row row number (0 is base row header attributes)
     * @param rowHeaderAttributes GridAttributes for the row header cell
     */
    public void setRowHeaderAttributes(int row, GridAttributes rowHeaderAttributes)
    {
        // Row header attributes are stored in the cell attribute matrix at column -1, with row 0
        // holding the base attributes.
        fCellAttributes.set(-1, row, rowHeaderAttributes);
        if (isShowing()) repaint();
    }

    /**
     * Set colHeaderAttributes for the whole grid base columns
     *
     * @param colHeaderAttributes GridAttributes to set
     */
    public void setColHeaderAttributes(GridAttributes colHeaderAttributes)
    {
        // Column 0 holds the base column header attributes, which drawIntersection also reads.
        setColHeaderAttributes(0, colHeaderAttributes);
    }

	/**
	 *
	 * Set the column header attributes for a given column index.
	 *
	 * @see GridAttributes
	 * @param  col Column index whose header attributes are to be set. (1-based)
	 * @param attr GridAttributes for the column header.
	 */
    public void setColHeaderAttributes(int col, GridAttributes attr)
    {
        // Header attributes share the matrix with cell attributes. A row index of -1 marks a
        // column header.
        fCellAttributes.set(col, -1, (attr != null) ? attr : null);
        if (isShowing())
            repaint();
    }
    
    
	/**
	 *
	 * Get the composite row header attributes for a specific row in the grid.
	 * This combines the header attributes with the attributes shared by all
	 * row headers and the attributes of the specified row header.
	 *
	 * @param row Row index whose row header attributes are to be retrieved. (1-based)
	 * @return GridAttributes of the specified row header.
	 */
    public GridAttributes getRowHeaderAttributes(int row)
    {
  	    // Row headers use -1 as the column index. (-1, 0) holds attributes shared by every row
  	    // header, and (-1, row) holds those of one header. They fill the row and cell slots.
  	    return (getHeaderAttributes().getCompositeAttributes
				(null,
                 cellAttributes(-1, 0),
			     (row > 0) ? cellAttributes(-1, row) : null));
    }
    
    
	/**
	 *
	 * Get the composite column header attributes for a specific column in the grid.
	 * This combines the header attributes with the attributes shared by all
	 * column headers and the attributes of the specified column header.
	 *
	 * @param col Column index whose column header attributes are to be retrieved. (1-based)
	 * @return GridAttributes of the specified column header.
	 */
    public GridAttributes getColHeaderAttributes(int col)
    {
		// Column headers use -1 as the row index. (0, -1) is shared by all column headers, and
		// (col, -1) belongs to one. They fill the column and cell slots.
		return (getHeaderAttributes().getCompositeAttributes
				(cellAttributes(0, -1),
	             null,
				 (col > 0) ? cellAttributes(col, -1) : null));
    }
    
    
	/**
	 * Get the complete set of specific attributes to be used for a cell.
	 * This is the composite of the default grid attributes, the specific
	 * column attributes, the specific row attributes and the
	 * specific cell attributes.
	 *
	 * @param col Column index for the cell.
	 * @param row Row index for the cell
	 * @return Composite GridAttribute object containing column,
	 * 							  row, and cell specific attributes.
	 * @see GridAttributes
	 */
    public GridAttributes getCellAttributes(int col, int row)
    {
	    // Column, row and cell attributes apply only for indexes of 1 and above. Any other index
	    // leaves its slot null, so only the grid attributes apply there.
	    return (getGridAttributes().getCompositeAttributes
               ((col > 0) ? getColAttributes(col) : null,
                (row > 0) ? getRowAttributes(row) : null,
                (col > 0 && row > 0) ? cellAttributes(col, row) : null));
    }

	/**
	 *
	 * Get the widths in pixels of a range of columns.
	 *
	 * @param startCol Index of the first column, inclusive, to get the widths of. (1-based)
	 * @param numCols Number of columns to get the width of.
	 * @return int Number of pixels used by the specified group of columns.
	 */
    public int getColWidths(int startCol, int numCols)
    {

		// Returns 0 for a non-positive start or count, for a grid with no columns, or when a
		// multi-column range runs past the last column.
		int result = 0;

        // See if there is anything to do

	    if (startCol > 0 && fNumCols > 0 && numCols > 0)
            {
                // See if only one column was specified.

                if (numCols == 1)
                    result = fGridWidths.getValue(startCol - 1);
                else
		    {
			// Bounds check the range of columns.

			if (startCol > 0 && (startCol + numCols - 1) <= fGridWidths.getItemCount())
			    {
				// Find the actual number of pixels

				result = fGridWidths.getCumItemValue(startCol + numCols - 2);

				// getCumItemValue(k) is used as the running total of entries 0..k. The total up to
				// the range's last column (0-based), minus the total before startCol, gives the
				// range. For widths 10, 20, 30, 40 with startCol 2 and numCols 3: 100 - 10 = 90.
				// When startCol is 1, nothing is subtracted.
				if (startCol > 1)
				    result = result - fGridWidths.getCumItemValue(startCol - 2);
			    }
		    }
            }

		return result;

    }

	/**
	 *
	 * Get the height of an individual row in pixels.
	 *
	 * @param row Row index whose height is to be returned. (1-based)
	 * @return Number of pixels
	 */
    public int getRowHeight(int row)
    {

		int result = 0;

        // Row 0 stands for the default row height, not a real row.
        if (row == 0)
		{
			// A negative fRowHeight means rows auto-size. The default is then the taller of the
			// grid and header heights, plus the cell inset above and below. Heights 12 and 14 with
			// inset 2 give max(16, 18) = 18.
			if (fRowHeight < 0) // Grid is auto resized
				return Math.max(fGridAttributes.getHeight() + (fCellInset.y * 2),
									 fHeaderAttributes.getHeight() + (fCellInset.y * 2));
			else
				return fDefaultRowHeight;
		}

		// Rows outside 1..fNumRows have height 0. fGridHeights is indexed from 0.
		if (row > 0 && row <= fNumRows)
			result = fGridHeights.getValue(row - 1);

		return result;

    }

	/**
	 *
	 * Get the height of a default row in pixels.
	 *
	 * @return int Number of pixels
	 */
    public int getRowHeight()
    {

		return getRowHeight(0);

    }

	/**
	 *
	 * Get the heights in pixels of a range of rows.
	 *
	 * @param startRow Index of the first row, inclusive, to get the heights of. (1-based)
	 * @param numRows Number of rows to get the height of.
	 * @return int Number of pixels used by the specified group of rows.
	 */
    public int getRowHeights(int startRow, int numRows)
    {

		// Returns 0 for a non-positive start or count, for a grid with no rows, or when a
		// multi-row range runs past the last row.
		int result = 0;

        // See if there is anything to do

	    if (startRow > 0 && fNumRows > 0 && numRows > 0)
            {
                // See if only one row was specified.

                if (numRows == 1)
                    result = fGridHeights.getValue(startRow - 1);
                else
		    {
			// Bounds check the range of rows.

			if (startRow > 0 && (startRow + numRows - 1) <= fGridHeights.getItemCount())
			    {
				// Find the actual number of pixels

				result = fGridHeights.getCumItemValue(startRow + numRows - 2);

				// Same running-total difference as for columns. For heights 15, 15, 20 with
				// startRow 2 and numRows 2: 50 - 15 = 35.
				if (startRow > 1)
				    result = result - fGridHeights.getCumItemValue(startRow - 2);
			    }
		    }
            }

	return result;

    }

	/**
	 *
	 * Create grid data and hidden grid data objects.
	 * The GridDataInterface object is responsible for providing the headers
	 * and cell text to be displayed by the GridPanelInterface object.
	 *
	 * @see GridData
	 */
    public void createGridData()
    {
		// Create Grid data objects

		if (fGridData == null)
			fGridData = new GridData(fNumRows, fNumCols);

		// Each object is created only if absent, sized to the current row and column counts.
		if (hGridData == null)
			hGridData = new GridData(fNumRows, fNumCols);
    }

	/**
	 *
	 * Dispose the grid data and hidden grid data object.
	 * This does not redraw the GridPanelInterface.
	 *
	 * @see GridData
	 */
    public void disposeGridData()
    {
		// Does not repaint.
		fGridData = null;
		hGridData = null;
    }

	/**
	 *
	 * Set a new GridData object to be used by the GridPanelInterface object.
	 * The GridDataInterface object is responsible for providing the headers
	 * and cell text to be displayed by the GridPanelInterface object.
	 *
	 * @param theGridData A GridDataInterface object that is responsible for holding
	 * 					  the header and cell text of the GridPanelInterface object.
	 * @param repaint	  Boolean indicating whether the grid should be repainted.
	 * @see GridData
	 */
    public void setGridData(GridDataInterface theGridData, boolean repaint)
    {
		if (fGridData != null)
			fGridData = null;

        fGridData = theGridData;

        if (repaint)
        {
			if (isShowing())
				repaint();
		}
    }

	/**
	 *
	 * Set a new hidden GridData object to be used by the GridPanelInterface object.
	 * The GridDataInterface object is responsible for holding the hidden grid data.
	 *
	 * @param hiddenGridData A GridDataInterface object that is responsible for holding
	 * 					  the hidden grid data of the GridPanelInterface object.
	 * @see GridData
	 */
    public void setHiddenGridData(GridDataInterface hiddenGridData)
    {
		if (hGridData != null)
			hGridData = null;

        hGridData = hiddenGridData;

    }

	/**
	 *
	 * Set a new GridData object to be used by the GridPanelInterface object and repaint
	 * the GridPanelInterface object.
	 * The GridDataInterface object is responsible for providing the headers
	 * and cell text to be displayed by the GridPanelInterface object.
	 *
	 * @param theGridData A GridDataInterface object that is responsible for holding
	 * 					  the header and cell text of the GridPanelInterface object.
	 * @see GridData
	 */
    public void setGridData(GridDataInterface theGridData)
    {
		// Repaints only when the panel is showing.
		setGridData(theGridData, isShowing());
    }

	/**
	 *
	 * Return the GridDataInterface object currently being used by the GridPanelInterface
     * object.
	 *
	 * @return GridDataInterface object being used by the GridPanelInterface object.
	 * @see GridData
	 */
    public GridDataInterface getGridData()
    {
		return fGridData;
    }

	/**
	 *
	 * Return the hidden GridDataInterface object currently being used by the GridPanelInterface
     * object.
	 *
	 * @return GridDataInterface object being used by the GridPanelInterface object to hold
	 *			hidden grid data.
	 * @see GridData
	 */
    public GridDataInterface getHiddenGridData()
    {
		return hGridData;
    }

	/**
	 * Return the text of a column header whose index is specified.
     *
	 * @param col Column index whose header text is to be returned. (1-based)
	 */
    public String getColHeaderText(int col)
    {
		String result = null;

	    if (fGridData != null)
			result = fGridData.getColHeaderText(col);

		// See if we should use the column index as the text

		if ((fFlags & DEMO_TEXT) != 0)
		{
			// With DEMO_TEXT set, missing or empty header text is replaced by a "Col: n"
			// placeholder. Non-empty stored text is always returned as is.
			if (result == null || result.equals(""))
				return new String("Col: " + col);
		}

		// Never returns null. Absent text becomes an empty string.
		if (result != null)
			return result;
        else
		return new String("");
    }

	/**
	 * Returns an array of Strings for the column headers.
	 *
	 * @return Array of strings containing the column text for each column header.
	 */
    public String [] getColHeaders()
    {
		// Array index i holds column i + 1.
		String[] result = new String [getNumCols()];

		for (int i = 0; i < getNumCols(); i++)
			result[i] = getColHeaderText(i + 1);

		return result;
	}

	/**
	 *
	 * Set the column header text for a given column index.
	 *
	 * @param col Column index whose header text is to be set. (1-based)
	 * @param colText Text for the column header.
	 * @param repaint Boolean flag indicating whether to repaint the column.
	 */
	public void setColHeaderText(int col, String colText, boolean repaint)
    {
    	if (fGridData != null)
        {
            // Visible and hidden data both receive the header text, so they stay in step. Only the
            // visible data triggers a repaint.
            fGridData.setColHeaderText(col, colText);
            if (repaint)
                if (isShowing())
					repaintColHeader(col);
        }

		//Now set the hidden text

		if (hGridData != null)
			hGridData.setColHeaderText(col, colText);

    }

	/**
	 * Set the column header text for a given column index.
	 *
	 * @param col Column index whose header text is to be set. (1-based)
	 * @param colText Text for the column header.
	 */
    public void setColHeaderText(int col, String colText)
    {
		// Repaints only when the panel is showing.
		setColHeaderText(col, colText, isShowing());
    }

	/**
	 * Sets the column headers from an array of Strings.
	 *
	 * @param colText Array of strings containing the column text for each column header.
	 */
    public void setColHeaders(String [] colText)
    {
		for (int i = 0; i < colText.length; i++)
        {
			// Entries beyond the column count are ignored. Columns without an entry keep their
			// header.
			if (i < getNumCols())
				setColHeaderText(i+1, colText[i], isShowing());
        }

	}

	/**
	 * Sets the text of a row header whose index is specified.
     *
	 * @param row Row index whose header text is to be set. (1-based)
	 */
    public void setRowHeaderText(int row, String rowText, boolean repaint)
    {
    	if (fGridData != null)
        {
            fGridData.setRowHeaderText(row, rowText);
            if (repaint)
                if (isShowing())
					repaintRowHeader(row);
        }

		//Now set the hidden text

		if (hGridData != null)
			hGridData.setRowHeaderText(row, rowText);
    }

	/**
	 * Return the text of a row header whose index is specified.
     *
	 * @param row Row index whose header text is to be returned. (1-based)
	 */
    public String getRowHeaderText(int row)
    {
		String result = null;

		// See if we should use the row number as the text

		if ((fFlags & ROW_NUMBERS) != 0)
		    return String.valueOf(row);

	    if (fGridData != null)
			result = fGridData.getRowHeaderText(row);

		// See if we should use the row index as the text

		if ((fFlags & DEMO_TEXT) != 0)
		{
			if (result == null || result.equals(""))
				return new String("Row: " + row);
		}

		if (result != null)
			return result;
        else
		return new String("");
    }

	/**
	 * Return the text at a grid cell location.
	 *
	 * @param x Column index of the requested data. (1-based)
	 * @param y Row index of the requested data. (1-based)
	 * @return Text of the cell at the specified x and y location within the grid.
	 */
    public String getCellText(int x, int y)
    {
		String result = null;

	    if (fGridData != null)
        {
			result = fGridData.getCellText(x, y);
        }
		// Use col, row if flag is set

		if ((fFlags & DEMO_TEXT) != 0)
		{
			// With DEMO_TEXT set, an empty or missing cell shows its column and row, e.g.
			// "Col: 2, Row: 5".
			if (result == null || result.equals(""))
				return new String("Col: " + x + ", Row: " + y);
		}

		if (result != null)
			return result;
        else
		return new String("");
    }

	/**
	 * Return the text of a hidden cell at a grid cell location.
	 *
	 * @param x Column index of the requested data. (1-based)
	 * @param y Row index of the requested data. (1-based)
	 * @return Hidden text of the cell at the specified x and y location within the grid.
	 */
    public String getHiddenCellText(int x, int y)
    {
		String result = null;

	    if (hGridData != null)
        {
			result = hGridData.getCellText(x, y);
        }

		// Use col, row if flag is set

		if ((fFlags & DEMO_TEXT) != 0)
		{
			if (result == null || result.equals(""))
				return new String("Col: " + x + ", Row: " + y);
		}

		if (result != null)
			return result;
        else
			return new String("");
    }

	/**
	 * Return the row text data at a grid row location.
	 *
	 * @param row Row index of the requested data. (1-based)
	 * @return Objects of the row at the specified row location within the grid.
	 */
    public Vector getRowData(int row)
    {
		Vector result = null;

	    if (fGridData != null)
        {
           result = fGridData.getRowData(row);
        }

		return result;
    }

	/**
	 * Return the hidden row data at a grid row location.
	 *
	 * @param row Row index of the requested data. (1-based)
	 * @return Objects of the row at the specified row location within the grid.
	 */
    public Vector getHiddenRowData(int row)
    {
		Vector result = null;

	    if (hGridData != null)
        {
           result = hGridData.getRowData(row);
        }

		return result;
    }

	/**
	 * Return the object (data) at a grid cell location.
	 *
	 * @param x Column index of the requested data. (1-based)
	 * @param y Row index of the requested data. (1-based)
	 * @return Object of the cell at the specified x and y location within the grid.
	 */
    public Object getCellData(int x, int y)
    {
		Object result = null;

	    if (fGridData != null)
        {
			result = fGridData.getCellData(x, y);
        }

		return result;
    }

	/**
	 * Return the object (data) of a hidden cell at a grid cell location.
	 *
	 * @param x Column index of the requested data. (1-based)
	 * @param y Row index of the requested data. (1-based)
	 * @return Hidden object of the cell at the specified x and y location within the grid.
	 */
    public Object getHiddenCellData(int x, int y)
    {
		Object result = null;

	    if (hGridData != null)
        {
			result = hGridData.getCellData(x, y);
        }

		return result;
    }

	/**
	 * Set the text at a grid cell location.
	 *
	 * @param x Column index of data to be set. (1-based)
	 * @param y Row index of data to be set. (1-based)
	 * @param cellText Text to be displayed at the specified x and y location within the grid.
	 * @param repaint Boolean flag indicating whether to repaint the cell.
	 */
    public void setCellText(int x, int y, String cellText, boolean repaint)
    {
		if (fGridData != null)
        {
            fGridData.setCellText(x, y, cellText);
            if (repaint)
				if (isShowing())
					repaintCell(new Point(x,y));
			
			// With AUTO_RESIZE_ROWS set, and the cell's composite justification including wrap bit
			// WORD_WRAP, the row is resized. This runs after the text is stored, and also when repaint
			// is false.
			if ( (fFlags & AUTO_RESIZE_ROWS) != 0)
				if ( ((getCellAttributes(x, y).getJustification())
										& WORD_WRAP) != 0) // cell text can wrap
						autoResizeRow(y, repaint);
		}
    }

	/**
	 * Set the hidden text at a grid cell location.
	 *
	 * @param x Column index of data to be set. (1-based)
	 * @param y Row index of data to be set. (1-based)
	 * @param hiddenCellText Hidden Text to be associated at the specified x and y location within the grid.
	 */
    public void setHiddenCellText(int x, int y, String hiddenCellText)
    {
		
    	if (hGridData != null)
	        hGridData.setCellText(x, y, hiddenCellText);
    }

	/**
	 * Set the object(data) at a row location.
	 *
	 * @param row Row index of data to be set. (1-based)
	 * @param rowData Objects to be displayed at the specified row location within the grid.
	 * @param repaint Boolean flag indicating whether to repaint the row.
	 */
    public void setRowData(int row, Vector rowData, boolean repaint)
    {
            if (fGridData != null)
            {
		fGridData.setRowData(row, rowData);
		if (repaint)
		    if (isShowing())
			repaintRow(row);
            }
    }

	/**
	 * Sets hidden row data at a row location.
	 *
	 * @param row Row index of data to be set. (1-based)
	 * @param hiddenRowData Hidden Objects to be associated at the specified row location within the grid.
	 * @param repaint Ignored.
	 */
    public void setHiddenRowData(int row, Vector hiddenRowData, boolean repaint)
    {
		// The repaint argument has no effect here.
		if (hGridData != null)
	        hGridData.setRowData(row, hiddenRowData);
    }

	/**
	 * Set the object(data) at a grid cell location.
	 *
	 * @param x Column index of data to be set. (1-based)
	 * @param y Row index of data to be set. (1-based)
	 * @param cellData Objects to be displayed at the specified x and y location within the grid.
	 * @param repaint Boolean flag indicating whether to repaint the cell.
	 */
    public void setCellData(int x, int y, Object cellData, boolean repaint)
    {
		if (fGridData != null)
        {
            fGridData.setCellData(x, y, cellData);

            if (repaint)
				if (isShowing())
					repaintCell(new Point(x,y));
			
			// Same row resize as in setCellText, applied after the object is stored.
			if ( (fFlags & AUTO_RESIZE_ROWS) != 0)
				if ( ((getCellAttributes(x, y).getJustification())
										& WORD_WRAP) != 0) // cell text can wrap
						autoResizeRow(y, repaint);
		}
    }

	/**
	 * Sets hidden data at a grid cell location.
	 *
	 * @param x Column index of data to be set. (1-based)
	 * @param y Row index of data to be set. (1-based)
	 * @param hiddenCellData Hidden Objects to be associated at the specified x and y location within the grid.
	 */
    public void setHiddenCellData(int x, int y, Object hiddenCellData)
    {
		if (hGridData != null)
	        hGridData.setCellData(x, y, hiddenCellData);
    }

	/**
	 * Returns the first selected cell in the grid or 0,0 if nothing is selected.
	 *
	 * @return Grid point containing the column (x) and row (y) indexes of the selected cell
	 */
    public Point getFirstSelectedCell()
    {
		int firstValue = 1;
		int item;

		if (fNumRows > 0 && fNumCols > 0)
		{
			item = fSelections.findValueFirstItem(firstValue);

			// This reverses the column-major index. With 5 rows, entry 11 gives column 11 / 5 + 1
			// = 3 and row 11 % 5 + 1 = 2. An entry value of 1 marks a selected cell.
			if (item >= 0)
				return new Point(item/fNumRows + 1, item % fNumRows + 1);
		}
		    
		return new Point(0,0);
		
	}
	
	/**
	 * Returns the last selected cell in the grid or 0,0 if nothing is selected.
	 *
	 * @return Grid point containing the column (x) and row (y) indexes of the selected cell
	 */
    public Point getLastSelectedCell()
    {
		int firstValue = 1;
		int item;

		if (fNumRows > 0 && fNumCols > 0)
		{
			item = fSelections.findValueLastItem(firstValue);

			if (item >= 0)
				return new Point(item/fNumRows + 1, item % fNumRows + 1);
		}
		    
		return new Point(0,0);
		
	}
	
	/**
	 * Returns all the selected cells in column major order as a Vector of grid points
	 *
	 * @return Vector null if no cells are selected otherwise grid points containing the
	 *						column (x) and row (y) indexes of the selected cell
	 */
    public Vector getSelectedCells()
    {
		Vector result = null;
		Point firstCell = getFirstSelectedCell();
		Point lastCell = getLastSelectedCell();
		
		// getFirstSelectedCell reports no selection as (0, 0), so that point means "return null".
		if (firstCell == null || firstCell.equals(new Point(0,0)))
			return result;
		else
		{
			result = new Vector(0, 10);
			// Every row of each column from the first to the last selected cell is tested. The
			// result is in column-major order and holds only selected cells.
			for (int col = firstCell.x; col <= lastCell.x; col++)
			{
				// Selections are column major, so any row of these columns may be selected
				for (int row = 1; row <= getNumRows(); row++)
				{
					if (isCellSelected(col, row))
						result.addElement(new Point(col, row));
				}
			}
			
			return result;
		}
		
	}
	
	/**
	 * Returns the first column completely selected in the grid or 0 if no column is completely selected
	 *
	 * @return int Column index in the grid or 0 if no columns are selected.
	 */
    public int getFirstSelectedCol()
    {
		// Guarded because isColSelected returns true when the grid has no rows.
		if (fNumRows > 0 && fNumCols > 0)
		{
			for (int col = 1;col <= fNumCols; col++)
				{
					// A column counts as selected only when every row in it is selected.
					if (isColSelected(col))
						return col;
				}
		}
		    
		return 0;
			
	}
	
	/**
	 * Returns the last column completely selected in the grid or 0 if no column is completely selected
	 *
	 * @return int Column index in the grid or 0 if no columns are selected.
	 */
    public int getLastSelectedCol()
    {
		if (fNumRows > 0 && fNumCols > 0)
		{
			for (int col = fNumCols; col >= 1 ; col--)
				{
					if (isColSelected(col))
						return col;
				}
		}
		    
		return 0;
			
	}
	
	/**
	 * Returns all the selected columns in the grid as a Vector of Integers
	 *
	 * @return Vector null if no columns are selected otherwise selected column indexes
	 */
    public Vector getSelectedCols()
    {
		Vector result = null;
		int firstCol = getFirstSelectedCol();
		int lastCol = getLastSelectedCol();
		
		if (firstCol <= 0)
			return result;
		else
		{
			result = new Vector(0, 5);
			for (int col = firstCol; col <= lastCol; col++)
			{
					if (isColSelected(col))
						result.addElement(new Integer(col));
			}
			
			return result;
		}
	}
	
	/**
	 * Returns the first selected row in the grid or 0 if no rows are completely selected
	 *
	 * @return Row index
	 */
    public int getFirstSelectedRow()
    {
		// Guarded because isRowSelected returns true when the grid has no columns.
		if (fNumRows > 0 && fNumCols > 0)
		{
			for (int row = 1;row <= fNumRows; row++)
				{
					if (isRowSelected(row))
						return row;
				}
		}
		    
		return 0;
			
	}
	
	/**
	 * Returns the last selected row in the grid or 0 if no rows are completely selected
	 *
	 * @return Row index
	 */
    public int getLastSelectedRow()
    {
		if (fNumRows > 0 && fNumCols > 0)
		{
			for (int row = fNumRows;row >= 1; row--)
				{
					if (isRowSelected(row))
						return row;
				}
		}
		    
		return 0;
			
	}
	
	/**
	 * Returns all the selected rows in the grid as an Vector of Integers
	 *
	 * @return Vector null if no rows are selected otherwise selected row indexes
	 */
    public Vector getSelectedRows()
    {
		Vector result = null;
		int firstRow = getFirstSelectedRow();
		int lastRow = getLastSelectedRow();
		
		if (firstRow <= 0)
			return result;
		else
		{
			result = new Vector(0, 10);
			for (int row = firstRow; row <= lastRow; row++)
			{
					if (isRowSelected(row))
						result.addElement(new Integer(row));
			}
			
			return result;
		}
	}
	
	/**
	 * Returns the first visible cell in the grid.
	 *
	 * @return Grid point containing the column (x) and row (y) indexes of the first visible cell
	 */
    public Point getFirstVisibleCell()
    {
		Rectangle visRect = getVisRect(false, false);
		return (xyToCell(visRect.x + 1, visRect.y + 1));
	}
	
	/**
	 * Returns the last visible cell in the grid.
	 *
	 * @return Grid point containing the column (x) and row (y) indexes of the last visible cell
	 */
    public Point getLastVisibleCell()
    {
		Rectangle visRect = getVisRect(false, false);
		Point theCell = xyToCell(visRect.x + visRect.width, visRect.y + visRect.height);
		// A 0 coordinate from xyToCell is replaced by the last column or row.
		if (theCell.x == 0)
			theCell.x = fNumCols;
		if (theCell.y == 0)
			theCell.y = fNumRows;

		return theCell;
	}
	
    public synchronized void repaintCell(Point aCell)
    {
		if (isShowing())
		{
		    Rectangle cellRect = cellToRect(aCell);
		    // Cell rectangles are in grid coordinates. Subtracting the scroll offset converts them
		    // to component coordinates for repaint.
		    cellRect.translate(-fScrollOffset.x, -fScrollOffset.y);
		    repaint(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
		}
    }

    public synchronized void repaintCol(int col)
    {
		if (isShowing())
		{
		    Rectangle colRect = colToRect(col);
		    colRect.translate(-fScrollOffset.x, -fScrollOffset.y);
		    repaint(colRect.x, colRect.y, colRect.width, colRect.height);
		}
    }

    public synchronized void repaintRow(int row)
    {
		if (isShowing())
		{
		    Rectangle rowRect = rowToRect(row);
		    rowRect.translate(-fScrollOffset.x, -fScrollOffset.y);
		    repaint(rowRect.x, rowRect.y, rowRect.width, rowRect.height);
		}
    }

    public synchronized void repaintColHeader(int col)
    {
		if (isShowing())
		{
		    Rectangle aRect = colHeaderToRect(col);
		    // The column header scrolls only sideways.
		    aRect.translate(-fScrollOffset.x, 0);
		    repaint(aRect.x, aRect.y, aRect.width, aRect.height);
		}
    }

    public synchronized void repaintRowHeader(int row)
    {
		if (isShowing())
		{
		    Rectangle aRect = rowHeaderToRect(row);
		    // The row header scrolls only up and down.
		    aRect.translate(0, -fScrollOffset.y);
		    repaint(aRect.x, aRect.y, aRect.width, aRect.height);
		}
    }

    public void repaintGrid()
    {
		// Widened by one pixel plus the inset on each side to take in the grid's border.
		if (isShowing())
			repaint(fGridRect.x - 1 - fInset, fGridRect.y - 1 - fInset, 
				 fGridRect.width + 1 + fInset * 2, fGridRect.height + 1 + fInset * 2);
    }

	public int getHScrollAmount()
	{
		return fHScrollAmount;
	}

	/**
	 * fGridRect must already be set, since the scroll bars are recomputed from its size.
	 */
	public void setHScrollAmount(int hScrollAmount)
	{
		fHScrollAmount = hScrollAmount;
		
		// Update scroll bar values
		
		adjustScrollBars(fGridRect.width, fGridRect.height);
	}

	public int getVScrollAmount()
	{
		return fVScrollAmount;
	}

	/**
	 * fGridRect must already be set, since the scroll bars are recomputed from its size.
	 */
	public void setVScrollAmount(int vScrollAmount)
	{
		fVScrollAmount = vScrollAmount;
		
		// Update scroll bar values
		
		adjustScrollBars(fGridRect.width, fGridRect.height);
	}

	public Point getScrollOffset()
	{
		return(fScrollOffset);
	}

    public Rectangle headerColToRect(int col)
    {
		Rectangle rect = getColHeaderRect();
		int left = 0;

		if (col > 1)
	    	left = getColWidths(1, col - 1);

		return new Rectangle(rect.x + left, rect.y,
			 getColWidth(col), rect.height);
    }

    public Rectangle cellToRect(Point aCell)
    {
		Rectangle rect = getGridRect(false, false);
		int left = 0;
		int top = 0;

		// The left offset is the total width of the columns before this cell. Widths 10, 20, 30
		// put column 3 at left 30.
		if (aCell.x > 1)
			left = getColWidths(1, aCell.x - 1);

		if (aCell.y > 1)
			top = getRowHeights(1, aCell.y - 1);

		return new Rectangle(rect.x + left, rect.y + top,
			 getColWidth(aCell.x), getRowHeight(aCell.y));
    }

    public Rectangle colToRect(int col)
    {
		Rectangle rect = getGridRect(true, false);
		int left = 0;

		if (col > 1)
			left = getColWidths(1, col - 1);

		return new Rectangle(rect.x + left, rect.y,
			getColWidth(col), rect.height);
    }

    public Rectangle rowToRect(int row)
    {
		Rectangle rect = getGridRect(false, true);
		int top = 0;

		if (row > 1)
			top = getRowHeights(1, row - 1);

		return new Rectangle(rect.x, rect.y + top,
			rect.width, getRowHeight(row));
    }

    public Rectangle colHeaderToRect(int col)
    {
		Rectangle rect = getColHeaderRect();
		int left = 0;

		if (col > 1)
			left = getColWidths(1, col - 1);

		return new Rectangle(rect.x + left, rect.y,
				 getColWidths(col, 1), rect.height);
    }

    public Rectangle rowHeaderToRect(int row)
    {
		Rectangle rect = getRowHeaderRect();
		int top = 0;

		if (row > 1)
                top = getRowHeights(1, row - 1);

        return new Rectangle(rect.x, rect.y + top,
                rect.width, getRowHeight(row));
    }

    public Rectangle getColHeaderRect()
    {
	    // Headers start one pixel in, and the column header starts right after the row header.
	    return new Rectangle(1 + fRowHeaderWidth, 1, fGridExtent.width, 
			fColHeaderHeight);
    }

    public Rectangle getRowHeaderRect()
    {
		return new Rectangle(1,
				1 + fColHeaderHeight, fRowHeaderWidth, fGridExtent.height);
    }

	/**
	 * Set the sort column and sort order and, if the column index is positive,
	 * deselect all cells and sort the rows of data.
     *
     * @param col Index of the column to sort.
     * @param repaint Boolean flag indicating whether to repaint the grid afterwards.
     * @param sortOrder Sort order of the data.
	 */
    public void setSortColumn(int col, boolean repaint, int sortOrder)
    {
		
		// The column and order are stored even when col is 0 or negative. Only a positive col
		// triggers deselection and sorting.
		fSortColumn = col;
		fSortOrder = sortOrder;
		
		if (col > 0)
		{
			// Selections are kept by cell position, not by data, so they are cleared before rows
			// move. Otherwise they would mark different data afterward. The second argument passes
			// whether anything is currently selected.
			deselectAll(false, !(getFirstSelectedCell().equals(new Point(0,0))));
							// Deselect selected cell(s)

			// If data exists, resort
			
			if (getGridData() != null)
				sortRows(fSortColumn, fSortOrder);
		}
		
		// Repaint the grid
		
		if (repaint)
			repaintGrid();
	}
	/**
	 * Set the sort column and sort the rows in ascending order.
     *
     * @param col Index of the column to sort.
     * @param repaint Boolean flag indicating whether to repaint the grid afterwards.
	 */
    public void setSortColumn(int col, boolean repaint)
    {
		// Ascending order is passed as 1.
		setSortColumn(col, repaint, SORT_ASCENDING);
	}
    
	
	/**
	 * Sort the rows of data, the data must be an instance of a class that
	 * implements GridDataInterface. Rows are sorted with a shell sort.
	 * The methods that actually do the data comparison reside in the
	 * GridData object.  Hence, column data can be sorted according to data type.
	 * Row headers, cell attributes, row tags, row heights and hidden data are
	 * moved along with the rows where applicable.
	 *
	 * @param sortCol Index of the column to sort.
	 * @param sortOrder The order in which to sort the data.
	 * @see GridData
	 */
	public void sortRows(int sortCol, int sortOrder)
	{
		int i;
		int j;
		int h;
		Object v;
		GridDataInterface myData = null;

		// Check for minimum data

		if (getNumRows() > 0 && getNumCols() > 0)
		{
			// Init vars

			h = 1;

			myData = getGridData();
			
			Object vRowHeader, rowHeader;
			Hashtable vAttributes, attributes;
			Object vRowTag, rowTag;
			int vRowHeight, rowHeight;
			// These two flag bits decide whether cell attributes and row header data travel with
			// the sorted rows.
			boolean sortAttr = getFlag(SORT_ATTRIBUTES);
			boolean sortHeaders = getFlag(SORT_ROW_HEADERS);

			// Determine h - the starting increment

			do
			{
				// Builds the gap sequence 1, 4, 13, 40, ... until it passes the row count. With 20
				// rows, h stops at 40, and the passes below use 13, then 4, then 1.
				h = 3 * h + 1;
			}	
			while (h <= myData.getNumRows());

			// Start the sort for real....

			do
			{
				// Dividing first brings h back under the row count. The last pass, with h == 1, is
				// a plain insertion sort and fixes the final order.
				h = h / 3;
				for (i = h + 1; i <= myData.getNumRows(); i++)
				{
					// Hold the whole row

					Vector vRowVector = myData.getRowData(i);
					Vector vHiddenRow = (hGridData != null) ? hGridData.getRowData(i) : null;

					vRowHeader = null;
					if (sortHeaders)
						vRowHeader = myData.getRowHeaderData(i);
					// The held row's attributes are removed, not just read, so its old index holds
					// nothing until the row is put back at its final position.
					vAttributes = sortAttr ? fCellAttributes.remove(i) : null;
					// Tags and heights always move with the row. Headers and attributes move only
					// when their flags are set.
					vRowTag = getRowTag(i);
					// fGridHeights is 0-based, hence i - 1.
					vRowHeight = fGridHeights.getValue(i-1);

					v = myData.getCellData(sortCol, i);
					j = i;

					boolean done = false;
					// A negative sortOrder flips the sign of the comparison, so 1 sorts ascending
					// and -1 descending. The data object does the comparison, so each column
					// compares by its own type.
					while (!done && ((myData.compare(myData.getCellData(sortCol, j-h), v, sortCol) * sortOrder) > 0))
					{
						// Move everything in row j - h to row j.

						Vector rowVector = myData.getRowData(j-h);

						rowHeader = null;
						if (sortHeaders)
							rowHeader = myData.getRowHeaderData(j-h);

						attributes = sortAttr ? fCellAttributes.remove(j-h) : null;
						rowTag = getRowTag(j-h);
						rowHeight = fGridHeights.getValue(j-h-1);

						myData.setRowData(j, rowVector);
						if (hGridData != null)
							hGridData.setRowData(j, hGridData.getRowData(j-h));
						if (sortHeaders)
							myData.setRowHeaderData(j, rowHeader);

						if (sortAttr)
							fCellAttributes.put(attributes, j);
						setRowTag(j, rowTag);
						fGridHeights.setItemValue(j-1, rowHeight);
												
						j = j - h;
						// Rows are 1-based, so once j <= h there is no row j - h left to compare
						// against.
						if (j <= h)
							done = true;
					}

					// The held row fills the gap left after larger rows were shifted up by h.
					myData.setRowData(j, vRowVector);
					if (hGridData != null)
						hGridData.setRowData(j, vHiddenRow);
					if (sortHeaders)
						myData.setRowHeaderData(j, vRowHeader);
					if (sortAttr)
						fCellAttributes.put(vAttributes, j);
					setRowTag(j, vRowTag);
					fGridHeights.setItemValue(j-1, vRowHeight);						

				}
			} while (h != 1);
			
			// Row heights have moved between rows, so the scroll bars are rebuilt from the current
			// size.
			redoScrollbars(getSize().width, getSize().height);
			adjustScrollBars(fGridRect.width, fGridRect.height);
		} // end of check for minimum cols and rows
	}



	/**
	 * Sort the rows of data in ascending order, the data must be an instance
	 * of a class that implements GridDataInterface.
	 *
	 * @param sortCol Index of the column to sort.
	 */
	public void sortRows(int sortCol)
	{
		// Invoke actual sort -  assumed ascending
		
		sortRows(sortCol, SORT_ASCENDING);
	}

	/**
	 *
	 * Draw a cell highlighted or unhighlighted.
	 * Just calls drawCell for now.  Subclass of GridPanel
	 * can override this method to draw in a specialized manner.
	 *
	 * @param g Graphics context to draw on.
	 * @param cell Grid Point indicating column and row index of the cell.
	 * @param aRect Rectangle of the cell to draw.
	 * @param highlight Boolean flag drawing a cell highlighted or not.
	 */
    public void highlightCell(Graphics g, Point cell, Rectangle aRect, boolean highlight)
	{
		drawCell(g, cell, aRect, highlight);
	}

	/**
	 *
	 * Draw a cell highlighted or unhighlighted for a spanned grid.
	 * Just calls drawSpannedCell for now.  Subclass of GridPanel
	 * can override this method to draw in a specialized manner for spans.
	 *
	 * @param g Graphics context to draw on.
	 * @param cell Grid Point indicating column and row index of the cell.
	 * @param startSpan Integer indicating starting column index of the cell span.
	 * @param spanCols Integer indicating number of columns contained in the cell span.
	 * @param aRect Rectangle of the entire spanned cell to draw.
	 * @param spannedRect Rectangle of section of the cell to draw.
	 * @param highlight Boolean flag drawing a cell highlighted or not.
	 */
    public void highlightSpannedCell(Graphics g, Point cell, int startSpan, int spanCols,
		Rectangle aRect, Rectangle spannedRect, boolean highlight)
	{
		 drawSpannedCell(g, cell, startSpan, spanCols,
		 					aRect, spannedRect, highlight);
	}
	
	/**
	 *
	 * Given a set of column and row coordinates, return a boolean flag indicating
	 * if a cell is selected.
	 *
     * @param x Column index of the cell. (1-based)
     * @param y Row index of the cell. (1-based)
	 * @return boolean flag indicating if the cell is selected.
	 */
    public boolean isCellSelected(int x, int y)
    {
        if ((x <= fNumCols) && (y <= fNumRows))
        {
			// Selections are stored column-major, with one entry per cell, so a cell's index is (x
			// - 1) * fNumRows + (y - 1). With 5 rows, cell (3, 2) is entry 2 * 5 + 1 = 11.
			int cellIndex = ((x - 1) * fNumRows) + y - 1;

    		return fSelections.getValue(cellIndex) == 1;
		}
        else
        	return false;
	}

    /**
	 *
	 * Given a column index, return a boolean flag indicating
     * if the column is selected.
	 *
     * @param col Column index to check.
	 * @return boolean flag indicating if all the cells in the column are selected.
	 */
    public boolean isColSelected(int col)
    {
        // With no rows this loop is empty and the method returns true, so callers check fNumRows
        // first.
        for (int row = 1; row <= fNumRows; row++)
        {
        	if (isCellSelected(col, row) == false)
        		return false;
		}

        return true;
	}

    public Rectangle getSelBounds()
    {
		return new Rectangle(fSelBounds);
    }

    /**
	 *
	 * Given a row index, return a boolean flag indicating
     * if the row is selected.
	 *
     * @param row Row index to check.
	 * @return boolean flag indicating if all the cells in the row are selected.
	 */
    public boolean isRowSelected(int row)
    {
        for (int col = 1; col <= fNumCols; col++)
        {
    	    if (isCellSelected(col, row) == false)
        		return false;
		}

        return true;
	}
	
	/**
	 * Select the cell at the given column and row.
	 *
	 * @param x  Column index of the cell. (1-based)
	 * @param y  Row index of the cell. (1-based)
	 * @param repaint Boolean flag indicating whether to repaint the cell.
	 */
    public void selectCell(int x, int y, boolean repaint)
    {
        // Does nothing when the grid has no cells.
        if (fSelections.getItemCount() > 0)
		{
			BitSet previousSelection = null, newSelection, diffSelection;
			// The visible selection is captured before the change so it can be compared afterward.
			if (repaint && isShowing())
				previousSelection = getVisSelection();
	
        	// This formula must match isCellSelected and getFirstSelectedCell, or those methods
        	// will read a different cell.
        	int cellIndex = ((x - 1) * fNumRows) + (y - 1);

        	fSelections.setItemValue(cellIndex, 1);
			// Widens fSelBounds to cover the new cell.
			addSelBounds(x, y);		// keeps selection bounds up to date
		
			  // Create the event

		  	processGridEvent(new GridEvent(this, GridEvent.SEL_CHANGED,
									0, x, y));
		
			if (repaint && isShowing())
			{
				newSelection = getVisSelection();
				// XOR of the visible selection before and after leaves only the cells whose state
				// changed, so only those are redrawn.
				diffSelection = (BitSet) previousSelection.clone();
				diffSelection.xor(newSelection);
				
				highlightSelection(diffSelection);
			}
		}
	}

	// Key event processing

	protected void processKeyEvent(KeyEvent e) {
		// Listeners see the event first. One they consume skips the grid's own handling, and only
		// KEY_PRESSED is handled.
		super.processKeyEvent(e);
		if (!e.isConsumed() && e.getID() == KeyEvent.KEY_PRESSED)
			doKeyPressed(e);
	}

	// Mouse event processing

	protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
		if (!e.isConsumed()) {
			switch (e.getID()) {
				case MouseEvent.MOUSE_CLICKED:
					doMouseClicked(e);
			    	break;
				case MouseEvent.MOUSE_PRESSED:
					doMousePressed(e);
			    	break;
				case MouseEvent.MOUSE_RELEASED:
					doMouseReleased(e);
			    	break;
				case MouseEvent.MOUSE_ENTERED:
					doMouseEntered(e);
			    	break;
				case MouseEvent.MOUSE_EXITED:
					doMouseExited(e);
			    	break;
			}
		}
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		super.processMouseMotionEvent(e);
		if (!e.isConsumed()) {
			switch (e.getID()) {
			    	case MouseEvent.MOUSE_DRAGGED:
					doMouseDragged(e);
					break;
		      		case MouseEvent.MOUSE_MOVED:
					doMouseMoved(e);
					break;
			}
		}
	}

	public void doMouseClicked(MouseEvent e) {

	}

	public void doMousePressed(MouseEvent e) {
		if (!isEnabled())
			return;
		// Focus is taken before doMouseDown so that key events reach this grid.
		requestFocus();
		doMouseDown(e);
		if (e.getClickCount() > 1) {
			// Double clicks outside the visible cell area are ignored.
			if (getVisRect(hasColHeader(), hasRowHeader()).contains(e.getX(), e.getY())) {
				// If another cell is being edited, that edit must end first
				if (fEditCell != null) {
					Point cell = xyToCell(e.getX(), e.getY());
					if (!cell.equals(fEditCell) && !endEdit(true))
						return;
				}
				handleDoubleClick(e, xToCol(e.getX()), yToRow(e.getY()));
			}
		}
	}

	public void doMouseReleased(MouseEvent e) {
		if (!isEnabled())
			return;
		doMouseRelease(e, e.getX(), e.getY());
	}

	public void doMouseEntered(MouseEvent e) {

	}

	public void doMouseExited(MouseEvent e) {
		if (!isEnabled())
			return;
		// The cursor is set on the enclosing frame, so it is reset here when the mouse leaves the
		// grid.
		fCursor = getDefaultCursor();
        getFrame().setCursor(fCursor);
	}

	// Mouse motion handlers

	public void doMouseDragged (MouseEvent e) {
		if (!isEnabled())
			return;
		doMouseDrag (e, e.getX(), e.getY());
	}

	public void doMouseMoved (MouseEvent e) {
		if (!isEnabled())
			return;
		doSetCursor (e);
	}

	// Selection

	public void selectCol(int col, boolean repaint) {
		selectCols(col, col, true, repaint);
	}

	void selectCols(int startCol, int endCol, boolean extendSelection, boolean repaint) {
		if (fSelections.getItemCount() > 0) {
			BitSet previousSelection = null,
				newSelection = null,
				diffSelection = null;
			if (repaint && isShowing())
				previousSelection = getVisSelection();
			if (!extendSelection)
				fSelections.setItemValues(0);
			// Select the cells in the specified columns
			for (int col = startCol; col <= endCol; col++) {
				// Cells are stored column by column, so a cell's bit is at (col-1)*fNumRows +
				// (row-1) and one column is a contiguous run of fNumRows bits. With 5 rows, column
				// 2 covers bits 5 through 9.
				for (int i = (col - 1) * fNumRows; i < col * fNumRows; i++) {
					fSelections.setItemValue(i, 1);
				}
			}
			addSelBounds(startCol, 1, endCol - startCol + 1, fNumRows);
			processGridEvent(new GridEvent(this, GridEvent.SEL_CHANGED, 0, startCol, 0));
			if (repaint && isShowing()) {
				newSelection = getVisSelection();
				// Only the cells whose state changed are re-highlighted. The xor of the visible
				// selection taken before and after the update is exactly that set.
				diffSelection = (BitSet)previousSelection.clone();
				diffSelection.xor(newSelection);
				highlightSelection(diffSelection);
			}
		}
	}

	public void selectRow(int row, boolean repaint) {
		selectRows(row, row, true, repaint);
	}

	void selectRows(int startRow, int endRow, boolean extendSelection, boolean repaint) {
		if (fSelections.getItemCount() > 0) {
			BitSet previousSelection = null,
				newSelection = null,
				diffSelection = null;
			if (repaint && isShowing())
				previousSelection = getVisSelection();
			if (!extendSelection)
				fSelections.setItemValues(0);
			// Select all of the cells in each row being selected
			for (int row = startRow; row <= endRow; row++) {
				// In the column-major layout a row's cells are fNumRows bits apart, starting at
				// bit row-1, with one bit in each of the fNumCols columns.
				fSelections.setEveryNItems(row - 1, fNumRows, fNumCols, 1);
			}
			addSelBounds(1, startRow, fNumCols, endRow - startRow + 1);
			processGridEvent(new GridEvent(this, GridEvent.SEL_CHANGED, 0, 0, startRow));
			if (repaint && isShowing()) {
				newSelection = getVisSelection();
				diffSelection = (BitSet)previousSelection.clone();
				diffSelection.xor(newSelection);
				highlightSelection(diffSelection);
			}
		}
	}

	public void selectRange(Point startCell, Point endCell, boolean extendSelection, boolean repaint) {
		if (fSelections.getItemCount() > 0) {
			Point theStartCell = new Point(startCell.x, startCell.y),
				theEndCell = new Point(endCell.x, endCell.y);
			BitSet previousSelection = null,
				newSelection = null,
				diffSelection = null;
			if (repaint && isShowing())
				previousSelection = getVisSelection();
			// A zero start on an axis collapses the range to the end cell's column or row.
			// Otherwise start and end are swapped so the loops always run upward.
			if (theStartCell.x == 0)
				theStartCell.x = theEndCell.x;
			else if (theStartCell.x > theEndCell.x) {
				int temp = theStartCell.x;
				theStartCell.x = theEndCell.x;
				theEndCell.x = temp;
			}
			if (theStartCell.y == 0)
				theStartCell.y = theEndCell.y;
			else if (theStartCell.y > theEndCell.y) {
				int temp = theStartCell.y;
				theStartCell.y = theEndCell.y;
				theEndCell.y = temp;
			}
			if (!extendSelection)
				fSelections.setItemValues(0);
			// Select the cells in the specified range
			for (int col = theStartCell.x; col <= theEndCell.x; col++) {
				for (int row = theStartCell.y; row <= theEndCell.y; row++) {
					// Column-major index; for example, with 4 rows, col 3 row 2 is bit 2*4+1 = 9.
					int cellIndex = (col - 1) * fNumRows + row - 1;
					fSelections.setItemValue(cellIndex, 1);
				}
			}
			addSelBounds(theStartCell.x, theStartCell.y,
					theEndCell.x - theStartCell.x + 1,
					theEndCell.y - theStartCell.y + 1);
			processGridEvent(new GridEvent(this, GridEvent.SEL_CHANGED, 0,
					theStartCell.x, theStartCell.y));
			if (repaint && isShowing()) {
				newSelection = getVisSelection();
				diffSelection = (BitSet)previousSelection.clone();
				diffSelection.xor(newSelection);
				highlightSelection(diffSelection);
			}
		}
	}

	public void selectAll(boolean repaint) {
		if (fSelections.getItemCount() > 0) {
			BitSet previousSelection = null,
				newSelection = null,
				diffSelection = null;
			if (repaint && isShowing())
				previousSelection = getVisSelection();
			// Select all of the cells in the Grid
			fSelections.setItemValues(1);
			setSelBounds(1, 1, fNumCols, fNumRows);
			processGridEvent(new GridEvent(this, GridEvent.SEL_CHANGED, 0, 1, 1));
			if (repaint && isShowing()) {
				newSelection = getVisSelection();
				diffSelection = (BitSet)previousSelection.clone();
				diffSelection.xor(newSelection);
				highlightSelection(diffSelection);
			}
		}
	}

	public void deselectCell(int x, int y, boolean repaint) {
		if (fSelections.getItemCount() > 0) {
			BitSet previousSelection = null,
				newSelection = null,
				diffSelection = null;
			if (repaint && isShowing())
				previousSelection = getVisSelection();
			// x is the column and y the row, both 1-based.
			int cellIndex = (x - 1) * fNumRows + y - 1;
			fSelections.setItemValue(cellIndex, 0);
			remSelBounds(x, y);
			processGridEvent(new GridEvent(this, GridEvent.SEL_CHANGED, 0, 0, 0));
			if (repaint && isShowing()) {
				newSelection = getVisSelection();
				diffSelection = (BitSet)previousSelection.clone();
				diffSelection.xor(newSelection);
				highlightSelection(diffSelection);
			}
		}
	}

	public void deselectCol(int col, boolean repaint) {
		if (fSelections.getItemCount() > 0) {
			BitSet previousSelection = null,
				newSelection = null,
				diffSelection = null;
			if (repaint && isShowing())
				previousSelection = getVisSelection();
			// Deselect the cells in the specified column
			for (int i = (col - 1) * fNumRows; i < col * fNumRows; i++)
				fSelections.setItemValue(i, 0);
			remSelBounds(col, 1, 1, fNumRows);
			processGridEvent(new GridEvent(this, GridEvent.SEL_CHANGED, 0, 0, 0));
			if (repaint && isShowing()) {
				newSelection = getVisSelection();
				diffSelection = (BitSet)previousSelection.clone();
				diffSelection.xor(newSelection);
				highlightSelection(diffSelection);
			}
		}
	}

	public void deselectRow(int row, boolean repaint) {
		if (fSelections.getItemCount() > 0) {
			BitSet previousSelection = null,
				newSelection = null,
				diffSelection = null;
			if (repaint && isShowing())
				previousSelection = getVisSelection();
			// Deselect all of the cells in the row being deselected
			fSelections.setEveryNItems(row - 1, fNumRows, fNumCols, 0);
			remSelBounds(1, row, fNumCols, 1);
			processGridEvent(new GridEvent(this, GridEvent.SEL_CHANGED, 0, 0, 0));
			if (repaint && isShowing()) {
				newSelection = getVisSelection();
				diffSelection = (BitSet)previousSelection.clone();
				diffSelection.xor(newSelection);
				highlightSelection(diffSelection);
			}
		}
	}

	public void deselectAll(boolean repaint) {
		deselectAll(repaint, true);
	}

	public void setRowHeight(int row, int rowHeight, boolean adjustScrollbars, boolean repaint) {
		int theRowHeight = 0;
		// A negative height means automatic: the taller of the grid and header fonts, plus the
		// vertical inset above and below.
		if (rowHeight < 0)
			theRowHeight = Math.max(fGridAttributes.getHeight() + fCellInset.y*2, fHeaderAttributes.getHeight() + fCellInset.y*2);
		else if (rowHeight >= 0)
			theRowHeight = rowHeight;
		// Row indices are 1-based. A row past fNumRows is ignored.
		if (row <= fNumRows) {
			// Row 0 applies the height to every row and makes it the default. fRowHeight only
			// changes for an explicit height, so an automatic height keeps the previous explicit
			// value.
			if (row == 0) {
				// If the row index = 0, then set all rows to default row height
				if (rowHeight >= 0)
					fRowHeight = theRowHeight;
				fDefaultRowHeight = theRowHeight;
				fGridHeights.setItemValues(theRowHeight);
				recalcGridExtent(false, true);
			} else {
				// The extent is adjusted by the difference rather than recalculated, so it must
				// match fGridHeights before this call.
				int oldHeight = fGridHeights.getValue(row-1);
				fGridExtent.height -= oldHeight;
				fGridHeights.setItemValue(row-1,theRowHeight);
				fGridExtent.height += theRowHeight;
			}
			if (adjustScrollbars) {
				boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
				adjustScrollBars(fGridRect.width, fGridRect.height);
				if (repaint && isShowing()) {
					if (redidScrollbars)
						repaint();
					else
						repaintGrid();
				}
			}
		}
	}

	/**
	 * Columns are 1-based. Nothing changes when the width is the same, and fGridExtent.width is
	 * kept in step by the difference.
	 */
	private void doSetColWidth(int col, int colWidth, boolean adjustScrollbars, boolean repaint, boolean autoResizeRows) {
		if (col <= fNumCols) {
			int oldWidth = fGridWidths.getValue(col - 1);
			if (oldWidth != colWidth) {
				fGridExtent.width -= oldWidth;
				fGridWidths.setItemValue(col - 1, colWidth);
				fGridExtent.width += colWidth;
				if ((fFlags & AUTO_RESIZE_ROWS) != 0 && autoResizeRows)
					autoResizeRows(repaint);
				if (adjustScrollbars) {
					boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
					adjustScrollBars(fGridRect.width, fGridRect.height);
					if (repaint && isShowing()) {
						if (redidScrollbars)
							repaint();
						else
							repaintGrid();
					}
				}
			}
		}
	}

	public void setMinColWidth(int col, int minColWidth) {
		// Raising the minimum above the current width also widens the column.
		if (getMinColWidth(col) != minColWidth) {
			fMinColWidths.setItemValue(col - 1, minColWidth);
			if (getColWidth(col) < minColWidth)
				setColWidth(col, minColWidth, true, isShowing());
		}
	}

	public void setColWidth(int col, int colWidth, boolean adjustScrollbars, boolean repaint) {
		int oldWidth = getColWidth(col);
		// When AUTO_RESIZE_COLS is set, the change is absorbed by the columns after this one, so the
		// total grid width stays the same. The last column is never offset this way.
		// fInAdjustColWidths keeps this from re-entering while widths are being adjusted.
		if ((fFlags & AUTO_RESIZE_COLS) != 0 && !fInAdjustColWidths && col < getNumCols()) {
			// Adjust the widths of the column(s) following the column whose
			//  width is changing, based on fColResizeMode.
			// Let doSetColWidth do the autoresizing of rows
			if (fColResizeMode == COL_RESIZE_NEXT) {
				// Helper calls skip scrollbars, repaint and row resizing, so those run once in the
				// final call for the resized column.
				doSetColWidth(col + 1, getColWidth(col + 1) - (colWidth - oldWidth), false, false, false);
			} else if (fColResizeMode == COL_RESIZE_LAST) {
				doSetColWidth(getNumCols(), getColWidth(getNumCols()) - (colWidth - oldWidth), false, false, false);
			} else if (fColResizeMode == COL_RESIZE_ALL) {
				// Each other column gives up its ratio share of the change, rounded. The last
				// column, or the one before it when the last is being resized, takes whatever
				// balance is left so the rounded shares still add up to the full change. Widening
				// by 10 with two ratios of 0.25 takes 3 and 3, leaving 4 for the last column.
				// The ratios are made here when missing or sized for another column count.
				if (fColRatios == null || fColRatios.size() != getNumCols()) recalcColRatios();
				int change, bal = colWidth - oldWidth;
				for (int i = 1; i <= getNumCols(); i++) {
					if (i != col) {
						if (i == getNumCols() || (col == getNumCols() && i == getNumCols() - 1))
							change = bal;
						else
							change = Math.round((colWidth - oldWidth) * ((Float) fColRatios.elementAt(i - 1)).floatValue());
						doSetColWidth(i, getColWidth(i) - change, false, false, false);
						bal -= change;
					}
				}
			}
			doSetColWidth(col, colWidth, adjustScrollbars, repaint, true);
			// Ratios are recomputed from the new widths so the next proportional resize uses them.
			recalcColRatios();
		} else {
			doSetColWidth(col, colWidth, adjustScrollbars, repaint, true);
		}
	}

	/**
	 * Widths are applied in one batch without per-column scrollbar or repaint work, and without
	 * offsetting neighbouring columns. The column count grows to fit the array but never shrinks.
	 * Columns beyond the array get 100. A null array only reruns the row resizing, scrollbars and
	 * repaint.
	 */
	public void setColWidths(int[]colWidths, boolean adjustScrollbars, boolean repaint) {
		if (colWidths != null) {
			if (fNumCols < colWidths.length)
				setNumCols(colWidths.length, false);
			for (int col = 1; col <= fNumCols; col++) {
				if (col <= colWidths.length)
					doSetColWidth(col, colWidths[col-1], false, false, false);
				else
					doSetColWidth(col, DEF_COL_WIDTH, false, false, false);
			}
		}
		if ((fFlags & AUTO_RESIZE_ROWS) != 0)
			autoResizeRows(false, false);
		boolean redidScrollbars = false;
		if (adjustScrollbars) {
			redidScrollbars = redoScrollbars(getSize().width, getSize().height);
			adjustScrollBars(fGridRect.width, fGridRect.height);
		}
		if (repaint && isShowing()) {
			if (redidScrollbars)
				repaint();
			else
				repaintGrid();
		}
	}

	public void setColWidths(String colWidths, boolean adjustScrollbars, boolean repaint) {
		if (colWidths != null) {
			// Tokens may be separated by commas, spaces or both, as in "80, 120,60". A non-numeric
			// token makes Integer.parseInt throw NumberFormatException.
			StringTokenizer st = new StringTokenizer(colWidths, ", ");
			if (fNumCols < st.countTokens())
				setNumCols(st.countTokens(), false);
			for (int col = 1; col <= fNumCols; col++) {
				if (st.hasMoreTokens())
					doSetColWidth(col, Integer.parseInt(st.nextToken()), false, false, false);
				else
					doSetColWidth(col, DEF_COL_WIDTH, false, false, false);
			}
		}
		if ((fFlags & AUTO_RESIZE_ROWS) != 0)
			autoResizeRows(false, false);
		boolean redidScrollbars = false;
		if (adjustScrollbars) {
			redidScrollbars = redoScrollbars(getSize().width, getSize().height);
			adjustScrollBars(fGridRect.width, fGridRect.height);
		}
		if (repaint && isShowing()) {
			if (redidScrollbars)
				repaint();
			else
				repaintGrid();
		}
	}

	public void setColWidths(String colWidths) {
        setColWidths(colWidths, true, isShowing());
	}

	/**
	 * Comma-separated with no spaces, in the form setColWidths(String) accepts. With no columns
	 * this returns an empty string.
	 */
	public String getColWidths() {
		String result = "";
		int col = 1;
		if (fNumCols > 0) {
			result += getColWidth(col++);
			while (col <= fNumCols) {
				result += "," + getColWidth(col++);
			}
		}
		return result;
	}

	/**
	 * Columns with no matching token get a minimum of 3.
	 */
	public void setMinColWidths(String minColWidths) {
		if (minColWidths != null) {
			StringTokenizer st = new StringTokenizer(minColWidths, ", ");
			int lastWidth = MIN_COL_WIDTH;
			for (int col = 1; col <= fNumCols; col++) {
				if (st.hasMoreTokens()) {
					lastWidth = Integer.parseInt(st.nextToken());
					setMinColWidth(col, lastWidth);
				} else
					setMinColWidth(col, MIN_COL_WIDTH);
			}
		}
	}

	public String getMinColWidths() {
		String result = "";
		int col = 1;
		if (fNumCols > 0) {
			result += getMinColWidth(col++);
			while (col <= fNumCols) {
				result += "," + getMinColWidth(col++);
			}
		}
		return result;
	}

	/**
	 * A negative height switches to automatic sizing: header font height plus both insets plus
	 * one. The automatic flag is kept so later header font changes can recompute it.
	 */
	public void setColHeaderHeight(int height, boolean repaint) {
		if (height >= 0) {
			fAutoColHeaderHeight = false;
			fColHeaderHeight = height;
		} else if (height < 0) {
			fAutoColHeaderHeight = true;
			fColHeaderHeight = fHeaderAttributes.getHeight() + fCellInset.y*2 + 1;
		}
		boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
		adjustScrollBars(fGridRect.width, fGridRect.height);
		if (repaint && isShowing()) {
			if (redidScrollbars)
				repaint();
			else
				repaintGrid();
		}
	}

	public void setColHeaderHeight(int height) {
        setColHeaderHeight(height, isShowing());
	}

	public int getColHeaderHeight() {
		return fColHeaderHeight;
	}

	public void setRowHeaderWidth(int width, boolean repaint) {
		fRowHeaderWidth = width;
		boolean redidScrollbars = redoScrollbars(getSize().width, getSize().height);
		adjustScrollBars(fGridRect.width, fGridRect.height);
		if (repaint && isShowing()) {
			if (redidScrollbars)
				repaint();
			else
				repaintGrid();
		}
	}

	public void setRowHeaderWidth(int width) {
        setRowHeaderWidth(width, isShowing());
	}

	public int getRowHeaderWidth() {
		return fRowHeaderWidth;
	}

	public void setGridAttributes(GridAttributes gridAttributes, boolean repaint) {
		// Only the fields that are set are merged into the existing attributes. A null color or
		// font and a zero justification or cell type leave the current value.
		if (gridAttributes.getTextColor() != null)
			fGridAttributes.setTextColor(gridAttributes.getTextColor());
		if (gridAttributes.getBackColor() != null)
			fGridAttributes.setBackColor(gridAttributes.getBackColor());
		if (gridAttributes.getFont() != null)
			fGridAttributes.setFont(gridAttributes.getFont());
		if (gridAttributes.getJustification() != 0)
			fGridAttributes.setJustification(gridAttributes.getJustification());
		if (gridAttributes.getCellType() != 0)
			fGridAttributes.setCellType(gridAttributes.getCellType());
		// The row height follows the new font: rows are auto-resized, or the stored row height is
		// reapplied with scrollbars adjusted, and the repaint is left to the end.
		if (fNumRows > 0) {
			if ((fFlags & AUTO_RESIZE_ROWS) != 0)
				autoResizeRows(false);
			else
				setRowHeight(0,fRowHeight,true,false);
		}
		if (repaint && isShowing())
			repaintGrid();
	}

	public void setGridAttributes(GridAttributes gridAttributes) {
        setGridAttributes(gridAttributes, isShowing());
	}

	public void setHeaderAttributes(GridAttributes headerAttributes, boolean repaint) {
		if (headerAttributes.getTextColor() != null)
			fHeaderAttributes.setTextColor(headerAttributes.getTextColor());
		if (headerAttributes.getBackColor() != null)
			fHeaderAttributes.setBackColor(headerAttributes.getBackColor());
		if (headerAttributes.getFont() != null)
			fHeaderAttributes.setFont(headerAttributes.getFont());
		if (headerAttributes.getJustification() != 0)
			fHeaderAttributes.setJustification(headerAttributes.getJustification());
		if (headerAttributes.getCellType() != 0)
			fHeaderAttributes.setCellType(headerAttributes.getCellType());
		if (fNumRows > 0)
			setRowHeight(0,fRowHeight,true,false);
		// Passing -1 again when automatic makes the header height follow the new header font.
		setColHeaderHeight(fAutoColHeaderHeight ? -1 : fColHeaderHeight,false);
		if (repaint && isShowing())
			repaintGrid();
	}

	public void setHeaderAttributes(GridAttributes headerAttributes) {
        setHeaderAttributes(headerAttributes, isShowing());
	}

	public void setCellAttributes(int col, int row, GridAttributes cellAttributes, boolean repaint) {
		fCellAttributes.set(col,row, cellAttributes);
		if ((fFlags & AUTO_RESIZE_ROWS) != 0)
			autoResizeRows(false);
		if (repaint && isShowing())
			repaint();
	}

	public void setColAttributes(int col, GridAttributes colAttributes, boolean repaint) {
		// Row index 0 addresses the attributes of the whole column. setRowAttributes uses column 0
		// for the whole row.
		fCellAttributes.set(col,0,colAttributes);
		if ((fFlags & AUTO_RESIZE_ROWS) != 0)
			autoResizeRows(false);
		if (repaint && isShowing())
			repaintGrid();
	}

	public void setColAttributes(int col, GridAttributes colAttributes) {
		setColAttributes(col, colAttributes, isShowing());
	}

	public void setRowAttributes(int row, GridAttributes rowAttributes, boolean repaint) {
		fCellAttributes.set(0,row,rowAttributes);
		// Only the row whose attributes changed is resized.
		if ((fFlags & AUTO_RESIZE_ROWS) != 0)
			autoResizeRow(row,false);
		if (repaint && isShowing())
			repaintGrid();
	}

	public void setRowAttributes(int row, GridAttributes rowAttributes) {
		setRowAttributes(row, rowAttributes, isShowing());
	}

	public void setLineColor(Color aColor, boolean repaint) {
		fLineColor = aColor;
		if (repaint && isShowing())
			repaintGrid();
	}

    //EVENT HANDLING METHODS
    /**
     * KeyListener method.
     */
    public void keyPressed(KeyEvent e)
    {
        switch(e.getKeyCode())
        {
            case KeyEvent.VK_ENTER:

                // Ctrl+Enter does not end the edit. Enter commits and Escape discards, and focus
                // returns to the panel.
                if ((fEditCell != null) && !e.isControlDown())
                {
                    endEdit(true);
                    e.consume();
                    this.requestFocus();
                }

                break;

            case KeyEvent.VK_ESCAPE:

                if (fEditCell != null)
                {
                    endEdit(false);
                    e.consume();
                    this.requestFocus();
                }

                break;
        }
    }

    /**
     * KeyListener method.
     */
    public void keyReleased(KeyEvent e)
    {
    }

    /**
     * KeyListener method.
     */
    public void keyTyped(KeyEvent e)
    {
    }

    public void doKeyPressed(KeyEvent e)
    {
        switch(e.getKeyCode())
        {
            case KeyEvent.VK_PAGE_UP:
            case KeyEvent.VK_PAGE_DOWN:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_END:
                switch(e.getKeyCode())
                {
                    case KeyEvent.VK_PAGE_UP:
                        if(fVSB != null)
                        {
                            fVSB.setValue(fVSB.getValue() -
                                      fVSB.getBlockIncrement());
                        }

                        break;
                    case KeyEvent.VK_PAGE_DOWN:
                        if(fVSB != null)
                        {
                            fVSB.setValue(fVSB.getValue() +
                                      fVSB.getBlockIncrement());
                        }

                        break;
                    case KeyEvent.VK_END:
                        if(fVSB != null)
                        {
                            fVSB.setValue(fVSB.getMaximum());
                        }

                        break;
                    case KeyEvent.VK_HOME:
                        if(fVSB != null)
                        {
                            fVSB.setValue(fVSB.getMinimum());
                        }

                        break;
                }
                // Runs after any of the four paging keys so the scroll offset follows the new
                // value.
                doVScroll();
                break;
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_LEFT:
                doKeySelect(e);
                break;
        }
    }

    //SERIALIZATION METHODS
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
    }

    /**
     * Restores the transient state after deserialization.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Fields must be read before init() and the rewiring that follows; font metrics are
        // recomputed for this component.
        in.defaultReadObject();
        init();

        if(fGridAttributes != null)
        {
            fGridAttributes.fComponent = this;

            if(fGridAttributes.fFont != null)
            {
                fGridAttributes.fFontMetrics =
                    getFontMetrics(fGridAttributes.fFont);
            }
            else
            {
                fGridAttributes.fFontMetrics = null;
            }
        }

        if(fHeaderAttributes != null)
        {
            fHeaderAttributes.fComponent = this;

            if(fHeaderAttributes.fFont != null)
            {
                fHeaderAttributes.fFontMetrics =
                    getFontMetrics(fHeaderAttributes.fFont);
            }
            else
            {
                fHeaderAttributes.fFontMetrics = null;
            }
        }

        if(fVScrollbar == null)
        {
            fVSB = new GridSB(1);
        }
        else
        {
            fVSB = fVScrollbar;
        }

        if(fHScrollbar == null)
        {
            fHSB = new GridSB(0);
        }
        else
        {
            fHSB = fHScrollbar;
        }
    }

    //MACROS
    private final GridAttributes cellAttributes(int col, int row)
    {
        // Returns null when no per-cell attributes exist, so callers must handle null.
        if(fCellAttributes.size() > 0)
        {
            return (GridAttributes) fCellAttributes.get(col, row);
        }
        else
        {
            return null;
        }
    }

    // SELECTION BOUNDS METHODS
    private void clearSelBounds()
    {
        fSelBounds.setBounds(0, 0, 0, 0);
    }

    private void setSelBounds(int x, int y, int width, int height)
    {
        fSelBounds.setBounds(x, y, width, height);
    }

    private void addSelBounds(int x, int y, int width, int height)
    {
        // An all-zero rectangle marks "no selection", which works because cell indices start at 1.
        // Rectangle.union with (0,0,0,0) would stretch the bounds to the origin, so an empty
        // selection is replaced instead of unioned.
        if((fSelBounds.x == 0) && (fSelBounds.y == 0) &&
           (fSelBounds.width == 0) && (fSelBounds.height == 0))
        {
            fSelBounds.setBounds(x, y, width, height);
        }
        else
        {
            fSelBounds = fSelBounds.union(new Rectangle(x, y, width, height));
        }
    }

    private void addSelBounds(int x, int y)
    {
        if((fSelBounds.x == 0) && (fSelBounds.y == 0) &&
           (fSelBounds.width == 0) && (fSelBounds.height == 0))
        {
            fSelBounds.setBounds(x, y, 1, 1);
        }
        else
        {
            fSelBounds = fSelBounds.union(new Rectangle(x, y, 1, 1));
        }
    }

    /**
     * Shrinks each side of the rectangle (or of fSelBounds when null) inward until its edge column
     * or row holds a selected cell. With bounds (2,3,4,2) and only cell (4,4) selected, the result
     * is (4,4,1,1). Returns an empty Rectangle when nothing inside is selected. Worst case it
     * makes width*height isCellSelected calls.
     */
    private Rectangle recalcSelBounds(Rectangle aRect)
    {
        if(aRect == null)
        {
            aRect = fSelBounds;
        }

        int      x1 = aRect.x,
            y1 = aRect.y,
            x2 = aRect.x + aRect.width - 1,
            y2 = aRect.y + aRect.height - 1;

        for(int col = x1; col <= x2; col++)
        {
            boolean found = false;

            for(int row = y1; row <= y2; row++)
            {
                if(isCellSelected(col, row))
                {
                    found = true;

                    break;
                }
            }

            if(found)
            {
                break;
            }
            else
            {
                x1++;
            }
        }

        for(int col = x2; col >= x1; col--)
        {
            boolean found = false;

            for(int row = y1; row <= y2; row++)
            {
                if(isCellSelected(col, row))
                {
                    found = true;

                    break;
                }
            }

            if(found)
            {
                break;
            }
            else
            {
                x2--;
            }
        }

        // Rows are only scanned across the already narrowed columns x1..x2.
        for(int row = y1; row <= y2; row++)
        {
            boolean found = false;

            for(int col = x1; col <= x2; col++)
            {
                if(isCellSelected(col, row))
                {
                    found = true;

                    break;
                }
            }

            if(found)
            {
                break;
            }
            else
            {
                y1++;
            }
        }

        for(int row = y2; row >= y1; row--)
        {
            boolean found = false;

            for(int col = x1; col <= x2; col++)
            {
                if(isCellSelected(col, row))
                {
                    found = true;

                    break;
                }
            }

            if(found)
            {
                break;
            }
            else
            {
                y2--;
            }
        }

        if((x1 > x2) || (y1 > y2))
        {
            return new Rectangle();
        }
        else
        {
            return new Rectangle(x1, y1, (x2 - x1 + 1), (y2 - y1 + 1));
        }
    }

    /**
     * isCellSelected must already report the cell as deselected, or the recomputation keeps it.
     * Bounds change only when (x, y) lies inside them.
     */
    private void remSelBounds(int x, int y)
    {
        if(fSelBounds.contains(x, y))
        {
            if((fSelBounds.x == x) && (fSelBounds.y == y) &&
               (fSelBounds.width == 1) && (fSelBounds.height == 1))
            {
                fSelBounds.setBounds(0, 0, 0, 0);
            }
            else
            {
                fSelBounds = recalcSelBounds(null);
            }
        }
    }

    private void remSelBounds(int x, int y, int width, int height)
    {
        if(fSelBounds.contains(x, y))
        {
            if((fSelBounds.x == x) && (fSelBounds.y == y) &&
               (fSelBounds.width == width) && (fSelBounds.height == height))
            {
                fSelBounds.setBounds(0, 0, 0, 0);
            }
            else
            {
                fSelBounds = recalcSelBounds(null);
            }
        }
    }

    // SCROLLBAR METHODS
    private void addHScrollbar()
    {
        // A display policy of 2 means no scrollbar is created. Removal unregisters the listener
        // first and nulls the field so the scrollbar can be added again.
        if((fHScrollbar == null) &&
            (fHScrollbarDisplayPolicy != SCROLLBARS_NEVER))
        {
            fHScrollbar = new Scrollbar(Scrollbar.HORIZONTAL);
            add(fHScrollbar);
            fHScrollbar.addAdjustmentListener(this);
        }
    }

    private void removeHScrollbar()
    {
        if(fHScrollbar != null)
        {
            fHScrollbar.removeAdjustmentListener(this);
            remove(fHScrollbar);
            fHScrollbar=null;
        }
    }

    private void addVScrollbar()
    {
        if((fVScrollbar == null) &&
           (fVScrollbarDisplayPolicy != SCROLLBARS_NEVER))
        {
            fVScrollbar = new Scrollbar(Scrollbar.VERTICAL);
            add(fVScrollbar);
            fVScrollbar.addAdjustmentListener(this);
        }
    }

    private void removeVScrollbar()
    {
        if(fVScrollbar != null)
        {
            fVScrollbar.removeAdjustmentListener(this);
            remove(fVScrollbar);
            fVScrollbar=null;
        }
    }

    //OFFSCREEN PAINTING METHODS
    private synchronized void updateRect(Graphics g, Rectangle aRect)
    {
        Rectangle theRect;

        // Nothing is painted while the grid area is empty.
        if((fGridRect.width > 0) && (fGridRect.height > 0))
        {
            // One pixel larger to the left and above fGridRect, so a full repaint into a new
            // buffer also covers that pixel row and column.
            theRect = new Rectangle(fGridRect.x - 1, fGridRect.y - 1,
                        fGridRect.width + 1, fGridRect.height + 1);

            // The buffer spans from the origin to the grid's far corner and is reused only while
            // that size still matches. A new buffer is painted in full because it starts blank.
            if((fOffscreen != null) &&
                (fGridRect.x + fGridRect.width == fOffscreen.getWidth(this)) &&
                (fGridRect.y + fGridRect.height == fOffscreen.getHeight(this)))
            {
                Graphics og = fOffscreen.getGraphics();
                doPaint(og, aRect);
                og.dispose();
                og = null;
            }
            else
            {
                boolean  jdk12hack = (fVersion.compareTo("1.2") >= 0);
                fOffscreen = createImage(fGridRect.x + fGridRect.width,
                            fGridRect.y + fGridRect.height);

                Graphics og = fOffscreen.getGraphics();
                doPaint(og, theRect);
                og.dispose();
                og = null;

                if(jdk12hack)
                {
                    // Allocated at the same size so prepareOffScreen can swap the two buffers.
                    fOffscreen2 = createImage(fGridRect.x + fGridRect.width,
                                fGridRect.y + fGridRect.height);
                }
            }

            g.setClip(fGridRect.x, fGridRect.y, fGridRect.width,
                fGridRect.height);
            g.drawImage(fOffscreen, fInset, fInset, null);
        }
    }

    /**
     * Makes sure fOffscreen matches the grid's far corner, then, when scrollAmount is given,
     * shifts the buffered pixels by it and repaints theClip. When scrollAmount is null, the buffer
     * is only painted if it had to be recreated. The version test compares strings lexically, so
     * "1.1.8" takes the copyArea path and "1.3.1" takes the two-buffer path.
     */
    private final synchronized void prepareOffScreen(Rectangle theClip,
                                              Rectangle scrollRect,
                                              Point scrollAmount)
    {
        Graphics  og;
        boolean   jdk12hack = (fVersion.compareTo("1.2") >= 0);

        if((fOffscreen == null) ||
            (fGridRect.x + fGridRect.width != fOffscreen.getWidth(this)) ||
            (fGridRect.y + fGridRect.height != fOffscreen.getHeight(this)))
        {
            fOffscreen = createImage(fGridRect.x + fGridRect.width,
                        fGridRect.y + fGridRect.height);
            og = fOffscreen.getGraphics();
            doPaint(og, theClip);
            og.dispose();
            og = null;

            if(jdk12hack)
            {
                fOffscreen2 = createImage(fGridRect.x + fGridRect.width,
                            fGridRect.y + fGridRect.height);
            }
        }

        if(scrollAmount != null)
        {
            if(jdk12hack && (scrollRect != null))
            {
                og = fOffscreen2.getGraphics();
            }
            else
            {
                og = fOffscreen.getGraphics();
            }

            if(scrollRect != null)
            {
                if(jdk12hack)
                {
                    // Copy into the second buffer instead of using copyArea.
                    og.drawImage(fOffscreen, 0, 0, null);
                    // Source is scrollRect and destination is scrollRect moved by scrollAmount.
                    // With scrollRect (10,20,100,50) and amount (0,-16), pixels from y 20..70 land
                    // on y 4..54, and the strip that opens up is left for doPaint. Reading and
                    // writing different images keeps the overlapping regions apart.
                    og.drawImage(fOffscreen, scrollRect.x + scrollAmount.x,
                        scrollRect.y + scrollAmount.y,
                        scrollRect.x + scrollRect.width + scrollAmount.x,
                        scrollRect.y + scrollRect.height + scrollAmount.y,
                        scrollRect.x, scrollRect.y,
                        scrollRect.x + scrollRect.width,
                        scrollRect.y + scrollRect.height, null);
                }
                else
                {
                    og.copyArea(scrollRect.x, scrollRect.y,
                        scrollRect.width, scrollRect.height,
                        scrollAmount.x, scrollAmount.y);
                }
            }

            doPaint(og, theClip);
            og.dispose();
            og = null;

            if(jdk12hack && (scrollRect != null))
            {
                // The swap leaves the scrolled result in fOffscreen and keeps the old image as the
                // next scratch buffer, so both must stay the same size.
                Image temp = fOffscreen;
                fOffscreen = fOffscreen2;
                fOffscreen2 = temp;
            }
        }
    }

    //SCROLL METHODS
    private final void scrollCellVisible(Point aCell, boolean horizontal)
    {
        if(horizontal && (fHSB != null))
        {
            if(fHScrollAmount > 0)
            {
                Rectangle  aRect = getVisRect(false, false);
                Rectangle  colRect = getColHeaderRect(aCell.x);

                if((colRect.x + colRect.width) >
                    (fScrollOffset.x + aRect.x + aRect.width))
                {
                    // A column that fits with more than one scroll step to spare is aligned by its
                    // right edge; a wider one is aligned by its left edge.
                    if((aRect.width - colRect.width) > fHScrollAmount)
                    {
                        fHSB.setValue(colRect.x + colRect.width -
                            (aRect.x + aRect.width));
                    }
                    else
                    {
                        fHSB.setValue(colRect.x - aRect.x);
                    }
                }
                else if(colRect.x < (fScrollOffset.x + aRect.x))
                {
                    fHSB.setValue(colRect.x - aRect.x);
                }

                doHScroll();
            }
            else
            {
                if((aCell.x - 1) <= fHSB.getValue())
                {
                    fHSB.setValue(aCell.x - 1);
                    doHScroll();
                }
                else
                {
                    Rectangle visRect = getVisRect(false, false);
                    int startCol = xToCol(visRect.x);
                    int endCol = aCell.x;

                    if(endCol == 0)
                    {
                        endCol = fNumCols;
                    }

                    // Pixels by which the columns from the first visible one through the target
                    // overflow the view. With a 300-pixel view and 380 pixels of columns the
                    // overflow is 80; widths of 50 and 60 then scroll 2 columns, since 50 < 80 and
                    // 110 >= 80.
                    int minToScroll = this.getColWidths(startCol,
                                (endCol - startCol + 1)) - visRect.width;

                    if (minToScroll > 0)
                    {
                        int colsToScroll = 0;
                        int scrollAmount = 0;

                        while(scrollAmount < minToScroll)
                        {
                            scrollAmount += this.getColWidths(startCol +
                                        colsToScroll, 1);
                            colsToScroll++;
                        }

                        fHSB.setValue(fHSB.getValue() + colsToScroll);
                        doHScroll();
                    }
                }
            }
        }
        else if(!horizontal && (fVSB != null))
        {
            if(fVScrollAmount > 0)
            {
                Rectangle  aRect = getVisRect(false, false);
                Rectangle  rowRect = getRowHeaderRect(aCell.y);

                if((rowRect.y + rowRect.height) >
                    (fScrollOffset.y + aRect.y + aRect.height))
                {
                    if((aRect.height - rowRect.height) > fVScrollAmount)
                    {
                        fVSB.setValue(rowRect.y + rowRect.height -
                            (aRect.y + aRect.height));
                    }
                    else
                    {
                        fVSB.setValue(rowRect.y - aRect.y);
                    }
                }
                else if(rowRect.y < (fScrollOffset.y + aRect.y))
                {
                    fVSB.setValue(rowRect.y - aRect.y);
                }

                doVScroll();
            }
            else
            {
                if((aCell.y - 1) <= fVSB.getValue())
                {
                    fVSB.setValue(aCell.y - 1);
                }
                else if(fPartialRow &&
                    (aCell.y > (fVSB.getValue() + fVSB.getBlockIncrement())))
                {
                    fVSB.setValue(aCell.y - fVSB.getBlockIncrement());
                }
                else if((aCell.y - 1) > (fVSB.getValue() +
                    fVSB.getBlockIncrement()))
                {
                    fVSB.setValue(aCell.y - 1 - fVSB.getBlockIncrement());
                }

                doVScroll();
            }
        }
    }

    /**
     * A far edge mapping to 0 is taken as reaching past the last row or column. A partly shown
     * last row or column counts as not visible.
     */
    private final boolean isCellVisible(Point aCell)
    {
        int       startRow,
                endRow,
                startCol,
                endCol;
        Rectangle visRect = getVisRect(false, false);

        startRow = yToRow(visRect.y);
        endRow = yToRow(visRect.y + visRect.height);

        if(endRow == 0)
        {
            endRow = fNumRows;
        }

        startCol = xToCol(visRect.x);
        endCol = xToCol(visRect.x + visRect.width);

        if(endCol == 0)
        {
            endCol = fNumCols;
        }

        if((aCell.x >= startCol) && (aCell.x <= endCol) &&
            (aCell.y >= startRow) && (aCell.y <= endRow))
        {
            if(((aCell.y == endRow) && fPartialRow) ||
                ((aCell.x == endCol) && fPartialCol))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            return false;
        }
    }

    private final boolean isColVisible(int col)
    {
        Rectangle aRect = getVisRect(false, false);
        Rectangle colRect = getColHeaderRect(col);

        if((colRect.x + colRect.width) > (fScrollOffset.x + aRect.width))
        {
            return false;
        }
        else if(colRect.x < (fScrollOffset.x + aRect.x))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    //RESIZING METHODS
    private final void drawColResizer(int x, int y)
    {
        Rectangle aRect = getVisRect(true, false);
        aRect.x = x + fOffset;
        aRect.width = 2;

        Graphics  g = getGraphics();
        // XOR drawing, so a second call at the same position erases the bar.
        g.setXORMode(Color.white);
        g.setColor(Color.gray);
        g.fillRect(aRect.x, aRect.y, aRect.width, aRect.height);
        g.setPaintMode();
        g.dispose();
        g = null;
    }

    private final void drawRowResizer(int x, int y)
    {
        Rectangle aRect = getVisRect(false, true);
        aRect.y = y + fOffset;
        aRect.height = 2;

        Graphics  g = getGraphics();
        g.setXORMode(Color.white);
        g.setColor(Color.gray);
        g.fillRect(aRect.x, aRect.y, aRect.width, aRect.height);
        g.setPaintMode();
        g.dispose();
        g = null;
    }

    /**
     * Computes the height a row needs to show its wrapped text.
     */
    private final synchronized int calcRowHeight(int row)
    {
        int           height = fDefaultRowHeight;
        GridAttributes  attr = null;
        String              text = null;
        int  numLines,  cellType;
        boolean  isURL;

        // Row 0 is the column-header row, and every header is measured with the attributes of
        // column 0.
        if(row == 0)
        {
            attr = getColHeaderAttributes(0);

            for(int col = 1; col <= getNumCols(); col++)
            {
                text = getColHeaderText(col);

                if(!text.equals("") && ((attr.getJustification() &
                    WORD_WRAP) != 0))
                {
                    numLines = GridUtils.getNumLines(attr.getFontMetrics(),
                        text, getColWidth(col) - fCellInset.x * 2);
                    height = Math.max(height, (numLines * fDefaultRowHeight -
                        (numLines - 1) * (fCellInset.y * 2)));
                }
            }

            return height;
        }
        else
        {
            text = getRowHeaderText(row);
            attr = getRowHeaderAttributes(row);

            if(!text.equals("") && ((attr.getJustification() &
                WORD_WRAP) != 0))
            {
                numLines = GridUtils.getNumLines(attr.getFontMetrics(), text,
                        getRowHeaderWidth() - fCellInset.x * 2);
                height = Math.max(height, (numLines * fDefaultRowHeight -
                        (numLines - 1) * (fCellInset.y * 2)));
            }

            for(int col = 1; col <= getNumCols(); col++)
            {
                text = getCellText(col, row);
                attr = getCellAttributes(col, row);
                cellType = attr.getCellType();
                isURL = ((cellType == URL) ||
                    (cellType == MAIL));

                // For URL and MAIL cells the display text, not the stored text, is measured.
                if(isURL)
                {
                    text = getDisplayText(text);
                }

                if(!text.equals("") && ((attr.getJustification() &
                    WORD_WRAP) != 0))
                {
                    numLines = GridUtils.getNumLines(attr.getFontMetrics(),
                            text, getColWidth(col) - fCellInset.x * 2);
                    height = Math.max(height, (numLines * fDefaultRowHeight -
                            (numLines - 1) * (fCellInset.y * 2)));
                }
            }

            return height;
        }
    }

    /**
     * Handles a mouse press: starts header, column or row resizing,
     * or passes the event on to the cell area.
     */
    private boolean doMouseDown(MouseEvent evt)
    {
        if((evt.getX() > (getRowHeaderWidth() +
            (fGridExtent.width - fScrollOffset.x) + 3)) ||
            (evt.getY() > (getColHeaderHeight() +
            (fGridExtent.height - fScrollOffset.y) + 3)))
        {
            return false;
        }

        Rectangle  myBounds = fGridRect;
        Rectangle  colHeaderRect = getColHeaderRect();
        colHeaderRect.width = getSize().width;

        // Widened by the grab zone so a press just past the row-header edge is still treated as a
        // header press.
        if(getResizeRowHeaders())
        {
            colHeaderRect.x -= 3;
            colHeaderRect.width += 3;
        }

        Rectangle  rowHeaderRect = getRowHeaderRect();
        rowHeaderRect.height = getSize().height;

        if(getResizeColHeaders())
        {
            rowHeaderRect.y -= 3;
            rowHeaderRect.height += 3;
        }

        if(colHeaderRect.contains(evt.getX(), evt.getY()))
        {
            // Any open edit ends before a resize starts, and it is committed only if validate
            // accepts the editor text.
            if(fEditCell != null)
            {
                endEdit(validate(getEditorText(), fEditCell));
            }

            if(getResizeColHeaders() &&
                (evt.getY() >= (colHeaderRect.y + colHeaderRect.height - 3)) &&
                (evt.getY() <= (colHeaderRect.y + colHeaderRect.height)))
            {
                // fResizingHeader is RESIZING_COL_HEADER while the column-header height is dragged
                // and RESIZING_ROW_HEADER while the row-header width is dragged.
                fResizingHeader = RESIZING_COL_HEADER;
                fOffset = colHeaderRect.y + colHeaderRect.height - evt.getY();

                drawRowResizer(evt.getX(), evt.getY());

                fOldPoint.x = evt.getX();
                fOldPoint.y = evt.getY();

                return true;
            }

            int whichCol = getColEdge(evt.getX(), evt.getY());

            if((whichCol > 0) && canResizeCol(whichCol))
            {
                fResizingColumn = whichCol;

                Rectangle colEdgeRect = getColHeaderRect(whichCol);
                int       hOffset = 0;

                if(fHSB != null)
                {
                    // Column rectangles are in grid coordinates, so they are moved by the scroll
                    // offset to match the pointer.
                    hOffset = -fScrollOffset.x;

                    if(hOffset != 0)
                    {
                        colEdgeRect.translate(hOffset, 0);
                    }
                }

                fOffset = (colEdgeRect.x + colEdgeRect.width) - evt.getX();

                drawColResizer(evt.getX(), evt.getY());

                fOldPoint.x = evt.getX();
                fOldPoint.y = evt.getY();

                return true;
            }

            // A column edge of 0 is the right edge of the row header.
            if(getResizeRowHeaders() && (whichCol == 0))
            {
                fResizingHeader = RESIZING_ROW_HEADER;
                fOffset = (rowHeaderRect.x + rowHeaderRect.width) -
                    evt.getX();

                drawColResizer(evt.getX(), evt.getY());

                fOldPoint.x = evt.getX();
                fOldPoint.y = evt.getY();

                return true;
            }
        }
        else if(rowHeaderRect.contains(evt.getX(), evt.getY()))
        {
            if(fEditCell != null)
            {
                endEdit(validate(getEditorText(), fEditCell));
            }

            if(getResizeRowHeaders() &&
                (evt.getX() >= (rowHeaderRect.x + rowHeaderRect.width - 3)) &&
                (evt.getX() <= (rowHeaderRect.x + rowHeaderRect.width)))
            {
                fResizingHeader = RESIZING_ROW_HEADER;
                fOffset = (rowHeaderRect.x + rowHeaderRect.width) -
                    evt.getX();

                drawColResizer(evt.getX(), evt.getY());

                fOldPoint.x = evt.getX();
                fOldPoint.y = evt.getY();

                return true;
            }

            int whichRow = getRowEdge(evt.getX(), evt.getY());

            if((whichRow > 0) && canResizeRow())
            {
                fResizingRow = whichRow;

                Rectangle rowRect = getRowHeaderRect(whichRow);
                int       vOffset = 0;

                if(fVSB != null)
                {
                    vOffset = -fScrollOffset.y;
                }

                if(vOffset != 0)
                {
                    rowRect.translate(0, vOffset);
                }

                fOffset = (rowRect.y + rowRect.height) - evt.getY();

                drawRowResizer(evt.getX(), evt.getY());

                fOldPoint.x = evt.getX();
                fOldPoint.y = evt.getY();

                return true;
            }

            if(getResizeColHeaders() && (whichRow == 0))
            {
                fResizingHeader = RESIZING_COL_HEADER;
                fOffset = (colHeaderRect.y + colHeaderRect.height) -
                    evt.getY();

                drawRowResizer(evt.getX(), evt.getY());

                fOldPoint.x = evt.getX();
                fOldPoint.y = evt.getY();

                return true;
            }
        }

        // Presses outside both headers reach handleMouseDown only inside the visible cell area.
        if(getVisRect(hasColHeader(), hasRowHeader()).contains(evt.getX(),
                evt.getY()))
        {
            return handleMouseDown(evt);
        }

        return false;
    }

	private Cursor getDefaultCursor() {
		return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	}

	/**
	 * Determine what the cursor should display as based on its
	 * position over grid elements.
	 */
	public void doSetCursor(MouseEvent e) {

		Cursor cursor = getDefaultCursor();

		Rectangle colHeaderRect = getColHeaderRect();
		int hOffset = 0;

		if (fHSB != null) {
			hOffset = -fScrollOffset.x;
		}

		// Clipped to the panel, and shortened by the horizontal scroll. Three extra pixels catch
		// the last column's edge. Example: panel width 400, header x 50, width 600, scrolled 100
		// gives min(350, 503) = 350.
		colHeaderRect.width = Math.min((getSize().width - colHeaderRect.x), colHeaderRect.width + hOffset + 3);

		if (getResizeColHeaders())
			colHeaderRect.height += 3;

		Rectangle rowHeaderRect = getRowHeaderRect();
		int vOffset = 0;

		if (fVSB != null) {
			vOffset = -fScrollOffset.y;
		}

		rowHeaderRect.height = Math.min((getSize().height - rowHeaderRect.y), rowHeaderRect.height + vOffset + 3);

		if (getResizeRowHeaders())
			rowHeaderRect.width += 3;

		if (colHeaderRect.contains(e.getX(), e.getY())) {
			// The bottom 5 pixels of a resizable column header resize the header height itself.
			if (getResizeColHeaders() && e.getY() >= colHeaderRect.y + colHeaderRect.height - 5
					&& e.getY() <= colHeaderRect.y + colHeaderRect.height) {
				cursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
			} else {
				int whichCol = getColEdge(e.getX(), e.getY());

				// Edge 0 is the row header boundary, which resizes the row header width.
				if ((whichCol > 0 && canResizeCol(whichCol))
						|| (getResizeRowHeaders() && whichCol == 0 && e.getX() <= rowHeaderRect.x + rowHeaderRect.width))
					cursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
			}
		} else if (rowHeaderRect.contains(e.getX(), e.getY())) {
			if (getResizeRowHeaders() && e.getX() >= rowHeaderRect.x + rowHeaderRect.width - 5
					&& e.getX() <= rowHeaderRect.x + rowHeaderRect.width)
				cursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
			else {
				int whichRow = getRowEdge(e.getX(), e.getY());

				if ((whichRow > 0 && canResizeRow())
						|| (getResizeColHeaders() && whichRow == 0 && e.getY() <= colHeaderRect.y + colHeaderRect.height))
					cursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
			}
		}

		Point cell = xyToCell(e.getX(), e.getY());
		GridAttributes ga = getCellAttributes(cell.x, cell.y);
		int nType = ga.getCellType();
		// This runs after the resize checks, so URL and MAIL cells override any resize cursor.
		if (nType == URL || nType == MAIL)
			cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

		// Predefined cursors are shared instances, so comparing references detects a change. The
		// frame cursor is set only when it changes; setParentCursor keeps fCursor in step when it
		// is changed elsewhere.
		if (cursor != fCursor) {
			getFrame().setCursor(cursor);
			fCursor = cursor;
		}
	}

	/**
	 * Record the cursor currently shown
	 */
	public void setParentCursor(Cursor cursor) {
		fCursor = cursor;
	}

	/**
	 * Handle a mouse drag event
	 */
	private boolean doMouseDrag(MouseEvent evt, int x, int y) {

		// While a cell is being edited, drags are consumed and ignored.
		if (fEditCell != null) {
			return true;
		}

		if (fResizingColumn != 0) {

			Rectangle colRect = getColHeaderRect(fResizingColumn);
			int hOffset = 0;

			if (fHSB != null) {
				hOffset = -fScrollOffset.x;

				if (hOffset != 0) {
					colRect.translate(hOffset, 0);
				}
			}

			// The lower bound keeps (x + fOffset) - colRect.x, the width used on release, from
			// going negative. The upper bound keeps the guide inside the panel.
			x = Math.min(Math.max(x, colRect.x - fOffset), getSize().width - 2);

			if (x != fOldPoint.x) {
				drawColResizer(fOldPoint.x, fOldPoint.y);
				drawColResizer(x, y);
				fOldPoint.x = x;
				fOldPoint.y = y;
			}

			return true;

		} else if (fResizingRow != 0) {
			Rectangle rowRect = getRowHeaderRect(fResizingRow);
			int vOffset = 0;

			if (fVSB != null) {
				vOffset = -fScrollOffset.y;
			}

			if (vOffset != 0) {
				rowRect.translate(0, vOffset);
			}

			y = Math.min(Math.max(y, (rowRect.y) - fOffset), getSize().height - 2);

			if (y != fOldPoint.y) {
				drawRowResizer(fOldPoint.x, fOldPoint.y);
				drawRowResizer(x, y);

				fOldPoint.x = x;
				fOldPoint.y = y;
			}

			return true;

		} else if (fResizingHeader != 0) {

			if (fResizingHeader == RESIZING_COL_HEADER) {
				y = Math.min(Math.max(y, fOffset), getSize().height - 2);

				if (y != fOldPoint.y) {
					drawRowResizer(fOldPoint.x, fOldPoint.y);
					drawRowResizer(x, y);
					fOldPoint.x = x;
					fOldPoint.y = y;
				}

			} else if (fResizingHeader == RESIZING_ROW_HEADER) {

				x = Math.min(Math.max(x, fOffset), getSize().width - 2);

				if (x != fOldPoint.x) {
					drawColResizer(fOldPoint.x, fOldPoint.y);
					drawColResizer(x, y);
					fOldPoint.x = x;
					fOldPoint.y = y;
				}
			}

			return true;

		} else if (canDragSelect()) {

			Rectangle visRect = getVisRect(hasColHeader(), hasRowHeader());

			// Drags outside the visible data area are consumed without extending the selection.
			if (!visRect.contains(x, y))
				return true;

			if (fAnchorCell == null)
				return true;

			if (fEditCell != null && fAnchorCell.x == fEditCell.x && fAnchorCell.y == fEditCell.y)
				return true;

			// Moving away from an edited cell ends the edit first. If the edit is rejected, the
			// drag stops here.
			if ((fAnchorCell.x != 0 || fAnchorCell.y != 0) && fEditCell != null
					&& (fAnchorCell.x != fEditCell.x || fAnchorCell.y != fEditCell.y)) {
				if (!endEdit(true))
					return false;
			} else if (fAnchorCell.x != 0 && fAnchorCell.y != 0) {

				Point nextCell = xyToCell(x, y);
				if (nextCell.x == 0 || nextCell.y == 0)
					return false;

				if (multipleSelection()) {
					// The range is reselected only when the pointer reaches a different cell.
					// Corners are normalized: anchor (5,2) and pointer (3,7) give start (3,2) and
					// end (5,7).
					if (fNextCell == null || !fNextCell.equals(nextCell)) {
						fNextCell = nextCell;

						Point startCell = new Point((fAnchorCell.x > fNextCell.x ? fNextCell.x : fAnchorCell.x),
								(fAnchorCell.y > fNextCell.y ? fNextCell.y : fAnchorCell.y));

						Point endCell = new Point((fAnchorCell.x > fNextCell.x ? fAnchorCell.x : fNextCell.x),
								(fAnchorCell.y > fNextCell.y ? fAnchorCell.y : fNextCell.y));

						selectRange(startCell, endCell, evt.isControlDown(), true);
					}
				} else if (!fAnchorCell.equals(nextCell)) {
					// In single selection, the selected cell and the anchor follow the pointer.
					deselectCell(fAnchorCell.x, fAnchorCell.y, true);
					selectCell(nextCell.x, nextCell.y, true);
					fAnchorCell = nextCell;
				}

			} else if (fAnchorCell.y != 0 && fAnchorCell.x == 0) {

				Point nextCell = new Point(0, yToRow(y));
				if (nextCell.y == 0)
					return false;

				if (multipleSelection()) {
					if (fNextCell == null || fNextCell.y != nextCell.y) {
						fNextCell = nextCell;

						// Only the y values are used here; the row range is passed to selectRows.
						Point startCell = new Point(1, (fAnchorCell.y > fNextCell.y ? fNextCell.y : fAnchorCell.y));

						Point endCell = new Point(fNumCols, (fAnchorCell.y > fNextCell.y ? fAnchorCell.y : fNextCell.y));

						selectRows(startCell.y, endCell.y, evt.isControlDown(), true);
					}
				} else if (fAnchorCell.y != nextCell.y) {
					deselectRow(fAnchorCell.y, true);
					selectRow(nextCell.y, true);
					fAnchorCell = nextCell;
				}

			} else if (fAnchorCell.x != 0 && fAnchorCell.y == 0) {
				Point nextCell = new Point(xToCol(x), 0);
				if (nextCell.x == 0)
					return false;

				if (multipleSelection()) {
					if (fNextCell == null || fNextCell.x != nextCell.x) {
						fNextCell = nextCell;

						Point startCell = new Point((fAnchorCell.x > fNextCell.x ? fNextCell.x : fAnchorCell.x), 1);

						Point endCell = new Point((fAnchorCell.x > fNextCell.x ? fAnchorCell.x : fNextCell.x),
								fNumRows);

						selectCols(startCell.x, endCell.x, evt.isControlDown(), true);
					}
				} else if (fAnchorCell.x != nextCell.x) {
					deselectCol(fAnchorCell.x, true);
					selectCol(nextCell.x, true);
					fAnchorCell = nextCell;
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * Handles a mouse release event
	 */
	private boolean doMouseRelease(MouseEvent evt, int x, int y) {

		if (fResizingColumn != 0) {
			Rectangle colRect = getColHeaderRect(fResizingColumn);
			int hOffset = 0;

			if (fHSB != null) {
				hOffset = -fScrollOffset.x;

				if (hOffset != 0)
					colRect.translate(hOffset, 0);
			}

			drawColResizer(fOldPoint.x, fOldPoint.y);
			// Measured from the column's scrolled left edge, with a floor of the column's minimum
			// width; fMinColWidths is zero-based. Example: edge 120, x 200, fOffset 3 gives 83.
			int width = Math.max((x + fOffset) - colRect.x, fMinColWidths.getValue(fResizingColumn - 1));

			int firstCol = getFirstSelectedCol();
			int lastCol = getLastSelectedCol();

			// Every selected column gets the same width, but only when the dragged column lies
			// inside the selected span. Scrollbars and repaint are updated once, after the loop.
			if (isResizeMultiple() && !isAutoResizeColumns() && firstCol != 0 && fResizingColumn >= firstCol
					&& fResizingColumn <= lastCol) {

				for (int col = firstCol; col <= lastCol; col++) {

					// The span from first to last selected column may contain unselected columns.
					if (isColSelected(col)) {
						setColWidth(col, width, false, false);
						processGridEvent(new GridEvent(this, GridEvent.RESIZE_COL, evt.getModifiers(), col, 0));
					}
				}

				redoScrollbars(getSize().width, getSize().height);
				adjustScrollBars(fGridRect.width, fGridRect.height);
				repaint();

			} else // single col resize
			{
				setColWidth(fResizingColumn, width, true, true);
				processGridEvent(
						new GridEvent(this, GridEvent.RESIZE_COL, evt.getModifiers(), fResizingColumn, 0));
			}

			// Clearing the state sends later drags and releases to the other branches. The cursor
			// is then recomputed for the current position.
			fResizingColumn = 0;
			fOffset = 0;

			doSetCursor(evt);
			return true;

		} else if (fResizingRow != 0) {

			Rectangle rowRect = getRowHeaderRect(fResizingRow);
			int vOffset = 0;

			if (fVSB != null) {
				vOffset = -fScrollOffset.y;
			}

			if (vOffset != 0) {
				rowRect.translate(0, vOffset);
			}

			drawRowResizer(fOldPoint.x, fOldPoint.y);
			// Rows cannot be made shorter than the default row height.
			int height = Math.max((y + fOffset) - rowRect.y, fDefaultRowHeight);

			int firstRow = getFirstSelectedRow();
			int lastRow = getLastSelectedRow();

			if (isResizeMultiple() && firstRow != 0 && fResizingRow >= firstRow && fResizingRow <= lastRow) {

				for (int row = firstRow; row <= lastRow; row++) {

					if (isRowSelected(row)) {
						setRowHeight(row, height, false, false);
						processGridEvent(new GridEvent(this, GridEvent.RESIZE_ROW, evt.getModifiers(), 0, row));
					}
				}

				redoScrollbars(getSize().width, getSize().height);

				adjustScrollBars(fGridRect.width, fGridRect.height);
				repaint();

			} else // single row resize
			{
				setRowHeight(fResizingRow, height, true, true);
				processGridEvent(new GridEvent(this, GridEvent.RESIZE_ROW, evt.getModifiers(), 0, fResizingRow));
			}

			fResizingRow = 0;
			fOffset = 0;

			doSetCursor(evt);
			return true;

		} else if (fResizingHeader != 0) {

			if (fResizingHeader == RESIZING_ROW_HEADER) {
				drawColResizer(fOldPoint.x, fOldPoint.y);
				// Header sizes never go below 10 pixels. They are measured from the header's origin.
				int width = Math.max(x + fOffset - getRowHeaderRect().x, 10);
				setRowHeaderWidth(width);

			} else if (fResizingHeader == RESIZING_COL_HEADER) {
				drawRowResizer(fOldPoint.x, fOldPoint.y);
				int height = Math.max(y + fOffset - getColHeaderRect().y, 10);
				setColHeaderHeight(height);
			}

			fResizingHeader = 0;
			fOffset = 0;

			doSetCursor(evt);

			return true;

		} else {
			int col = 0;
			int row = 0;

			col = xToCol(evt.getX());
			row = yToRow(evt.getY());

			/* Handle cell editing mouse click */

			if (col > 0 && row > 0 && isSingleClickEditing()

					&& getFirstSelectedCell().equals(getLastSelectedCell())

					&& canEditCell(col, row)) {
				if (handleEditClick(evt, col, row))
					return true;

			}

			/* If a sortable col header was pressed and released on the same element */
			if (col > 0 && row == 0
					&& getSortEnable(col)

					&& fLastClickedCell.x == col && fLastClickedCell.y == row) {
				int sortOrder = SORT_ASCENDING;

				if (col == fSortColumn) {
					sortOrder = fSortOrder * -1;
				}

				setSortColumn(col, true, sortOrder);
				processGridEvent(new GridEvent(this, GridEvent.SORT_COL, evt.getModifiers(), col, 0));
			}

			int rightEdge = (getRowHeaderWidth() + fGridExtent.width);
			int bottomEdge = (getColHeaderHeight() + fGridExtent.height);

			// Both sides are compared in grid coordinates. A release past the data reports the
			// last cell reached by the drag, if there is one.
			if (evt.getX() + fScrollOffset.x <= rightEdge && evt.getY() + fScrollOffset.y <= bottomEdge)
				processGridEvent(
						new GridEvent(this, GridEvent.CELLS_RELEASED, evt.getModifiers(), col, row));
			else if (fNextCell != null)
				processGridEvent(new GridEvent(this, GridEvent.CELLS_RELEASED, evt.getModifiers(),
						fNextCell.x, fNextCell.y));

			// Ends drag selection.
			if (fAnchorCell != null) {
				fAnchorCell = null;
				fNextCell = null;
			}
		}
		return false;
	}

	/**
	 * Handle a mouse press event
	 */
	public boolean handleMouseDown(MouseEvent evt) {

		int col = xToCol(evt.getX());
		int row = yToRow(evt.getY());

		// The bits of fFlags test cell (1), row (2) and column (4) selection. An empty grid
		// selects nothing.
		if ((fFlags & (CELL_SELECTION | ROW_SELECTION | COL_SELECTION)) != 0 && fNumRows > 0 && fNumCols > 0) {

			BitSet previousSelection = null;

			if ((fFlags & CELL_SELECTION) != 0 && getVisRect(false, false).contains(evt.getX(), evt
					.getY())

					&& row != 0 && col != 0) {

				// A click on the cell being edited is left to the editor. Otherwise the edit must
				// end first, and the press is dropped if it is rejected.
				if (fEditCell != null) {
					if (col == fEditCell.x && row == fEditCell.y)
						return false;

					if (!endEdit(true))
						return false;
				}

				// The selection is captured before it changes, so only the cells that differ are
				// redrawn.
				previousSelection = getVisSelection();

				// Ctrl with multiple selection adds to the selection; any other click replaces it.
				if (!(multipleSelection() && evt.isControlDown()))
					deselectAll(false, false);

				// Shift anchors at the previously clicked cell, so the selection extends from
				// there.
				if (multipleSelection() && evt.isShiftDown() && fLastClickedCell.x != 0
						&& fLastClickedCell.y != 0) {
					fAnchorCell = new Point(fLastClickedCell.x, fLastClickedCell.y);
				} else {
					fAnchorCell = new Point(col, row);
				}

				doSelectCell(col, row, evt);

			} else if ((fFlags & ROW_SELECTION) != 0

					&& (getRowHeaderRect().contains(evt.getX(), evt.getY()) || getVisRect(false, false)
							.contains(evt.getX(), evt.getY())) && row != 0) {

				if (fEditCell != null) {
					if (col == fEditCell.x && row == fEditCell.y)
						return false;

					if (!endEdit(true))
						return false;
				}

				previousSelection = getVisSelection();

				if (!(multipleSelection() && evt.isControlDown()))
					deselectAll(false, false);

				if (multipleSelection() && evt.isShiftDown() && fLastClickedCell.x != 0
						&& fLastClickedCell.y != 0) {
					fAnchorCell = new Point(0, fLastClickedCell.y);
				} else {
					fAnchorCell = new Point(0, row);
				}

				doSelectRow(row, evt);

			} else if (col != 0 && (getColHeaderRect().contains(evt.getX(), evt.getY()) || (fFlags
					& 4) != 0 && getVisRect(false, false).contains(evt.getX(),
							evt.getY()))) {

				if (fEditCell != null) {
					if (col == fEditCell.x && row == fEditCell.y)
						return false;

					if (!endEdit(true))
						return false;
				}

				previousSelection = getVisSelection();

				if (getSortEnable(col)) {
					// remember the pressed header for sorting on release
					fLastClickedCell.x = col;
					fLastClickedCell.y = 0;
				} else if ((fFlags & COL_SELECTION) != 0) {
					if (!(multipleSelection() && evt.isControlDown())) {
						deselectAll(false, false);
					}

					if (multipleSelection() && evt.isShiftDown() && fLastClickedCell.x != 0
							&& fLastClickedCell.y != 0) {
						fAnchorCell = new Point(fLastClickedCell.x, 0);
					} else {
						fAnchorCell = new Point(col, 0);
					}

					doSelectCol(col, evt);
				}

			} else if (multipleSelection() && getSelectAllRect().contains(evt.getX(), evt.getY())) {
				if (fEditCell != null) {
					if (!endEdit(true))
						return false;
				}

				previousSelection = getVisSelection();

				selectAll(false);
			}

			// If no branch captured a selection, the difference is empty and nothing is redrawn.
			if (previousSelection == null)
				previousSelection = getVisSelection();

			// Redraw only the cells whose selection state changed
			BitSet newSelection = getVisSelection();
			// xor modifies its receiver, so a copy is taken. {1,2} before and {2,3} after give
			// {1,3}.
			BitSet diffSelection = (BitSet) previousSelection.clone();
			diffSelection.xor(newSelection);

			highlightSelection(diffSelection);
		}

		// Runs for every click except the corner cell (0,0), even when selection is disabled.
		if (col > 0 || row > 0)
			handleCellClick(evt, col, row);

		return true;
	}

	private String getDisplayText(String cellText) {
		// Text before the first '<'. "Name<target>" gives "Name"; text without '<' is returned
		// whole.
		int end = cellText.indexOf('<');

		if (end >= 0)
			return cellText.substring(0, end);
		else
			return cellText;
	}

	private String getURLText(String cellText) {
		int start = cellText.indexOf('<');
		int end = cellText.indexOf('>');

		// "Name<target>" gives "target". Without a '>' after the '<', the whole text is returned.
		if ((start >= 0) && (end > start))
			return cellText.substring(start + 1, end);
		else
			return cellText;
	}

	/**
	 * Get the vertical scrollbar's current value
	 * @return the value 
	 */
	protected int getVScrollbarValue() {
		// Requires a vertical scrollbar; fVSB is not checked.
		return fVSB.getValue();
	}

	/**
	 * Set the  vertical scrollbar's current value
	 * @param scrollValue - the scroll bar value
	 */
	protected void vScrollTo(int scrollValue) {
		fVSB.setValue(scrollValue);
		doVScroll();
	}

	/**
	 * Get the horizontal scrollbar's current value
	 * @return the value 
	 */
	protected int getHScrollbarValue() {
		return fHSB.getValue();
	}

	/**
	 * Set the  horizontal scrollbar's current value
	 * @param scrollValue - the scroll bar value
	 */

	protected void hScrollTo(int scrollValue) {
		// Requires a horizontal scrollbar; fHSB is not checked.
		fHSB.setValue(scrollValue);
		doHScroll();
	}

	/**
	 * Handle a scroll in the vertical direction.
	 */
	protected void doVScroll() {
		int rowOffset;
		Point scrollAmount = new Point(0, 0);
		Graphics g = getGraphics();

		Rectangle visRect = getVisRect(false, true);
		Rectangle scrollRect = new Rectangle(visRect); // initial scrolling area
		Rectangle theClip = new Rectangle(visRect); // initial clipping area

		rowOffset = 0;

		// Default scrolling (sliding)
		if (fVScrollAmount > 0) {
			// With sliding, the scrollbar value is a pixel offset. With paging, it counts rows,
			// and their total height is capped at extent - visible + 1. Example: extent 300 and
			// visible 250 cap the offset at 51.
			rowOffset = fVSB.getValue();
		} else // page scrolling
		{
			// limit scrolling to prevent over scrolling
			rowOffset = Math.min(getRowHeights(1, fVSB.getValue()), fGridExtent.height - visRect.height + 1);
		}

		// only scroll if the offset changed
		if (fScrollOffset.y != rowOffset) {
			// A negative amount moves forward. scrollRect keeps the pixels still valid, and
			// theClip is the newly exposed strip. Example: visRect y 20 height 200, offset 0 to 30
			// gives scrollRect y 50 height 170 and clip y 190 height 30.
			scrollAmount.y = fScrollOffset.y - rowOffset;

			if (scrollAmount.y < 1) // scrolling down or forward
			{
				scrollRect.y -= scrollAmount.y;
				scrollRect.height += scrollAmount.y;
				theClip.y = visRect.y + scrollRect.height;
				theClip.height = visRect.height - scrollRect.height;
			} else // scrolling up or backward
			{
				scrollRect.height -= scrollAmount.y;
				theClip.height = visRect.height - scrollRect.height;
			}

			// save the new offset
			fScrollOffset.y = rowOffset;
		}

		// Only redraw if scrolling took place
		if (scrollAmount.y != 0) {
			int delta = scrollAmount.y < 0 ? -scrollAmount.y : scrollAmount.y;

			// Draw into offscreen image
			if (delta <= visRect.height) {
				prepareOffScreen(theClip, scrollRect, scrollAmount);

				// Copy offscreen image to screen
				g.setClip(fGridRect.x, fGridRect.y, fGridRect.width, fGridRect.height);

				g.drawImage(fOffscreen, fInset, fInset, null);
			}

			// Complete redraw
			else {
				prepareOffScreen(visRect, null, scrollAmount);

				// Copy offscreen image to screen
				g.setClip(fGridRect.x, fGridRect.y, fGridRect.width, fGridRect.height);

				g.drawImage(fOffscreen, fInset, fInset, null);
			}

			// In page mode, the page increment is recomputed after every scroll.
			if (fVScrollAmount == 0) {
				setVPageIncrement();
			}
		}

		// The context from getGraphics must be disposed here.
		g.dispose();
		g = null;
	}

	/**
	 * Handle a scroll in the horizontal direction.
	 */
	protected void doHScroll() {

		int newOffset;
		Point scrollAmount = new Point(0, 0);
		Graphics g = getGraphics();

		Rectangle visRect = getVisRect(true, false);
		Rectangle scrollRect = new Rectangle(visRect); // initial scrolling area
		Rectangle theClip = new Rectangle(visRect); // initial clipping area

		newOffset = 0;

		// Default scrolling (sliding)
		if (fHScrollAmount > 0) {
			newOffset = fHSB.getValue();
		} else // page scrolling
		{
			// limit scrolling to prevent over scrolling
			newOffset = Math.min(getColWidths(1, fHSB.getValue()), fGridExtent.width - visRect.width + 1);
		}

		// only scroll if the offset changed
		if (fScrollOffset.x != newOffset) {
			// A negative amount scrolls right; theClip becomes the exposed strip on the right.
			scrollAmount.x = fScrollOffset.x - newOffset;

			if (scrollAmount.x < 1) // scrolling right or forward
			{
				scrollRect.x -= scrollAmount.x;
				scrollRect.width += scrollAmount.x;
				theClip.x = visRect.x + scrollRect.width;
				theClip.width = visRect.width - scrollRect.width;
			} // scrolling left or backward
			else {
				scrollRect.width -= scrollAmount.x;
				theClip.width = visRect.width - scrollRect.width;
			}

			// save the new offset
			fScrollOffset.x = newOffset;
		}

		// Only redraw if scrolling took place
		if (scrollAmount.x != 0) {

			int delta = scrollAmount.x < 0 ? -scrollAmount.x : scrollAmount.x;

			// Draw into offscreen image
			if (delta <= visRect.width) {
				prepareOffScreen(theClip, scrollRect, scrollAmount);

				// Copy offscreen image to screen
				g.setClip(fGridRect.x, fGridRect.y, fGridRect.width, fGridRect.height);

				g.drawImage(fOffscreen, fInset, fInset, null);
			}

			// Complete redraw
			else {
				prepareOffScreen(visRect, null, scrollAmount);

				// Copy offscreen image to screen
				g.setClip(fGridRect.x, fGridRect.y, fGridRect.width, fGridRect.height);

				g.drawImage(fOffscreen, fInset, fInset, null);
			}

			// In page mode, the page increment is recomputed after every scroll.
			if (fHScrollAmount == 0) {
				setHPageIncrement();
			}
		}

		g.dispose();
		g = null;

	}

  private final void doScroll(AdjustmentEvent e) {
    // An open edit is validated and ended before the grid moves under it.
    if (this.fEditCell != null)
      endEdit(validate(getEditorText(), this.fEditCell));
    if (this.fOffscreen == null)
      prepareOffScreen(this.fGridRect,null,null);
    if (this.fVScrollbar != null && e.getAdjustable() == this.fVScrollbar) {
      // With a positive unit amount, the scrollbar value is a pixel offset and is compared
      // directly. With 0 it counts whole rows, which are turned into pixels by summing their
      // heights: rows 20, 20 and 30 high with value 2 give 40. Nothing scrolls if the offset
      // already matches.
      if (this.fVScrollAmount > 0 && this.fScrollOffset.y != this.fVScrollbar.getValue() ||
          this.fVScrollAmount == 0 && this.fScrollOffset.y != getRowHeights(1,this.fVScrollbar.getValue()))
        doVScroll();
    } else if (this.fHScrollbar != null && e.getAdjustable() == this.fHScrollbar) {
      if (this.fHScrollAmount > 0 && this.fScrollOffset.x != this.fHScrollbar.getValue()  ||
          this.fHScrollAmount == 0 && this.fScrollOffset.x != getColWidths(1,this.fHScrollbar.getValue()))
       doHScroll();
    }
  }

  private Rectangle getGridRect(boolean includeColHeader, boolean includeRowHeader) {
     // Origin is (1,1). The rectangle spans the whole content plus headers and ignores scrolling
     // and the view size.
     Rectangle aRect = new Rectangle(1,1,this.fGridExtent.width + this.fRowHeaderWidth,this.fGridExtent.height + this.fColHeaderHeight);
     if (!includeColHeader && hasColHeader()) {
          aRect.y = aRect.y + this.fColHeaderHeight;
          aRect.height = aRect.height - this.fColHeaderHeight;
     }
     if (!includeRowHeader && hasRowHeader()) {
          aRect.x =  aRect.x + this.fRowHeaderWidth;
          aRect.width = aRect.width - this.fRowHeaderWidth;
     }
     return aRect;
  }

  private Rectangle getVisRect(boolean includeColHeader, boolean includeRowHeader) {
     Rectangle aRect = new Rectangle(this.fGridRect.x - this.fInset,
				     this.fGridRect.y - this.fInset,
				     this.fGridRect.width + this.fInset,
				     this.fGridRect.height + this.fInset);
     // Starts from the on-screen grid area, then is limited to the content size so space past the
     // last row or column is left out.
     aRect.width = Math.min(aRect.width,this.fRowHeaderWidth + this.fGridExtent.width);
     aRect.height = Math.min(aRect.height,this.fColHeaderHeight + this.fGridExtent.height);
     if (!includeColHeader && hasColHeader()) {
          aRect.y = aRect.y + this.fColHeaderHeight;
          aRect.height = aRect.height - this.fColHeaderHeight;
     }
     if (!includeRowHeader && hasRowHeader()) {
          aRect.x =  aRect.x + this.fRowHeaderWidth;
          aRect.width = aRect.width - this.fRowHeaderWidth;
     }
     return aRect;
  }

  private final void drawColHeader(Graphics g, Rectangle theClip) {
     Rectangle aRect = getColHeaderRect();
     int hOffset = 0;
     if (this.fHSB != null) hOffset = -this.fScrollOffset.x;
     if (hOffset != 0) aRect.translate(hOffset,0);
     int startCol = xToCol(theClip.x);
     int endCol = xToCol(theClip.x + theClip.width);
     // An end column of 0 is taken to mean up to the last column.
     if (endCol == 0) endCol = this.fNumCols;
     Rectangle colRect = null;
     Graphics g1 = null;
     for (int col = startCol; col <= endCol; col++) {
	 int left = 0;
	 if (col > 1) {
	   // Columns are 1-based. The left edge is the sum of the widths before this column, so widths
	   // 50 and 60 put column 3 at 110.
	   left = getColWidths(1,col-1);
	 }
	 colRect = new Rectangle(aRect.x + left,
				 aRect.y,
				 getColWidths(col,1),
				 this.fColHeaderHeight);
	 if (colRect.intersects(theClip))
	   drawHeaderCol(g,col, colRect);
     }
  }

  private final void drawRowHeader(Graphics g,Rectangle theClip) {
      Rectangle aRect = getRowHeaderRect();
      Dimension d = getSize();
      int startRow = yToRow(theClip.y);
      int endRow = yToRow(theClip.y + theClip.height);
      if (endRow == 0) endRow = this.fNumRows;
      Rectangle rowRect = null;
      for (int row = startRow; row <= endRow; row++) {
	  // Rows are 1-based. The top is the sum of the heights of the rows above, shifted up by the
	  // scroll offset when a vertical scrollbar exists.
	  rowRect = new Rectangle(aRect.x,aRect.y + getRowHeights(1,row-1),aRect.width,getRowHeight(row));
	  if (this.fVSB != null)
	    rowRect.translate(0,-this.fScrollOffset.y);
	  if (rowRect.intersects(theClip))
	    drawHeaderRow(g, row, rowRect);
      }
  }

  private int getSpanColumns(int col, int row) {
      GridAttributes attributes = getCellAttributes(col,row);
      int spanColumns = 1;

      //
      // Check to see if we are going to have to span
      // two or more columns
      //
      if ((attributes.getJustification() & SPAN_COLUMNS) != 0) {
	 // Text spreads into following columns only while it is wider than the spanned width less the
	 // inset on both sides, and only while more columns remain. Any non-empty neighbour stops it.
	 // Text 130 wide with inset 2 over 60-pixel columns needs 3 columns: 56, then 116, then 176.
	 int stringWidth = attributes.getFontMetrics().stringWidth(getCellText(col,row));
	 while ((stringWidth  > (getColWidths(col,spanColumns) - (this.fCellInset.x * 2))) &&
	        ((col + spanColumns - 1) < this.fNumCols)) {
//
// call to getCellText checks to see if the next cell has text.  If it does
// then we have to stop our spanning - otherwise the text would overlap it.
//
       	    if (!getCellText(col + spanColumns,row).equals("")) {
	       break;
	    }
	    spanColumns += 1;
	 }
      }

      return spanColumns;
  }

  private void drawRow(Graphics g,
		       int row,
		       Rectangle theClipRect) {
      Color oldColor = g.getColor();
      int hOffset = 0;
      if (this.fHSB != null) hOffset = -this.fScrollOffset.x;
      Rectangle rowRect = getRowRect(row);
      if (this.fVSB != null)
	   rowRect.translate(0,-this.fScrollOffset.y);
      int startCol = xToCol(theClipRect.x);
      int endCol = xToCol(theClipRect.x + theClipRect.width);
      if (endCol == 0) endCol = this.fNumCols;

	  Rectangle cellRect = null;
	  Rectangle aRect;
	  for (int col = startCol; col <= endCol; col++) {
	      aRect = new Rectangle(rowRect.x + getColWidths(1,col-1),
				    rowRect.y,
				    getColWidths(col,1),
				    getRowHeight(row));
	      if (hOffset != 0) aRect.translate(hOffset,0);
	      cellRect = new Rectangle(aRect.x,aRect.y,aRect.width, aRect.height);
	      if (cellRect.intersects(theClipRect)) {
	      	 int startSpan = col;

//
// call to getCellText() checks to see if there is text in the cell.  If there
// is no text, then some earlier cell might step on this one's space via the
// span functionality.  If that is the case then this cell's value is
// essentially unreachable and we subtract one from the column being examined
// in hopes of finding text that may have spread over into this cell.
//
		 if (startSpan > 1 && getCellText(startSpan,row).equals("")) {
		     // Walks left over empty cells to the column whose text may spill into this one.
		     // Column 1 is taken as the source without checking its text.
		     while (--startSpan > 1 && getCellText(startSpan,row).equals("")) {
		     }
	         }

		 int spanCols = getSpanColumns(startSpan, row);
		 // The cell is drawn as part of a span only when the span starting at startSpan reaches
		 // this column; otherwise it draws alone.
		 if ((spanCols > 1) & (startSpan + spanCols -1 >= col)) {
		   Rectangle spannedRect = new Rectangle(rowRect.x + getColWidths(1,startSpan-1),
						         rowRect.y,
						         getColWidths(startSpan,spanCols),
						         getRowHeight(row));
		   if (hOffset != 0) spannedRect.translate(hOffset,0);
		   drawSpannedCell(g, new Point(col,row),startSpan,spanCols,cellRect,spannedRect,isCellSelected(col,row));
    	         } else {
                   drawCell(g, new Point(col,row),cellRect, isCellSelected(col,row));
		 }
	      }
	  }
          g.setColor(oldColor);
  }

  private void doPaint(Graphics g,Rectangle drawArea) {
    Shape oldClip = g.getClip();
    GridAttributes attributes = getGridAttributes();
    attributes.beginDrawing(g);
    g.setColor(attributes.getBackColor());
    // The background is filled first, between beginDrawing and endDrawing on the grid attributes.
    g.fillRect(drawArea.x,drawArea.y,drawArea.width,drawArea.height);
    attributes.endDrawing(g);

    if (hasRowHeader() &&
	hasColHeader()) {
        // Corner where both headers meet, anchored at (1,1) and not shifted by scrolling.
        Rectangle intersectionRect = new Rectangle(1,1,this.fRowHeaderWidth,this.fColHeaderHeight);
        if (intersectionRect.intersects(drawArea)) {
	    Rectangle aRect = intersectionRect.intersection(drawArea);
	    // Each region is drawn under its own clip so it cannot paint into its neighbours. The
	    // original clip is restored at the end.
	    g.setClip(aRect.x,aRect.y,aRect.width,aRect.height);
	    drawIntersection(g, intersectionRect);
	}
    }

    if (hasColHeader() && this.fNumCols > 0) {
        Rectangle colHeaderRect = getColHeaderRect();
        if (colHeaderRect.intersects(drawArea)) {
           colHeaderRect = colHeaderRect.intersection(drawArea);
	   g.setClip(colHeaderRect.x,colHeaderRect.y,colHeaderRect.width,colHeaderRect.height);
           drawColHeader(g, colHeaderRect);
	}
     }
     if (hasRowHeader() && this.fNumRows > 0) {
       Rectangle rowHeaderRect = getRowHeaderRect();
       if (rowHeaderRect.intersects(drawArea)) {
           rowHeaderRect = rowHeaderRect.intersection(drawArea);
	   g.setClip(rowHeaderRect.x,rowHeaderRect.y,rowHeaderRect.width,rowHeaderRect.height);
           drawRowHeader(g,rowHeaderRect);
 	}
     }
     if (this.fNumRows > 0 && this.fNumCols > 0) {
         Rectangle visRect = getVisRect(false,false);
	 visRect = visRect.intersection(drawArea);
	 g.setClip(visRect.x,visRect.y,visRect.width,visRect.height);
	 int startRow = yToRow(visRect.y);
	 int endRow = yToRow(visRect.y + visRect.height);
	 if (endRow == 0) endRow = this.fNumRows;
	 for (int row = startRow; row <= endRow; row++) {
	      Rectangle rowRect = getRowRect(row);
	      if (this.fVSB != null)
	         rowRect.translate(0,-this.fScrollOffset.y);
   	     if (rowRect.intersects(visRect))
	      drawRow(g,row,visRect);
	}
     }
     g.setClip(oldClip);
  }

  private void deselectAll(boolean repaint, boolean postSelChanged) {
    // Nothing happens, and no event is posted, when no cell is selected.
    if (this.fSelections.getItemCount() > 0) {
      BitSet previousSelection = null;
      if (repaint) {
 	if (isShowing())
   	    previousSelection = getVisSelection();
      }
      this.fSelections.setItemValues(0);
      clearSelBounds();
      if (postSelChanged) {
   	 // Listeners are notified only after the selection and its bounds are already cleared.
   	 GridEvent gridEvent = new GridEvent(this,GridEvent.SEL_CHANGED,0,0,0);
   	 processGridEvent(gridEvent);
    }
    BitSet newSelection = null;
    BitSet diffSelection = null;
    if (repaint) {
      if (isShowing()) {
   	  newSelection = getVisSelection();
   	  // XOR of the visible selection before and after clearing leaves only the cells whose state
   	  // changed, so only those are redrawn. previousSelection is filled under the same repaint and
   	  // isShowing test.
   	  diffSelection = (BitSet)previousSelection.clone();
   	  diffSelection.xor(newSelection);
 	  highlightSelection(diffSelection);
      }
    }
   }
  }

  final private void highlightSelection(BitSet selection) {
    Rectangle visRect = getVisRect(false,false);
    int hOffset = 0;
    if (this.fHSB != null) hOffset = -this.fScrollOffset.x;

    // The offscreen image is created on first use.
    if (this.fOffscreen == null)
      prepareOffScreen(this.fGridRect,null,null);
    Graphics g = this.fOffscreen.getGraphics();
    g.setClip(visRect.x,visRect.y,visRect.width,visRect.height);
    int startRow = yToRow(visRect.y);
    int endRow = yToRow(visRect.y + visRect.height);
    if (endRow == 0) endRow = this.fNumRows;
    int startCol = xToCol(visRect.x);
    int endCol = xToCol(visRect.x + visRect.width);
    if (endCol == 0) endCol = this.fNumCols;
    Color oldColor = g.getColor();
    for (int row = startRow; row <= endRow; row++) {
      Rectangle rowRect = getRowRect(row);
      if (this.fVSB != null)
	      rowRect.translate(0,-this.fScrollOffset.y);
      Rectangle cellRect = null;
      for (int col = startCol; col <= endCol; col++) {
	        // Bits run row by row over only the visible block of cells. With startRow 3, startCol
	        // 2 and endCol 4, each row takes 3 bits, so column 3, row 4 is bit (1 * 3) + 1 = 4.
	        // deselectAll passes sets built by getVisSelection, so both must use this layout.
	        int index = ((row - startRow) * (endCol - startCol + 1)) + (col - startCol);
	        if (selection.get(index)) {
	           Rectangle aRect = new Rectangle(rowRect.x + getColWidths(1,col-1),	// left
			 		      rowRect.y,			// top
					      getColWidths(col,1),	// width
					      getRowHeight(row));	// height

                   if (hOffset != 0) aRect.translate(hOffset,0);
		   cellRect = new Rectangle(aRect.x,aRect.y,aRect.width,aRect.height);

	           int startSpan = col;

//
// call to getCellText() checks to see if there is text in the cell.  If there
// is no text, then some earlier cell might step on this one's space via the
// span functionality.  If that is the case then this cell's value is
// essentially unreachable and we subtract one from the column being examined
// in hopes of finding text that may have spread over into this cell.
//
		   if (startSpan > 1 && getCellText(startSpan,row).equals("")) {
		        // Same leftward search as in drawRow, so highlighting matches what was painted.
		        while (--startSpan > 1 && getCellText(startSpan,row).equals("")) {
		        }
	           }
		   int spanCols = getSpanColumns(startSpan,row);
                   if ((spanCols > 1) & (startSpan + spanCols -1 >= col)) {
                       Rectangle spannedRect = new Rectangle (rowRect.x + getColWidths(1,startSpan-1),
							      rowRect.y,
							      getColWidths(startSpan,spanCols),
					  	              getRowHeight(row));
                       if (hOffset != 0) spannedRect.translate(hOffset,0);
		       highlightSpannedCell(g, new Point(col,row),startSpan,spanCols,cellRect,spannedRect,isCellSelected(col,row));
	           } else {
 	              highlightCell(g, new Point(col,row),cellRect, isCellSelected(col,row));
	           }
	       }
           }
	   g.setColor(oldColor);
       }

       Graphics g1 = getGraphics();
       g1.setClip(this.fGridRect.x,this.fGridRect.y,this.fGridRect.width,this.fGridRect.height);
       // Drawn at the inset so offscreen coordinates line up with the panel, clipped to the grid
       // area.
       g1.drawImage(this.fOffscreen,this.fInset,this.fInset,null);
       g.dispose(); g = null;
       g1.dispose(); g1 = null;
  }

  private final void adjustScrollBars(int width,int height) {
    if (width > 0 && height > 0) {
      Rectangle visRect = getVisRect(false,false);
      if (this.fHSB != null) {
	boolean enableScroll = true;

	//
	// If the width of the grid is visible or the widget is disabled
	// then make sure that we disable the scrollbar (if it exists).
	// Otherwise, set the scrollbar values to reflect the number of
	// columns that are displayable.
	//

	if ((width - this.fRowHeaderWidth > this.fGridExtent.width) ||
	     !(isEnabled())) {
            // When the grid fits or the panel is disabled, the scrollbar collapses to one position
            // and the view returns to the left edge.
            this.fHSB.setValue(0);
            this.fHSB.setMinimum(0);
            this.fHSB.setMaximum(0);
            this.fHSB.setVisibleAmount(1);
 	    this.fScrollOffset.x = 0;
	    enableScroll = false;
	} else {
          if (this.fHScrollAmount <= 0) {
	       int colsVisible = 0;
	       int colWidths = 0;
	       // Counts the columns that fit, starting from the last one, so the range ends once the
	       // final column is fully shown. Widths 50, 60 and 70 in 140 pixels: 70 and 60 fit,
	       // adding 50 makes 180, so colsVisible is 2.
	       for (int col = this.fNumCols; col > 0; col--) {
	     	    colWidths += this.fGridWidths.getValue(col-1);
		    if (colWidths > width - this.fRowHeaderWidth) break;
		    colsVisible++;
	       }

               // For the vendor and version matched here, the maximum is set already reduced by
               // the visible amount. Otherwise it is the full column count, and the scrollbar
               // keeps the value within numCols - colsVisible. fVendor and fVersion are
               // dereferenced, so both must be set first. The version test is a plain string
               // comparison.
               if (this.fVendor.startsWith("MICROSOFT") && this.fVersion.compareTo("1.1.4") < 0) {
          	  this.fHSB.setValue(this.fHSB.getValue());
        	  this.fHSB.setMinimum(0);
        	  this.fHSB.setMaximum(this.fNumCols-colsVisible);
	          this.fHSB.setVisibleAmount(colsVisible);
		  enableScroll = this.fNumCols-colsVisible > 0;
               } else {
		  this.fHSB.setValue(this.fHSB.getValue());
		  this.fHSB.setMinimum(0);
		  this.fHSB.setMaximum(this.fNumCols);
		  this.fHSB.setVisibleAmount(colsVisible);
		  enableScroll = this.fNumCols > 0;
               }
	       // Pixel offset of the first shown column, capped so the view never scrolls past where
	       // the last column meets the right edge.
	       this.fScrollOffset.x = Math.min(getColWidths(1,this.fHSB.getValue()),
					       this.fGridExtent.width - visRect.width + 1);
               setHPageIncrement();
               this.fHSB.setUnitIncrement(1);
	    } else {
               // Same two range conventions as above, here measured in pixels instead of columns.
               if (this.fVendor.startsWith("MICROSOFT") && this.fVersion.compareTo("1.1.4") < 0) {
          	  this.fHSB.setValue(this.fHSB.getValue());
                  this.fHSB.setMinimum(0);
                  this.fHSB.setMaximum(this.fGridExtent.width - (width - this.fRowHeaderWidth));
	          this.fHSB.setVisibleAmount(width - this.fRowHeaderWidth);
		  enableScroll = this.fGridExtent.width - (width - this.fRowHeaderWidth) > 0;
               } else {
		  this.fHSB.setValue(this.fHSB.getValue());
                  this.fHSB.setMinimum(0);
		  this.fHSB.setMaximum(this.fGridExtent.width);
	          this.fHSB.setVisibleAmount(width - this.fRowHeaderWidth);
		  enableScroll = this.fGridExtent.width > 0;
	       }
	       this.fScrollOffset.x = this.fHSB.getValue();
               this.fHSB.setBlockIncrement(width - this.fRowHeaderWidth);
               this.fHSB.setUnitIncrement(this.fHScrollAmount);
	    }
	 }
         if (this.fHScrollbar != null)
            this.fHScrollbar.setEnabled(isEnabled() && enableScroll);
      }

      // A partial column means the visible columns together are wider than the view, so the last
      // one is clipped.
      int startCol = xToCol(visRect.x);
      int endCol = xToCol(visRect.x + visRect.width);
      if (endCol == 0) endCol = this.fNumCols;
      int visColWidth = getColWidths(startCol,endCol-startCol+1);
      this.fPartialCol = visRect.width < visColWidth;

      if (this.fVSB != null) {
	      boolean enableScroll = true;

	      //
	      // If the height of the grid is visible or the widget is disabled
	      // then make sure that we disable the scrollbar (if it exists).
	      // Otherwise, set the scrollbar values to reflect the number
	      // of rows that are displayable.
	      //

	      if ((height - this.fColHeaderHeight > this.fGridExtent.height) ||
		  !(isEnabled())) {
            // Same collapse as the horizontal case, returning the view to the top.
            this.fVSB.setValue(0);
            this.fVSB.setMinimum(0);
            this.fVSB.setMaximum(0);
            this.fVSB.setVisibleAmount(1);
	    this.fScrollOffset.y = 0;
	    enableScroll = false;
	} else {
          int slop = 0;

          if (this.fVScrollAmount <= 0) {
	       int rowsVisible = 0;
	       int rowHeights = 0;
	       // Counts rows that fit from the last row upward, as for columns above.
	       for (int row = this.fNumRows; row > 0; row--) {
	     	    rowHeights += this.fGridHeights.getValue(row-1);
		    if (rowHeights > height - this.fColHeaderHeight) break;
		    rowsVisible++;
	       }
               if (this.fVendor.startsWith("MICROSOFT") && this.fVersion.compareTo("1.1.4") < 0) {
          	  this.fVSB.setValue(this.fVSB.getValue());
        	  this.fVSB.setMinimum(0);
        	  this.fVSB.setMaximum(this.fNumRows-rowsVisible);
	          this.fVSB.setVisibleAmount(rowsVisible);
		  enableScroll = this.fNumRows-rowsVisible > 0;
               } else {
		  this.fVSB.setValue(this.fVSB.getValue());
		  this.fVSB.setMinimum(0);
		  this.fVSB.setMaximum(this.fNumRows);
		  this.fVSB.setVisibleAmount(rowsVisible);
		  enableScroll = this.fNumRows > 0;
               }

	       this.fScrollOffset.y = Math.min(getRowHeights(1,this.fVSB.getValue()),
					       this.fGridExtent.height - visRect.height + 1);
               this.fVSB.setUnitIncrement(1);
               setVPageIncrement();
	    } else {
               if (this.fVendor.startsWith("MICROSOFT") && this.fVersion.compareTo("1.1.4") < 0) {
          	  this.fVSB.setValue(this.fVSB.getValue());
                  this.fVSB.setMinimum(0);
                  this.fVSB.setMaximum(this.fGridExtent.height - (height - this.fColHeaderHeight));
	          this.fVSB.setVisibleAmount(height - this.fColHeaderHeight);
		  enableScroll = this.fGridExtent.height - (height - this.fColHeaderHeight) > 0;
               } else {
		  this.fVSB.setValue(this.fVSB.getValue());
                  this.fVSB.setMinimum(0);
		  this.fVSB.setMaximum(this.fGridExtent.height);
	          this.fVSB.setVisibleAmount(height - this.fColHeaderHeight);
		  enableScroll = this.fGridExtent.height > 0;
	       }
	       this.fScrollOffset.y = this.fVSB.getValue();
               this.fVSB.setBlockIncrement(height - this.fColHeaderHeight);
               this.fVSB.setUnitIncrement(this.fVScrollAmount);
 	    }
	} // end if ((height - this.fColHeaderHeight > this.fGridExtent.height) ||
          //              !(isEnabled()))
        if (this.fVScrollbar != null)
	      this.fVScrollbar.setEnabled(isEnabled() && enableScroll);
      } // end if (this.fVSB != null)

      // A partial row means the visible rows are taller than the view.
      int startRow = yToRow(visRect.y);
      int endRow = yToRow(visRect.y + visRect.height);
      if (endRow == 0) endRow = this.fNumRows;
      int visRowHeight = getRowHeights(startRow,endRow-startRow+1);
      this.fPartialRow = visRect.height < visRowHeight;

    } // end if (width > 0 && height > 0)
  }

  private void setHPageIncrement() {
    int colWidths = 0;
    int colsVisible = 0;
    // Starting just after the columns scrolled off, counts how many fit in one page. The result is
    // at least 1 so a page scroll always moves.
    for (int col = this.fHSB.getValue() + 1; col <= this.fNumCols; col++) {
      colWidths += this.fGridWidths.getValue(col-1);
      if (colWidths > this.fGridRect.width - this.fRowHeaderWidth) break;
      colsVisible++;
    }
    this.fHSB.setBlockIncrement(Math.max(colsVisible,1));
  }

  private void setVPageIncrement() {
    int rowHeights = 0;
    int rowsVisible = 0;
    // Same page count for rows below the first shown row.
    for (int row = this.fVSB.getValue() + 1; row <= this.fNumRows; row++) {
      rowHeights += this.fGridHeights.getValue(row-1);
      if (rowHeights > this.fGridRect.height - this.fColHeaderHeight) break;
      rowsVisible++;
    }
    this.fVSB.setBlockIncrement(Math.max(rowsVisible,1));
  }

  private void recalcColRatios() {
    if (this.fColRatios == null)
        this.fColRatios = new Vector(0,5);
    // One slot per column; setSize drops any extra entries.
    this.fColRatios.setSize(getNumCols());
    int totalWidth = 0;
    for (int col = 1; col <= getNumCols(); col++) {
      totalWidth += getColWidth(col);
    }
    for (int i = 1; i <= getNumCols(); i++) {
      // Each column's share of the total width: widths 50 and 150 give 0.25 and 0.75. If every
      // width is 0, the float division yields NaN.
      this.fColRatios.setElementAt(new Float(((float)getColWidth(i))/totalWidth), i-1);
    }
  }

	/**
	 * this method determines if the grid needs the horizontal and/or vertical
	 * Scrollbars, and adds, removes, moves or resizes them as needed. If the
	 * new width/height of the grid will require scrollbars, then they are
	 * added. If a change in the number of rows, number of columns or grid
	 * dimensions has made the scrollbars unnecessary, they are removed.
	 * 
	 * @param newWidth
	 *            the new width of the grid
	 * @param newHeight
	 *            the new height of the grid
	 * @return a boolean indicating whether the visibility of a Scrollbar has
	 *         changed.
	 */
	private boolean redoScrollbars(int newWidth, int newHeight) {
		boolean result = false;
		boolean oldNeedHScrollbar = fNeedHScrollbar;
		boolean oldNeedVScrollbar = fNeedVScrollbar;
		// Kept so adjustScrollBars runs only when the grid area has actually changed.
		Rectangle oldGridRect = fGridRect;
		fNeedHScrollbar = false;
		fNeedVScrollbar = false;
		fVScrollbarWidth = 0;
		fHScrollbarHeight = 0;
		// does the grid extent height require a vertical scrollbar...
		if (fVScrollbarDisplayPolicy != SCROLLBARS_NEVER
				&& (
				((fGridExtent.height > newHeight - fColHeaderHeight
						- fHScrollbarHeight - 2) || (fVScrollbarDisplayPolicy == SCROLLBARS_ALWAYS)) || (isAutoResizeColumns()))
				// is there room to put it in, if not preferred
				&& (newWidth - fRowHeaderWidth - 2 >= 16) && (newHeight >= 32)) {
			fNeedVScrollbar = true;
			if (fVScrollbar == null) {
				addVScrollbar();
				fVSB = fVScrollbar;
			}
			fVScrollbarWidth = 16;
		}
		int totalColWidths = getColWidths(1, fNumCols);
		if (fHScrollbarDisplayPolicy != SCROLLBARS_NEVER
				&& (
				((totalColWidths > newWidth - fRowHeaderWidth - fVScrollbarWidth
						- 2) || (fHScrollbarDisplayPolicy == SCROLLBARS_ALWAYS)))
				// is there room to put it in, if not preferred
				&& (newHeight - fColHeaderHeight - 2 >= 16)
				&& (newWidth >= 32)) {
			fNeedHScrollbar = true;
			if (fHScrollbar == null) {
				addHScrollbar();
				fHSB = fHScrollbar;
			}
			fHScrollbarHeight = 16;
		}
		// Re-test the vertical bar now that fHScrollbarHeight is 16. For example, a 200-high grid
		// with a 190-high extent fits alone but not after a horizontal bar takes 16 pixels.
		if (fNeedHScrollbar
				&& !(fNeedVScrollbar)
				// is the new grid dimensions enough to get a vert scrollbar?
				&& fVScrollbarDisplayPolicy != SCROLLBARS_NEVER
				&&
				((fGridExtent.height > newHeight - fColHeaderHeight
						- fHScrollbarHeight - 2) || (fVScrollbarDisplayPolicy == SCROLLBARS_ALWAYS))
				&& (newWidth - fRowHeaderWidth - 2 >= 16)
				&& (newHeight - fHScrollbarHeight >= 32)) {
			fNeedVScrollbar = true;
			if (fVScrollbar == null) {
				addVScrollbar();
				fVSB = fVScrollbar;
			}
			fVScrollbarWidth = 16;
		}
		// adjusting visibility...
		if ((fHScrollbar != null)
				&& (oldNeedHScrollbar != fNeedHScrollbar || fHScrollbarDisplayPolicy == SCROLLBARS_NEVER)) {
			// adjust horizontal scrollbar visibility...
			if (fNeedHScrollbar) {
				fHScrollbar.setVisible(true);
			} else if (fHScrollbar != null) {
				removeHScrollbar();
				fHSB = null;
				// With the bar gone there is no way to scroll back, so the offset is reset to show
				// the first column.
				fScrollOffset.x = 0;
			}
			result = true;
		}
		if ((fVScrollbar != null)
				&& (oldNeedVScrollbar != fNeedVScrollbar ||
				fVScrollbarDisplayPolicy == SCROLLBARS_NEVER)) {
			// adjust vertical scrollbar visibility...
			if (fNeedVScrollbar) {
				fVScrollbar.setVisible(fNeedVScrollbar);
			} else if (fVScrollbar != null) {
				removeVScrollbar();
				fVSB = null;
				fScrollOffset.y = 0;
			}
			result = true;
		}
		// adjust horizontal scrollbar width if necessary...
		if (fHScrollbar != null) {
			fHScrollbar.setBounds(1
					+ fInset
					- ((fVScrollbar != null && fPlatform == MAC) ? 1 : 0),
					Math.max(0, newHeight - fHScrollbarHeight - fInset),
					Math.max(0, newWidth - fVScrollbarWidth - (2 * fInset)
							- 1 + ((fVScrollbar != null && fPlatform == MAC) ? 2 : 0)),
					fHScrollbarHeight);
		}
		// adjust vertical scrollbar height if necessary...
		if (fVScrollbar != null) {
			fVScrollbar.setBounds(Math.max(0, newWidth - fVScrollbarWidth
					- fInset), 1
					+ fInset
					- ((fHScrollbar != null && fPlatform == MAC) ? 1 : 0),
					fVScrollbarWidth, Math.max(0, newHeight - fHScrollbarHeight
							- (2 * fInset) - 1
							+ ((fHScrollbar != null && fPlatform == MAC) ? 2 : 0)));
		}

		// old width - vert width - abs mandatory borders - optional
		// border
		// old height - hort height - abs mandatory borders - optional
		// border
		fGridRect = new Rectangle(1 + fInset, 1 + fInset, Math.max(0, newWidth
				- fVScrollbarWidth - 1 - (2 * fInset)
				- ((fVScrollbar == null) ? 1 : 0)), Math.max(0, newHeight
				- fHScrollbarHeight - 1 - (2 * fInset)
				- ((fHScrollbar == null) ? 1 : 0)));

		// Whenever no vertical Scrollbar object exists, fVSB ends up holding a GridSB rather than
		// staying null.
		if (fVSB == null && fVScrollbar == null)
			// create fake adjustable to handle un-displayed scrollbar
			fVSB = new GridSB(Adjustable.VERTICAL);

		if (fHSB == null && fHScrollbar == null)
			// create fake adjustable to handle un-displayed scrollbar
			fHSB = new GridSB(Adjustable.HORIZONTAL);

		if (!fGridRect.equals(oldGridRect))
			adjustScrollBars(fGridRect.width, fGridRect.height);

		return result;
	}

	// column attributes are kept in row 0 of the attributes matrix
	private final GridAttributes getColAttributes(int col) {
		if (fCellAttributes.size() > 0)
			return (GridAttributes) fCellAttributes.get(col, 0);
		return null;
	}

	// row attributes are kept in column 0 of the attributes matrix
	private final GridAttributes getRowAttributes(int row) {
		if (fCellAttributes.size() > 0)
			return (GridAttributes) fCellAttributes.get(0, row);
		return null;
	}

	/**
	 * this method returns the index of the column that is to be resized when
	 * the cursor position indicates the user is attempting column resize.
	 * 
	 * @see ZendaNo.Grid.GridPanel#getRowEdge(int, int)
	 */
	private int getColEdge(int x, int y) {
		int whichCol = -1;
		// if over col header, min col
		Rectangle aRect = getColHeaderRect(0);
		int hOffset = 0;
		if (fHSB != null)
			hOffset = -fScrollOffset.x;
		// add the slip factor for edge sensitivity
		aRect.width = Math.min(getSize().width - aRect.x, aRect.width
				+ hOffset + 3);
		if (aRect.contains(x, y)) {
			for (int col = 1; col <= fNumCols; col++) {
				Rectangle colEdgeRect = getColHeaderRect(col);
				// give last col additional sensitivity laterally
				if (col == fNumCols)
					colEdgeRect.width += 3;
				if (hOffset != 0)
					colEdgeRect.translate(hOffset, 0);
				if (colEdgeRect.contains(x, y)) {
					// not very accurate for scrolling (might pick non-visible
					// col if at end)
					if (x <= colEdgeRect.x + 3)
						whichCol = col - 1;
					else if (col == fNumCols
							&& x >= colEdgeRect.x + colEdgeRect.width - 6)
						whichCol = col;
					else if (x >= colEdgeRect.x + colEdgeRect.width - 3)
						whichCol = col;
				}
			}
		} else if (x >= aRect.x - 3)
			whichCol = 0;
		return whichCol;

	}

	/**
	 * this method returns the index of the row that is to be resized when the
	 * cursor position indicates the user is attempting row resize.
	 * 
	 * @see ZendaNo.Grid.GridPanel#getColEdge(int, int)
	 */
	private int getRowEdge(int x, int y) {
		int whichRow = -1;
		// if over row header, min row
		Rectangle aRect = getRowHeaderRect();
		int vOffset = 0;
		if (fVSB != null)
			vOffset = -fScrollOffset.y;
		// slip factor for edge sensitivity
		aRect.height = Math.min(getSize().height - aRect.y, aRect.height
				+ vOffset + 3);
		if (aRect.contains(x, y)) {
			// locate the row under the cursor
			int row = yToRow(y);
			// When the point is past the last row but within 3 pixels of the total row height,
			// treat it as the bottom edge of the last row.
			if (row == 0 && fNumRows > 0)
				// tickle sensitive last row
				if (y <= getRowHeaderRect(row).y + getRowHeaderRect(row).height + vOffset + 3)
					row = fNumRows;
			Rectangle rowEdgeRect = getRowHeaderRect(row);
			if (row == fNumRows)
				rowEdgeRect.height += 3;
			if (vOffset != 0)
				rowEdgeRect.translate(0, vOffset);
			if (rowEdgeRect.contains(x, y)) {
				if (y <= rowEdgeRect.y + 3)
					whichRow = row - 1;
				else if (row == fNumRows
						&& y >= rowEdgeRect.y + rowEdgeRect.height - 6)
					whichRow = row;
				else if (y >= rowEdgeRect.y + rowEdgeRect.height - 3)
					whichRow = row;
			}
		} else if (y >= aRect.y - 3)
			whichRow = 0;
		return whichRow;
	}

	private final boolean hasRowHeader() {
		return (fRowHeaderWidth != 0) ? true : false;
	}

	private final boolean hasColHeader() {
		return (fColHeaderHeight != 0) ? true : false;
	}

	/**
	 * Converts 1-based column x and row y to a 0-based row-major index. With 5 columns, (2,3)
	 * gives 2*5 + 1 = 11.
	 */
	private final int cellToIndex(int x, int y) {
		return ((y - 1) * fNumCols) + (x - 1);
	}

	private boolean canResizeCol(int col) {
		return ((fFlags & RESIZE_COLUMNS) != 0);
	}

	private boolean canResizeRow() {
		return ((fFlags & RESIZE_ROWS) != 0);
	}

	private final boolean multipleSelection() {
		return ((fFlags & MULTIPLE_SELECTION) != 0);
	}

	private final boolean canDragSelect() {
		return ((fFlags & DRAG_SELECT) != 0);
	}

	private boolean canEditCell(int x, int y) {
		return getCellType(x, y) == EDIT_TEXT || getCellType(x, y) == CHOICE
				|| getCellType(x, y) == PASSWORD_TEXT;
	}

	private final int getCellType(int x, int y) {
		GridAttributes attributes = getCellAttributes(x, y);
		int result = attributes.getCellType();
		if (attributes != getGridAttributes())
			attributes = null;
		return result;
	}

	private final String[] getCellItems(int x, int y) {
		GridAttributes attributes = getCellAttributes(x, y);
		String[] result = attributes.getItems();
		if (attributes != getGridAttributes())
			attributes = null;
		return result;
	}

	private boolean isURL(int x, int y) {
		return getCellType(x, y) == URL;
	}

	private boolean isMail(int x, int y) {
		return getCellType(x, y) == MAIL;
	}

	/**
	 * The corner box starts one pixel above and left of fGridRect to cover the border line.
	 */
	private Rectangle getSelectAllRect() {
		return new Rectangle(fGridRect.x - 1, fGridRect.y - 1,
				fRowHeaderWidth, fColHeaderHeight);
	}

	private boolean getFlag(int gridFlag) {
		return ((fFlags & gridFlag) != 0);
	}

	private void setFlag(int gridFlag, boolean flagOn) {
		int newFlags = fFlags;
		if (flagOn)
			newFlags |= gridFlag;
		else
			newFlags &= ~gridFlag;
		fFlags = newFlags;
	}

	private final void doSelectCell(int col, int row, MouseEvent evt) {
		Point aCell = new Point(col, row);
		// Shift extends from the anchor only when one exists. Control toggles the cell, and
		// deselecting leaves the anchor where it was.
		if (multipleSelection() && evt.isShiftDown()
				&& fLastClickedCell.x != 0 && fLastClickedCell.y != 0)
			selectRange(fLastClickedCell, aCell, true, false);
		else if (multipleSelection() && evt.isControlDown()) {
			if (isCellSelected(aCell.x, aCell.y))
				deselectCell(aCell.x, aCell.y, false);
			else {
				selectCell(aCell.x, aCell.y, false);
				fLastClickedCell.x = aCell.x;
				fLastClickedCell.y = aCell.y;
			}
		} else {
			selectCell(aCell.x, aCell.y, false);
			fLastClickedCell.x = aCell.x;
			fLastClickedCell.y = aCell.y;
		}
	}

	private final void doSelectCol(int col, MouseEvent evt) {
		// The range runs from the anchor's column at row 1 down to the clicked column at the last
		// row, so whole columns are covered.
		if (multipleSelection() && evt.isShiftDown()
				&& fLastClickedCell.x != 0 && fLastClickedCell.y != 0)
			selectRange(new Point(fLastClickedCell.x, 1), new Point(col,
					fNumRows), true, false);
		else if (multipleSelection() && evt.isControlDown()) {
			if (isColSelected(col))
				deselectCol(col, false);
			else {
				selectCol(col, false);
				fLastClickedCell.x = col;
				fLastClickedCell.y = 1;
			}
		} else {
			selectCol(col, false);
			fLastClickedCell.x = col;
			fLastClickedCell.y = 1;
		}
	}

	private final void doSelectRow(int aRow, MouseEvent evt) {
		if (multipleSelection() && evt.isShiftDown()
				&& fLastClickedCell.x != 0 && fLastClickedCell.y != 0)
			selectRange(new Point(1, fLastClickedCell.y), new Point(fNumCols,
					aRow), true, false);
		else if (multipleSelection() && evt.isControlDown()) {
			if (isRowSelected(aRow))
				deselectRow(aRow, false);
			else {
				selectRow(aRow, false);
				fLastClickedCell.x = 1;
				fLastClickedCell.y = aRow;
			}
		} else {
			selectRow(aRow, false);
			fLastClickedCell.x = 1;
			fLastClickedCell.y = aRow;
		}
	}

	/**
	 * Bits are row-major relative to the top-left visible cell. For visible rows 3..5 and cols
	 * 2..4, cell (3,4) is bit (4-3)*3 + (3-2) = 4. Returns null when there are no rows.
	 */
	private final BitSet getVisSelection() {
		BitSet result = null;
		if (fNumRows > 0) {
			Rectangle visRect = getVisRect(false, false);
			int beginRow = yToRow(visRect.y);
			int endRow = yToRow(visRect.y + visRect.height);
			// 0 from yToRow means past the last row, so clamp to the last row; the same applies to
			// columns below.
			if (endRow == 0)
				endRow = fNumRows;
			int beginCol = xToCol(visRect.x);
			int endCol = xToCol(visRect.x + visRect.width);
			if (endCol == 0)
				endCol = fNumCols;
			result = new BitSet((endRow - beginRow + 1) * (endCol - beginCol + 1));
			for (int row = 0; row < (endRow - beginRow + 1); row++)
				for (int col = 0; col < (endCol - beginCol + 1); col++)
					if (isCellSelected(col + beginCol, row + beginRow))
						result.set((row * (endCol - beginCol + 1) + col));
		}

		return result;
	}

	private void doSetNumRows(int newNumRows) {
		int oldNumRows = fNumRows;
		fNumRows = newNumRows;
		// New rows take fDefaultRowHeight; fRowTags is padded with nulls.
		fGridHeights.setItemCount(fNumRows, fDefaultRowHeight);
		fCellAttributes.setNumRows(fNumRows);
		fRowTags.ensureCapacity(fNumRows);
		fRowTags.setSize(fNumRows);
	}

	private void doSetNumCols(int newNumCols) {
		int oldNumCols = fNumCols;
		fNumCols = newNumCols;
		// New columns get width 100 and minimum width 3. setSize pads fSortEnable with nulls,
		// which the loop replaces with false.
		fGridWidths.setItemCount(fNumCols, DEF_COL_WIDTH);
		fMinColWidths.setItemCount(fNumCols, MIN_COL_WIDTH);
		fSortEnable.ensureCapacity(fNumCols);
		fSortEnable.setSize(fNumCols);
		if (fNumCols > oldNumCols)
			for (int col = oldNumCols; col < fNumCols; col++)
				if (fSortEnable.elementAt(col) == null)
					fSortEnable.setElementAt(new Boolean(false), col);
		fCellAttributes.setNumCols(fNumCols);
	}

	/**
	 * fGridExtent is cached and goes stale until this is called after a width or height change.
	 */
	void recalcGridExtent(boolean findWidth, boolean findHeight) {
		// adjust fGridExtent (done after each grid insertion/deletion)
		if (findHeight)
			fGridExtent.height = fGridHeights.getCumItemValues();
		if (findWidth)
			fGridExtent.width = fGridWidths.getCumItemValues();
	}

	/**
	 * Column 0 means the header across all columns; otherwise x moves past the preceding columns.
	 * With 100-wide columns, col 3 gives x += 200, width 100.
	 */
	private Rectangle getColHeaderRect(int col) {
		Rectangle aRect = getColHeaderRect();
		if (col != 0) {
			aRect.x += getColWidths(1, col - 1);
			aRect.width = getColWidths(col, 1);
		} else
			aRect.width = getColWidths(1, fNumCols);
		return aRect;
	}

	private Rectangle getRowHeaderRect(int row) {
		Rectangle aRect = getRowHeaderRect();
		if (row != 0) {
			aRect.y += getRowHeights(1, row - 1);
			aRect.height = getRowHeight(row);
		} else
			aRect.height = getRowHeights(1, fNumRows);
		return aRect;
	}

	private Rectangle getRowRect(int row) {
		Rectangle rect = getGridRect(false, false);
		return new Rectangle(rect.x, rect.y + getRowHeights(1,
				row - 1), rect.width, getRowHeight(row));
	}

	public void setApplet(java.applet.Applet applet) {
		fApplet = applet;
	}

	/**
	 * An applet set through setApplet wins; otherwise the nearest Applet ancestor is used, or null
	 * if there is none.
	 */
	private java.applet.Applet getApplet() {
		java.applet.Applet result = fApplet;
		if (result == null) {
			Object applet = getParent();
			if (applet != null) {
				// walk up the parent chain until an Applet is found
				while (applet != null && !(applet instanceof java.applet.Applet))
					applet = ((Component) applet).getParent();
				if (applet instanceof java.applet.Applet)
					result = (java.applet.Applet) applet;
			}
		}
		return result;
	}
	/**
	 * The first Frame ancestor found is cached and kept even if the panel is later moved. Throws
	 * Error when there is no Frame above this panel.
	 */
	private synchronized Frame getFrame() {
		if (fOurFrame != null)
			return fOurFrame;

		for (Component c = this; c != null; c = c.getParent()) {
			if (c instanceof Frame) {
				fOurFrame = (Frame) c;
				return fOurFrame;
			}
		}
		throw new Error("Couldn't find frame ?!?");
	}

} // End GridPanel
