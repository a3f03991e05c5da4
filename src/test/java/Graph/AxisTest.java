/*
 * Builds FrameGraphs over an offscreen 500 x 400 image and checks that the axes created on them
 * map between values, pixel offsets along the axis and cell indexes. It covers plain, zoomed,
 * logarithmic, time and equal-cell axes. Axes are made against the frame first, then
 * fg.setAllStuff() lays them out, and only after that are getLength and the mappings used. Frame
 * points are converted to internal coordinates and then to axis offsets, so both directions are
 * tested.
 */
package Graph;

import static org.junit.jupiter.api.Assertions.*;

import General.DoubleArray;
import General.TimeScale;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class AxisTest {
  /**
   * Wraps the varargs in a DoubleArray view.
   */
  static DoubleArray arr(double... v) {
    return new DoubleArray() {
      public int size() { return v.length; }
      public double element(int i) { return v[i]; }
    };
  }

  static FrameGraph frame(int orientation) {
    BufferedImage im = new BufferedImage(500, 400, BufferedImage.TYPE_INT_RGB);
    // The two nulls are the GraphBase colours; the orientation is the only thing that varies
    // between tests.
    return new FrameGraph(new GraphBase(im.getGraphics(), new Dimension(500, 400), null, null), 0, orientation, 6, 6, 6, 6);
  }

  @Test
  void linearAndLogAxesMapValuesAndCellsAndZoom() {
    FrameGraph fg = frame(1);
    // Kind 3 is cast to MonotonicAxis and holds ten cells 100 apart; kind 1 behaves as logarithmic
    // in the checks below, and kind 2 in the second test gives equal cells.
    MonotonicAxis f = (MonotonicAxis) GraphUtil.createAxis(3, fg, 0, arr(100, 200, 300, 400, 500, 600, 700, 800, 900, 1000), "f");
    NumericAxis r = GraphUtil.createAxis(1, fg, 1, arr(1, 10, 100, 1000), "r");
    fg.setAllStuff();
    // n is the last offset on the axis, since offsets run from 0 to getLength() - 1.
    int n = f.getLength() - 1;
    assertEquals(0, f.valueToOffset(100));
    assertEquals(n, f.valueToOffset(1000));
    // valueToOffset clamps to 0..n, while the unrestricted form keeps extrapolating past the end.
    assertEquals(n, f.valueToOffset(5000));
    assertTrue(f.valueToUnrestrictedOffset(5000) > n);
    // The tolerance is one pixel's worth of value: 900 spread over n offsets.
    assertEquals(550, f.offsetToValue(f.valueToOffset(550)), 900.0 / n);
    assertTrue(Double.isNaN(f.offsetToValue(n + 1)));
    // The unrestricted offset of cell 0 maps to 50, half a 100-wide cell below the first value of
    // 100.
    assertEquals(50, f.unrestrictedOffsetToValue(f.indexToUnrestrictedOffset(0)), 900.0 / n);
    // zoomed: 300..600 fills the axis, cells outside have no width
    f.setStartValue(300);
    f.setEndValue(600);
    assertEquals(0, f.valueToOffset(300));
    assertEquals(n, f.valueToOffset(600));
    assertEquals(450, f.offsetToValue(n / 2), 300.0 / n);
    // 400 lies in cell 3, since the cells hold 100, 200, 300 and 400 at indexes 0 to 3.
    assertEquals(3, f.offsetToIndex(f.valueToOffset(400)));
    // Cells outside 300..600 get no width: cell 0 (100) has width 0 and cell 8 (900) has no
    // centre, which is reported as -1.
    assertEquals(0, f.indexToInsideSegmentWidth(0));
    assertEquals(-1, f.indexToOffsetCenter(8));
    // log axis: the middle of 1..1000 is 31.6; frame points go to axis offsets and back
    assertEquals((r.getLength() - 1) / 2, r.valueToOffset(Math.sqrt(1000)), 1);
    assertEquals(10, r.offsetToValue(r.valueToOffset(10)), 0.1);
    Point p = fg.getScrPoint(f.valueToOffset(450), r.valueToOffset(10));
    assertTrue(fg.contains(p));
    // getOffset accepts either the axis object or its number (1 for r) to pick the coordinate.
    assertEquals(450, f.offsetToValue(fg.getOffset(fg.toInternal(p), f)), 300.0 / n);
    assertEquals(10, r.offsetToValue(fg.getOffset(fg.toInternal(p), 1)), 0.1);
    // The frame corner is outside the plot area, so toInternal gives null.
    assertNull(fg.toInternal(new Point(0, 0)));
  }

  @Test
  void timeAndDiscreteAxes() {
    FrameGraph fg = frame(0);
    TimeScale t0 = new TimeScale("2000.03.25 00:00"), t1 = new TimeScale("2000.03.25 06:00");
    TimeAxis t = new TimeAxis(fg, 0, t0, t1);
    NumericAxis d = GraphUtil.createAxis(2, fg, 1, arr(500, 200, 500, 800), "f");
    fg.setAllStuff();
    int n = t.getLength() - 1;
    double m = t0.getTimeInMinutes() + 90;
    // A time an hour before the start clamps to offset 0.
    assertEquals(0, t.timeToOffset(t0.getTimeInMinutes() - 60));
    assertEquals(n, t.timeToOffset(t1.getTimeInMinutes()));
    // The tolerance is one pixel's worth of the six-hour (360-minute) span.
    assertEquals(m, t.offsetToTime(t.timeToOffset(m)).getTimeInMinutes(), 360.0 / n);
    // fixed frequencies: equal cells in data order, start and end are the least and greatest value
    assertEquals(200, d.getStartValue());
    assertEquals(800, d.getEndValue());
    assertEquals(200, d.offsetToValue(d.indexToOffsetCenter(1)));
    // 810 lies past 800, yet the unrestricted offset snaps to the centre of the last cell instead
    // of extrapolating.
    assertEquals(d.indexToOffsetCenter(3), d.valueToUnrestrictedOffset(810));
    // 500 appears at indexes 0 and 2, and the lookup gives the first.
    assertEquals(0, d.offsetToIndex(d.valueToOffset(500)));
    assertTrue(Double.isNaN(d.offsetToValue(-1)));
  }
}
