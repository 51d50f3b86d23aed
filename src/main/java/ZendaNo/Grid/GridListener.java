/*
 * Declares ten callbacks, one per GridEvent kind. Listeners in this code extend GridAdapter and
 * override them, and EventsTest checks that every kind reaches a registered listener.
 */
package ZendaNo.Grid;

import java.util.EventListener;

/**
 * The listener interface for receiving grid events.
 * @see GridEvent
 * @see GridAdapter
 */
public interface GridListener extends EventListener {

	public void gridCellsClicked(GridEvent e);

	public void gridDoubleClicked(GridEvent e);

	public void gridCellsReleased(GridEvent e);

	public void gridStartEdit(GridEvent e);

	public void gridCommitEdit(GridEvent e);

	public void gridCancelEdit(GridEvent e);

	public void gridResizeRow(GridEvent e);

	public void gridResizeCol(GridEvent e);

	public void gridSortColumn(GridEvent e);

	public void gridSelChanged(GridEvent e);
}
