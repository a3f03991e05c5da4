/*
 * Two formulas of the centred dipole field: the L-shell of a point and the invariant latitude of a
 * shell.
 */
package General;

/**
 * Formulas of the dipole magnetic field.
 */
public final class Dipole {
  /** L-shell of a point at distance r (RE) and magnetic latitude mlat (degrees). */
  public static double lShell(double r, double mlat) {
    double c = Math.cos(Math.toRadians(mlat));
    // A point at r = 1 RE and mlat = 60 degrees has cos = 0.5, so L = 1 / 0.25 = 4.
    return r / (c * c);
  }

  /** Invariant latitude (degrees) of an L-shell. */
  public static double iLat(double L) {
    // The inverse of lShell at r = 1. L = 4 gives acos(sqrt(0.25)) = acos(0.5) = 60 degrees. L
    // below 1 gives NaN.
    return Math.toDegrees(Math.acos(Math.sqrt(1.0 / L)));
  }
}
