/*
 * Space-physics coordinate transforms for one moment in time. recalc must run first. It stores the
 * axes of GEO, GSM, SM and MAG as rows of unit vectors in GEI, plus the dipole strength b0. toAxes
 * projects a GEI vector onto those rows, and fromAxes returns it to GEI, so every conversion goes
 * through GEI. The same state drives the dipole field, the sun direction, and outlines of the
 * plasmapause and magnetopause in an orbit plane. The static helpers do vector algebra and need no
 * recalc.
 */
package General;

import java.awt.Polygon;

/**
 * Space-physics coordinate systems (GEI, GEO, GSM, SM, MAG) at the time set by recalc, the sun
 * direction and the dipole field. Distances are in the units of the input (RE where not said).
 */
public class Geopack {
  /** L of the dipole field line drawn as the plasmapause. */
  public double L_SHELL = 4.0;
  // axes of GEO, GSM, SM and MAG as rows, in GEI
  private double[][] geo = new double[3][3], gsm = new double[3][3], sm = new double[3][3],
      mag = new double[3][3];
  /**
   * Magnitude of the IGRF dipole vector; it scales the dipole field.
   */
  private double b0;

  /** Sets the transforms for the time: sun direction, sidereal time and IGRF dipole axis. */
  public void recalc(TimeScale time) {
    double n = time.getTimeInMillis() / 86400000.0 - 10957.5; // days from J2000
    // g is the Sun's mean anomaly, l its ecliptic longitude with the equation-of-centre terms, and
    // e the obliquity of the ecliptic, all from the low-precision solar formulas.
    double g = Math.toRadians(357.528 + 0.9856003 * n);
    double l = Math.toRadians(280.460 + 0.9856474 * n + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
    double e = Math.toRadians(23.439 - 4e-7 * n);
    // Greenwich mean sidereal time as an angle. The GEO x axis is GEI x turned by this angle about
    // the shared z axis.
    double gst = Math.toRadians(280.46061837 + 360.98564736629 * n);
    geo[0] = new double[] {Math.cos(gst), Math.sin(gst), 0};
    geo[1] = new double[] {-Math.sin(gst), Math.cos(gst), 0};
    geo[2] = new double[] {0, 0, 1};
    double[] d = IGRF.dipole(time);
    b0 = Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
    // The unit dipole axis is built in GEO from the IGRF vector, then turned into GEI as dip.
    double[] dGeo = {-d[1] / b0, -d[2] / b0, -d[0] / b0}, dip = new double[3];
    fromAxes(geo, dGeo, dip);
    // GSM x is the sun direction, which is the ecliptic longitude tipped by the obliquity into
    // equatorial GEI. GSM y is perpendicular to the sun direction and the dipole axis.
    setAxes(gsm, new double[] {Math.cos(l), Math.cos(e) * Math.sin(l), Math.sin(e) * Math.sin(l)}, dip, 0);
    // SM and MAG share the dipole as z. SM y is perpendicular to the dipole and the Sun; MAG y is
    // perpendicular to the dipole and the geographic axis.
    setAxes(sm, dip, gsm[0], 2);
    setAxes(mag, dip, new double[] {0, 0, -1}, 2);
  }

  /** Axes with a along x (k = 0, y along b x a) or z (k = 2, y along a x b). */
  private static void setAxes(double[][] m, double[] a, double[] b, int k) {
    // With k = 0: x = a, y = b × a normalised, and z = a × y. With k = 2: z = a, y = a × b
    // normalised, and x = y × a. Only y is normalised, so a must be a unit vector. Parallel a and
    // b give a zero y and NaN axes.
    m[k] = a.clone();
    if (k == 0) crossp(b, a, m[1]); else crossp(a, b, m[1]);
    scaleVector(m[1], 1 / Math.sqrt(m[1][0] * m[1][0] + m[1][1] * m[1][1] + m[1][2] * m[1][2]), m[1]);
    if (k == 0) crossp(a, m[1], m[2]); else crossp(m[1], a, m[0]);
  }

  private static void toAxes(double[][] m, double[] in, double[] out) {
    // The components are copied first, so in and out may be the same array, as in GeoToGsm.
    double x = in[0], y = in[1], z = in[2];
    for (int i = 0; i < 3; i++) out[i] = m[i][0] * x + m[i][1] * y + m[i][2] * z;
  }

  private static void fromAxes(double[][] m, double[] in, double[] out) {
    double x = in[0], y = in[1], z = in[2];
    // Uses the transpose of the axes, taking a vector in that system back to GEI.
    for (int i = 0; i < 3; i++) out[i] = m[0][i] * x + m[1][i] * y + m[2][i] * z;
  }

  /** [latitude deg, longitude deg, r] of a Cartesian vector. */
  private static void toMap(double[] v, double[] out) {
    double r = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
    // Longitude lies in -180..180. A zero vector gives NaN latitude.
    out[1] = Math.toDegrees(Math.atan2(v[1], v[0]));
    out[0] = Math.toDegrees(Math.asin(v[2] / r));
    out[2] = r;
  }

  public void GeiToGeo(double[] gei, double[] out) {
    toAxes(geo, gei, out);
  }

  public void GeoToGsm(double[] in, double[] out) {
    // GEO to GEI, then GEI to GSM, in the same out array.
    fromAxes(geo, in, out);
    toAxes(gsm, out, out);
  }

  public void GsmToSm(double[] in, double[] out) {
    fromAxes(gsm, in, out);
    toAxes(sm, out, out);
  }

  public void GeiToGsm(double[] gei, double[] out) {
    toAxes(gsm, gei, out);
  }

  public void GsmToGei(double[] in, double[] out) {
    fromAxes(gsm, in, out);
  }

  /** Geographic [latitude, longitude, r]. */
  public void GeiToGeomap(double[] gei, double[] out) {
    double[] v = new double[3];
    toAxes(geo, gei, v);
    toMap(v, out);
  }

  /** Geomagnetic [latitude, longitude, r]. */
  public void GeiToMagmap(double[] gei, double[] out) {
    double[] v = new double[3];
    toAxes(mag, gei, v);
    toMap(v, out);
  }

  /** Geographic [latitude, longitude, r] of an SM vector. */
  public void smToGeomap(double[] in, double[] out) {
    double[] v = new double[3];
    fromAxes(sm, in, v);
    GeiToGeomap(v, out);
  }

  /** Dipole field (nT) at a GSM position in RE. */
  public void getMagneticField_GSM(double[] posRe, double[] bOut) {
    double[] p = new double[3];
    GsmToSm(posRe, p);
    // q = b0 / r^5. In SM the dipole field is (-3qxz, -3qyz, q(r² - 3z²)). At r = 1 on the SM
    // equator this gives b0 along z, and at r = 2 it gives b0 / 8.
    double r2 = p[0] * p[0] + p[1] * p[1] + p[2] * p[2], q = b0 / (r2 * r2 * Math.sqrt(r2));
    p = new double[] {-3 * q * p[0] * p[2], -3 * q * p[1] * p[2], q * (r2 - 3 * p[2] * p[2])};
    // The field is taken from SM back to GEI, then into GSM.
    fromAxes(sm, p, p);
    toAxes(gsm, p, bOut);
  }

  /** Unit vector to the Sun in GEI. */
  public void sunGEI(double[] out) {
    // GSM x was set to the sun direction by recalc.
    System.arraycopy(gsm[0], 0, out, 0, 3);
  }

  /** Dipole field line of L_SHELL (surface of revolution about the dipole axis) cut by the plane
   *  normal to n; points in RE, GEI. */
  public void ppOrbitPlaneIntersect(double[] n, double[] x, double[] y, double[] z) {
    // The number of points is x.length; y and z must be at least that long. Point i lies at angle
    // 2πi / n about the plane normal.
    double[] u = new double[3];
    for (int i = 0; i < x.length; i++) {
      double s = planePoint(n, i, x.length, u, sm[2]);
      // s is the sine of the direction's SM latitude, and the field line has r = L cos² = L(1 -
      // s²). With L = 4, s = 0 gives 4 RE and s = 0.5 gives 3 RE.
      setPoint(u, L_SHELL * (1 - s * s), x, y, z, i);
    }
  }

  /** Magnetopause of Shue et al. (1997) for 2 nPa and Bz = 0 (up to 100 RE) cut by the plane
   *  normal to n; points in RE, GEI. */
  public void mpOrbitPlaneIntersect(double[] n, double[] x, double[] y, double[] z) {
    double[] u = new double[3];
    for (int i = 0; i < x.length; i++) {
      double c = planePoint(n, i, x.length, u, gsm[0]);
      // c is the cosine of the angle to the Sun. c = 1 gives 10.25 RE. As c approaches -1 the
      // radius grows without limit, and at -1 it is infinite, so min caps it at 100 RE.
      setPoint(u, Math.min(100, 10.25 * Math.pow(2 / (1 + c), 0.59)), x, y, z, i);
    }
  }

  /** Unit vector u at angle 2 pi i / count in the plane normal to n; returns u.a. */
  private static double planePoint(double[] n, int i, int count, double[] u, double[] a) {
    double[] v = new double[3], w = new double[3];
    // The basis depends only on n, so every i uses the same v and w. Point 0 lies along v, and the
    // points run from v toward w.
    con_basis_2(n, v, w);
    double t = 2 * Math.PI * i / count;
    for (int k = 0; k < 3; k++) u[k] = Math.cos(t) * v[k] + Math.sin(t) * w[k];
    return u[0] * a[0] + u[1] * a[1] + u[2] * a[2];
  }

  private static void setPoint(double[] u, double r, double[] x, double[] y, double[] z, int i) {
    x[i] = r * u[0];
    y[i] = r * u[1];
    z[i] = r * u[2];
  }

  /** Outline (km) of the sunlit part of the Earth seen along the map z axis; the Sun is at polar
   *  angle angZ and azimuth angX (radians). */
  public static void terminatorPoligon(double angZ, double angX, Polygon pol) {
    for (int i = 0; i < pol.npoints; i++) {
      // The points go once around the circle, starting at t = -π/2.
      double t = Math.PI * (2.0 * i / pol.npoints - 0.5);
      // Radius 6371.2 km. The half with cos t >= 0 stays a semicircle, and the other half is
      // squashed by cos(angZ). angZ = 0 gives a full disc, and angZ = π/2 gives a half disc. The
      // shape is then rotated by angX.
      double u = 6371.2 * Math.cos(t) * (Math.cos(t) >= 0 ? 1 : Math.cos(angZ)), v = 6371.2 * Math.sin(t);
      pol.xpoints[i] = (int)Math.round(u * Math.cos(angX) - v * Math.sin(angX));
      pol.ypoints[i] = (int)Math.round(u * Math.sin(angX) + v * Math.cos(angX));
    }
  }

  /** Direction cosines and angles (degrees) with the axes; returns the length. */
  public static double vectorToAngles(double[] v, double[] cos, double[] angles) {
    double r = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
    for (int i = 0; i < 3; i++) {
      // A zero vector gives NaN cosines and angles.
      cos[i] = v[i] / r;
      angles[i] = Math.toDegrees(Math.acos(cos[i]));
    }
    return r;
  }

  /** Orthonormal v, w in the plane normal to the unit vector n (n, v, w right-handed). */
  public static void con_basis_2(double[] n, double[] v, double[] w) {
    // A helper axis is chosen that is far from n: z unless n lies within about 26 degrees of z,
    // then x. This keeps the cross product well away from zero.
    crossp(Math.abs(n[2]) < 0.9 ? ExtMath.zunit : new double[] {1, 0, 0}, n, v);
    scaleVector(v, 1 / Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]), v);
    crossp(n, v, w);
  }

  public static void crossp(double[] a, double[] b, double[] out) {
    // x and y are held in temporaries, so out may be the same array as a or b.
    double x = a[1] * b[2] - a[2] * b[1], y = a[2] * b[0] - a[0] * b[2];
    out[2] = a[0] * b[1] - a[1] * b[0];
    out[0] = x;
    out[1] = y;
  }

  public static void scaleVector(double[] in, double k, double[] out) {
    // out may be in, which scales in place.
    for (int i = 0; i < in.length; i++) out[i] = in[i] * k;
  }

  /** Magnetic local time (hours) of an SM position: 12 towards the Sun. */
  public static double getMLT(double xSM, double ySM) {
    // atan2 gives -180..180 degrees, which becomes -12..12 hours; adding 12 gives 0..24 and % 24
    // maps 24 to 0. Sunward (y = 0, x > 0) gives 12, and antisunward gives 0.
    return (12 + Math.toDegrees(Math.atan2(ySM, xSM)) / 15) % 24;
  }
}
