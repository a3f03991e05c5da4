/*
 * Registers itself as the legend's bar and paints it as one-pixel horizontal lines rising from y.
 */
package Graph;

import ColorScale.ColorScale_2;

import java.awt.Graphics;

/**
 * Paints the colours of a ColorScale_2 into the bar of a ColorValueLegend, lowest at the bottom.
 */
public class ColorScaleBar {
  private ColorScale_2 scale;

  public ColorScaleBar(ColorValueLegend legend, ColorScale_2 scale) {
    this.scale = scale;
    legend.bar = this;
  }

  void draw(Graphics g, int x, int y, int w, int length) {
    for (int i = 0; i < length; i++) {
      // Row i maps linearly onto palette indices 0..MAX_COLORS-1; a one-row bar uses index 0.
      g.setColor(scale.getColor(length > 1 ? i * (ColorScale_2.MAX_COLORS - 1) / (length - 1) : 0));
      g.drawLine(x, y - i, x + w - 1, y - i);
    }
  }
}
