/*
 * Extends Dots with three arrays parallel to its own, so rotor i has a length, projX and projY
 * beside its position and weight.
 */
package Recognizer;

import java.util.Arrays;

/**
 * Dots with a local orientation: a length and the unit direction (projX, projY).
 */
public class Rotors extends Dots {
  public boolean active = true;
  double[] length = new double[64], projX = new double[64], projY = new double[64];

  public void add(int x, int y, float weight, double length, double projX, double projY) {
    add(x, y, weight);
    // Relies on the base add having counted the new dot, so the extra values land in that dot's
    // slot.
    int i = totalNumber - 1;
    this.length[i] = length;
    this.projX[i] = projX;
    this.projY[i] = projY;
  }

  void grow(int size) {
    super.grow(size);
    length = Arrays.copyOf(length, size);
    projX = Arrays.copyOf(projX, size);
    projY = Arrays.copyOf(projY, size);
  }

  public double getLength(int i) { return length[i]; }
  public double getProjX(int i) { return projX[i]; }
  public double getProjY(int i) { return projY[i]; }
}
