/*
 * Puts one dot per column at range range, or at the column's middle when range is negative. The
 * rotors then come out along (1,0), with length 2 inside and 1 at both ends.
 */
package Recognizer;

/**
 * Test pattern in place of the picked edges: a horizontal line of dots across the image at the
 * middle range (or at range "range").
 */
public class RS_PresetHorisontal extends RS_MaxEdge {
  int range = -1;

  public String getStepShortName() { return "PresetHorisontal"; }
  public String getStepFullName() { return "Preset: horizontal line"; }

  public void loadParameters() {
    range = Integer.parseInt(parameters.getProperty("range", "-1"));
  }

  void pick(int x, double[] c) { dots.add(x, range < 0 ? c.length / 2 : range, 1); }
}
