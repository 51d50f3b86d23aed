/*
 * Holds a scrollbar's range and position for the grid and keeps them consistent with each other.
 * Every setter for minimum, maximum, visible amount or value goes through setValues, which clamps
 * all four together; the unit and block increments are stored as given.
 */
package ZendaNo.Grid;

import java.awt.Adjustable;
import java.awt.event.AdjustmentListener;

/**
 * An Adjustable implementation for Grid scrollbars.  This implementation imitates
 * the Scrollbar value clamping.  It does not perform any actual scrolling or
 * drawing, and it does not notify any listeners.
 */
class GridSB implements Adjustable {
  int value, maximum, minimum, visibleAmount, orientation;
  int lineIncrement = 1, pageIncrement = 10;

  public GridSB(int orientation) {
    this.orientation = orientation;
  }
  public int getOrientation() {
    return orientation;
  }
  public void setMinimum(int min) {
    setValues(value, visibleAmount, min, maximum);
  }
  public int getMinimum() {
    return minimum;
  }
  public void setMaximum(int max) {
    setValues(value, visibleAmount, minimum, max);
  }
  public int getMaximum() {
    return maximum;
  }
  public void setUnitIncrement(int u) {
    lineIncrement = u;
  }
  public int getUnitIncrement() {
    return lineIncrement;
  }
  public void setBlockIncrement(int b) {
    pageIncrement = b;
  }
  public int getBlockIncrement() {
    return pageIncrement;
  }
  public void setVisibleAmount(int v) {
    setValues(value, v, minimum, maximum);
  }
  public int getVisibleAmount() {
    return visibleAmount;
  }
  public void setValue(int v) {
    setValues(v, visibleAmount, minimum, maximum);
  }
  public int getValue() {
    return value;
  }
  /**
   * Order matters: the range is fixed first, then the visible amount, then the value. For example,
   * min 0, max 100, visible 20 and value 95 leave the value at 80, so value plus visible never
   * passes the maximum. Equal min and max of 5 make max 6 and visible 1.
   */
  void setValues(int value, int visible, int minimum, int maximum) {
    if (maximum <= minimum)
      maximum = minimum + 1;

    if (visible > maximum-minimum)
      visible = maximum - minimum;
    if (visible < 1)
      visible = 1;

    if (value < minimum)
      value = minimum;
    if (value > (maximum - visible))
      value = (maximum - visible);

    this.value = value;
    visibleAmount = visible;
    this.minimum = minimum;
    this.maximum = maximum;
  }
  // null methods because we don't do any listener callbacks
  public void addAdjustmentListener(AdjustmentListener l) {}
  /**
   * Listeners are neither stored nor notified.
   */
  public void removeAdjustmentListener(AdjustmentListener l) {}
  /**
   * Shows value, visible amount, minimum, maximum and whether it is vertical or horizontal.
   */
  public String toString() {
    return("GridSB,val=" + value + ",vis=" + visibleAmount + ",min=" + minimum + ",max=" + maximum + ((orientation == Adjustable.VERTICAL) ? ",vert" : ",horz"));
  }
}
