/*
 * Turns sampled outline points into one closed, smooth path.
 */
package General.geom;

import java.awt.geom.GeneralPath;

/**
 * Builds smooth curves through points.
 */
public final class CurveBuilder {
  /** Closed Catmull-Rom curve (as cubic Bezier segments) through every n-th point. */
  public static GeneralPath buildClosedCurve(double[] x, double[] y, int takeEveryNth) {
    // Ceiling division: 10 points taking every 3rd gives n 4, using indices 0, 3, 6 and 9.
    int n = (x.length + takeEveryNth - 1) / takeEveryNth;
    GeneralPath path = new GeneralPath();
    path.moveTo(x[0], y[0]);
    for (int i = 0; i < n; i++) {
      int i0 = ((i + n - 1) % n) * takeEveryNth, i1 = i * takeEveryNth;
      int i2 = ((i + 1) % n) * takeEveryNth, i3 = ((i + 2) % n) * takeEveryNth;
      // Catmull-Rom to Bezier conversion. Each control point is a segment end plus a sixth of its
      // neighbours' difference, and indices wrap modulo n, so the curve passes through every used
      // point and closes smoothly.
      path.curveTo(x[i1] + (x[i2] - x[i0]) / 6, y[i1] + (y[i2] - y[i0]) / 6,
                   x[i2] - (x[i3] - x[i1]) / 6, y[i2] - (y[i3] - y[i1]) / 6, x[i2], y[i2]);
    }
    path.closePath();
    return path;
  }
}
