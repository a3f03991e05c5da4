/*
 * Small numeric helpers: the angle between 3-vectors, tolerance comparison, membership in a
 * circular angle interval, and dB conversion.
 */
package General;

/**
 * Mathematical helpers.
 */
public final class ExtMath {
  /** log10(e), turns a natural logarithm into a decimal one. */
  public static final double NATURAL_TO_DECIMAL_LOG = 1.0 / Math.log(10.0);
  /** Unit vector along z. */
  public static final double[] zunit = {0.0, 0.0, 1.0};

  /** Angle between two 3-vectors in radians. */
  public static double angleAB(double[] a, double[] b) {
    double c = (a[0]*b[0] + a[1]*b[1] + a[2]*b[2])
        / Math.sqrt((a[0]*a[0] + a[1]*a[1] + a[2]*a[2]) * (b[0]*b[0] + b[1]*b[1] + b[2]*b[2]));
    // Rounding can push the cosine slightly past plus or minus 1, which would make acos return
    // NaN, so the value is clamped. A zero-length vector still gives NaN, because 0/0 passes
    // through max and min.
    return Math.acos(Math.max(-1.0, Math.min(1.0, c)));
  }

  public static boolean areClose(double a, double b, double eps) {
    return Math.abs(a - b) <= eps;
  }

  /** True if the angle a (degrees) lies in the interval from..to counted counterclockwise. */
  public static boolean containsInAngleInterval(double a, double from, double to) {
    // Both offsets are reduced to 0..360 from "from". For a = 10, from = 350, to = 20: (10 - 350)
    // gives 20 and (20 - 350) gives 30, and 20 <= 30, so the angle lies inside.
    return ((a - from) % 360 + 360) % 360 <= ((to - from) % 360 + 360) % 360;
  }

  /** Amplitude ratio of a dB value. */
  public static double dbToLin(double dB) {
    // 20 dB gives 10 and 6 dB gives about 2.
    return Math.pow(10.0, dB / 20.0);
  }

  public static double log10(double x) {
    return Math.log10(x);
  }
}
