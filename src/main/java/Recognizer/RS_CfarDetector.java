/*
 * Works on each frequency column alone. For each data cell it takes two range windows centred on
 * it: a wide one of guard+train cells each side and a narrow one of guard cells. The cells in the
 * wide window but not the narrow one form the training set.
 */
package Recognizer;

import java.util.DoubleSummaryStatistics;

/**
 * Cell-averaging CFAR detector along range: the noise of a cell is the mean of the train cells
 * each side of it beyond its guard cells. A cell above factor times its noise keeps its value,
 * the others become 0.
 */
public class RS_CfarDetector extends ImageStep {
  int guard = 1, train = 4;
  double factor = 1.5;

  public String getStepShortName() { return "CfarDetector"; }
  public String getStepFullName() { return "CFAR detector"; }

  public void loadParameters() {
    guard = Integer.parseInt(parameters.getProperty("guard", "1"));
    train = Integer.parseInt(parameters.getProperty("train", "4"));
    factor = Double.parseDouble(parameters.getProperty("factor", "1.5"));
  }

  double[][] filter(double[][] d) {
    return map(d, new Cell() {
      public double value(int x, int y) {
        DoubleSummaryStatistics all = stats(window(d, x, y, 0, guard + train));
        DoubleSummaryStatistics near = stats(window(d, x, y, 0, guard));
        // Subtracting sums and counts leaves only the training cells; no-data and off-image cells
        // are missing from both windows. E.g. guard=1, train=4 away from the border: 11 minus 3
        // gives 8 training cells.
        double noise = (all.getSum() - near.getSum()) / (all.getCount() - near.getCount());
        // Strict comparison: a cell exactly at factor times its noise becomes 0.
        return d[x][y] > factor * noise ? d[x][y] : 0;
      }
    });
  }
}
