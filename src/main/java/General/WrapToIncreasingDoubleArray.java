/*
 * Adapts a plain double array to the increasing-array view by keeping its reference, so later
 * changes to the array show through.
 */
package General;

/**
 * An increasing double[] as an IncreasingDoubleArray.
 */
public class WrapToIncreasingDoubleArray extends IncreasingDoubleArray {
  private double[] a;

  public WrapToIncreasingDoubleArray(double[] a) {
    this.a = a;
  }

  public int size() {
    return a.length;
  }

  public double element(int i) {
    return a[i];
  }
}
