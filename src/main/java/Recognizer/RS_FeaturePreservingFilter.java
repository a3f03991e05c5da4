package Recognizer;

import java.util.Arrays;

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
    return map(d, (x, y) -> Arrays.stream(window(d, x, y, size, size))
                                  .filter(v -> Math.abs(v - d[x][y]) <= sigma).average().getAsDouble());
  }
}
