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
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.Vector;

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
	private Dimension fGridExtent;
	private Point fScrollOffset;
	private Point fCellInset;
	private Rectangle fGridRect			= null;
	private int fVScrollbarDisplayPolicy;
	private int fHScrollbarDisplayPolicy;
	int fDefaultRowHeight		= 0;
	private int fNumRows					= 0;
	private int fNumCols					= 0;
	private int fRowHeight				= 0;
	private int fRowHeaderWidth			= 0;
	private int fColHeaderHeight			= 0;
	private boolean fAutoColHeaderHeight = false;
	private RunVector fGridWidths			= null;
	private RunVector fMinColWidths		= null;
	private Vector fSortEnable				= null;
	private RunVector fGridHeights		= null;
	private Vector fRowTags					= null;
	private RunVector fSelections			= null;
	private Rectangle fSelBounds			= null;
	private Color fHighlightColor			= null;
	private Color fHighlightTextColor	= null;
	private Color fSortColumnColor		= null;

	/** attributes */
	private GridAttributes fGridAttributes		= null;
	private GridAttributes fHeaderAttributes	= null;
	private AttributesMatrix fCellAttributes	= null;

	/** flags */
	private int fFlags					= 0;
	private Color fLineColor			= null;

	/** components */
	private Scrollbar fVScrollbar	= null;
	private Scrollbar fHScrollbar	= null;

	private int fInset				= 0;

	private int fEvalHeight			= 0;

	private GridDataInterface fGridData	= null;
	private GridDataInterface hGridData	= null;

	private int fColResizeMode 		= 1;

	/**
	 * These are shared by all grids and are rewritten each time init runs.
	 */
	private static String fVersion	= null;
	private static String fVendor		= null;
	private static int fMinorVersion	= 0;
	private static int fPlatform		= 0;
  
  // transient variables
	private transient boolean fNeedHScrollbar = false;
	private transient boolean fNeedVScrollbar = false;
	private transient int fHScrollbarHeight	= 0;
	private transient int fVScrollbarWidth	= 0;
	private transient int fHScrollAmount		= 0;
	private transient int fVScrollAmount		= 0;
	private transient Image fOffscreen			= null;
	private transient Image fOffscreen2			= null;
	private transient int fSortColumn		= 0;
	private transient int fSortOrder		= 1;
	private transient boolean fPartialRow	= false;
	private transient boolean fPartialCol	= false;

	private transient Point fLastClickedCell	= null;
	private transient Point fOldPoint			= null;
	private transient Point fEditCell			= null;
	private transient Point fAnchorCell			= null;
	private transient Point fNextCell			= null;

	private transient int fResizingColumn	= 0;
	private transient int fResizingRow		= 0;
	private transient int fResizingHeader	= 0;

	private transient Component fEditor		= null;
	private transient Cursor fCursor			= null;
	private transient int fOffset				= 0;
	private transient Frame fOurFrame;

	private transient Vector fGridListeners	= null;

	private transient TextArea fTextArea	= null;
	private transient TextField fTextEdit	= null;
	private transient Choice fChoice	= null;
	private transient String[] fChoiceItems	= null;

	private transient Vector fColRatios = null;
	private transient boolean fInAdjustColWidths = false;

	/** printing */
	private transient boolean fInPrint			= false;
	transient boolean fInGridPrinter	= false;
	transient Rectangle fPrintPageRect = null;
	transient Adjustable fVSB = null;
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
			1, 1, 238027583);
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
				Color.white, 1, 1);
		}

		if (headerAttributes != null) {
			fHeaderAttributes = (GridAttributes) headerAttributes.clone();
		} else {
      fHeaderAttributes = new GridAttributes(this, new Font("SansSerif", Font.BOLD, 12), Color.black,
				Color.lightGray, 1, 1);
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
			case 0:
			case 1:
			case 2:
				fVScrollbarDisplayPolicy = vScrollbarDisplayPolicy;
        break;

			default:
				throw new IllegalArgumentException("illegal\tvertical scrollbar display policy");
		}

		switch (hScrollbarDisplayPolicy) {
			case 0:
			case 1:
			case 2:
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
		setFlag(256, state);

		if (this.isShowing()) {
			this.repaint();
		}
	}

	public boolean isRowLines() {
		return getFlag(256);
	}

	public void setColLines(boolean state) {
		setFlag(512, state);

		if (this.isShowing()) {
			this.repaint();
		}
	}

	public boolean isColLines() {
		return getFlag(512);
	}

	public void setResizeColumns(boolean state) {
		setFlag(16, state);
	}

	public boolean getResizeColumns() {
		return getFlag(16);
	}

	public void setResizeRows(boolean state) {
		setFlag(32, state);
	}

	public boolean getResizeRows() {
		return getFlag(32);
	}

	public void setResizeColHeaders(boolean state) {
		setFlag(64, state);
	}

	public boolean getResizeColHeaders() {
		return getFlag(64);
	}

	public void setResizeRowHeaders(boolean state) {
		setFlag(128, state);
	}

	public boolean getResizeRowHeaders() {
		return getFlag(128);
	}

	public void setCellSelection(boolean state) {
		setFlag(1, state);
	}

	public boolean isCellSelection() {
		return getFlag(1);
	}

	public void setRowSelection(boolean state) {
		setFlag(2, state);
	}

	public boolean isRowSelection() {
		return getFlag(2);
	}

	public void setColSelection(boolean state) {
		setFlag(4, state);
	}

	public boolean isColSelection() {
		return getFlag(4);
	}

	public void setMultipleSelection(boolean state) {
		setFlag(8, state);
	}

	public boolean isMultipleSelection() {
		return getFlag(8);
	}

	public void setResizeMultiple(boolean state) {
		setFlag(1048576, state);
	}

	public boolean isResizeMultiple() {
    return getFlag(1048576);
	}

	public void setAutoResizeRows(boolean state) {
		setFlag(8388608, state);
	}

	public boolean isAutoResizeRows() {
		return getFlag(8388608);
	}

	public void setAutoResizeColumns(boolean state) {
		setFlag(1024, state);
	}

	public boolean isAutoResizeColumns() {
		return getFlag(1024);
	}

	public void setSingleClickEditing(boolean state) {
		setFlag(2048, state);
	}

	public boolean isSingleClickEditing() {
		return getFlag(2048);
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
		setFlag(16777216, state);
		if (this.isShowing()) this.repaint();
	}

	public boolean isDemoText() {
    return getFlag(16777216);
	}

	public void setThreeDBorder(boolean state) {
		setFlag(33554432, state);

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
    return getFlag(33554432);
	}

	public void setSortRowHeaders(boolean state) {
		setFlag(134217728, state);
	}

	public boolean isSortRowHeaders() {
    return getFlag(134217728);
	}

	public void setSortAttributes(boolean state) {
		setFlag(67108864, state);
	}

	public boolean isSortAttributes() {
    return getFlag(67108864);
	}

	public void setRowNumbers(boolean state) {
		setFlag(4194304, state);
		if (this.isShowing()) this.repaint();
	}

	public boolean isRowNumbers() {
    return getFlag(4194304);
	}

	public void setDragSelect(boolean state) {
		setFlag(2097152, state);
	}

	public boolean isDragSelect() {
    return getFlag(2097152);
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
		if (hGridData != null) hGridData.setNumCols(numRows);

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

}
