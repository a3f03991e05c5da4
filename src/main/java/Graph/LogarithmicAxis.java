/*
 * Gives MonotonicAxis a base-10 logarithmic scale; offsets are finite only for positive values.
 */
package Graph;

/**
 * Axis linear in the logarithm of the value, with ticks at the decades, then at 2 and 5 times them.
 */
public class LogarithmicAxis extends MonotonicAxis {

  public LogarithmicAxis(FrameGraph fg, int index, double start, double end, String label) {
    super(fg, index, start, end, label);
  }

  LogarithmicAxis(ColorValueLegend legend, double min, double max, String label) {
    super(legend, 0, min, max, label);
  }

  double scale(double value) {
    return Math.log10(value);
  }

  double unscale(double s) {
    return Math.pow(10, s);
  }

  double[] ticks() {
    double lo = Math.min(start, end), hi = Math.max(start, end);
    // A lower bound that is not positive, or is NaN, gives no ticks because its logarithm is
    // undefined.
    if (!(lo > 0)) return new double[0];
    int d0 = (int) Math.floor(Math.log10(lo)), n = (int) Math.ceil(Math.log10(hi)) - d0 + 1;
    // All decades come first, then all the 2s, then all the 5s, which sets their annotation
    // priority. Example: a range of 3..400 gives 1, 10, 100, 1000, then 2 through 2000, then 5
    // through 5000; values off the axis are skipped when drawing.
    double[] t = new double[3 * n];
    for (int m = 0; m < 3; m++)
      for (int d = 0; d < n; d++) t[m * n + d] = new double[] {1, 2, 5}[m] * Math.pow(10, d0 + d);
    return t;
  }
}
