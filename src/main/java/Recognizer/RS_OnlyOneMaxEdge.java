/*
 * Keeps only the strongest echo cell at or above minRange in each column, with weight 1. The
 * strict comparison leaves the lowest range among equal maxima, and a column without echoes gets
 * no dot.
 */
package Recognizer;

/**
 * Edge picker: one dot per frequency column, at its echo cell of largest amplitude.
 */
public class RS_OnlyOneMaxEdge extends RS_MaxEdge {
  public String getStepShortName() { return "OnlyOneMaxEdge"; }
  public String getStepFullName() { return "Only one maximum edge per column"; }

  void pick(int x, double[] c) {
    int top = -1;
    for (int r = minRange; r < c.length; r++)
      if (echo(c, r) && (top < 0 || c[r] > c[top])) top = r;
    if (top >= 0) dots.add(x, top, 1);
  }
}
