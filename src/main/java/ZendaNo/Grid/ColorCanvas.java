/*
 * Draws a fixed-size colour swatch: a sunken 3D border in the background colour with the stored
 * colour filled inside, restoring the Graphics colour afterwards.
 */
package ZendaNo.Grid;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

class ColorCanvas extends Canvas {
  private Color color = null;

  ColorCanvas(Color aColor) {
    color = aColor;
  }

  public void paint(Graphics g) {
    Color oldColor = g.getColor();
    g.setColor(getBackground());
    Rectangle box = new Rectangle(0, 0, getSize().width, getSize().height);
    // For the 70 by 25 size, the border box is 1, 1, 68, 23, and after shrinking by 2 more the
    // fill box is 3, 3, 64, 19.
    box.grow( -1, -1);
    g.draw3DRect(box.x, box.y, box.width, box.height, false); 

    box.grow( -2, -2);
    g.setColor(color);
    g.fillRect(box.x, box.y, box.width, box.height);

    g.setColor(oldColor);
  }

  public Dimension getPreferredSize() {
    return new Dimension(70, 25);
  }

  public Dimension getMinimumSize() {
    return new Dimension(70, 25);
  }

  public Dimension getMaximumSize() {
    return new Dimension(70, 25);
  }

  /**
   * Only stores the colour; nothing here repaints.
   */
  public void setColor(Color aColor) {
    color = aColor;
  }

  public Color getColor() {
    return color;
  }
}
