/*
 * Immutable 3D point: the constructor fixes the coordinates and only getters read them.
 */
package General;

/**
 * A point in 3D space.
 */
public class R3 {
  private double x, y, z;

  public R3(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }
}
