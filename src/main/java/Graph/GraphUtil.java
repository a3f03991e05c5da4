/*
 * Chooses the NumericAxis subclass for a type code and attaches the data values that the
 * cell-based offset methods need. Building the axis also registers it with its frame or legend.
 */
package Graph;

import General.DoubleArray;

/**
 * Makes the axes of the axis type codes of RpiLXX.chooseAxisForFrequency/Range: 0 and 3 linear,
 * 1 and 4 logarithmic, 2 discrete.
 */
public final class GraphUtil {

  /** Axis of the data cells of values, from the first value to the last. */
  public static NumericAxis createAxis(int type, FrameGraph fg, int index, DoubleArray values, String label) {
    // values must hold at least one element; a descending array gives an axis that runs from high
    // to low.
    double s = values.element(0), e = values.element(values.size() - 1);
    NumericAxis a = type == 2 ? new DiscreteAxis(fg, index, values, label)
        : type == 1 || type == 4 ? new LogarithmicAxis(fg, index, s, e, label) : new LinearAxis(fg, index, s, e, label);
    a.values = values;
    return a;
  }

  public static NumericAxis createAxis(int type, ColorValueLegend legend, double min, double max, String label) {
    // For a legend only code 1 is logarithmic; every other code, including 4, gives a linear axis.
    return type == 1 ? new LogarithmicAxis(legend, min, max, label) : new LinearAxis(legend, min, max, label);
  }
}
