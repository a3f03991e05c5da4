/*
 * Median-smooths the image: map calls value for every cell with the window of half-width size on
 * both axes, so size 1 takes up to 3×3 cells, and value returns their 50th percentile.
 */
package Recognizer;

/**
 * Replaces each cell by the median of the cells at most size columns and size ranges away.
 */
public class RS_MedianFilter extends ImageStep {
  int size = 1;

  public String getStepShortName() { return "MedianFilter"; }
  public String getStepFullName() { return "Median filter"; }

  public void loadParameters() {
    size = Integer.parseInt(parameters.getProperty("size", "1"));
  }

  double[][] filter(double[][] d) {
    return map(d, new Cell() {
      public double value(int x, int y) { return RS_MedianFilter.this.value(window(d, x, y, size, size)); }
    });
  }

  /** The value of a cell from the cells of its window. */
  double value(double[] window) { return percentile(window, 50); }
}
