/*
 * Median and maximum helpers: the double median sorts a copy, while the float median sorts the
 * caller's prefix.
 */
package General;

import java.util.Arrays;

/**
 * Simple statistics.
 */
public final class Statistic {
  /** Median; the array is left unchanged. */
  public static double median(double[] a) {
    double[] s = a.clone();
    Arrays.sort(s);
    int m = s.length / 2;
    // An even length averages the two middle values: 1, 4, 2, 3 sorts to 1, 2, 3, 4 and gives 2.5.
    return (s.length % 2 == 1) ? s[m] : (s[m-1] + s[m]) / 2;
  }

  /** Median of the first n elements; they are sorted in place. */
  public static float median(float[] a, int n) {
    Arrays.sort(a, 0, n);
    int m = n / 2;
    return (n % 2 == 1) ? a[m] : (a[m-1] + a[m]) / 2;
  }

  /** Maximum of the first n elements. */
  public static double max(double[] a, int n) {
    // Starts from a[0], so n must be at least 1.
    double max = a[0];
    for (int i = 1; i < n; i++) if (a[i] > max) max = a[i];
    return max;
  }
}
