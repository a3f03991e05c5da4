/*
 * Holds a trace as the given array of Dot, which is kept as passed; the getters read coordinate i
 * straight from it.
 */
package Recognizer;

/**
 * A recognized trace: its dots (tracels) in index coordinates, x frequency and y range.
 */
public class Trace {
  public Dot[] tracels;

  public Trace(Dot[] tracels) {
    this.tracels = tracels;
  }

  public int size() { return tracels.length; }
  public double getX(int i) { return tracels[i].getX(); }
  public double getY(int i) { return tracels[i].getY(); }
}
