/*
 * Holds an axis's value range and pixel geometry, which its owner sets. It converts between
 * values, offsets and data cells through the subclasses' valueToUnrestrictedOffset and center, and
 * edge builds the cells from their centres. Drawing collects the annotations in priority order,
 * draws a tick for each one on the axis, and writes text only where it does not overlap text
 * already placed. space measures the same annotations so that FrameGraph can reserve room before
 * draw runs.
 */
package Graph;

import General.DoubleArray;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Axis of a FrameGraph or a ColorValueLegend: maps values and data cells to pixel offsets from the
 * origin (0 = start value, length - 1 = end value) and draws ticks, annotations and the label.
 */
public abstract class NumericAxis {
  String label;
  double start, end;
  /**
   * length is in pixels; xOrigin and yOrigin are the screen pixel of offset 0, set by the owner.
   */
  int length, xOrigin, yOrigin;
  /** vertical axis; right: annotations right of it (legend) instead of left */
  boolean vertical, right;
  /** data values, one cell each, when the axis was made by GraphUtil */
  DoubleArray values;
  /**
   * Grows through addHots and never shrinks.
   */
  private double[] hots = {};
  private Color hotColor;
  private boolean integerValues, startMargin = true, endMargin = true;
  private Font labelFont, annotFont;

  NumericAxis(Object owner, int index, double start, double end, String label) {
    this.start = start;
    this.end = end;
    this.label = label;
    // Registering here attaches every axis to its owner as soon as it is built; any owner that is
    // not a FrameGraph is cast to ColorValueLegend.
    if (owner instanceof FrameGraph) ((FrameGraph) owner).setAxis(index, this);
    else ((ColorValueLegend) owner).setAxis(this);
  }

  public abstract int valueToUnrestrictedOffset(double value);

  /** Value at the offset, NaN outside the axis. */
  public abstract double offsetToValue(int offset);

  /** Offset of the centre of data cell i. */
  abstract double center(int i);

  /** Tick values, the most important first. */
  abstract double[] ticks();

  /** Offset of the start edge of cell i (edge(size) ends the last cell): cells meet half way between centres. */
  double edge(int i) {
    int n = values.size();
    // A single cell is one pixel wide around its centre.
    if (n == 1) return center(0) + i - 0.5;
    // The outer edges lie half a spacing beyond the outer centres. Example: centres 10 and 30 give
    // edges 0, 20 and 40.
    if (i == 0) return 1.5 * center(0) - 0.5 * center(1);
    if (i == n) return 1.5 * center(n - 1) - 0.5 * center(n - 2);
    return (center(i - 1) + center(i)) / 2;
  }

  static int round(double d) {
    // Clamping to ±1e6 before rounding keeps infinite or huge offsets within int, and NaN becomes
    // 0.
    return (int) Math.round(Math.max(-1e6, Math.min(1e6, d)));
  }

  int clip(int offset) {
    return Math.max(0, Math.min(length - 1, offset));
  }

  public int valueToOffset(double value) {
    return clip(valueToUnrestrictedOffset(value));
  }

  /** Data cell at the offset, -1 outside the axis or the cells. */
  public int offsetToIndex(int offset) {
    if (offset < 0 || offset > length - 1) return -1;
    // A linear search; each cell covers from its rounded start edge up to, but not including, its
    // rounded end edge.
    for (int i = 0; i < values.size(); i++)
      if (offset >= round(edge(i)) && offset < round(edge(i + 1))) return i;
    return -1;
  }

  public int indexToInsideOffset(int i) {
    return clip(round(edge(i)));
  }

  public int indexToInsideSegmentWidth(int i) {
    // The width of the part of the cell inside the axis; it is 0 when the cell lies wholly past
    // one end.
    return clip(round(edge(i + 1))) - clip(round(edge(i)));
  }

  /** Offset of the centre of cell i, -1 when it is off the axis. */
  public int indexToOffsetCenter(int i) {
    int c = indexToUnrestrictedOffsetCenter(i);
    return c < 0 || c > length - 1 ? -1 : c;
  }

  public int indexToUnrestrictedOffsetCenter(int i) {
    return round(center(i));
  }

  public int getLength() {
    return length;
  }

  public int getXOrigin() {
    return xOrigin;
  }

  public int getYOrigin() {
    return yOrigin;
  }

  public double getStartValue() {
    return start;
  }

  public double getEndValue() {
    return end;
  }

  /** Adds values that are annotated in the hot value colour. */
  public void addHots(double[] v) {
    // Appends to a new array, so earlier hot values are kept.
    double[] h = new double[hots.length + v.length];
    System.arraycopy(hots, 0, h, 0, hots.length);
    System.arraycopy(v, 0, h, hots.length, v.length);
    hots = h;
  }

  public void setHotValueColor(Color c) {
    hotColor = c;
  }

  public void setIntegerValuesFlag() {
    integerValues = true;
  }

  /** The start value is no longer annotated at the axis start. */
  public void clearDrawStartMarginValue() {
    startMargin = false;
  }

  public void clearDrawEndMarginValue() {
    endMargin = false;
  }

  public void setLabelFont(Font f) {
    labelFont = f;
  }

  public void setAnnotFont(Font f) {
    annotFont = f;
  }

  String format(double v) {
    // Integer mode rounds to whole numbers.
    if (integerValues) return Long.toString(Math.round(v));
    // Gives four significant digits, no exponent and no trailing zeros. Example: 1234.567 shows as
    // 1235 and 0.5000 as 0.5.
    return new BigDecimal(v).round(new MathContext(4)).stripTrailingZeros().toPlainString();
  }

  /** Annotation colour of a value, null for the foreground. */
  Color annotColor(double v) {
    // Subclasses override this to colour chosen values, as TimeAxis does.
    return null;
  }

  /** Annotations in order of priority: margin values, hot values, ticks. */
  private ArrayList<Object[]> annots() {
    ArrayList<Object[]> a = new ArrayList<>();
    // Margin values come before hot values and ticks, so they win any overlap in draw.
    if (startMargin) a.add(new Object[] {start, annotColor(start)});
    if (endMargin) a.add(new Object[] {end, annotColor(end)});
    for (double h : hots) a.add(new Object[] {h, hotColor});
    for (double t : ticks()) a.add(new Object[] {t, annotColor(t)});
    // NaN and infinite values are dropped so that format and the offset methods never see them.
    for (Iterator<Object[]> i = a.iterator(); i.hasNext(); )
      if (!Double.isFinite((Double) i.next()[0])) i.remove();
    return a;
  }

  /** Screen point at an offset along the axis and a distance out to the annotation side. */
  private Point at(int offset, int out) {
    if (!vertical) return new Point(xOrigin + offset, yOrigin + out);
    // Vertical offsets count upward from yOrigin; out goes to the left, or to the right when right
    // is set.
    return new Point(right ? xOrigin + out : xOrigin - out, yOrigin - offset);
  }

  /** Width (vertical axis) or height the annotations and the label take. */
  int space(Graphics2D g) {
    FontMetrics fm = g.getFontMetrics(annotFont != null ? annotFont : g.getFont());
    // A horizontal axis needs one text line; a vertical one needs its widest annotation, measured
    // over all candidates, including ones draw will skip.
    int s = vertical ? 0 : fm.getHeight();
    if (vertical) for (Object[] a : annots()) s = Math.max(s, fm.stringWidth(format((Double) a[0])));
    // The 6 covers the 4-pixel tick plus a 2-pixel gap; a label adds 4 more pixels and one line of
    // the label font, matching where draw puts it.
    return 6 + s + (label == null ? 0 : 4 + g.getFontMetrics(labelFont != null ? labelFont : g.getFont()).getHeight());
  }

  /** Draws the ticks, the annotations that do not overlap those of higher priority, and the label. */
  void draw(Graphics2D g, Color fg) {
    Font font = g.getFont();
    g.setFont(annotFont != null ? annotFont : font);
    FontMetrics fm = g.getFontMetrics();
    // Spans along the axis already taken by text, each stored as lo..hi in offsets.
    ArrayList<int[]> used = new ArrayList<>();
    // w tracks the widest text drawn on a vertical axis, so the label is placed beyond it.
    int w = vertical ? 0 : fm.getHeight();
    for (Object[] a : annots()) {
      double v = (Double) a[0];
      int off = valueToUnrestrictedOffset(v);
      // An annotation off the axis gets neither a tick nor text.
      if (off < 0 || off > length - 1) continue;
      String s = format(v);
      // The span along the axis is the text height on a vertical axis and the text width
      // otherwise, centred on the tick with a 4-pixel gap. Example: width 30 at offset 100 claims
      // 85..119.
      int sw = fm.stringWidth(s), ext = vertical ? fm.getAscent() : sw, lo = off - ext / 2, hi = lo + ext + 4;
      g.setColor(a[1] != null ? (Color) a[1] : fg);
      Point p = at(off, 0), q = at(off, 4);
      // The tick is drawn even when its text is later skipped.
      g.drawLine(p.x, p.y, q.x, q.y);
      boolean free = true;
      // The text is placed only if its span lies wholly before or after every span already taken.
      for (int[] u : used) free &= hi <= u[0] || lo >= u[1];
      if (!free) continue;
      used.add(new int[] {lo, hi});
      p = at(off, 6);
      // Vertical text ends at the axis side, or starts there for a right-side axis, and is centred
      // on the tick by half the ascent.
      if (vertical) g.drawString(s, right ? p.x : p.x - sw, p.y + fm.getAscent() / 2);
      else g.drawString(s, p.x - sw / 2, p.y + fm.getAscent());
      if (vertical) w = Math.max(w, sw);
    }
    if (label != null) {
      g.setFont(labelFont != null ? labelFont : font);
      fm = g.getFontMetrics();
      g.setColor(fg);
      // The label is centred along the axis, 10 + w out from it.
      Point p = at(length / 2, 10 + w);
      int lw = fm.stringWidth(label);
      if (!vertical) g.drawString(label, p.x - lw / 2, p.y + fm.getAscent());
      else {
        AffineTransform t = g.getTransform();
        // A quarter turn anticlockwise about the anchor, so the label reads upward.
        g.rotate(-Math.PI / 2, p.x, p.y);
        // In the rotated frame local y points right on screen, so adding the ascent moves a
        // right-side label away from the axis, and subtracting the descent moves a left-side one
        // away.
        g.drawString(label, p.x - lw / 2, p.y + (right ? fm.getAscent() : -fm.getDescent()));
        // Restoring the transform keeps later drawing on the shared g unrotated.
        g.setTransform(t);
      }
    }
    // Restores the caller's font, because g is shared with FrameGraph.
    g.setFont(font);
  }
}
