/*
 * Provides a JavaBeans property editor panel for GridAttributes values: font name, style and size,
 * text and background color, justification with one extra option, and cell type. setValue copies
 * the incoming attributes into a private clone and loads them into the AWT widgets. Widget events
 * then write back into that clone and notify PropertyChangeSupport listeners, who read the result
 * through getValue, which hands out another clone. The same state feeds paintValue, which draws a
 * sample, and getJavaInitializationString, which builds a constructor expression. setValue must
 * run before any getter, painter or widget event, because attributes starts as null.
 */
package ZendaNo.Grid;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

/**
  GridAttributesEditor is a property editor for the GridAttributes
  class. It edits the font, colors, justification and cell type.
  */

public class GridAttributesEditor extends Panel implements PropertyEditor,
          ItemListener, TextListener {

  /**
   * Working copy edited by the widgets; it is null until setValue, and every write from the
   * listeners goes here, never to the object that was passed in.
   */
  private GridAttributes attributes = null;
  
  private Choice fontChoice = null;
  private Choice styleChoice = null;
  private Choice sizeChoice = null;
  private Choice justChoice = null;
  private Choice justOptionsChoice = null;
  private Choice typeChoice = null;
  
  private ColorCanvas textColorCanvas = null;
  private ColorCanvas backColorCanvas = null;
  
  private TextField textColor = null;
  private TextField backColor = null;

  private Choice textColorChoice = null;
  private Choice backColorChoice = null;

  /**
   * Parallel to colors, so colorNames[i] names colors[i]. Entry 0 is a blank label paired with
   * null and is shown when a color has no name; the lookups start at 1 so it never matches. Both
   * arrays must keep the same length and order.
   */
  private String colorNames[] = {" ", "white", "lightGray", "gray", "darkGray", "black", "red", "pink", "orange","yellow", "green", "magenta", "cyan", "blue"};  
  private Color colors[] = {null, Color.white, Color.lightGray, Color.gray,
                            Color.darkGray, Color.black, Color.red, Color.pink,
                            Color.orange, Color.yellow, Color.green, 
                            Color.magenta, Color.cyan, Color.blue};

  public GridAttributesEditor() {
    
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    
    setLayout(gbl);
    
    setBackground(Color.lightGray);
    
    // Shared constraints object: add overwrites only the grid position and span, so the insets,
    // weights and anchor set here carry into every later add until they are changed.
    gbc.insets = new Insets(5,2,5,2); // 5 pixel top and bottom, 2 px right and left
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.EAST;
    
    // add the labels in column 0
    Label fontLabel = new Label("Font:");
    add(fontLabel, gbl, gbc, 0, 0, 1, 1);

    Label textColorLabel = new Label("Text Color:");
    add(textColorLabel, gbl, gbc, 0, 1, 1, 1);

    Label backColorLabel = new Label("Background Color:");
    add(backColorLabel, gbl, gbc, 0, 2, 1, 1);
    
    Label justLabel = new Label("Justification:");
    add(justLabel, gbl, gbc, 0, 3, 1, 1);
    
    Label typeLabel = new Label("Cell Type:");
    add(typeLabel, gbl, gbc, 0, 4, 1, 1);
    
    // Editors get ten times the label column's horizontal weight, so extra width goes mostly to
    // columns 1 to 3, and they hug the west side of their cells.
    gbc.weightx = 10;
    gbc.anchor = GridBagConstraints.WEST;

    fontChoice = new Choice();
    String[] fontList = getToolkit().getFontList();
    for (int i = 0; i < fontList.length; i++) {
      fontChoice.addItem(fontList[i]);
    }
    add(fontChoice, gbl, gbc, 1, 0, 1, 1);
    fontChoice.addItemListener(this);
    
    styleChoice = new Choice();
    styleChoice.addItem("PLAIN");
    styleChoice.addItem("BOLD");
    styleChoice.addItem("ITALIC");
    add(styleChoice, gbl, gbc, 2, 0, 1, 1);
    styleChoice.addItemListener(this);

    // Only these sizes are offered; itemStateChanged parses the selected label with
    // Integer.valueOf, so every entry must be a plain integer.
    sizeChoice = new Choice();
    sizeChoice.addItem("3");
    sizeChoice.addItem("5");
    sizeChoice.addItem("7");
    sizeChoice.addItem("8");
    sizeChoice.addItem("9");    
    sizeChoice.addItem("10");
    sizeChoice.addItem("11");
    sizeChoice.addItem("12");
    sizeChoice.addItem("14");
    sizeChoice.addItem("16");
    sizeChoice.addItem("18");
    sizeChoice.addItem("20");
    sizeChoice.addItem("24");
    sizeChoice.addItem("36");
    sizeChoice.addItem("48");
    add(sizeChoice, gbl, gbc, 3, 0, 1, 1);
    sizeChoice.addItemListener(this);

    // Swatch for the text color, kept in step by setValue and by both color listeners.
    textColorCanvas = new ColorCanvas(Color.white);
    add(textColorCanvas, gbl, gbc, 1,1,1, 1);
    
    // Accepts r,g,b typed as three integers; textValueChanged parses it on every keystroke.
    textColor = new TextField(9);
    add(textColor, gbl, gbc, 2,1,1,1);
    textColor.addTextListener(this);

    textColorChoice = new Choice();
    setupColorChoice(textColorChoice);
    add(textColorChoice, gbl, gbc, 3,1,1,1);
    textColorChoice.addItemListener(this);
    
    backColorCanvas = new ColorCanvas(Color.white);
    add(backColorCanvas, gbl, gbc, 1,2,1, 1);

    backColor = new TextField(9);
    add(backColor, gbl, gbc, 2,2,1, 1);
    backColor.addTextListener(this);
    
    backColorChoice = new Choice();
    setupColorChoice(backColorChoice);
    add(backColorChoice, gbl, gbc, 3,2,1,1);
    backColorChoice.addItemListener(this);
    
    justChoice = new Choice();
    justChoice.addItem("LEFT");
    justChoice.addItem("CENTER");
    justChoice.addItem("RIGHT");
    add(justChoice, gbl, gbc, 1, 3, 1, 1);
    justChoice.addItemListener(this);
    
    // A blank first item means no extra option; the choice spans columns 2 and 3 of the
    // justification row.
    justOptionsChoice = new Choice();
    justOptionsChoice.addItem("");
    justOptionsChoice.addItem("TRUNC_STRING");
    justOptionsChoice.addItem("WORD_WRAP");
    justOptionsChoice.addItem("SPAN_COLUMNS");
    add(justOptionsChoice, gbl, gbc, 2,3,2,1);
    justOptionsChoice.addItemListener(this);

    typeChoice = new Choice();
    typeChoice.addItem("TEXT");
    typeChoice.addItem("EDITTEXT");
    typeChoice.addItem("PASSWORD");
    typeChoice.addItem("URL");
    typeChoice.addItem("MAIL");
    add(typeChoice, gbl, gbc, 1,4,1,1);
    typeChoice.addItemListener(this);
  }
  
  /**
   * Places one component at grid cell (x, y) spanning width by height cells, reusing the caller's
   * constraints object; GridBagLayout keeps its own copy of the constraints, so later changes to
   * gbc do not move components already added.
   */
  private void add(Component c, GridBagLayout gbl, GridBagConstraints gbc, int x, int y, int width, int height) {
    
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridwidth = width;
    gbc.gridheight = height;
    
    gbl.setConstraints(c, gbc);
    add(c);
  }
  
  private void setupColorChoice(Choice colorChoice) {
    
    for (int i=0; i < colorNames.length; i++) {
      colorChoice.addItem(colorNames[i]);
    }
    
  }
  
  /**
   * Linear search from index 1 so the blank entry is skipped; unnamed colors return the blank
   * label " ", which selects the empty first item. Example: new Color(255,0,0) equals Color.red
   * and yields "red", while new Color(1,2,3) yields " ".
   */
  private String findColorName(Color aColor) {
    
    for (int i=1; i < colors.length; i++) {
      if (aColor.equals(colors[i])) {
        return colorNames[i];
      }
    }
    
    return " ";
  }
  
  /**
   * Inverse of findColorName; the blank label and unknown names give null, so callers check the
   * selected index first.
   */
  private Color findColor(String colorName) {
    
    for (int i=1; i < colorNames.length; i++) {
      if (colorName.equals(colorNames[i]))
        return colors[i];
    }
    
    return null;
  }
  
  public Dimension getPreferredSize() {
    return new Dimension(380,150);
  }
  
  /**
   * Accepts a GridAttributes or null, and any other type fails the cast. Null is replaced by
   * defaults: bold 12-point Dialog, black on white, left justified, TEXT cell.
   */
  public void setValue(Object value) {
    
    if (value == null) {
      // no value given, so set up default attributes
      value = new GridAttributes(null, new Font("Dialog", Font.BOLD, 12), Color.black, Color.white, GridPanelInterface.JUST_LEFT, GridPanelInterface.TEXT);
    }
    
    // The incoming object itself, not the copy, is given this panel as its component when it has
    // none, before the copy is made.
    if (((GridAttributes)value).getComponent() == null)
      ((GridAttributes)value).setComponent(this);
    
    // Editing a clone keeps widget changes away from the caller's object until the caller asks
    // getValue.
    attributes = (GridAttributes)((GridAttributes)value).clone();

    // set the selected items in the choices etc.
    
    // update the font choice etc.
    Font aFont = attributes.getFont();
    fontChoice.select(aFont.getName());
    // A font that is both bold and italic shows as BOLD, since isBold is tested before the
    // fallback to ITALIC.
    styleChoice.select(aFont.isPlain() ? "PLAIN" : (aFont.isBold() ? "BOLD" : "ITALIC"));
    sizeChoice.select(Integer.toString(aFont.getSize()));
    
    // update the justification

    int just = attributes.getJustification();
    // Alignment bits are tested LEFT, then CENTER, else RIGHT; option bits are tested in the order
    // WORD_WRAP, TRUNC_STRING, SPAN_COLUMNS, so only the first set one appears in the choice.
    justChoice.select((just & GridPanelInterface.JUST_LEFT) != 0 ?  "LEFT" : ((just & GridPanelInterface.JUST_CENTER) != 0 ? "CENTER" : "RIGHT"));
    if ((just & GridPanelInterface.WORD_WRAP) != 0) {
      justOptionsChoice.select("WORD_WRAP");
    } else if ((just & GridPanelInterface.TRUNC_STRING) != 0) {
      justOptionsChoice.select("TRUNC_STRING");
    } else if ((just & GridPanelInterface.SPAN_COLUMNS) != 0) {
      justOptionsChoice.select("SPAN_COLUMNS");
    } else {
      justOptionsChoice.select(""); // no options
    }
    
    // update the cell type
    
    int type = attributes.getCellType();
    // A type matching none of the five constants leaves typeChoice on its earlier selection.
    if (type == GridPanelInterface.TEXT) {
      typeChoice.select("TEXT");
    } else if (type == GridPanelInterface.EDIT_TEXT) {
      typeChoice.select("EDITTEXT");
    } else if (type == GridPanelInterface.PASSWORD_TEXT) {
      typeChoice.select("PASSWORD");
    } else if (type == GridPanelInterface.URL) {
      typeChoice.select("URL");
    } else if (type == GridPanelInterface.MAIL) {
      typeChoice.select("MAIL");
    }
    
    // update the text color canvas
    Color aColor = attributes.getTextColor();
    textColorCanvas.setColor(aColor);
    // The field is rewritten only when its text differs, which avoids needless rewrites that could
    // raise text events; any such event finds attributes already holding this color, so
    // textValueChanged fires nothing.
    if (!textColor.getText().equals(colorStr(aColor))) {
      textColor.setText(colorStr(aColor));
    }
    textColorChoice.select(findColorName(aColor));
    
    // update the back color canvas
    aColor = attributes.getBackColor();
    backColorCanvas.setColor(aColor);
    if (!backColor.getText().equals(colorStr(aColor))) {
      backColor.setText(colorStr(aColor));
    }
    backColorChoice.select(findColorName(aColor));
    
  }
  
  public Object getValue() {
    // Returns a fresh clone on each call, so holders of an earlier result are not affected by
    // later edits.
    return attributes.clone();
  }

  public boolean isPaintable() {
    return true;
  }
    
  /**
   * Fills the whole rectangle with the background color, outlines it in black, then draws sample
   * text clipped to a rectangle shrunk by 2 pixels per side; for example, 100x20 at (0,0) becomes
   * 96x16 at (2,2). The color, font and clip of g are saved first and restored at the end, leaving
   * the caller's graphics state unchanged.
   */
  public void paintValue(Graphics g, Rectangle aRect) {
    
    Color oldColor = g.getColor();
    Font oldFont = g.getFont();
    Shape oldClip = g.getClip();
    
    g.setColor(attributes.getBackColor());
    g.fillRect(aRect.x, aRect.y, aRect.width, aRect.height);

    g.setColor(Color.black);
    g.drawRect(aRect.x, aRect.y, aRect.width, aRect.height);
    
    Rectangle myRect = new Rectangle(aRect);
    myRect.grow(-2,-2);

    g.setClip(myRect.x, myRect.y, myRect.width, myRect.height);
    g.setColor(attributes.getTextColor());
    g.setFont(attributes.getFont());
    // The last argument is true only for URL and MAIL cells.
    GridUtils.drawString(g, "This is some text drawn using GridAttributes.", myRect, attributes.getJustification(), attributes.getFontMetrics(), attributes.getCellType() == GridPanelInterface.URL || attributes.getCellType() == GridPanelInterface.MAIL);
    
    g.setColor(oldColor);
    g.setFont(oldFont);
    g.setClip(oldClip);
    
  }
  
  /**
   * Named colors become a constant reference such as java.awt.Color.red; others become a
   * constructor call with their RGB values, e.g. new java.awt.Color(10,20,30). Alpha is not
   * written.
   */
  public String getColorStr(Color aColor) {
    String colorStr = findColorName(aColor);
    if (colorStr.equals(" ")) {
      colorStr = "new java.awt.Color(" + aColor.getRed() + "," + aColor.getGreen() + "," + aColor.getBlue() + ")";
    } else {
      colorStr = "java.awt.Color." + colorStr;
    }
    return colorStr;
  }
  
  /**
    Returns a Java expression that creates GridAttributes equal to the
    edited ones.
    */
  public String getJavaInitializationString() {
    
    Font aFont = attributes.getFont();
    // Unlike the style choice, a font that is both bold and italic is written with both flags
    // OR-ed together.
    String fontStr = "new java.awt.Font(\"" + attributes.getFont().getName() + "\", ";
    if (aFont.isBold()) {
      fontStr += (aFont.isItalic() ? "java.awt.Font.BOLD | java.awt.Font.ITALIC" : "java.awt.Font.BOLD");
    } else {
      fontStr += (aFont.isItalic() ? "java.awt.Font.ITALIC" : "java.awt.Font.PLAIN");
    }
    fontStr += ", " + aFont.getSize() + ")";
    
    int just = attributes.getJustification();
    // Justification is rebuilt with the same precedence as setValue, so at most one option flag is
    // emitted even when several bits are set.
    String justStr = (just & GridPanelInterface.JUST_LEFT) != 0 ? "ZendaNo.Grid.GridPanelInterface.JUST_LEFT" : 
            ((just & GridPanelInterface.JUST_CENTER) != 0 ? "ZendaNo.Grid.GridPanelInterface.JUST_CENTER" : "ZendaNo.Grid.GridPanelInterface.JUST_RIGHT");
    if ((just & GridPanelInterface.WORD_WRAP) != 0) {
      justStr += "| ZendaNo.Grid.GridPanelInterface.WORD_WRAP";
    } else if ((just & GridPanelInterface.TRUNC_STRING) != 0) {
      justStr += "| ZendaNo.Grid.GridPanelInterface.TRUNC_STRING";
    } else if ((just & GridPanelInterface.SPAN_COLUMNS) != 0) {
      justStr += "| ZendaNo.Grid.GridPanelInterface.SPAN_COLUMNS";
    }
        
    int type = attributes.getCellType();
    String typeStr = null;
    if (type == GridPanelInterface.TEXT) {
      typeStr = "ZendaNo.Grid.GridPanelInterface.TEXT";
    } else if (type == GridPanelInterface.EDIT_TEXT) {
      typeStr = "ZendaNo.Grid.GridPanelInterface.EDIT_TEXT";
    } else if (type == GridPanelInterface.PASSWORD_TEXT) {
      typeStr = "ZendaNo.Grid.GridPanelInterface.PASSWORD_TEXT";
    } else if (type == GridPanelInterface.URL) {
      typeStr = "ZendaNo.Grid.GridPanelInterface.URL";
    } else if (type == GridPanelInterface.MAIL) {
      typeStr = "ZendaNo.Grid.GridPanelInterface.MAIL";
    }
    // Example: the default attributes give new ZendaNo.Grid.GridAttributes(null, new
    // java.awt.Font("Dialog", java.awt.Font.BOLD, 12), java.awt.Color.black, java.awt.Color.white,
    // ZendaNo.Grid.GridPanelInterface.JUST_LEFT, ZendaNo.Grid.GridPanelInterface.TEXT).
    return new String("new ZendaNo.Grid.GridAttributes(null, " + fontStr + ", " + getColorStr(attributes.getTextColor()) + ", " + getColorStr(attributes.getBackColor()) + ", " + justStr + ", " + typeStr + ")");
  }

  public String getAsText() {
    // This editor does not support entering initial values
    // as text strings
    
    return null;
  }
  public void setAsText(String s) throws IllegalArgumentException {
    // This editor does not support entering initial values
    // as text strings
    
    throw new IllegalArgumentException();
  }
  public String[] getTags() {
    // This editor does not support any tags
    return null;
  }
  /**
   * The panel itself is the custom editor, so the widgets the host shows and the state they edit
   * belong to the same object.
   */
  public Component getCustomEditor() {
    return this;
    }
  public boolean supportsCustomEditor() {
    return true;
  }
  
  /**
   * Every change fires with an empty name and null old and new values; PropertyChangeSupport still
   * delivers such events, and listeners must call getValue to learn the new state.
   */
  private PropertyChangeSupport support = new PropertyChangeSupport(this);
  
  public void addPropertyChangeListener(PropertyChangeListener l) {
    support.addPropertyChangeListener(l);
  }
  
  public void removePropertyChangeListener(PropertyChangeListener l) {
    support.removePropertyChangeListener(l);
  }
  
  /**
   * Dispatches on the source widget; each branch rebuilds its part of attributes from the current
   * selections rather than from the event, then notifies listeners.
   */
  public void itemStateChanged(ItemEvent e) {
    
    if (e.getSource() == fontChoice || e.getSource() == styleChoice || e.getSource() == sizeChoice) {
      
	// The font is rebuilt from all three choices together, so changing any one of them keeps the
	// other two. The style choice can produce only plain, bold or italic, never bold and italic
	// together.
	attributes.setFont(new Font(fontChoice.getSelectedItem(), (styleChoice.getSelectedItem().equals("PLAIN") ? Font.PLAIN : (styleChoice.getSelectedItem().equals("BOLD") ? Font.BOLD : Font.ITALIC)), Integer.valueOf(sizeChoice.getSelectedItem()).intValue()), getToolkit());
	support.firePropertyChange("", null, null);
      
    } else if (e.getSource() == justChoice || e.getSource() == justOptionsChoice) {
      
      // Example: CENTER with WORD_WRAP gives JUST_CENTER | WORD_WRAP, while the blank option adds
      // no bit.
      int just = 0;
      if (justChoice.getSelectedItem().equals("LEFT")) {
        just = GridPanelInterface.JUST_LEFT;
      } else if (justChoice.getSelectedItem().equals("CENTER")) {
        just = GridPanelInterface.JUST_CENTER;
      } else {
        just = GridPanelInterface.JUST_RIGHT;
      }
      
      if (justOptionsChoice.getSelectedItem().equals("TRUNC_STRING")) {
        just |= GridPanelInterface.TRUNC_STRING;
      } else if (justOptionsChoice.getSelectedItem().equals("WORD_WRAP")) {
        just |= GridPanelInterface.WORD_WRAP;
      } else if (justOptionsChoice.getSelectedItem().equals("SPAN_COLUMNS")) {
        just |= GridPanelInterface.SPAN_COLUMNS;
      }
      attributes.setJustification(just);
      support.firePropertyChange("", null, null);
      
    } else if (e.getSource() == typeChoice) {
      
      // Stays 0 only if no label matches, though every typeChoice item is covered.
      int type = 0;    	
      if (typeChoice.getSelectedItem().equals("TEXT")) {
	type = GridPanelInterface.TEXT;
      } else if (typeChoice.getSelectedItem().equals("EDITTEXT")) {
	type = GridPanelInterface.EDIT_TEXT;
      } else if (typeChoice.getSelectedItem().equals("PASSWORD")) {
        type = GridPanelInterface.PASSWORD_TEXT;
      } else if (typeChoice.getSelectedItem().equals("URL")) {
	type = GridPanelInterface.URL;
      } else if (typeChoice.getSelectedItem().equals("MAIL")) {
	type = GridPanelInterface.MAIL;
      }
      
      attributes.setCellType(type);
      support.firePropertyChange("", null, null);
      
    } else if (e.getSource() == textColorChoice) {
      
      // Index 0 is the blank entry, which has no color, so choosing it changes nothing; picking
      // the color already in use fires no event either.
      if (textColorChoice.getSelectedIndex() > 0) {
        Color newColor = findColor(textColorChoice.getSelectedItem());
        if (!newColor.equals(attributes.getTextColor())) {
          attributes.setTextColor(newColor);
          textColorCanvas.setColor(newColor);
          textColorCanvas.repaint();
          // Setting the text may trigger textValueChanged, but the text parses to the color just
          // stored, so it stops there.
          textColor.setText(colorStr(newColor));
          support.firePropertyChange("", null, null);
        }
      }
      
    } else if (e.getSource() == backColorChoice) {
      
      // Same steps as the text color branch, applied to the background color.
      if (backColorChoice.getSelectedIndex() > 0) {
        Color newColor = findColor(backColorChoice.getSelectedItem());
        if (!newColor.equals(attributes.getBackColor())) {
          attributes.setBackColor(newColor);
          backColorCanvas.setColor(newColor);
          backColorCanvas.repaint();
          backColor.setText(colorStr(newColor));
          support.firePropertyChange("", null, null);
        }
      }
      
    }
    
  }
  
  /**
   * Format read back by parseColor: red, green and blue joined by commas without spaces, e.g.
   * 255,200,0.
   */
  private String colorStr(Color aColor) {
    return "" + aColor.getRed() + "," + aColor.getGreen() + "," + aColor.getBlue();
  }
  
  /**
   * Splits at the first two commas and parses three integers. Returns null when a comma is
   * missing, when a part is not an integer (spaces included), or when a component lies outside 0
   * to 255, which makes the Color constructor throw. Example: "255,200,0" gives Color(255,200,0),
   * while "255,200" gives null.
   */
  private Color parseColor(String s) {
    
    Color aColor = null;
    
    // look for two ",'s
    int c1 = s.indexOf(',');
    int c2 = s.indexOf(',', c1+1);
    
    if (c1 >= 0 && c2 >= 0) {
      
      try {
        
        int r = Integer.parseInt(s.substring(0, c1));
        int g = Integer.parseInt(s.substring(c1+1, c2));
        int b = Integer.parseInt(s.substring(c2+1));
        
        aColor = new Color(r, g, b);

        return aColor;
        
      } catch (Exception ex) {
        return null;
      }
      
    }

    return null;
  }
  
  /**
    Lets you type the color into the TextField and have things change as you
    type, in real time.
    */  
  public void textValueChanged(TextEvent e) {
    
    if (e.getSource() == textColor) {
      
      Color newColor = parseColor(textColor.getText());

      // Incomplete text typed mid-entry parses to null and is ignored, so the last valid color
      // stays until a full r,g,b is entered; findColorName then selects the matching name or the
      // blank item.
      if (newColor != null && !newColor.equals(attributes.getTextColor())) {
        
        attributes.setTextColor(newColor);
        textColorCanvas.setColor(newColor);
        textColorCanvas.repaint();
        textColorChoice.select(findColorName(newColor));
        support.firePropertyChange("", null, null);
        
      }
      
    } else if (e.getSource() == backColor) {
      
      Color newColor = parseColor(backColor.getText());
      
      if (newColor != null && !newColor.equals(attributes.getBackColor())) {
        
        attributes.setBackColor(newColor);
        backColorCanvas.setColor(newColor);
        backColorCanvas.repaint();
        backColorChoice.select(findColorName(newColor));
        support.firePropertyChange("", null, null);
        
      }
      
    }
    
  }
  
  /**
   * Climbs the container chain and returns the topmost ancestor, or aComp itself when it has no
   * parent.
   */
  private static Component getParent(Component aComp) {
    Component result = aComp;
    while (result.getParent() != null) {
      result = result.getParent();
    }
    return result;
  }
  
}
