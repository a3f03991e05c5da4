/*
 * Smooths each data cell by trying the four directions in turn and keeping the mean of the line
 * whose max minus min is smallest. The comparison is strict, so on a tie the earlier direction
 * wins.
 */
package Recognizer;

import java.util.DoubleSummaryStatistics;

/**
 * Averages each cell along its trend: of the four lines of 2*size+1 cells through it, 45 degrees
 * apart, the one whose values differ least. Traces so keep their edges.
 */
public class RS_AvTrendFilter extends ImageStep {
  int size = 2;

  public String getStepShortName() { return "AvTrendFilter"; }
  public String getStepFullName() { return "Average along the trend"; }

  public void loadParameters() {
    size = Integer.parseInt(parameters.getProperty("size", "2"));
  }

  double[][] filter(double[][] d) {
    return map(d, new Cell() {
      public double value(int x, int y) {
        double spread = Double.MAX_VALUE, mean = d[x][y];
        for (int[] e : DIRECTIONS) {
          DoubleSummaryStatistics line = new DoubleSummaryStatistics();
          // Off-image samples repeat the edge cell and no-data samples count as the centre, so
          // every line holds exactly 2*size+1 values, e.g. 5 for size=2.
          for (int k = -size; k <= size; k++) line.accept(at(d, x + k*e[0], y + k*e[1], d[x][y]));
          if (line.getMax() - line.getMin() < spread) {
            spread = line.getMax() - line.getMin();
            mean = line.getAverage();
          }
        }
        return mean;
      }
    });
  }
}
