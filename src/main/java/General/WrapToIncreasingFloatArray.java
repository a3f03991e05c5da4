/*
 * Views a slice of a float array by reference; element 0 is a[first].
 */
package General;

/**
 * The elements first..last (inclusive) of an increasing float[] as an IncreasingFloatArray.
 */
public class WrapToIncreasingFloatArray extends IncreasingFloatArray {
  private float[] a;
  private int first, last;

  public WrapToIncreasingFloatArray(float[] a, int first, int last) {
    this.a = a;
    this.first = first;
    this.last = last;
  }

  public int size() {
    // Bounds are inclusive: first 2 and last 5 give size 4.
    return last - first + 1;
  }

  public double element(int i) {
    return a[first + i];
  }
}
