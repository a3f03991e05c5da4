/*
 * Gives float-backed increasing sequences the same lookup, passing the float value unchanged to
 * Search.leftNearest.
 */
package General;

/**
 * Read-only view of an increasing float array.
 */
public abstract class IncreasingFloatArray implements DoubleArray {
  /** Index of the last element not above the value, -1 if none. */
  public int valueToIndex(float value) {
    return Search.leftNearest(this, value);
  }
}
