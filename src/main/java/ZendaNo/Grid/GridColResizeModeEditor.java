/*
 * Edits a grid's column resize mode held as an int, shown to bean tools as three tag strings that
 * map one-to-one to COL_RESIZE_NEXT, COL_RESIZE_LAST and COL_RESIZE_ALL; setAsText turns a tag
 * into the int and getAsText turns it back.
 */
package ZendaNo.Grid;

import java.beans.PropertyEditorSupport;

/**
  Property editor for the column resize mode of a grid.
  It lets you choose the options COL_RESIZE_NEXT, COL_RESIZE_LAST, or
  COL_RESIZE_ALL.
  */

public class GridColResizeModeEditor extends PropertyEditorSupport {
  
  /**
   * Defaults to COL_RESIZE_NEXT until setValue or setAsText changes it.
   */
  private int fColResizeMode = GridPanelInterface.COL_RESIZE_NEXT;

  public String getAsText() {
    
    String result = null;
    
    // Any other value leaves result null.
    switch(fColResizeMode) {
      case GridPanelInterface.COL_RESIZE_NEXT: result = "COL_RESIZE_NEXT"; break;
      case GridPanelInterface.COL_RESIZE_LAST: result = "COL_RESIZE_LAST"; break;
      case GridPanelInterface.COL_RESIZE_ALL: result = "COL_RESIZE_ALL"; break;
    }
    
    return result;
  }
  
  public void setAsText(String text) throws IllegalArgumentException {
    
    // Unknown text, including a tag in different case, is ignored without an exception and fires
    // no change.
    if (text.equals("COL_RESIZE_NEXT")) {
      fColResizeMode = GridPanelInterface.COL_RESIZE_NEXT;
      firePropertyChange();
    } else if (text.equals("COL_RESIZE_LAST")) {
      fColResizeMode = GridPanelInterface.COL_RESIZE_LAST;
      firePropertyChange();
    } else if (text.equals("COL_RESIZE_ALL")) {
      fColResizeMode = GridPanelInterface.COL_RESIZE_ALL;
      firePropertyChange();
    }
    
  }

  /**
    Returns a Java expression naming the selected resize mode constant.
    */
  public String getJavaInitializationString() {
    // Example: COL_RESIZE_ALL yields ZendaNo.Grid.GridPanelInterface.COL_RESIZE_ALL.
    return new String("ZendaNo.Grid.GridPanelInterface." + getAsText());
  }
  
  public String[] getTags() {
    String[] result = new String[3];
    result[0] = "COL_RESIZE_NEXT";
    result[1] = "COL_RESIZE_LAST";
    result[2] = "COL_RESIZE_ALL";
    return result;
  }
  
  public void setValue(Object value) {
    // Expects a non-null Integer and stores it without notifying listeners, unlike setAsText.
    fColResizeMode = ((Integer)value).intValue();
  }
  
  public Object getValue() {
    return new Integer(fColResizeMode);
  }
  
}
