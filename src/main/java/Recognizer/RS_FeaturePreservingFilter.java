/*
 * Each data cell gets the mean of its window after removing the cells that differ too much. For
 * sigma of 0 or more the centre always passes its own test, so the mean is never taken over
 * nothing.
 */
package Recognizer;

import java.util.DoubleSummaryStatistics;

/**
 * Sigma filter: replaces each cell by the mean of the cells of its window (at most size columns
 * and size ranges away) that differ from it by at most sigma, so edges are not smoothed away.
 */
public class RS_FeaturePreservingFilter extends ImageStep {
  int size = 1;
  double sigma = 3;

  public String getStepShortName() { return "FeaturePreservingFilter"; }
  public String getStepFullName() { return "Feature preserving (sigma) filter"; }

  public void loadParameters() {
    size = Integer.parseInt(parameters.getProperty("size", "1"));
    sigma = Double.parseDouble(parameters.getProperty("sigma", "3"));
  }

  double[][] filter(double[][] d) {
    return map(d, new Cell() {
      public double value(int x, int y) {
        double[] w = window(d, x, y, size, size);
        DoubleSummaryStatistics near = new DoubleSummaryStatistics();
        // E.g. centre 10, sigma 3, window 10, 9, 12, 20: the 20 is dropped and the result is 31/3,
        // about 10.33.
        for (int i = 0; i < w.length; i++) if (Math.abs(w[i] - d[x][y]) <= sigma) near.accept(w[i]);
        return near.getAverage();
      }
    });
  }
}
