/*
 * Turns an image into weighted dots, one column per nextStep call, and on the call after the last
 * column into rotors that replace the dots as output. startOver must come first: it takes the
 * image, derives the echo level from all of it and opens the Dots that pick fills. Subclasses
 * change only pick.
 */
package Recognizer;

/**
 * Edge picker: in each frequency column of the image, every run of cells above the threshold
 * gives one dot at its cell of maximum amplitude (weight = run length). The dots then become
 * rotors pointing to the nearest dots of the neighbouring columns.
 */
public class RS_MaxEdge extends RecognitionStep {
  /** A cell is an echo when it exceeds the image mean by this many standard deviations. */
  double threshold = 3;
  /** Lowest range index an echo may have. */
  int minRange = 0;
  double[][] data;
  double level;
  Dots dots;

  public String getStepShortName() { return "MaxEdge"; }
  public String getStepFullName() { return "Maximum amplitude edges"; }
  public String getInputContentClassName() { return "Recognizer.ImageContent"; }
  public String getOutputContentClassName() { return "Recognizer.Rotors"; }

  public void loadParameters() {
    threshold = Double.parseDouble(parameters.getProperty("threshold", "3"));
    minRange = Integer.parseInt(parameters.getProperty("minRange", "0"));
  }

  public void startOver() {
    super.startOver();
    data = ((ImageContent) inputContent).data;
    double n = 0, sum = 0, sum2 = 0;
    for (double[] column : data)
      for (double v : column)
        if (v != Double.MAX_VALUE) {
          n++;
          sum += v;
          sum2 += v * v;
        }
    // The variance is the mean square minus the squared mean, clamped at 0 against rounding, so
    // values 1, 2, 3 give level 2 + 3·0.816 ≈ 4.45. Cells equal to Double.MAX_VALUE are left out,
    // and an image made only of them gives 0.
    level = n == 0 ? 0 : sum / n + threshold * Math.sqrt(Math.max(0, sum2 / n - sum * sum / n / n));
    outputContent = dots = new Dots();
  }

  /** One column of dots per call, then the rotors. */
  public boolean nextStep() {
    if (stepNumber == data.length) {
      Rotors rotors = new Rotors();
      for (int i = 0; i < dots.totalNumber; i++) addRotor(rotors, i);
      outputContent = rotors;
      return false;
    }
    pick(stepNumber, data[stepNumber]);
    stepNumber++;
    return true;
  }

  /** Adds the dots of column x, c: one at the maximum of each run of echo cells. */
  void pick(int x, double[] c) {
    int start = -1, top = 0;
    // Runs to c.length inclusive so that a run reaching the last cell is still closed. Echo cells
    // 3, 4 and 5, with the largest at 4, give one dot at range 4 with weight 3.
    for (int r = minRange; r <= c.length; r++) {
      if (r < c.length && echo(c, r)) {
        if (start < 0) start = top = r;
        else if (c[r] > c[top]) top = r;
      } else if (start >= 0) {
        dots.add(x, top, r - start);
        start = -1;
      }
    }
  }

  /** Whether cell r of c is an echo: it has data above the level. */
  boolean echo(double[] c, int r) { return c[r] != Double.MAX_VALUE && c[r] > level; }

  private void addRotor(Rotors rotors, int i) {
    double x = dots.getX(i), y = dots.getY(i);
    int prev = nearest(i, x - 1), next = nearest(i, x + 1);
    // A side with no dot falls back to the dot itself. Dot (5,10) with range 8 in the column
    // before and nothing after points along (1,2)/√5, length 2.236. A dot with no neighbours gets
    // length 0 and direction 0.
    double x1 = prev < 0 ? x : x - 1, y1 = prev < 0 ? y : dots.getY(prev);
    double x2 = next < 0 ? x : x + 1, y2 = next < 0 ? y : dots.getY(next);
    double len = Math.hypot(x2 - x1, y2 - y1);
    rotors.add((int) x, (int) y, dots.getWeight(i), len, len == 0 ? 0 : (x2 - x1) / len,
               len == 0 ? 0 : (y2 - y1) / len);
  }

  /** The dot in column x nearest in range to dot i, -1 if none. */
  private int nearest(int i, double x) {
    int best = -1;
    for (int j = 0; j < dots.totalNumber; j++)
      if (dots.getX(j) == x && (best < 0
          || Math.abs(dots.getY(j) - dots.getY(i)) < Math.abs(dots.getY(best) - dots.getY(i))))
        best = j;
    return best;
  }
}
