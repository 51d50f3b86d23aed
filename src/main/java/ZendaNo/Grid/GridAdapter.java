package ZendaNo.Grid;

/**
 * An abstract adapter class for receiving grid events.
 * The methods in this class are empty; this class is provided as a convenience
 * for easily creating listeners by extending this class
 * and overriding only the methods of interest.
 * @see GridEvent
 * @see GridListener
 */

public abstract class GridAdapter implements GridListener {
  /**
   * The class is abstract but declares no abstract method, so a subclass overrides only the events
   * it handles. The rest are ignored.
   */
  public void gridCellsClicked(GridEvent e) {
  }

  public void gridDoubleClicked(GridEvent e) {
  }

  public void gridCellsReleased(GridEvent e) {
  }

  public void gridStartEdit(GridEvent e) {
  }

  public void gridCommitEdit(GridEvent e) {
  }

  public void gridCancelEdit(GridEvent e) {
  }

  public void gridResizeRow(GridEvent e) {
  }

  public void gridResizeCol(GridEvent e) {
  }

  public void gridSortColumn(GridEvent e) {
  }

  public void gridSelChanged(GridEvent e) {
  }
}
