/*
 * Stores dots as three parallel arrays sharing the count totalNumber; only the first totalNumber
 * entries count, and reset just rewinds the count without clearing them.
 */
package Recognizer;

import java.util.Arrays;

/**
 * Growable list of weighted dots in index coordinates (x frequency, y range).
 */
public class Dots extends Content {
  public int totalNumber = 0;
  double[] x = new double[64], y = new double[64];
  float[] weight = new float[64];

  public void reset() { totalNumber = 0; }

  public void add(int x, int y, float weight) {
    // Doubling keeps appends cheap on average; it relies on the arrays never being empty, which
    // the starting capacity of 64 ensures.
    if (totalNumber == this.x.length) grow(2*totalNumber);
    this.x[totalNumber] = x;
    this.y[totalNumber] = y;
    this.weight[totalNumber++] = weight;
  }

  void grow(int size) {
    x = Arrays.copyOf(x, size);
    y = Arrays.copyOf(y, size);
    weight = Arrays.copyOf(weight, size);
  }

  public double getX(int i) { return x[i]; }
  public double getY(int i) { return y[i]; }
  public float getWeight(int i) { return weight[i]; }
}
