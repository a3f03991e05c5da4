/*
 * Scans each column from minRange and reduces every unbroken run of echo cells to its start. The
 * inner loop leaves r on the first cell after the run, which is not an echo, so the outer
 * increment skipping it loses nothing.
 */
package Recognizer;

/**
 * Edge picker: every run of echo cells in a frequency column gives one dot at its first (lowest)
 * range, weighted by the run length.
 */
public class RS_FirstEdge extends RS_MaxEdge {
  public String getStepShortName() { return "FirstEdge"; }
  public String getStepFullName() { return "First range edges"; }

  void pick(int x, double[] c) {
    for (int r = minRange; r < c.length; r++)
      if (echo(c, r)) {
        int start = r;
        while (r < c.length && echo(c, r)) r++;
        dots.add(x, start, r - start);
      }
  }
}
