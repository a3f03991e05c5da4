/*
 * Remembers the rectangle where the legend rows are drawn, tests clicks against it and maps a
 * click to the row whose colour the user can change.
 */
package ZendeTix;

import GalroRen.LegendDesc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

import javax.swing.JColorChooser;

/**
 * Screen region of the graphic legend (one row per LegendDesc curve). A row's colour can be
 * changed from there.
 */
class LegendGraphDesc {
  private int x, y, width, height;

  void setRegion(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  boolean inside(Point p) {
    return p.x >= x && p.x < x + width && p.y >= y && p.y < y + height;
  }

  /** Lets the user pick a new colour for the row at p; true if it changed. */
  boolean changeColor(Component owner, Point p) {
    // Rows share the height evenly: with height 60 and 3 curves, a click 45 pixels below y gives
    // row 45*3/60 = 2. The point must lie inside the region.
    int i = (p.y - y) * LegendDesc.getQty() / height;
    Color c = JColorChooser.showDialog(owner, "Colour of " + LegendDesc.getName(i), LegendDesc.getColor(i));
    // Cancel (null) or the same colour leaves the legend unchanged.
    if (c == null || c.equals(LegendDesc.getColor(i))) return false;
    LegendDesc.setColor(c, i);
    return true;
  }

  int getX() {
    return x;
  }

  int getY() {
    return y;
  }

  int getHeight() {
    return height;
  }
}
