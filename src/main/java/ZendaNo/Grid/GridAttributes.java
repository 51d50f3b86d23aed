package ZendaNo.Grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.Serializable;

/** This class is used to describe the particular attributes of
 * Grid cells.
 * A GridAttributes object can be associated with a grid as a
 * whole (yielding the default attributes for grid cells),
 * with particular columns or rows in the grid,
 * or with a specific cell.
 * More local GridAttributes objects may be created from the combination of the attributes which
 * are relevant to a particular cell.  The combination logic has the following
 * rules:
 *
 * <LI> 1.  Cell attributes take precedence over those of the row and column in
 * which that cell appears.</LI>
 * <LI> 2.  Row attributes override those of the column in which that row's cells
 * appear.</LI>
 * <LI> 3.  Column attributes override the default attributes.</LI>
 */

public class GridAttributes implements Serializable, Cloneable {

  static final long serialVersionUID = 8439969860223502837L;
  /**
   * A null field, or a zero justification or cell type, means "not defined here".
   * getCompositeAttributes then falls through to the next level, so zero can never override an
   * outer value.
   */
  Font fFont = null;
  Color fBackColor = null;
  Color fTextColor = null;
  int fJustification = 0;
  int fCellType = 0;
  String[] fItems = null;
  String _strHiddenText = null;
  /**
   * Transient fields are null after deserialization. setComponent restores the component and the
   * metrics.
   */
  transient FontMetrics fFontMetrics = null;
  transient Component fComponent = null;
  transient Font fOldFont = null;
  transient Color fOldColor = null;

  /**
   * Constructs a new GridAttributes object and returns a reference to it.
   * @param itsComponent The Component object to use for calling <code>getFontMetrics()</code>
   * @param aFont The font to be associated with these Grid attributes.<code>null</code> indicates that this GridAttributes object does not define this attribute.
   * @param textColor The Color of the text in Grid cells.<code>null</code> indicates that this GridAttributes object does not define this attribute.
   * @param backColor The Color of the background in Grid cells.<code>null</code> indicates that this GridAttributes object does not define this attribute.
   * @param justification An integer indicating the type of justification for text attributes.
   */
  public GridAttributes(Component itsComponent,
                        Font aFont,
                        Color textColor,
                        Color backColor,
                        int justification
                        ) {
    // Metrics exist only when both font and component are given. Until then getHeight, getAscent,
    // getDescent and getLeading return 0.
    fFont = aFont;
    if (fFont != null && itsComponent != null) {
      fFontMetrics = itsComponent.getFontMetrics(fFont);
    } else {
      fFontMetrics = null;
    }
    fBackColor = backColor;
    fTextColor = textColor;
    fJustification = justification;
    fComponent = itsComponent;
    fCellType = 0;

  }

  /**
   * Constructs a new GridAttributes object and returns a reference to it.
   * @param itsComponent The Component object to use for calling <code>getFontMetrics()</code>
   * @param aFont The font to be associated with these Grid attributes.<code>null</code> indicates that this GridAttributes object does not define this attribute.
   * @param textColor The Color of the text in Grid cells.<code>null</code> indicates that this GridAttributes object does not define this attribute.
   * @param backColor The Color of the background in Grid cells.<code>null</code> indicates that this GridAttributes object does not define this attribute.
   * @param justification An integer indicating the type of justification for text attributes.
   * @param cellType An integer representing the cell type.
   */
  public GridAttributes(Component itsComponent,
                        Font aFont,
                        Color textColor,
                        Color backColor,
                        int justification,
                        int cellType
                        ) {
    // The chained constructor sets fCellType to 0, which is then overwritten here.
    this(itsComponent, aFont, textColor,
         backColor, justification);
    fCellType = cellType;
  }

  /**
   * Constructs a new GridAttributes object and returns a reference to it.
   * @param itsComponent The Component object to use for calling <code>getFontMetrics()</code>
   * @param aFont The font to be associated with these Grid attributes.<code>null</code> indicates that this GridAttributes object does not define this attribute.
   * @param textColor The Color of the text in Grid cells.<code>null</code> indicates that this GridAttributes object does not define this attribute.
   * @param backColor The Color of the background in Grid cells.<code>null</code> indicates that this GridAttributes object does not define this attribute.
   * @param justification An integer indicating the type of justification for text attributes.
   * @param cellType An integer representing the cell type.
   * @param items The array of strings used by cell types that need one.
   */
  public GridAttributes(Component itsComponent,
                        Font aFont,
                        Color textColor,
                        Color backColor,
                        int justification,
                        int cellType,
                        String[] items
                        ) {
    this(itsComponent, aFont, textColor,
         backColor, justification);
    fCellType = cellType;
    fItems = items;
  }

  protected void finalize() {
    fFont = null;
    fFontMetrics = null;
    fBackColor = null;
    fTextColor = null;
    fComponent = null;
    fItems = null;
  }

  /**
   * Builds a new GridAttributes instead of calling super.clone, so a subclass instance clones to a
   * plain GridAttributes. The component is shared, and the saved drawing font and colour are not
   * copied.
   */
  public synchronized Object clone() {
    // clone the font
    Font aFont = null;
    if (fFont != null) {
      // The new Font is built from name, style and size only, so other font attributes are not
      // carried over.
      aFont = new Font(fFont.getName(), fFont.getStyle(), fFont.getSize());
    }

    // clone the text color
    Color textColor = null;
    if (fTextColor != null) {
      textColor = new Color(fTextColor.getRGB(), true);
    }
    // clone the background color
    Color backColor = null;
    if (fBackColor != null) {
      backColor = new Color(fBackColor.getRGB(), true);
    }

    // A zero stays zero, so these two blocks copy the value as is.
    int justification = 0;
    if (fJustification != 0) {
      justification = fJustification;
    }

    int cellType = 0;
    if (fCellType != 0) {
      cellType = fCellType;
    }

    // clone the items
    String[] items = null;
    if (fItems != null) {
      // A new array, so changing the clone's array leaves this one alone. The strings themselves
      // are shared.
      items = new String[fItems.length];
      for (int i = 0; i < fItems.length; i++) {
        items[i] = fItems[i];
      }
    }

    GridAttributes ga = new GridAttributes(this.fComponent, aFont, textColor,
                                           backColor, justification,
                                           cellType, items);
    // No constructor takes hidden text, so it is copied separately.
    ga.setHiddenText(this._strHiddenText);
    return ga;
  }

  /**
   * Returns the height of the font.
   * @return The font's height.
   */

  public final int getHeight() {
    int height = 0;
    if (fFontMetrics != null) {
      height = fFontMetrics.getHeight();
    }
    return height;
  }

  /**
   * Returns the font's ascent.
   * @return The font's ascent.
   */

  public final int getAscent() {
    int ascent = 0;
    if (fFontMetrics != null) {
      ascent = fFontMetrics.getAscent();
    }
    return ascent;
  }

  /**
   * Returns the font's descent.
   * @return The font's descent.
   */

  public final int getDescent() {
    int descent = 0;
    if (fFontMetrics != null) {
      descent = fFontMetrics.getDescent();
    }
    return descent;
  }

  /**
   * Returns the font's leading.
   * @return The font's leading.
   */

  public final int getLeading() {
    int leading = 0;
    if (fFontMetrics != null) {
      leading = fFontMetrics.getLeading();
    }
    return leading;
  }

  /**
   * Returns the font reference for this attributes class.
   * @return A reference to the <CODE>Font</CODE> object used by this
   * <CODE>GridAttributes</CODE> object.
   */

  public final Font getFont() {
    return fFont;
  }

  /**
   * Sets the font reference for this attributes class.
   * @param aFont A reference to the <CODE>Font</CODE> object to be used by this
   * <CODE>GridAttributes</CODE> object.
   */

  public final void setFont(Font aFont) {
    fFont = aFont;
    if (fFont != null) {
      // With a non-null font, fComponent must already be set, because the metrics come from it.
      fFontMetrics = fComponent.getFontMetrics(fFont);
    } else {
      fFontMetrics = null;
    }
  }

  /**
   * Sets the font reference for this attributes class, taking the font metrics
   * from the given toolkit.
   * @param aFont A reference to the <CODE>Font</CODE> object to be used by this
   * <CODE>GridAttributes</CODE> object.
   * @param aToolkit The toolkit used to obtain the font metrics.
   */

  final void setFont(Font aFont, Toolkit aToolkit) {
    fFont = aFont;
    if (fFont != null) {
      // Metrics come from the toolkit rather than a component, and fComponent is left as is.
      fFontMetrics = aToolkit.getFontMetrics(fFont);
    } else {
      fFontMetrics = null;
    }
  }

  /**
   * Returns the font metrics for this attributes class.
   * @return A reference to the <CODE>FontMetrics</CODE> object used by this
   * <CODE>GridAttributes</CODE> object.
   */

  public final FontMetrics getFontMetrics() {
    // Metrics are computed on demand when missing, for example after deserialization. This needs
    // fComponent to be set.
    if (fFontMetrics == null && fFont != null) {
      fFontMetrics = fComponent.getFontMetrics(fFont);
    }
    return fFontMetrics;
  }

  /**
   * Gets the justification for this attributes class.
   * @return An integer indicating the type of justification.
   */
  public final int getJustification() {
    return fJustification;
  }

  /**
   * Sets the justification for this attributes class.
   * @param justification An integer indicating the type of justification.
   */
  public final void setJustification(int justification) {
    fJustification = justification;
  }

  /**
   * Gets the type of the grid cell(s) in this attribute object
   * @return The cell type.
   */
  public final int getCellType() {
    return fCellType;
  }

  /**
   * Sets the type of the grid cell(s) in this attributes object
   * @param cellType The cell type.
   */
  public final void setCellType(int cellType) {
    fCellType = cellType;
  }

  /**
   * Returns the background color of Grid cell(s) of this attributes object.
   * @return A reference to a <CODE>Color</CODE> object.
   */

  public final Color getBackColor() {
      return fBackColor;
  }

  /**
   * Sets the background color of Grid cell(s) of this attributes object.
   * @param backColor A reference to a <CODE>Color</CODE> object.
   */

  public final void setBackColor(Color backColor) {
      fBackColor = backColor;
  }

  /**
   * Returns the text color of Grid cell(s) of this attributes object.
   * @return A reference to a <CODE>Color</CODE> object.
   */

	public final Color getTextColor() {
			return fTextColor;
	}

  /**
   * Sets the text color of Grid cell(s) of this attributes object.
   * @param textColor A reference to a <CODE>Color</CODE> object.
   */

	public final void setTextColor(Color textColor) {
			fTextColor = textColor;
	}


  /**
   * Sets the items for this attributes class, for when the cell type is such
   * that an array of strings is needed.
   * @param items The array of strings to be used as items.
   */
  public final void setItems(String[] items) {
    fItems = items;
  }

  /**
   * Returns the items for this attributes class, for when the cell type is such
   * that an array of strings is needed.
   * @return the array of strings to be used as items.
   */
  public final String[] getItems() {
    return fItems;
  }

  /**
   * Saves off the graphics objects font and color attributes.
   * This method must be called
   * prior to making AWT calls to modify the Graphics object.
   * @param g The Graphics object to save the attributes from.
   */

  public final void beginDrawing(Graphics g) {
    // The saved font and colour live in this object, so beginDrawing and endDrawing must pair and
    // must not nest on one instance. A second beginDrawing overwrites the first.
    fOldFont = g.getFont();
    fOldColor = g.getColor();
  }

  /**
   * Sets the font and color attributes of a Graphics object
   * to the previous ones prior to calling <code>beginDrawing()</code>.
   * This method must be called
   * after making AWT calls to modify the Graphics object.
   * @param g The Graphics object to restore the attributes to.
   */

  public final void endDrawing(Graphics g) {
    g.setFont(fOldFont);
    g.setColor(fOldColor);
  }

  final Component getComponent() {
    return fComponent;
  }

  final void setComponent(Component comp) {
    // Recomputes the metrics for the new component. comp must be non-null when a font is set.
    fComponent = comp;
    if (fFont != null) {
      fFontMetrics = fComponent.getFontMetrics(fFont);
    }
  }

  /**
   * This object supplies the grid defaults. Each property is resolved on its own: cell, then row,
   * then column, then this. Example: the cell sets only text colour, the row sets font and
   * background, and the column sets a font. The result takes the cell's text colour and the row's
   * font and background.
   */
  final GridAttributes getCompositeAttributes(GridAttributes colAttributes, GridAttributes rowAttributes, GridAttributes cellAttributes) {
    GridAttributes result = this;
    // When all three are null, this very object is returned rather than a copy, so callers must
    // not alter the result.
    if (cellAttributes != null || rowAttributes != null || colAttributes != null) {
      Font aFont = null;
      Color textColor = null;
      Color backColor = null;
      int justification = 0;
      int cellType = 0;
      String[] items = null;
      if (cellAttributes != null && cellAttributes.fFont != null) {
        aFont = cellAttributes.fFont;
      } else if (rowAttributes != null && rowAttributes.fFont != null) {
        aFont = rowAttributes.fFont;
      } else if (colAttributes != null && colAttributes.fFont != null) {
        aFont = colAttributes.fFont;
      } else {
        aFont = fFont;
      }
      if (cellAttributes != null && cellAttributes.fTextColor != null) {
        textColor = cellAttributes.fTextColor;
      } else if (rowAttributes != null && rowAttributes.fTextColor != null) {
        textColor = rowAttributes.fTextColor;
      } else if (colAttributes != null && colAttributes.fTextColor != null) {
        textColor = colAttributes.fTextColor;
      } else {
        textColor = fTextColor;
      }
      if (cellAttributes != null && cellAttributes.fBackColor != null) {
        backColor = cellAttributes.fBackColor;
      } else if (rowAttributes != null && rowAttributes.fBackColor != null) {
        backColor = rowAttributes.fBackColor;
      } else if (colAttributes != null && colAttributes.fBackColor != null) {
        backColor = colAttributes.fBackColor;
      } else {
        backColor = fBackColor;
      }
      if (cellAttributes != null && cellAttributes.fJustification != 0) {
        justification = cellAttributes.fJustification;
      } else if (rowAttributes != null && rowAttributes.fJustification != 0) {
        justification = rowAttributes.fJustification;
      } else if (colAttributes != null && colAttributes.fJustification != 0) {
        justification = colAttributes.fJustification;
      } else {
        justification = fJustification;
      }
      if (cellAttributes != null && cellAttributes.fCellType != 0) {
        cellType = cellAttributes.fCellType;
      } else if (rowAttributes != null && rowAttributes.fCellType != 0) {
        cellType = rowAttributes.fCellType;
      } else if (colAttributes != null && colAttributes.fCellType != 0) {
        cellType = colAttributes.fCellType;
      } else {
        cellType = fCellType;
      }
      if (cellAttributes != null && cellAttributes.fItems != null) {
        items = cellAttributes.fItems;
      } else if (rowAttributes != null && rowAttributes.fItems != null) {
        items = rowAttributes.fItems;
      } else if (colAttributes != null && colAttributes.fItems != null) {
        items = colAttributes.fItems;
      } else {
        items = fItems;
      }

      // The items array is shared, not copied, and hidden text is not carried into the result.
      // Metrics are computed for this object's component.
      result = new GridAttributes(fComponent, aFont, textColor,
                             backColor, justification, cellType, items);
    }
    return result;
  }

  /**
   * Sets hidden text string to the <code>GridAttributes</code> object.
   * @param text The text to be set to the <code>GridAttributes</code> object.
   */
  public final void setHiddenText(String text) {
    _strHiddenText = text;
  }

  /**
   * Retrieves the hidden text string from the <code>GridAttributes</code> object.
   * @return The hidden text string.
   */
  public final String getHiddenText() {
    return _strHiddenText;
  }
}
