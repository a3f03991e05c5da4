/*
 * Checks that ColorScale_2 maps values onto its MAX_COLORS table and what it gives outside the
 * range. It also checks that a ColorValueLegend holding a ColorScaleBar and a 10..60 LinearAxis
 * paints the scale bottom to top and turns points back into values.
 */
package Graph;

import static org.junit.jupiter.api.Assertions.*;

import ColorScale.ColorScale_2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ColorValueLegendTest {

  @Test
  void colourScaleHoldsEndColoursOutsideTheRange() {
    ColorScale_2 s = new ColorScale_2();
    Color lo = s.getColor(0), hi = s.getColor(ColorScale_2.MAX_COLORS - 1);
    assertEquals(Color.blue, lo);
    assertEquals(Color.red, hi);
    // With the default setting, values at or beyond either end of 10..50 get the end colours.
    assertEquals(lo, s.getColor(10, 10, 50));
    assertEquals(hi, s.getColor(60, 10, 50));
    assertEquals(lo, s.getColor(-5, 10, 50));
    assertEquals(hi, s.getColor(99, 10, 50));
    // After setScale(1), out-of-range values get white below and black above instead of the end
    // colours.
    s.setScale(1);
    assertEquals(Color.white, s.getColor(-5, 10, 50));
    assertEquals(Color.black, s.getColor(99, 10, 50));
  }

  @Test
  void legendBarShowsTheScaleAndPicksValues() {
    BufferedImage im = new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB);
    ColorValueLegend l = new ColorValueLegend(new GraphBase(im.getGraphics(), new Dimension(200, 300), Color.white, Color.black),
        1, 0, 200, 10, 250);
    ColorScale_2 s = new ColorScale_2();
    // The bar and axis are made against the legend; setAllStuff lays them out and must come before
    // draw.
    new ColorScaleBar(l, s);
    new LinearAxis(l, 10, 60, "dB");
    l.setAllStuff();
    l.draw();
    // Row 250 is the bottom of the bar, painted with colour 0 and read as 10; row 51 is the top,
    // painted with the last colour and read as 60.
    assertEquals(s.getColor(0).getRGB(), im.getRGB(15, 250));
    assertEquals(s.getColor(ColorScale_2.MAX_COLORS - 1).getRGB(), im.getRGB(15, 51));
    assertEquals(10, l.getValue(new Point(15, 250)));
    assertEquals(60, l.getValue(new Point(15, 51)));
    // getValue clamps points above or below the bar to 60 and 10, even though inside reports such
    // a point (row 260) as outside.
    assertEquals(60, l.getValue(new Point(15, 20)));
    assertEquals(10, l.getValue(new Point(15, 280)));
    assertTrue(l.inside(new Point(15, 100)));
    assertFalse(l.inside(new Point(15, 260)));
  }
}
