// Stand-in for the IRI ionosphere model: foF2 of a Chapman layer, 3 MHz at night rising to
// 10 MHz under the overhead Sun, from the solar zenith angle at the place and time.
package General;

/**
 * Ionosphere at a place and time.
 */
public class IRIModel {
  private double foF2;

  /** lat, lon in degrees. */
  public void calculate(double lat, double lon, TimeScale t) {
    Geopack geopack = new Geopack();
    double[] sun = new double[3], s = new double[3];
    geopack.recalc(t);
    geopack.sunGEI(sun);
    geopack.GeiToGeomap(sun, s);
    double la = Math.toRadians(lat), sd = Math.toRadians(s[0]);
    double cosZ = Math.sin(la) * Math.sin(sd) + Math.cos(la) * Math.cos(sd) * Math.cos(Math.toRadians(lon - s[1]));
    foF2 = 3 + 7 * Math.pow(Math.max(0, cosZ), 0.25);
  }

  /** Predicted foF2 (MHz). */
  public double getFoF2P() {
    return foF2;
  }
}
