/*
 * Value holder for one point, built by RS_CollectTraces for each tracel of a collected trace.
 */
package Recognizer;

/**
 * A point in index coordinates: x is the frequency index, y the range index.
 */
public class Dot {
  double x, y;

  public Dot(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() { return x; }
  public double getY() { return y; }
}
