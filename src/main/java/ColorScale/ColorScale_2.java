/*
 * Builds a 256-entry colour table and maps palette indices or data values onto it. The constructor
 * fills the rainbow palette, and setScale refills the whole table in place, so colours fetched
 * afterwards follow the new palette.
 */
package ColorScale;

import java.awt.Color;

/**
 * Colour palette of the images: MAX_COLORS colours from the lowest value to the highest.
 */
public class ColorScale_2 {
  /** Palette names, in the order of the colour-scale choices. */
  public static final String[] NAMES = {"Rainbow", "Gray"};
  public static final int MAX_COLORS = 256;
  private final Color[] colors = new Color[MAX_COLORS];

  public ColorScale_2() {
    setScale(0);
  }

  /** Selects palette NAMES[scale]: 0 runs from blue to red, 1 from white to black. */
  public void setScale(int scale) {
    for (int i = 0; i < MAX_COLORS; i++) {
      float f = i / (float) (MAX_COLORS - 1);
      // Any scale other than 1 gives the rainbow, whose hue (1-f)*2/3 runs from 2/3 at index 0
      // down to 0 at index 255.
      colors[i] = scale == 1 ? new Color(1 - f, 1 - f, 1 - f) : Color.getHSBColor((1 - f) * 2 / 3f, 1f, 1f);
    }
  }

  /** Colour of palette index i; indices outside 0..MAX_COLORS-1 take the end colours. */
  public Color getColor(int i) {
    return colors[Math.max(0, Math.min(MAX_COLORS - 1, i))];
  }

  /** Colour of value v on a scale that starts at min and spans range; values outside take the end colours. */
  public Color getColor(double v, double min, double range) {
    // The cast truncates toward zero before clamping. For example, v = min + range/2 gives
    // (int)(0.5*255) = 127.
    return getColor((int) ((v - min) / range * (MAX_COLORS - 1)));
  }
}
