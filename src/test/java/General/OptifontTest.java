/*
 * Checks how Optifont.drawRectFont sizes a filled box inside one cell from a value, a minimum and
 * a range. It does this by painting into a blank image and measuring the bounding box of every
 * painted pixel.
 */
package General;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class OptifontTest {
  /** Draws one 10 x 10 cell at (5, 5) and returns the box it painted as {x, y, w, h}, or null. */
  private static int[] cell(float value, float min, float range) {
    BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    new Optifont(Float.MIN_VALUE).drawRectFont(g, 5, 5, value, min, range, 100, 0, 255, 10f, 10f);
    g.dispose();
    // The minimums start past the image and the maximums before it, so the first painted pixel
    // sets all four; x1 stays -1 only when nothing was painted, which gives null.
    int x0 = 20, y0 = 20, x1 = -1, y1 = -1;
    for (int y = 0; y < 20; y++)
      for (int x = 0; x < 20; x++)
        if (img.getRGB(x, y) != 0) {
          x0 = Math.min(x0, x); y0 = Math.min(y0, y); x1 = Math.max(x1, x); y1 = Math.max(y1, y);
        }
    return x1 < 0 ? null : new int[] {x0, y0, x1 - x0 + 1, y1 - y0 + 1};
  }

  @Test
  void cellSizeRules() {
    assertArrayEquals(new int[] {5, 5, 10, 10}, cell(50, 0, 50));    // top of the range fills the cell
    assertArrayEquals(new int[] {5, 5, 10, 10}, cell(80, 0, 50));    // above the range: clipped to full
    // A value of 25 in 0..50 is half the range, giving a 5 x 5 box at 7..11 inside the 5..14 cell.
    assertArrayEquals(new int[] {7, 7, 5, 5}, cell(25, 0, 50));      // half value: centred half box
    assertArrayEquals(new int[] {9, 9, 1, 1}, cell(-5, 0, 50));      // at or below min: one pixel
    assertArrayEquals(new int[] {5, 5, 10, 10}, cell(3, 3, 0));      // empty range: full cell
    assertNull(cell(Float.MIN_VALUE, 0, 50));                        // missing data: nothing drawn
  }
}
