/*
 * Runs three map passes in a fixed order, because each pass reads the array the previous one
 * finished: an erosion of d, a dilation of that erosion (together the opening), and the clamped
 * difference between d and the opening.
 */
package Recognizer;


/**
 * Morphological background removal (top-hat): the background is the opening of the image, the
 * minimum and then the maximum over the cells at most width columns and height ranges away.
 * What stands above it remains; echoes narrower than the window so leave the background.
 */
public class RS_BkgRemover_MorphFilter extends ImageStep {
  int width = 1, height = 5;

  public String getStepShortName() { return "BkgRemover_MorphFilter"; }
  public String getStepFullName() { return "Background removal (morphological filter)"; }

  public void loadParameters() {
    width = Integer.parseInt(parameters.getProperty("width", "1"));
    height = Integer.parseInt(parameters.getProperty("height", "5"));
  }

  double[][] filter(double[][] d) {
    final double[][] min = map(d, new Cell() {
      public double value(int x, int y) { return stats(window(d, x, y, width, height)).getMin(); }
    });
    // The dilation windows over min, not d; no-data cells stay no-data in min, so they are left
    // out here too.
    final double[][] open = map(min, new Cell() {
      public double value(int x, int y) { return stats(window(min, x, y, width, height)).getMax(); }
    });
    return map(d, new Cell() {
      // E.g. a lone spike of 9 on a flat 2, narrower than the window, gives opening 2 everywhere:
      // output 7 at the spike and 0 elsewhere.
      public double value(int x, int y) { return Math.max(0, d[x][y] - open[x][y]); }
    });
  }
}
