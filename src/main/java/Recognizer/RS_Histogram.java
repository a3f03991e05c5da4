/*
 * Builds a histogram of all data cells between their min and max, asks threshold for the last
 * noise bin, and maps that bin's upper edge back to a level. Subclasses may replace threshold
 * alone.
 */
package Recognizer;

import java.util.DoubleSummaryStatistics;

/**
 * Histogram threshold detector: splits the histogram of the image (bins bins) by Otsu's method
 * into noise and echoes. The cells above the threshold keep their values, the others become 0.
 */
public class RS_Histogram extends ImageStep {
  int bins = 64;

  public String getStepShortName() { return "Histogram"; }
  public String getStepFullName() { return "Histogram threshold (Otsu)"; }

  public void loadParameters() {
    bins = Integer.parseInt(parameters.getProperty("bins", "64"));
  }

  double[][] filter(double[][] d) {
    double[] v = cells(d);
    DoubleSummaryStatistics s = stats(v);
    double step = (s.getMax() - s.getMin()) / bins;
    int[] h = new int[bins];
    // The bin is (v-min)/step truncated; the maximum would land on index bins, so it is clamped to
    // the last bin. A flat image (step 0) puts every value in bin 0.
    for (int i = 0; i < v.length; i++) h[step == 0 ? 0 : Math.min(bins - 1, (int) ((v[i] - s.getMin()) / step))]++;
    // E.g. min 0, max 64, 64 bins and threshold 9 give level 10; cells at or above the level keep
    // their value.
    final double level = s.getMin() + (threshold(h) + 1) * step;
    return map(d, new Cell() {
      public double value(int x, int y) { return d[x][y] >= level ? d[x][y] : 0; }
    });
  }

  /** The last noise bin of histogram h: the split of largest variance between the two sides. */
  int threshold(int[] h) {
    double n = 0, sum = 0, below = 0, belowSum = 0, best = -1;
    for (int i = 0; i < h.length; i++) {
      n += h[i];
      sum += i * h[i];
    }
    int t = 0;
    for (int i = 0; i < h.length - 1; i++) {
      below += h[i];
      belowSum += i * h[i];
      if (below == 0 || below == n) continue;
      // Between-class variance up to a constant factor, with counts in place of weights. The last
      // bin is never a split, since everything would lie below it.
      double m = belowSum / below - (sum - belowSum) / (n - below), v = below * (n - below) * m * m;
      if (v > best) {
        best = v;
        t = i;
      }
    }
    return t;
  }
}
