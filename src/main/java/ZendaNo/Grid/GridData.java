package ZendaNo.Grid;

import java.io.Serializable;
import java.util.Vector;

/**
 * The basic structure which can be extended upon.
 * This structure is simplistic in it's design and how it is accessed and thus uses 
 * Java Vector as it's storage device.
 * Negative locations are not valid at this point, and will probably always be invalid.
 * Views should probably start the first case at 1 instead of zero, so hopefully it will be similar
 * to whatever way this structure does it.
 */
public class GridData implements GridDataInterface, Serializable {

/**
 * Fixed so that serialized grids keep matching this class when it is recompiled with the same
 * fields.
 */
static final long serialVersionUID = -1594757746598060628L;

	// The number of rows and columns in the data structure.
	int fNumRows = 0, fNumCols = 0;
	
	// Store the string/object data of each row and col of the grid where row then col are the keys.
	// This stores Vectors, each of which should have a string/data each.
	// A Vector is used because you can simply add a Vector per row to the storage device and add and remove rows easily.
	// The rows and cols headers are stored seperately from the column data.
	Vector fData = null;
	
	// The name of the row headers and col headers.
	// Row Headers are a Vector storing the various strings/data.
	// Col Headers are a Vector storing the string/data for the various column headers.
	// If we are updating the fNoOfCols then we must update the column headers.
	Vector fRowHeaders = null, fColHeaders = null;
	
	// If the row/col headers are to be used setting this to true will ensure that all storage is done
	// for their relevant structures.
	private boolean fNeedRowHeaders = true, fNeedColHeaders = true;
	
	// Constructor used to create the instances
	public GridData() {
	}

	/**
	 * Keeps both row and column headers.
	 */
	public GridData(int numRows, int numCols) {
		this(numRows, numCols, true, true);
	}

	// Constructor used to create the instances
	public GridData(int numRows, int numCols, boolean needRowHeaders, boolean needColHeaders) {
		// Copy the values of the rows and cols
		fNumRows = numRows;
		fNumCols = numCols;
		
		// The header flags are set only in this constructor, so they decide for the object's
		// lifetime whether header Vectors are kept.
		fNeedRowHeaders = needRowHeaders;
		fNeedColHeaders = needColHeaders;

		// only create a row header if we need one, only needed if the user wants to display it
		// (increases speed and reduces memory used)
		// optimize the size and extent.
		if (fNeedRowHeaders) {
			// setSize pads with nulls, so setElementAt works at any index below fNumRows straight
			// away; 20 is only the growth step.
			fRowHeaders = new Vector(fNumRows, 20);
			fRowHeaders.setSize(fNumRows);
		}
		// only create a col header if we need one.
		if (fNeedColHeaders) {
			// Same for columns, with a growth step of 5.
			fColHeaders = new Vector(fNumCols, 5);
			fColHeaders.setSize(fNumCols);
		}

		// As our data is a Vector of Vectors (one per row) first create a Vector
		fData = new Vector(fNumRows, 20);
		// ensure that it is filled with enough rows to freely set cells
		fData.setSize(fNumRows);

		// Iterate rows
		for (int theRow = 0; theRow < fNumRows; theRow++) {
			// for each row create the columns, a new Vector for each column
			// optimize the size and extent.
			Vector rowVector = new Vector(fNumCols, 5);
			// ensure that it is filled with enough columns to freely set cells
			rowVector.setSize(fNumCols);

			// set at the current row the column string vector.
			fData.setElementAt(rowVector, theRow);
		}// end of For (theRow)
	}

	// Called when the memory is about to be reclaimed.
	protected void finalize() {
		// remove all elements from the rows and headers
		for (int theRow=0; theRow < fNumRows; theRow++) {
			((Vector)fData.elementAt(theRow)).removeAllElements();
		}
		fData.removeAllElements();
		
		if (fNeedRowHeaders) {
			fRowHeaders.removeAllElements();
		}
		if (fNeedColHeaders) {
			fColHeaders.removeAllElements();		
		}
	}

	// Set the number of rows
	public void setNumRows(int numRows) {
		int oldNumRows = fNumRows;
		// store the number of rows
		fNumRows = numRows;

		// only process if we actually use the row headers at all.
		if (fNeedRowHeaders) {
			// The no-argument constructor leaves the header and data Vectors null, so they are
			// created here on first sizing.
			if (fRowHeaders == null) {
				fRowHeaders = new Vector(fNumRows, 20);
			}
			// Shrinking drops the trailing headers; growing pads with nulls.
			fRowHeaders.setSize(fNumRows);
		}
		
		if (fData == null) {
			fData = new Vector(fNumRows, 20);
		}
		
		// setup the number of elements in the main vector
		fData.setSize(fNumRows);
		// Iterate rows
		for (int theRow = 0; theRow < fNumRows; theRow++) {
			// Existing rows keep their cells. Only rows added by this resize are null and get new
			// Vectors. Every row is then cut or padded to fNumCols.
			Vector rowVector = (Vector) fData.elementAt(theRow);
			// allocate then new space 
			if (rowVector == null) {
				rowVector = new Vector(fNumCols, 5);
				// set the info for this row to be this set of columns
				fData.setElementAt(rowVector, theRow);
			}
			// setup the number of elements in the row vector, exactly as many as cols
			rowVector.setSize(fNumCols);
		}
	}// end of setNumRows

	// Get the number of rows
	public int getNumRows() {
		return fNumRows;
	}

	// Set the number of columns
	public void setNumCols(int numCols) {
		int oldNumCols = fNumCols;
		// store the number of columns we will be storing
		fNumCols = numCols;
		
		// must exist, so create it as the program relies on it.
		// but still only do it if we need to !!!
		if (fNeedColHeaders) {
			if (fColHeaders == null) {
				fColHeaders = new Vector(fNumCols, 5);
			}
			// Shrinking drops the headers past the new count; growing pads with nulls.
			fColHeaders.setSize(fNumCols);
		}

		// With zero rows there are no row Vectors to resize. fNumCols alone records the width, and
		// setNumRows or insertRows use it for rows made later.
		if (fNumRows > 0) {
			if (fData == null) {
				fData = new Vector(fNumRows, 20);
			}
			
			// setup the number of elements in the main vector
			fData.setSize(fNumRows);// this should already have been done
			// Iterate rows
			for (int theRow = 0; theRow < fNumRows; theRow++) {
				// Rows are cut or padded at their end only, so cells in the columns that remain
				// keep their positions.
				Vector rowVector = (Vector) fData.elementAt(theRow);
				// allocate then new space 
				if (rowVector == null) {
					rowVector = new Vector(fNumCols, 5);
					// set the info for this row to be this set of columns
					fData.setElementAt(rowVector, theRow);
				}
				// setup the number of elements in the row vector, exactly as many as cols
				rowVector.setSize(fNumCols);
			}
		}// only do this if we have some rows
	}// end of setNumCols(int numCols)

	// Get the number of columns
	public int getNumCols() {
		return fNumCols;
	}

	// Insert noOfRows rows at the (1-based) position atRow, appending if past the end
	public void insertRows(int atRow, int noOfRows) {
		// parameter checking
		if ((atRow <= 0) || (noOfRows <= 0)) {
			return;
		}
		// Turns the 1-based atRow into a 0-based index. Any atRow past the last row appends. With
		// 5 rows, atRow 3 inserts before the current third row (index 2), and atRow 9 inserts at
		// index 5.
		if ((atRow > 0) && (atRow <= fNumRows)) {
			atRow--;
		}
		else {
			atRow = fNumRows;
		}

		// The no-argument constructor leaves the Vectors null until the grid is first sized.
		if (fData == null) {
			fData = new Vector(noOfRows, 20);
		}
		if (fNeedRowHeaders && (fRowHeaders == null)) {
			fRowHeaders = new Vector(noOfRows, 20);
		}

		// Iterate rows required
		for (int theRow = 0; theRow < noOfRows; theRow++) {
			// Every pass inserts at the same index, so the new rows end up together and the rows
			// that were there move down by noOfRows.
			Vector rowVector = new Vector(fNumCols, 5);

			// set the values for the column within this row, inserting as required too
			fData.insertElementAt(rowVector, atRow);

			// ensure that there is enough size for all columns
			rowVector.setSize(fNumCols);
			
			// do we need to worry about row headers to
			if (fNeedRowHeaders) {
				// insert a row header at the insert position, so shift down
				fRowHeaders.insertElementAt(null, atRow);
			}
			// The count is kept in step with the Vectors after each row.
			fNumRows++;
		} // end of FOR(theRow)
	}// end of insertRows()

	// Delete noOfRows rows from the (1-based) position atRow onwards
	public void deleteRows(int atRow, int noOfRows) {
		// parameter checking
		if ((atRow <= 0) || (atRow > fNumRows) || (noOfRows <= 0)) {
			return;
		}
		else {
			// From here on atRow is a 0-based index.
			atRow--;
		}

		// Iterate rows to be removed, each removal shifts the next row into atRow
		for (int theRow = atRow; theRow < (atRow + noOfRows); theRow++) {
			// theRow only counts passes. atRow 2 with noOfRows 3 removes the original rows 2, 3
			// and 4.
			Vector rowVector = (Vector) fData.elementAt(atRow);
			// The row is emptied before it is removed, so a caller still holding it from
			// getRowData sees it empty.
			rowVector.removeAllElements();
			rowVector = null;

			// remove this row
			fData.removeElementAt(atRow);
			
			// do we need to worry about row headers to
			if (fNeedRowHeaders) {
				// remove the row header at this position
				fRowHeaders.removeElementAt(atRow);
			}
			fNumRows--;
		} // end of FOR(theRow)
	}// end of deleteRows()

	// Insert noOfCols columns at the (1-based) position atCol, appending if past the end
	public void insertCols(int atCol, int noOfCols) {
		// parameter checking
		if ((atCol <= 0) || (noOfCols <= 0)) {
			return;
		}
		// Same 1-based to 0-based mapping as insertRows; positions past the end append.
		if ((atCol > 0) && (atCol <= fNumCols)) {
			atCol--;
		}
		else {
			atCol = fNumCols;
		}

		// As in insertRows, the headers may not exist yet.
		if (fNeedColHeaders && (fColHeaders == null)) {
			fColHeaders = new Vector(noOfCols, 5);
		}

		// Iterate number of columns concerned
		for (int theCol = 0; theCol < noOfCols; theCol++) {
			// do we need to worry about col headers to really insert one
			if (fNeedColHeaders) {
				// Inserted at a fixed index, so the new headers end up together.
				fColHeaders.insertElementAt(null, atCol);
			}
			// The count is raised before the rows are touched, so a row created below already gets
			// the new width.
			fNumCols++;
		}// end of For(theCol)

		// Iterate rows
		// Of course if we not inserting rows, we simply need to add to the columns for each row
		for (int theRow = 0; theRow < fNumRows; theRow++) {
			// Get the current row at this position
			Vector rowVector = (Vector) fData.elementAt(theRow);
			// Existing rows get noOfCols nulls at atCol, shifting later cells right. With 4
			// columns, atCol 2 and noOfCols 2, the old column 2 becomes column 4.
			if (rowVector != null) {
				for (int theCol = 0; theCol < noOfCols; theCol++) {
					rowVector.insertElementAt(null, atCol);
				}
			}
			else {
				// A missing row is created at the already updated width, so no nulls need
				// inserting into it.
				rowVector = new Vector(fNumCols, 5);
				// set the info for this row to be this set of columns
				fData.setElementAt(rowVector, theRow);
				// setup the number of elements in the row vector, exactly as many as cols
				rowVector.setSize(fNumCols);				
			}// end of IF(rowVector)
		}// end of for(theRow)
	}// end of insertCols()

	// deletes number of columns from the start position, for the number to be deleted
	public void deleteCols(int atCol, int noOfCols) {
		// parameter checking
		if ((atCol <= 0) || (atCol > fNumCols) || (noOfCols <= 0)) {
			return;
		}
		else {
			// From here on atCol is a 0-based index.
			atCol--;
		}

		// Iterate number of columns concerned
		for (int theCol = atCol; theCol < (atCol + noOfCols); theCol++) {
			// do we need to worry about col headers to really remove one
			if (fNeedColHeaders) {
				// Always index atCol, because each removal shifts the next header into it.
				fColHeaders.removeElementAt(atCol);
			}
			// The count drops once per removed column.
			fNumCols--;
		}// end of For(theCol)

		// Iterate rows
		// Get the current row at this position
		for (int theRow = 0; theRow < fNumRows; theRow++) {
			Vector rowVector = (Vector) fData.elementAt(theRow);
			if (rowVector != null) {
				for (int theCol = atCol; theCol < (atCol + noOfCols); theCol++) {
					// As with the headers, each removal shifts the next cell into atCol.
					rowVector.removeElementAt(atCol);
				}
			} // end of IF(rowVector)
		}// end of for(theRow)
	}// end of deleteCols()

	// Return the Data at this point from the Main Array as text, empty string if none
	public String getCellText(int col, int row) {
		// Cell text is the stored object's toString(); an empty cell gives "".
		Object data = null;
		// Get the data
		if ((data = getCellData(col, row)) != null) {
			// return the data as a string
			return data.toString();
		}
		else {
			// return an empty string
			return new String("");
		}
	}// end of getCellText(int col, int row)

	// Get the Data at this point from the Main Array, null if error
	public Object getCellData(int col, int row) {
		Object result = null;

		// Arguments are col then row, both 1-based and reduced by 1 below. Positions above the
		// current counts give null.
		if ((fData != null) && (row <= fNumRows) && (col <= fNumCols)) {
			// Get the current row at this position
			Vector rowVector = (Vector) fData.elementAt(row-1);
			// A row set to null through setRowData reads as empty cells.
			if (rowVector != null) {
				result = rowVector.elementAt(col-1);
			}
		}// end of IF(data)
		return result;
	}// end of getCellData(int col, int row)

	// Return the RowHeader Data pertaining to the row position as text, empty string if none
	public String getRowHeaderText(int row) {
		Object data = null;
		// Get the data
		if ((data = getRowHeaderData(row)) != null) {
			// return a simple string
			return data.toString();
		}
		else {
			// return an empty string
			return new String("");
		}
	}// end of getRowHeaderText(int row)

	// Get the Row Header Data pertaining to the specified position, null if error
	public Object getRowHeaderData(int row) {
		Object result = null;
		// get the value at this position and return it, exactly like the above but simpler
		if ((fRowHeaders != null) && (row <= fNumRows)) {
			// Header positions are 1-based. This gives null when row headers are not stored or row
			// exceeds the count.
			return fRowHeaders.elementAt(row-1);
		}// end of IF(data)
		return result;
	}// end of getRowHeaderData(int row)

	// Return the ColHeader Data pertaining to the column position as text, empty string if none
	public String getColHeaderText(int col) {
		Object data = null;
		// Get the data
		if ((data = getColHeaderData(col)) != null) {
			// return a simple string
			return data.toString();
		}
		else {
			// return an empty string
			return new String("");
		}
	}// end of getColHeaderText(int col)

	// Get the Col Header Data pertaining to the specified position, null if error
	public Object getColHeaderData(int col) {
		Object result = null;
		// get the value at this position and return it, exactly like the above but simpler
		if ((fColHeaders != null) && (col <= fNumCols)) {
			// Same 1-based rule as the row headers.
			return fColHeaders.elementAt(col-1);
		}// end of IF(data)
		return result;
	}// end of getColHeaderData(int col)

	// Set the Value at this point, doing nothing if invalid
	public void setCellText(int col, int row, String cellText) {
		// The String is stored as the cell's data object, so getCellData returns the same String.
		setCellData(col, row, cellText);
	}// end of setCellText(int col, int row, String cellText)

	// Set the Object data at this point in the Main Array, doing nothing if invalid
	public void setCellData(int col, int row, Object cellData) {
		// Only if have all of the required data structures for valid entry
		if ((fData != null) && (row <= fNumRows) && (col <= fNumCols)) {
			// Get the current row at this position
			Vector rowVector = (Vector) fData.elementAt(row-1);
			// set the value at this position, unless the row was set to null
			if (rowVector != null)
				rowVector.setElementAt(cellData, col-1);
		}// end of IF(rowVector)
	}// end of setCellData(int col, int row, Object cellData)

	// Set the Row Header at this point, doing nothing if invalid
	public void setRowHeaderText(int row, String rowHeaderText) {
		setRowHeaderData(row, rowHeaderText);
	}// end of setRowHeaderText(int row, String rowHeaderText)

	// Set the RowHeader Data at this point, doing nothing otherwise
	public void setRowHeaderData(int row, Object rowHeaderData) {
		if ((fRowHeaders != null) && (row <= fNumRows)) {
			// Replaces the header in place; the header count does not change.
			fRowHeaders.setElementAt(rowHeaderData, row-1);
		}// end of IF(data)
	}// end of setRowHeaderData(int row, Object rowHeaderData)

	// Set the Col Header at this point, doing nothing if invalid
	public void setColHeaderText(int col, String colHeaderText) {
		setColHeaderData(col, colHeaderText);
	}// end of setColHeaderText(int col, String colHeaderText)

	// Set the ColHeader Data at this point, doing nothing otherwise
	public void setColHeaderData(int col, Object colHeaderData) {
		if ((fColHeaders != null) && (col <= fNumCols)) {
			fColHeaders.setElementAt(colHeaderData, col-1);
		}// end of IF(data)
	}// end of setColHeaderData(int col, Object colHeaderData)

	// Get the Vector data pertaining to a row.
	public Vector getRowData(int row) {
		// Returns the stored row Vector itself, so changes made to it change the grid directly.
		return (Vector) fData.elementAt(row-1);
	}

	// Set a Vector of data to a row,
	public void setRowData(int row, Vector rowData) {
		// The given Vector becomes the row as is. Cell access by column index relies on it holding
		// fNumCols elements.
		fData.setElementAt(rowData, row-1);
	}

	/**
	* Compares two objects and returns a negative, zero or positive integer to indicate which is
	* greater than the other.
	* This method can be overridden to compare different data objects
	* @param aData Object to compare
	* @param bData Object to compare against
	*/
	public int compare(Object aData, Object bData, int col) {

		// A null aData sorts first, even when bData is also null.
		if (aData == null) {
			return -1;
		}
		if (bData == null) {
			return +1;
		}
		// A Comparable is handed bData as is, which can throw ClassCastException for an unrelated
		// type. Other objects are ordered by their toString() text. col is not used here; an
		// overriding method can use it to compare per column.
		if (aData instanceof Comparable) {
			return ((Comparable) aData).compareTo(bData);
		}
		else {
			return aData.toString().compareTo(bData.toString());
		}
	}

}// end of GridData Class
