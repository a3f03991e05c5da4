package General;

/**
 * Mean and mode (centre of the fullest bin of a histogram with sqrt(n) bins) of the values that
 * are not the fill value.
 */
public class Distribution {
  public double mode;
  public double mean;
  private double fillValue = Double.NaN;

  public void setFillValue(float fillValue) {
    this.fillValue = fillValue;
  }

  public void calculate(double[] a) {
    int n = 0;
    double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
    for (double v : a) {
      if (v == fillValue) continue;
      n++;
      sum += v;
      min = Math.min(min, v);
      max = Math.max(max, v);
    }
    mean = (n > 0) ? sum / n : fillValue;
    mode = mean;
    if (n == 0 || max == min) return;
    int bins = (int)Math.ceil(Math.sqrt(n));
    double w = (max - min) / bins;
    int[] count = new int[bins];
    int best = 0;
    for (double v : a) {
      if (v == fillValue) continue;
      int i = Math.min(bins - 1, (int)((v - min) / w));
      if (++count[i] > count[best]) best = i;
    }
    mode = min + (best + 0.5) * w;
  }
}
