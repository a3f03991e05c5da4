/*
 * Puts a dot of weight 1 at each cell where the next draw of a Random seeded in startOver falls
 * below density, so a rerun with the same seed and image repeats the dots. One draw per cell in
 * column order means a different image size shifts the whole pattern.
 */
package Recognizer;

import java.util.Random;

/**
 * Test pattern in place of the picked edges: each cell of the image is a dot with probability
 * density; the same seed gives the same dots.
 */
public class RS_PresetRandom extends RS_MaxEdge {
  double density = 0.05;
  long seed = 1;
  Random random;

  public String getStepShortName() { return "PresetRandom"; }
  public String getStepFullName() { return "Preset: random dots"; }

  public void loadParameters() {
    density = Double.parseDouble(parameters.getProperty("density", "0.05"));
    seed = Long.parseLong(parameters.getProperty("seed", "1"));
  }

  public void startOver() {
    super.startOver();
    random = new Random(seed);
  }

  void pick(int x, double[] c) {
    for (int r = 0; r < c.length; r++)
      if (random.nextDouble() < density) dots.add(x, r, 1);
  }
}
