package ZendaNo.Grid;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Shape;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Vector;

/**
 * AWT panel that draws a grid with optional row and column headers. It scrolls by whole rows and
 * columns or by pixels. Rows and columns are 1-based.
 */
public class GridPanel extends Panel
	implements GridPanelInterface,
		   AdjustmentListener,
	           KeyListener,
	           FocusListener,
		   Serializable	{
  private Dimension fGridExtent;               // the overall width and height for the grid

  private Rectangle fGridRect = null;          // layout rectangle

  private int fNumRows = 0;                    // number of rows in the grid

  private int fNumCols = 0;                    // number of columns in the grid

  private int fRowHeaderWidth = 0;             // the width of the row header (if present)

  private int fColHeaderHeight = 0;	       // the height of the column header (if present)

  private RunVector fGridWidths = null;        // a vector containing the width of each grid column

  private RunVector fGridHeights = null;       // a vector containing the height of each grid row

  private RunVector fSelections = null;    // the selection state of the cells

  private Scrollbar fVScrollbar = null;        // the vertical scrollbar

  private Scrollbar fHScrollbar = null;        // the horizontal scrollbar

  private Point fScrollOffset;                 // the amount the grid has been scrolled vertically
                                               // and horizontally

  private int fInset = 0;                      // the insets built into the panel

  private static String fVersion = null;

  private static String fVendor = null;

  private Point fCellInset;                    // the amount space left around the edge of the text within a cell

  private transient int fHScrollAmount = 0;    // horizontal unit scroll in pixels; 0 scrolls by whole columns

  private transient int fVScrollAmount = 0;    // vertical unit scroll in pixels; 0 scrolls by whole rows

  private transient Image fOffscreen = null;   // offscreen image maintained for the purposes of performance improvement

  private transient boolean fPartialRow = false;
					       // flag indicating the display currently ended with a partially visible row

  private transient boolean fPartialCol = false;
					       // flag indicating the display currently ended with a partially visible column

  private transient Point fEditCell = null;

  /**
   * Fraction of the total width per column, in column order, filled by recalcColRatios.
   */
  private transient Vector fColRatios = null;

  /**
   * When set, the body and row header are shifted by the vertical scroll offset.
   */
  transient Adjustable fVSB = null;

  /**
   * When set, the body and column header are shifted by the horizontal scroll offset.
   */
  transient Adjustable fHSB = null;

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
      if ((attributes.getJustification() & 0x200) != 0) {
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
   	 GridEvent gridEvent = new GridEvent(this,1010,0,0,0);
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

} // End GridPanel
