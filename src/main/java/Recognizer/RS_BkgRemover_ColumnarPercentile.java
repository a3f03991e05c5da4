/*
 * Finds one background level per frequency column first, then subtracts it cell by cell, clamping
 * negative results to 0.
 */
package Recognizer;

/**
 * Background removal by columns: the background of a frequency column is the given percentile
 * of its cells; what stands above it remains (cells below it become 0).
 */
public class RS_BkgRemover_ColumnarPercentile extends ImageStep {
  double percentile = 50;

  public String getStepShortName() { return "BkgRemover_ColumnarPercentile"; }
  public String getStepFullName() { return "Background removal (columnar percentile)"; }

  public void loadParameters() {
    percentile = Double.parseDouble(parameters.getProperty("percentile", "50"));
  }

  double[][] filter(double[][] d) {
    double[] background = new double[d.length];
    // cells drops no-data entries before the percentile, so a column with no data gets background
    // 0. E.g. column 1, 4, 9 with percentile 50 gives background 4 and outputs 0, 0, 5.
    for (int x = 0; x < d.length; x++) background[x] = percentile(cells(d[x]), percentile);
    return map(d, new Cell() {
      public double value(int x, int y) { return Math.max(0, d[x][y] - background[x]); }
    });
  }
}
