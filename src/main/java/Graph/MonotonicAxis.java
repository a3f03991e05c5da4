/*
 * Computes offsets for axes that are linear on some scale. Subclasses supply scale and unscale,
 * and pos interpolates between start at offset 0 and end at length - 1. Zooming changes only start
 * and end, and every offset follows from them at the next call.
 */
package Graph;

/**
 * Axis whose offset grows steadily with the value between a start and an end value that can be
 * changed (zoom).
 */
public abstract class MonotonicAxis extends NumericAxis {

  MonotonicAxis(Object owner, int index, double start, double end, String label) {
    super(owner, index, start, end, label);
  }

  /** The value on the scale the axis is linear in. */
  abstract double scale(double value);

  abstract double unscale(double s);

  double pos(double value) {
    // Example: a linear axis with start 0, end 100 and length 201 puts 25 at offset 50.
    return (scale(value) - scale(start)) / (scale(end) - scale(start)) * (length - 1);
  }

  public int valueToUnrestrictedOffset(double value) {
    return round(pos(value));
  }

  public double unrestrictedOffsetToValue(int offset) {
    // The inverse of pos; offsets outside the axis give values beyond start and end.
    return unscale(scale(start) + offset * (scale(end) - scale(start)) / (length - 1));
  }

  public double offsetToValue(int offset) {
    return offset < 0 || offset > length - 1 ? Double.NaN : unrestrictedOffsetToValue(offset);
  }

  double center(int i) {
    // Reads values, so the cell methods work only on axes that have data attached.
    return pos(values.element(i));
  }

  /** Offset of the start edge of cell i. */
  public int indexToUnrestrictedOffset(int i) {
    return round(edge(i));
  }

  /** Offset of the end edge of cell i. */
  public int indexToUnrestrictedOffsetEnd(int i) {
    return round(edge(i + 1));
  }

  public void setStartValue(double value) {
    start = value;
  }

  public void setEndValue(double value) {
    end = value;
  }
}
