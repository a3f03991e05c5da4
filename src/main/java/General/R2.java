/*
 * Piecewise-linear interpolation over sampled points.
 */
package General;

/**
 * Functions of the plane.
 */
public final class R2 {
  /** Linear interpolation of y(x) through the points (xs, ys), xs increasing; outside the range
   *  the end segments are extended. */
  public static double linearInter(double x, double[] xs, double[] ys) {
    if (xs.length == 1) return ys[0];
    // The segment index is clamped to 0..length-2, so x beyond either end uses the first or last
    // segment.
    int i = Math.max(0, Math.min(xs.length - 2, Search.leftNearest(xs, x)));
    return ys[i] + (x - xs[i]) * (ys[i+1] - ys[i]) / (xs[i+1] - xs[i]);
  }
}
