/*
 * Gives one dot of weight 1 per echo cell from minRange up, without merging neighbouring cells.
 */
package Recognizer;

/**
 * Edge picker: every echo cell is a dot.
 */
public class RS_KeepAllEdge extends RS_MaxEdge {
  public String getStepShortName() { return "KeepAllEdge"; }
  public String getStepFullName() { return "Keep all echo cells"; }

  void pick(int x, double[] c) {
    for (int r = minRange; r < c.length; r++)
      if (echo(c, r)) dots.add(x, r, 1);
  }
}
