/*
 * Changes only how each window is reduced to one value, here to its mean.
 */
package Recognizer;


/**
 * Replaces each cell by the mean of the cells at most size columns and size ranges away.
 */
public class RS_AverageFilter extends RS_MedianFilter {
  public String getStepShortName() { return "AverageFilter"; }
  public String getStepFullName() { return "Average filter"; }

  double value(double[] window) { return stats(window).getAverage(); }
}
