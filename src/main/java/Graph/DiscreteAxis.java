/*
 * Divides the axis length into values.size() equal cells, one per value in array order. A value
 * maps to the centre of the cell holding the nearest value.
 */
package Graph;

import General.DoubleArray;

/**
 * Axis of data cells of equal width in the order of their values, which need not grow (fixed
 * frequencies); its start and end values are the least and greatest value.
 */
public class DiscreteAxis extends NumericAxis {

  DiscreteAxis(FrameGraph fg, int index, DoubleArray values, String label) {
    // Start and end begin at the first value and widen to the data's minimum and maximum.
    super(fg, index, values.element(0), values.element(0), label);
    for (int i = 0; i < values.size(); i++) {
      start = Math.min(start, values.element(i));
      end = Math.max(end, values.element(i));
    }
  }

  double edge(int i) {
    // Example: length 101 with 4 values gives edges 0, 25, 50, 75 and 100.
    return i * (length - 1.0) / values.size();
  }

  double center(int i) {
    return (edge(i) + edge(i + 1)) / 2;
  }

  /** Centre of the cell whose value is nearest. */
  public int valueToUnrestrictedOffset(double value) {
    int k = 0;
    // The comparison is strict, so on a tie the earlier cell is kept.
    for (int i = 1; i < values.size(); i++)
      if (Math.abs(values.element(i) - value) < Math.abs(values.element(k) - value)) k = i;
    return round(center(k));
  }

  public double offsetToValue(int offset) {
    int i = offsetToIndex(offset);
    // NaN when the offset falls in no cell.
    return i < 0 ? Double.NaN : values.element(i);
  }

  /** Values of cells about 40 pixels apart. */
  double[] ticks() {
    // k is the cell step for roughly 40 pixels per tick: 20 values on length 201 give k 4 and five
    // ticks.
    int n = values.size(), k = (int) Math.ceil(40.0 * n / Math.max(1, length + 1));
    double[] t = new double[(n + k - 1) / k];
    for (int i = 0; i < t.length; i++) t[i] = values.element(i * k);
    return t;
  }
}
