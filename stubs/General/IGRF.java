// Stand-in for the IGRF main-field model: a tilted dipole from the IGRF dipole terms g10, g11, h11
// of the epochs 1965-2025 (linear in between and beyond), without the higher terms.
package General;

/**
 * Main magnetic field (nT) at a geographic point.
 */
public class IGRF {
  private static final double[] EPOCH = {1965, 1970, 1975, 1980, 1985, 1990, 1995, 2000, 2005, 2010, 2015, 2020, 2025};
  private static final double[] G10 = {-30334, -30220, -30100, -29992, -29873, -29775, -29692, -29619.4,
      -29554.63, -29496.57, -29441.46, -29403.41, -29350.0};
  private static final double[] G11 = {-2119, -2068, -2013, -1956, -1905, -1848, -1784, -1728.2, -1669.05,
      -1586.42, -1501.77, -1451.37, -1410.3};
  private static final double[] H11 = {5776, 5737, 5675, 5604, 5500, 5406, 5306, 5186.1, 5077.99, 4944.26,
      4795.99, 4653.35, 4545.5};
  /** Radial (up), southward and eastward field. */
  public double bR, bT, bF;

  /** g10, g11, h11 (nT) at the time. */
  static double[] dipole(TimeScale t) {
    double year = 1970 + t.getTimeInMillis() / 31557600000.0;
    return new double[] {R2.linearInter(year, EPOCH, G10), R2.linearInter(year, EPOCH, G11),
        R2.linearInter(year, EPOCH, H11)};
  }

  /** Field at geo = [latitude deg, longitude deg, r km]. */
  public void calc(TimeScale t, double[] geo) {
    double[] d = dipole(t);
    double th = Math.toRadians(90 - geo[0]), ph = Math.toRadians(geo[1]), a = Math.pow(6371.2 / geo[2], 3);
    double e = d[1] * Math.cos(ph) + d[2] * Math.sin(ph);
    bR = 2 * a * (d[0] * Math.cos(th) + e * Math.sin(th));
    bT = a * (d[0] * Math.sin(th) - e * Math.cos(th));
    bF = a * (d[1] * Math.sin(ph) - d[2] * Math.cos(ph));
  }
}
