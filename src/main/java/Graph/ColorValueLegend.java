/*
 * Places a fixed-width bar with a NumericAxis to its right. setAxis and setAllStuff must run
 * before draw, getSize or getValue, since those read the axis and width. y is the bar's bottom, so
 * heights grow upward.
 */
package Graph;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Upright colour legend: a bar (painted by a ColorScaleBar) from the bottom-left origin up, with
 * the annotations of its axis on the right.
 */
public class ColorValueLegend {
  private static final int BAR = 12;
  private GraphBase gb;
  private NumericAxis axis;
  ColorScaleBar bar;
  private int length, x, y, width;

  public ColorValueLegend(GraphBase gb, int orientation, int side, int length, int x, int y) {
    this.gb = gb;
    this.length = length;
    this.x = x;
    this.y = y;
  }

  void setAxis(NumericAxis a) {
    axis = a;
    a.vertical = a.right = true;
    a.length = length;
  }

  public void setOrigin(Point p) {
    x = p.x;
    y = p.y;
  }

  public void setLength(int length) {
    this.length = length;
  }

  /** Lays out the axis at the bar's right edge. */
  public void setAllStuff() {
    axis.xOrigin = x + BAR;
    axis.yOrigin = y;
    axis.length = length;
    // The width adds the annotation space that the axis measures with the current graphics.
    width = BAR + axis.space(gb.g);
  }

  public Dimension getSize() {
    return new Dimension(width, length);
  }

  public void draw() {
    if (bar != null) bar.draw(gb.g, x, y, BAR, length);
    gb.g.setColor(gb.foreground);
    // The frame is drawn one pixel outside the painted bar on each side.
    gb.g.drawRect(x - 1, y - length, BAR + 1, length + 1);
    axis.draw(gb.g, gb.foreground);
  }

  /** Whether the point is on the bar. */
  public boolean inside(Point p) {
    // Covers columns x..x+BAR-1 and rows y-length+1..y, exactly the rows the bar paints.
    return p.x >= x && p.x < x + BAR && p.y <= y && p.y > y - length;
  }

  /** Value of the bar at the height of the point, held to the bar's ends. */
  public double getValue(Point p) {
    // The height above the origin becomes the axis offset, which is clipped to the bar and then
    // converted to a value.
    return axis.offsetToValue(axis.clip(y - p.y));
  }
}
