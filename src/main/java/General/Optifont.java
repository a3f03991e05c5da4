/*
 * Draws a cell as a filled box centred in the cell. fraction maps the size value into 0..1,
 * boxSize turns that into pixels, and ColorScale_2 supplies the colour. The FrameGraph overload
 * needs setFrameGraphParam first. The Graphics2D overload draws directly with a clamped palette
 * index.
 */
package General;

import ColorScale.ColorScale_2;
import Graph.FrameGraph;

import java.awt.Graphics2D;

/**
 * Draws a data cell as a box whose size shows one value and whose colour shows another. A cell
 * holding the missing-data value is drawn empty (in the frame's background), or not at all on a
 * plain Graphics2D.
 */
public class Optifont {
  private double missingValue;
  private ColorScale_2 colorScale = new ColorScale_2();
  private FrameGraph frameGraph;

  public Optifont(double missingValue) {
    this.missingValue = missingValue;
  }

  public ColorScale_2 getColorScale() {
    return colorScale;
  }

  /** The frame the cells are drawn in; cell coordinates are offsets along its axes. */
  public void setFrameGraphParam(FrameGraph frameGraph) {
    this.frameGraph = frameGraph;
  }

  /** Cell at (x, y) of w by h in the frame; its box is centred and scaled by size. */
  public void drawRectFont(int x, int y, float size, float sizeMin, float sizeRange, float color,
                           float colorMin, float colorRange, int w, int h) {
    // The missing marker is cast to float because the cell values are floats. If either value is
    // missing, the whole cell is painted in the background.
    if (size == (float) missingValue || color == (float) missingValue) {
      frameGraph.setForeground(frameGraph.getGraphBase().background);
      frameGraph.fillRect(x, y, w, h);
      return;
    }
    float f = fraction(size, sizeMin, sizeRange);
    int bw = boxSize(w, f), bh = boxSize(h, f);
    frameGraph.setForeground(colorScale.getColor(color, colorMin, colorRange));
    // Centring example: a cell 10 wide with fraction 0.5 gives bw 5 and an x offset of (10-5)/2 =
    // 2.
    frameGraph.fillRect(x + (w - bw) / 2, y + (h - bh) / 2, bw, bh);
  }

  /** Cell at screen point (x, y) of w by h, coloured by palette index colorIndex of colorMin..colorMax. */
  public void drawRectFont(Graphics2D g, int x, int y, float value, float min, float range, int colorIndex,
                           int colorMin, int colorMax, float w, float h) {
    if (value == (float) missingValue) return;
    float f = fraction(value, min, range);
    int bw = boxSize(Math.round(w), f), bh = boxSize(Math.round(h), f);
    // Indices outside colorMin..colorMax draw with the nearest end colour.
    g.setColor(colorScale.getColor(Math.max(colorMin, Math.min(colorMax, colorIndex))));
    g.fillRect(x + (Math.round(w) - bw) / 2, y + (Math.round(h) - bh) / 2, bw, bh);
  }

  /** (v - min) / range within 0..1; a range of zero or less gives 1. */
  private static float fraction(float v, float min, float range) {
    // A flat or reversed range draws every box at full size instead of dividing by zero.
    if (range <= 0) return 1f;
    // Example: v 7, min 2, range 10 gives 0.5; values beyond either end clamp to 0 or 1.
    return Math.max(0f, Math.min(1f, (v - min) / range));
  }

  /** Box side: the fraction of the cell side, at least one pixel. */
  private static int boxSize(int side, float f) {
    // Side 10 with f 0.02 rounds to 0 and becomes 1, so small values stay visible.
    return Math.max(1, Math.round(side * f));
  }
}
