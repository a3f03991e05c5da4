/*
 * Computes once the index permutation that sorts the keys, then applies it to any vector of the
 * same length so parallel data stay aligned. The static helpers sort arrays in place.
 */
package General;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * Sorts parallel vectors by the order of a key vector.
 */
public class Sort {
  private Integer[] order;

  /** Takes the ascending (stable) order of the keys. */
  public Sort(final Vector<String> keys) {
    order = new Integer[keys.size()];
    for (int i = 0; i < order.length; i++) order[i] = i;
    // Sorting objects with Arrays.sort is stable, so equal keys keep their order; keys b, a, b
    // give order 1, 0, 2.
    Arrays.sort(order, new Comparator<Integer>() {
      public int compare(Integer a, Integer b) { return keys.elementAt(a).compareTo(keys.elementAt(b)); }
    });
  }

  /** Returns a new vector with the elements of v in the order of the keys. */
  public <T> Vector<T> doSort(Vector<T> v) {
    Vector<T> res = new Vector<>(order.length);
    for (int i = 0; i < order.length; i++) res.addElement(v.elementAt(order[i]));
    return res;
  }

  public static void qsort(String[] a) {
    Arrays.sort(a);
  }

  public static void qsort(long[] a) {
    Arrays.sort(a);
  }
}
