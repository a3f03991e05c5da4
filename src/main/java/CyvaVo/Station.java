/*
 * Describes a fixed sounding station for the AbstractStation interface, with position, antennas
 * and a start-time map of sounder systems, all set at construction. Position and antenna queries
 * ignore their time argument, because the station never moves. Only getSys and getGEIPosition
 * depend on time. Ordering and the unique name both use the URSI code.
 */
package CyvaVo;

import General.AbstractStation;
import General.TimeScale;
import General.TimeType;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * A fixed sounding station: URSI code, name, geographic position, antennas and the sounder
 * systems it ran, each from its start date on.
 */
public class Station implements AbstractStation {
  private static final double EARTH_RADIUS_KM = 6371.2;
  private final String ursi;
  private final String name;
  private final double lat;
  private final double lon;
  private final int antennas;
  /**
   * Keys are start times in ascending order. The map is held as passed in, not copied.
   */
  private final TreeMap<TimeScale, Integer> systems;
  private int sys;
  /**
   * Stays 0 until setUniqueCode is called.
   */
  private int uniqueCode;

  public Station(String ursi, String name, double lat, double lon, int antennas,
                 TreeMap<TimeScale, Integer> systems) {
    this.ursi = ursi;
    this.name = name;
    this.lat = lat;
    this.lon = lon;
    this.antennas = antennas;
    this.systems = systems;
  }

  /** The system run at the time: the last one started by then, else the first; 0 if none. */
  public int getSys(TimeScale time) {
    // For example, with system 1 from t1 and system 2 from t2, a time between them gives 1, a time
    // before t1 also gives 1, and a time after t2 gives 2.
    Map.Entry<TimeScale, Integer> e = systems.floorEntry(time);
    if (e == null) e = systems.firstEntry();
    return e == null ? 0 : e.getValue();
  }

  /** Sets the system in use. */
  public void setSys(int sys) {
    this.sys = sys;
  }

  public String getName() {
    return name;
  }

  public String getUrsi() {
    return ursi;
  }

  public boolean isMobile() {
    return false;
  }

  /** Geographic cartesian position in km on a spherical Earth. */
  public double[] getGEOPosition(TimeScale timeScale) {
    double la = Math.toRadians(lat), lo = Math.toRadians(lon);
    // The x axis points to longitude 0 on the equator and the z axis to the north pole. For
    // example, lat 0, lon 90 gives about (0, 6371.2, 0).
    return new double[] {EARTH_RADIUS_KM * Math.cos(la) * Math.cos(lo),
        EARTH_RADIUS_KM * Math.cos(la) * Math.sin(lo), EARTH_RADIUS_KM * Math.sin(la)};
  }

  /** The GEO position turned by the Greenwich mean sidereal angle of the time. */
  public double[] getGEIPosition(TimeScale timeScale) {
    double[] p = getGEOPosition(timeScale);
    // The angle grows by 360.9856... degrees per day, counted from 10957.5 days after the Unix
    // epoch, so one full turn takes slightly less than a day.
    double g = Math.toRadians(280.46061837 + 360.98564736629
        * (timeScale.getTimeInMillis() / 86400000d - 10957.5));
    // Rotates x and y about the z axis by g; z stays as it is.
    return new double[] {p[0] * Math.cos(g) - p[1] * Math.sin(g),
        p[0] * Math.sin(g) + p[1] * Math.cos(g), p[2]};
  }

  public double getLatitude() {
    return lat;
  }

  public double getLatitude(TimeScale timeScale) {
    return lat;
  }

  public double getLongitude() {
    return lon;
  }

  public double getLongitude(TimeScale timeScale) {
    return lon;
  }

  public int compareTo(AbstractStation other) {
    // Compares URSI codes only, so two stations with the same code compare equal.
    return ursi.compareTo(other.getUrsi());
  }

  /** Mean solar local time runs 4 minutes ahead of UT per degree east. */
  public double getLocalTimeShiftInMin(TimeType timeType) {
    // For example, lon 30 gives +120 minutes and a negative (western) lon gives a negative shift.
    // Any other time type gives 0.
    return timeType == TimeType.LT ? lon * 4 : 0;
  }

  public String getUniqueName() {
    return ursi;
  }

  public int getUniqueCode() {
    return uniqueCode;
  }

  public int getNumberOfAntennas(TimeScale timeScale) {
    return antennas;
  }

  public void setUniqueCode(int station) {
    uniqueCode = station;
  }

  /** A station read from a file is fixed; it cannot be switched to another one. */
  public void setStation(int station) throws IOException {
    // Always throws, whatever station number is passed.
    throw new IOException("Station " + ursi + " read from a file cannot become station " + station);
  }
}
