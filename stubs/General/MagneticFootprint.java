// Stand-in for the footprint tracing along the IGRF field: follows the field line of the tilted
// dipole of IGRF (Geopack's SM frame), r = L cos^2(mlat), down to the altitude.
package General;

/**
 * Footprint of the magnetic field line through a point.
 */
public class MagneticFootprint {
  private Geopack geopack = new Geopack();
  private double rf;

  public MagneticFootprint(TimeScale t, double altitudeKm) {
    geopack.recalc(t);
    rf = 1 + altitudeKm / 6371.2;
  }

  /** geo = [latitude deg, longitude deg, r km]; out = [latitude deg, longitude deg, arc length km]
   *  of the footprint north (dir 1) or south (dir -1); 999 and -1 where it can't be computed. */
  public void trace(double[] geo, double[] out, int dir) {
    double lat = Math.toRadians(geo[0]), lon = Math.toRadians(geo[1]), r = geo[2] / 6371.2;
    double[] p = {r * Math.cos(lat) * Math.cos(lon), r * Math.cos(lat) * Math.sin(lon), r * Math.sin(lat)};
    geopack.GeoToGsm(p, p);
    geopack.GsmToSm(p, p);
    double m0 = Math.asin(p[2] / r), L = Dipole.lShell(r, Math.toDegrees(m0));
    if (!(r >= rf)) {
      out[0] = out[1] = 999;
      out[2] = -1;
      return;
    }
    double mf = dir * Math.acos(Math.sqrt(rf / L)), ph = Math.atan2(p[1], p[0]);
    p = new double[] {rf * Math.cos(mf) * Math.cos(ph), rf * Math.cos(mf) * Math.sin(ph), rf * Math.sin(mf)};
    geopack.smToGeomap(p, out);
    out[2] = Math.abs(arc(L, m0) - arc(L, mf)) * 6371.2;
  }

  /** Length (RE) of the dipole field line L from the equator to magnetic latitude m. */
  private static double arc(double L, double m) {
    double u = Math.sqrt(3) * Math.sin(m);
    return L / (2 * Math.sqrt(3)) * (u * Math.sqrt(1 + u * u) + Math.log(u + Math.sqrt(1 + u * u)));
  }
}
