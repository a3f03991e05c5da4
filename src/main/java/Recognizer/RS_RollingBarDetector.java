/*
 * Keeps a cell only where the mean of its bar exceeds, by factor, that of the bar gap ranges lower
 * in the same column, and zeroes all others. This way the rise at an echo's lower edge survives.
 */
package Recognizer;

/**
 * Rolls a bar of 2*length+1 cells along frequency over the image: a cell keeps its value where
 * the mean of its bar is above factor times that of the bar gap ranges below, so the lower
 * (leading) edges of echoes remain; the other cells become 0.
 */
public class RS_RollingBarDetector extends ImageStep {
  int length = 2, gap = 2;
  double factor = 1.2;

  public String getStepShortName() { return "RollingBarDetector"; }
  public String getStepFullName() { return "Rolling bar detector"; }

  public void loadParameters() {
    length = Integer.parseInt(parameters.getProperty("length", "2"));
    gap = Integer.parseInt(parameters.getProperty("gap", "2"));
    factor = Double.parseDouble(parameters.getProperty("factor", "1.2"));
  }

  double[][] filter(double[][] d) {
    return map(d, new Cell() {
      // Cells with y below gap have no lower bar and become 0. With factor 1.2 a bar mean of 12
      // over a lower one of 9 passes (12 > 10.8), while 10 over 9 does not.
      public double value(int x, int y) { return y >= gap && bar(d, x, y) > factor * bar(d, x, y - gap) ? d[x][y] : 0; }
    });
  }

  double bar(double[][] d, int x, int y) {
    return stats(window(d, x, y, length, 0)).getAverage();
  }
}
