/*
 * Holds one ground point. The constructor fixes the geographic pair, while the magnetic pair stays
 * zero until setMagCoord fills it in later.
 */
package General;

/**
 * A point on the ground: geographic and magnetic latitude and longitude in degrees.
 */
public class GroundCoord {
  private double latitude, longitude, magLatitude, magLongitude;

  public GroundCoord(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public void setMagCoord(double magLatitude, double magLongitude) {
    this.magLatitude = magLatitude;
    this.magLongitude = magLongitude;
  }

  public double getMagLatitude() {
    return magLatitude;
  }

  public double getMagLongitude() {
    return magLongitude;
  }
}
