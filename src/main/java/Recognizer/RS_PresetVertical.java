/*
 * Puts dots at every range of a single column: frequency, or data.length/2 when it is negative. No
 * dot has a neighbour in an adjacent column, so every rotor gets length 0 and a zero direction.
 */
package Recognizer;

/**
 * Test pattern in place of the picked edges: a vertical line of dots over all ranges at the
 * middle frequency (or at frequency index "frequency").
 */
public class RS_PresetVertical extends RS_MaxEdge {
  int frequency = -1;

  public String getStepShortName() { return "PresetVertical"; }
  public String getStepFullName() { return "Preset: vertical line"; }

  public void loadParameters() {
    frequency = Integer.parseInt(parameters.getProperty("frequency", "-1"));
  }

  void pick(int x, double[] c) {
    if (x == (frequency < 0 ? data.length / 2 : frequency))
      for (int r = 0; r < c.length; r++) dots.add(x, r, 1);
  }
}
