/*
 * Adds a value-to-index lookup to any increasing double sequence and hands the search to
 * Search.leftNearest.
 */
package General;

/**
 * Read-only view of an increasing double array.
 */
public abstract class IncreasingDoubleArray implements DoubleArray {
  /** Index of the last element not above the value, -1 if none. */
  public int valueToIndex(double value) {
    return Search.leftNearest(this, value);
  }
}
