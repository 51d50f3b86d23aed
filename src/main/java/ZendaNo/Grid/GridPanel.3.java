package ZendaNo.Grid;

import java.awt.Adjustable;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.io.Serializable;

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
public class GridPanel extends Panel implements GridPanelInterface, AdjustmentListener, KeyListener, FocusListener, Serializable {
	// Grid geometry vars
	private Dimension fGridExtent;
	private Point fScrollOffset;
	private Point fCellInset;
	private Rectangle fGridRect = null;
	private int fNumRows = 0;
	private int fNumCols = 0;
	private int fRowHeaderWidth = 0;
	private int fColHeaderHeight = 0;
	private RunVector fGridWidths = null;
	private RunVector fGridHeights = null;

	// Appearance vars
	private Color fSortColumnColor = null;
	private GridAttributes fGridAttributes = null;
	private GridAttributes fHeaderAttributes = null;
	private AttributesMatrix fCellAttributes = null;
	private Color fLineColor = null;
	private int fInset = 0;
	/**
	 * fPlatform is static, so it is shared by every grid. Only the value 3 changes behaviour here.
	 */
	private static int fPlatform = 0;
	transient private int fSortColumn = 0;

	// Cell editing vars
	transient private Point fEditCell;
	transient private Point fAnchorCell;
	transient private Component fEditor;
	transient private TextArea fTextArea;
	transient private TextField fTextEdit;
	transient private Choice fChoice;
	transient private String[] fChoiceItems;

	// Printing vars
	transient boolean fInGridPrinter = false;	// True if grid panel is currently being printed
	transient Rectangle fPrintPageRect = null;	// Clip rect used while printing

	// Scrollbars
	transient Adjustable fVSB;
	transient Adjustable fHSB;

	// Static and singleton vars
	private static GridPanel fPreviousFocusGrid = null;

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
		if (cellType == 2) {
			if (fTextArea == null) {
				fTextArea = new TextArea("", 1, 1, TextArea.SCROLLBARS_NONE);
				fTextArea.setBackground(Color.white);
				fTextArea.setBounds(0, 0, 0, 0);
				fTextArea.setVisible(false);
			}

			return fTextArea;
		} else if (cellType == 7) {
			if (fTextEdit == null) {
				fTextEdit = new TextField("", 1);
				// Type 7 cells echo every typed character as '*'.
				fTextEdit.setEchoChar('*');
				fTextEdit.setBackground(Color.white);
				fTextEdit.setBounds(0, 0, 0, 0);
				fTextEdit.setVisible(false);
			}

			return fTextEdit;
		} else if (cellType == 5) {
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
		if ((fPlatform == 3) && cellRect.height < (attributes.getHeight()+14)) {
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
		if (cellType == 7) {
			String hText = new String(getHiddenCellText(col, row));
			if(hText.compareTo(" ") == 0) {
				hText = new String("");
			}
			setEditorText(new String(getCellText(col, row)));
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
		processGridEvent(new GridEvent(this, 1004, 0, fEditCell.x, fEditCell.y));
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
			if (cellType == 7) {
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
			// justification has bit 0x200 set. For example, with x 5, curSpanCols 1, startSpan 2
			// and spanCols 6, columns 2 to 7 are repainted.
			if (spanCols > 1 && (attributes.getJustification()
					& 0x200) != 0)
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
					1005,
					0,
					theEditCell.x,
					theEditCell.y));
		} else {
			// Fire aborted edit event
			processGridEvent(new GridEvent(
					this,
					1006,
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
			if (cellType == 6) {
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
					boolean isURL = (cellType == 3 || cellType == 4);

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
			boolean isURL = (attributes.getCellType() == 3 || attributes.getCellType() == 4);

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
        fCellAttributes.set(-1, row, (rowHeaderAttributes != null ? rowHeaderAttributes : null));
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

}
