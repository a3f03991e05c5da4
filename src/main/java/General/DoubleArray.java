/*
 * Indexed read access to a sequence of doubles, with its length.
 */
package General;

/**
 * Read-only view of a double array.
 */
public interface DoubleArray {
  public int size();

  public double element(int i);
}
