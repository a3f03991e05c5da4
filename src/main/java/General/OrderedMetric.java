/*
 * Adds a distance to the ordering so searches can pick the nearest item.
 */
package General;

/**
 * Ordered items with a distance, for nearest searches.
 */
public abstract class OrderedMetric implements Ordered {
  public abstract double dist(Object obj);
}
