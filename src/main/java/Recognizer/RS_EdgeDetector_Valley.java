/*
 * Looks only upward in range from each data cell, within its own column.
 */
package Recognizer;

/**
 * Valley edge detector: along range, the last cell of a valley, where the rise to the next peak
 * begins, becomes the height of that rise if it is at least depth; the other cells become 0.
 */
public class RS_EdgeDetector_Valley extends ImageStep {
  double depth = 1;

  public String getStepShortName() { return "EdgeDetector_Valley"; }
  public String getStepFullName() { return "Edge detector (valleys)"; }

  public void loadParameters() {
    depth = Double.parseDouble(parameters.getProperty("depth", "1"));
  }

  double[][] filter(double[][] d) {
    return map(d, new Cell() {
      public double value(int x, int y) {
        double v = d[x][y], top = v;
        // A cell whose lower neighbour is smaller is not the last cell of its valley and gives 0.
        // At range 0, at returns the cell itself, so that cell passes.
        if (at(d, x, y - 1, v) < v) return 0;
        // Climbs while values strictly rise and stops at no data or a non-rising step; e.g. 2, 5,
        // 7, 6 from the 2 gives top 7 and result 5 when depth is at most 5.
        for (int k = y + 1; k < d[x].length && d[x][k] != Double.MAX_VALUE && d[x][k] > top; k++) top = d[x][k];
        return top - v >= depth ? top - v : 0;
      }
    });
  }
}
