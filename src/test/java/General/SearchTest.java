/*
 * Exercises Search's index lookups over sorted arrays and Vectors of OrderedMetric objects and
 * over sorted double arrays. It also covers the wrappers that present an array, or part of one, as
 * an increasing sequence.
 */
package General;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class SearchTest {
  /**
   * Wraps one double, so before, equiv and dist follow plain numeric order and absolute
   * difference, which the expected indexes below rely on.
   */
  static class D extends OrderedMetric {
    double v;
    D(double v) { this.v = v; }
    public boolean before(Object o) { return v < ((D)o).v; }
    public boolean equiv(Object o) { return v == ((D)o).v; }
    public double dist(Object o) { return Math.abs(v - ((D)o).v); }
  }

  @Test
  void orderedSearches() {
    D[] a = {new D(1), new D(3), new D(5), new D(7)};
    Vector<D> v = new Vector<>(Arrays.asList(a));
    // scanOrdered wants an equal element and gives -1 both for a gap value (4) and for a value
    // past the end (9).
    assertEquals(2, Search.scanOrdered(a, new D(5)));
    assertEquals(3, Search.scanOrdered(v, new D(7)));
    assertEquals(-1, Search.scanOrdered(a, new D(4)));
    assertEquals(-1, Search.scanOrdered(a, new D(9)));
    // leftNearest gives the last element not above the key (4 -> index 1, the 3) and -1 below the
    // first; rightNearest gives the first element above it (4 -> index 2, the 5) and -1 past the
    // last.
    assertEquals(1, Search.leftNearest(a, new D(4)));
    assertEquals(-1, Search.leftNearest(v, new D(0)));
    assertEquals(2, Search.rightNearest(a, new D(4)));
    assertEquals(-1, Search.rightNearest(v, new D(8)));
    // 4.5 is nearer 5, so index 2; 4 ties between 3 and 5 and gets the lower index 1; a key below
    // everything gets 0, and an empty Vector gets -1.
    assertEquals(2, Search.closest(v, new D(4.5)));
    assertEquals(1, Search.closest(a, new D(4)));
    assertEquals(0, Search.closest(v, new D(-5)));
    assertEquals(-1, Search.closest(new Vector<D>(), new D(1)));
  }

  @Test
  void doubleSearches() {
    double[] a = {1, 4, 10};
    assertEquals(-1, Search.leftNearest(a, 0.5));
    // An equal value counts for leftNearest: 4 gives its own index 1.
    assertEquals(1, Search.leftNearest(a, 4));
    assertEquals(2, Search.leftNearest(a, 11));
    assertEquals(0, Search.rightNearest(a, 0.5));
    assertEquals(2, Search.rightNearest(a, 5));
    assertEquals(-1, Search.rightNearest(a, 11));
    // 6 is 2 from 4 and 4 from 10, so index 1; 8 is 4 from 4 and 2 from 10, so index 2.
    assertEquals(1, Search.closest(a, 6));
    assertEquals(2, Search.closest(a, 8));
    // valueToIndex gives the element at or below the value: 9.9 gives 1 (the 4), not the nearer
    // 10.
    assertEquals(1, new WrapToIncreasingDoubleArray(a).valueToIndex(9.9));
    // The leading 9 is outside the wrapped part: 0.5 lies below it and gives -1, and 3 lies above
    // it and gives 1, counted within the part.
    assertEquals(-1, new WrapToIncreasingFloatArray(new float[] {9, 1, 2, 3}, 1, 2).valueToIndex(0.5f));
    assertEquals(1, new WrapToIncreasingFloatArray(new float[] {9, 1, 2, 3}, 1, 2).valueToIndex(3f));
  }
}
