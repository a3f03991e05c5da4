/*
 * Checks Geopack's coordinate transforms after recalc sets the epoch. It covers GEI/GSM/GEO round
 * trips, the SM pole in geomagnetic-map coordinates, dipole L shells along a field line and on the
 * plasmapause intersection, magnetic local time, and the Sun's declination at the solstices. Each
 * test calls recalc first because the transforms depend on the time.
 */
package General;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GeopackTest {
  /**
   * JUnit creates one test object per method, so each test gets a new Geopack.
   */
  Geopack gp = new Geopack();

  @Test
  void transformsAndDipolePole() {
    gp.recalc(new TimeScale("2000.01.01 06:30"));
    double[] gei = {3.1, -2.2, 1.7}, gsm = new double[3], geo = new double[3], back = new double[3];
    gp.GeiToGsm(gei, gsm);
    gp.GsmToGei(gsm, back);
    assertArrayEquals(gei, back, 1e-12);
    gp.GeiToGeo(gei, geo);
    gp.GeoToGsm(geo, back);
    assertArrayEquals(gsm, back, 1e-12);
    // the SM pole is the IGRF 2000 dipole pole, 79.54 N 71.57 W
    double[] map = new double[3], pole = new double[3];
    gp.smToGeomap(new double[] {0, 0, 1}, map);
    assertEquals(79.54, map[0], 0.01);
    assertEquals(-71.57, map[1], 0.01);
    // The pole's map latitude and longitude become a GEO unit vector, go through GSM and GEI, and
    // must map to geomagnetic latitude 90.
    double la = Math.toRadians(map[0]), lo = Math.toRadians(map[1]);
    gp.GeoToGsm(new double[] {Math.cos(la) * Math.cos(lo), Math.cos(la) * Math.sin(lo), Math.sin(la)}, pole);
    gp.GsmToGei(pole, gei);
    gp.GeiToMagmap(gei, map);
    assertEquals(90, map[0], 1e-6);
    gp.GsmToSm(pole, pole);
    assertEquals(1, pole[2], 1e-12);
  }

  @Test
  void dipoleShellsAndMLT() {
    gp.recalc(new TimeScale("2001.05.29 03:00"));
    // a step along the field keeps Dipole's L
    double[] gsm = {2.5, 1.0, 2.0}, b = new double[3], gei = new double[3], map = new double[3];
    gp.getMagneticField_GSM(gsm, b);
    double[] l = new double[2];
    for (int k = 0; k < 2; k++) {
      // The step is 1e-3 divided by |B|, so for k = 1 the point moves 0.001 along the unit field
      // direction, and for k = 0 it does not move.
      double s = k * 1e-3 / Math.sqrt(b[0] * b[0] + b[1] * b[1] + b[2] * b[2]);
      gp.GsmToGei(new double[] {gsm[0] + s * b[0], gsm[1] + s * b[1], gsm[2] + s * b[2]}, gei);
      gp.GeiToMagmap(gei, map);
      l[k] = Dipole.lShell(map[2], map[0]);
    }
    assertEquals(l[0], l[1], 1e-6);
    // the plasmapause is the field line of L_SHELL
    gp.L_SHELL = 4.5;
    double[] x = new double[16], y = new double[16], z = new double[16];
    gp.ppOrbitPlaneIntersect(new double[] {0, 0.6, 0.8}, x, y, z);
    for (int i = 0; i < 16; i++) {
      gp.GeiToMagmap(new double[] {x[i], y[i], z[i]}, map);
      assertEquals(4.5, Dipole.lShell(map[2], map[0]), 1e-9);
    }
    // cos²(60°) = 1/4, so L = 4 gives invariant latitude 60°.
    assertEquals(60, Dipole.iLat(4), 1e-9);
    // MLT: 12 towards the Sun, 0 away from it
    double[] sun = new double[3], sm = new double[3];
    gp.sunGEI(sun);
    gp.GeiToGsm(sun, gsm);
    gp.GsmToSm(gsm, sm);
    assertEquals(12, Geopack.getMLT(sm[0], sm[1]), 1e-9);
    double mlt = Geopack.getMLT(-sm[0], -sm[1]);
    // Away from the Sun the MLT can come out near 0 or near 24, so the smaller distance to either
    // is checked.
    assertEquals(0, Math.min(mlt, 24 - mlt), 1e-9);
  }

  @Test
  void sunAtSolstices() {
    double[] sun = new double[3];
    gp.recalc(new TimeScale("2000.06.21 01:48"));
    gp.sunGEI(sun);
    // The z component of the unit GEI Sun vector is the sine of the declination, which is about
    // ±23.44° at the solstices.
    assertEquals(23.44, Math.toDegrees(Math.asin(sun[2])), 0.02);
    gp.recalc(new TimeScale("2000.12.21 13:37"));
    gp.sunGEI(sun);
    assertEquals(-23.44, Math.toDegrees(Math.asin(sun[2])), 0.02);
  }
}
