package ZendaNo.Grid;

import java.util.Vector;

/**
 * The data model behind a GridPanel. Rows and columns are 1-based.
 * @see GridData
 */
public interface GridDataInterface {

	public void setNumRows(int numRows);

	public int getNumRows();

	public void setNumCols(int numCols);

	public void insertRows(int atRow, int noOfRows);

	public void deleteRows(int atRow, int noOfRows);

	public void insertCols(int atCol, int noOfCols);

	public void deleteCols(int atCol, int noOfCols);

	public String getCellText(int col, int row);

	public Object getCellData(int col, int row);

	public String getRowHeaderText(int row);

	public Object getRowHeaderData(int row);

	public String getColHeaderText(int col);

	public void setCellText(int col, int row, String cellText);

	public void setCellData(int col, int row, Object cellData);

	public void setRowHeaderText(int row, String rowHeaderText);

	public void setRowHeaderData(int row, Object rowHeaderData);

	public void setColHeaderText(int col, String colHeaderText);

	public Vector getRowData(int row);

	public void setRowData(int row, Vector rowData);

	/**
	 * Compares two cell values of column col for sorting: negative, zero or positive.
	 */
	public int compare(Object aData, Object bData, int col);
}
