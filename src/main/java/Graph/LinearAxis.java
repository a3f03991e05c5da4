/*
 * Gives MonotonicAxis the identity scale and chooses round tick steps from the axis length.
 */
package Graph;

/**
 * Axis linear in the value, with ticks at 1, 2 or 5 times a power of ten.
 */
public class LinearAxis extends MonotonicAxis {

  public LinearAxis(FrameGraph fg, int index, double start, double end, String label) {
    super(fg, index, start, end, label);
  }

  public LinearAxis(ColorValueLegend legend, double min, double max, String label) {
    super(legend, 0, min, max, label);
  }

  double scale(double value) {
    return value;
  }

  double unscale(double s) {
    return s;
  }

  /** Ticks about 30 (vertical) or 60 pixels apart. */
  double[] ticks() {
    double lo = Math.min(start, end), hi = Math.max(start, end);
    // x is the range per wanted tick and p is its power of ten. Example: a range of 0..100 on a
    // vertical axis 300 pixels long wants 10 ticks, so x = 10, p = 10 and the step is 10.
    double x = (hi - lo) / Math.max(1, length / (vertical ? 30 : 60)), p = Math.pow(10, Math.floor(Math.log10(x)));
    double step = x <= p ? p : x <= 2 * p ? 2 * p : x <= 5 * p ? 5 * p : 10 * p;
    // A zero range gives p = 0 and step 0, so no ticks are made and multiples never divides by
    // zero.
    return step > 0 ? multiples(lo, hi, step) : new double[0];
  }

  /** The multiples of step from lo to hi. */
  static double[] multiples(double lo, double hi, double step) {
    // k0 is the first multiple at or above lo, and the count is clamped at 0. Example: lo 3, hi 27
    // and step 10 give 10 and 20.
    long k0 = (long) Math.ceil(lo / step);
    double[] t = new double[(int) Math.max(0, Math.floor(hi / step) - k0 + 1)];
    for (int i = 0; i < t.length; i++) t[i] = (k0 + i) * step;
    return t;
  }
}
