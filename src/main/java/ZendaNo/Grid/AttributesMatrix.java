/*
 * Stores objects in a sparse grid keyed by column and row, with rows -1 through fNumRows allowed.
 * Each row is a Hashtable from Integer column to value, kept in a Vector slot. set creates that
 * table on the first non-null value and clears the slot once the last value is removed. setNumRows
 * and setNumCols drop entries past shrunk bounds, while insertCols and deleteCols shift column
 * keys within every row.
 */
package ZendaNo.Grid;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class AttributesMatrix implements Serializable {

  static final long serialVersionUID = -1899472147965945627L;
  /**
   * Slot row + 1 holds that row's table, so row -1 uses slot 0; a null slot means the row holds
   * nothing.
   */
  Vector fRows = null;
  int fNumRows = 0;
  int fNumCols = 0;

  public AttributesMatrix() {
    // Two slots cover rows -1 and 0 while fNumRows stays 0.
    fRows = new Vector(2, 20);
    fRows.setSize(2);
  }

  public AttributesMatrix(int numRows, int numCols) {
    fNumRows = numRows;
    fNumCols = numCols;

    // fNumRows + 2 slots give rows -1 through fNumRows one slot each.
    fRows = new Vector(fNumRows + 2, 20);
    fRows.setSize(fNumRows + 2);
  }

  public void set(int col, int row, Object theObj) {
    Integer theCol = new Integer(col);
    Hashtable rowColumns = get(row);
    // only create these if you have to
    if (theObj != null && rowColumns == null) {
      // Capacity is half the column count but at least 5, so 40 columns give 20.
      rowColumns = new Hashtable(Math.max(fNumCols / 2, 5));
      put(rowColumns, row);
    }
    if (rowColumns != null) {
      if (theObj != null) {
        rowColumns.put(theCol, theObj);
      } else {
        rowColumns.remove(theCol);
      }
      if (theObj == null && rowColumns.size() == 0) {
        // destroy this, as there are not values.
        remove(row);
        rowColumns = null;  // just in case there are references floating around!
      }
    }
  }

  public Object get(int col, int row) {
    Hashtable rowColumns = get(row);
    if (rowColumns != null) {
      return rowColumns.get(new Integer(col));
    }
    return null;
  }

  /**
   * Counts slots, fNumRows + 2, not rows that hold values.
   */
  public int size() {
    return fRows.size();
  }

  public Hashtable remove(int row) {
    // Vector.elementAt throws ArrayIndexOutOfBoundsException for a slot outside the vector, so row
    // must lie from -1 to fNumRows.
    Hashtable rowColumns = (Hashtable) fRows.elementAt(row + 1);
    fRows.setElementAt(null, row + 1);
    return rowColumns;
  }

  public Hashtable get(int row) {
    return (Hashtable) fRows.elementAt(row + 1);
  }

  public void put(Hashtable rowColumns, int row) {
    if (rowColumns != null) {
      fRows.setElementAt(rowColumns, row + 1);
    }
  }

  public void setNumRows(int numRows) {
    if (numRows != fNumRows) {
      int oldNumRows = fNumRows;
      fNumRows = numRows;
      if (fNumRows < oldNumRows) {
        // Clears the tables of the dropped rows; setSize below then removes their slots.
        for (int row = fNumRows + 1; row <= oldNumRows; row++) {
          Hashtable rowColumns = remove(row);
          if (rowColumns != null) {
            rowColumns.clear();
            rowColumns = null;
          }
        }
      }
      fRows.setSize(fNumRows + 2);
    }
  }

  public void setNumCols(int numCols) {
    if (numCols != fNumCols) {
      int oldNumCols = fNumCols;
      fNumCols = numCols;
      if (fNumCols < oldNumCols) {
        // Drops keys fNumCols + 1 through oldNumCols in rows -1 through fNumRows.
        for (int row = -1; row <= fNumRows; row++) {
          Hashtable rowColumns = get(row);
          if (rowColumns != null)  // there are columns here
          {
            for (int col = fNumCols + 1; col <= oldNumCols; col++) {
              rowColumns.remove(new Integer(col));
            }
          }
        }
      }
    }
  }

  public void deleteCols(int atCol, int count) {
    for (int row = -1; row <= fNumRows; row++) {
      Hashtable rowColumns = get(row);
      if (rowColumns != null) {
        // With atCol 2, count 1 and fNumCols 4, key 2 is dropped, then keys 3 and 4 move down to 2
        // and 3.
        for (int col = atCol; col < atCol + count; col++) {
          Object theObj = rowColumns.remove(new Integer(col));
          if (theObj != null) {
            theObj = null;
          }
        }
        for (int col = atCol + count; col <= fNumCols; col++) {
          Object theObj = rowColumns.remove(new Integer(col));
          if (theObj != null) {
            rowColumns.put(new Integer(col - count), theObj);
          }

        }
      }
    }
  }

  public void insertCols(int atCol, int count) {
    for (int row = -1; row <= fNumRows; row++) {
      Hashtable rowColumns = get(row);
      if (rowColumns != null) {
        // Runs from the top down so no key is overwritten before it moves: with atCol 2, count 1
        // and fNumCols 5, keys 4, 3 and 2 become 5, 4 and 3, leaving key 2 empty.
        for (int col = fNumCols; col >= atCol + count; col--) {
          Object theObj = rowColumns.remove(new Integer(col - count));
          if (theObj != null) {
            rowColumns.put(new Integer(col), theObj);
          }

        }
      }
    }
  }

  public String toString() {
    StringBuffer aStr = new StringBuffer("AttributesMatrix  fNumRows: " + fNumRows + "  fNumCols: " + fNumCols + "\n" + "fRows:  [\n");
    Enumeration e = fRows.elements();
    while (e.hasMoreElements()) {
      aStr.append(e.nextElement() + "\n");
    }
    aStr.append("\n]");
    return aStr.toString();
  }
}
