/*
 * Indexed read access to a double matrix, with a size for each dimension.
 */
package General;

/**
 * Read-only view of a 2D double array.
 */
public interface Double2DArray {
  public int size(int dim);

  public double element(int i, int j);
}
