/*
 * Image steps do all their work in one nextStep call: the subclass filter reads the whole input
 * array and returns a new one, which nextStep wraps as the output. Subclasses build the output
 * through map with a Cell callback, take neighbourhoods through window, at or cells, which all
 * skip or replace the no-data marker, and reduce them with stats or percentile.
 */
package Recognizer;

import java.util.Arrays;
import java.util.DoubleSummaryStatistics;

/**
 * Base of the steps that make a new image from the input image (ImageContent to ImageContent)
 * in one call. A cell with no data (Double.MAX_VALUE) stays so and is left out of every window.
 */
public abstract class ImageStep extends RecognitionStep {
  /** The four directions 45 degrees apart, as (frequency, range) index steps. */
  static final int[][] DIRECTIONS = {{1, 0}, {1, 1}, {0, 1}, {1, -1}};

  /** Value of an output cell with data. */
  interface Cell { double value(int x, int y); }

  public String getInputContentClassName() { return "Recognizer.ImageContent"; }
  public String getOutputContentClassName() { return "Recognizer.ImageContent"; }

  /** The output image data made from the input image data d. */
  abstract double[][] filter(double[][] d);

  public boolean nextStep() {
    ImageContent image = new ImageContent();
    image.data = filter(((ImageContent) inputContent).data);
    outputContent = image;
    // False at once: the single pass is already done, as the stepped classes report when nothing
    // is left.
    return false;
  }

  /** A new image of the size of d with f in the cells with data. */
  static double[][] map(double[][] d, Cell f) {
    double[][] out = new double[d.length][];
    for (int x = 0; x < d.length; x++) {
      // Each column gets its own row array, so ragged images keep their shape; the no-data marker
      // is copied unchanged and f is never called for such a cell.
      out[x] = new double[d[x].length];
      for (int y = 0; y < d[x].length; y++)
        out[x][y] = d[x][y] == Double.MAX_VALUE ? Double.MAX_VALUE : f.value(x, y);
    }
    return out;
  }

  /** The cells with data of the columns given. */
  static double[] cells(double[]... columns) {
    int n = 0;
    for (int x = 0; x < columns.length; x++) n += columns[x].length;
    double[] v = new double[n];
    n = 0;
    for (int x = 0; x < columns.length; x++)
      for (int y = 0; y < columns[x].length; y++)
        if (columns[x][y] != Double.MAX_VALUE) v[n++] = columns[x][y];
    // Trimmed to the number of data cells, so input with no data gives an empty array, which stats
    // and percentile accept.
    return Arrays.copyOf(v, n);
  }

  /** The cells with data at most dx columns and dy ranges away from [x][y]. */
  static double[] window(double[][] d, int x, int y, int dx, int dy) {
    double[] w = new double[(2*dx + 1) * (2*dy + 1)];
    int n = 0;
    // Bounds are clamped, so windows shrink at the border instead of wrapping; e.g. x=0, dx=1
    // visits columns 0 and 1 only. The range bound uses each column's own length.
    for (int i = Math.max(0, x - dx); i <= Math.min(d.length - 1, x + dx); i++)
      for (int j = Math.max(0, y - dy); j <= Math.min(d[i].length - 1, y + dy); j++)
        if (d[i][j] != Double.MAX_VALUE) w[n++] = d[i][j];
    return Arrays.copyOf(w, n);
  }

  /** Count, sum, mean (0 for no values), min and max of v. */
  static DoubleSummaryStatistics stats(double[] v) {
    // On no values getMin is positive and getMax negative infinity; map calls its Cell only for
    // data cells, and a data centre is always in its own window.
    DoubleSummaryStatistics s = new DoubleSummaryStatistics();
    for (int i = 0; i < v.length; i++) s.accept(v[i]);
    return s;
  }

  /** Cell [x][y], the nearest border cell outside the image, def where there is no data. */
  static double at(double[][] d, int x, int y, double def) {
    // Clamping comes first, so e.g. at(d, -3, y, v) reads column 0. Callers pass the centre value
    // as def, so a no-data neighbour counts like the centre.
    x = Math.max(0, Math.min(d.length - 1, x));
    y = Math.max(0, Math.min(d[x].length - 1, y));
    return d[x][y] == Double.MAX_VALUE ? def : d[x][y];
  }

  /** The p-th percentile (0..100) of v, 0 for no values. */
  static double percentile(double[] v, double p) {
    if (v.length == 0) return 0;
    Arrays.sort(v);
    // Sorts v in place, reordering the caller's array. The index rounds to the nearest rank: e.g.
    // p=50 over 4 values gives round(1.5)=2, the third smallest.
    return v[(int) Math.round(p / 100 * (v.length - 1))];
  }
}
