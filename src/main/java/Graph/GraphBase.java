/*
 * Holds the drawing state that FrameGraph and its axes share: the graphics as Graphics2D, the
 * surface size in pixels and the two colours.
 */
package Graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Drawing surface of a graph: the graphics, its size and the background and foreground colours.
 */
public class GraphBase {
  Graphics2D g;
  Dimension size;
  public Color background;
  Color foreground;

  public GraphBase(Graphics g, Dimension size, Color bg, Color fg) {
    // The cast requires a Graphics2D.
    this.g = (Graphics2D) g;
    this.size = size;
    background = bg;
    foreground = fg;
  }
}
