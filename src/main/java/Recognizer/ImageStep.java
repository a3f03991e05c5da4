package Recognizer;

import java.util.Arrays;
import java.util.stream.DoubleStream;

/**
 * Base of the steps that make a new image from the input image (ImageContent -> ImageContent)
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
    return false;
  }

  /** A new image of the size of d with f in the cells with data. */
  static double[][] map(double[][] d, Cell f) {
    double[][] out = new double[d.length][];
    for (int x = 0; x < d.length; x++) {
      out[x] = new double[d[x].length];
      for (int y = 0; y < d[x].length; y++)
        out[x][y] = d[x][y] == Double.MAX_VALUE ? Double.MAX_VALUE : f.value(x, y);
    }
    return out;
  }

  /** The cells with data of the columns given. */
  static DoubleStream cells(double[]... columns) {
    return Arrays.stream(columns).flatMapToDouble(Arrays::stream).filter(v -> v != Double.MAX_VALUE);
  }

  /** The cells with data at most dx columns and dy ranges away from [x][y]. */
  static double[] window(double[][] d, int x, int y, int dx, int dy) {
    DoubleStream.Builder w = DoubleStream.builder();
    for (int i = Math.max(0, x - dx); i <= Math.min(d.length - 1, x + dx); i++)
      for (int j = Math.max(0, y - dy); j <= Math.min(d[i].length - 1, y + dy); j++)
        if (d[i][j] != Double.MAX_VALUE) w.add(d[i][j]);
    return w.build().toArray();
  }

  /** Cell [x][y], the nearest border cell outside the image, def where there is no data. */
  static double at(double[][] d, int x, int y, double def) {
    x = Math.max(0, Math.min(d.length - 1, x));
    y = Math.max(0, Math.min(d[x].length - 1, y));
    return d[x][y] == Double.MAX_VALUE ? def : d[x][y];
  }

  /** The p-th percentile (0..100) of v, 0 for no values. */
  static double percentile(double[] v, double p) {
    if (v.length == 0) return 0;
    Arrays.sort(v);
    return v[(int) Math.round(p / 100 * (v.length - 1))];
  }
}
