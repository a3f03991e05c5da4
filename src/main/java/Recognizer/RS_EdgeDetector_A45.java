/*
 * Maps each data cell to its strongest contrast between opposite neighbours, over the four
 * DIRECTIONS shared with the other image steps.
 */
package Recognizer;

/**
 * Compass edge detector in four directions 45 degrees apart: each cell becomes the largest
 * difference between the two cells opposite each other around it.
 */
public class RS_EdgeDetector_A45 extends ImageStep {
  public String getStepShortName() { return "EdgeDetector_A45"; }
  public String getStepFullName() { return "Edge detector (45 degree compass)"; }
  public void loadParameters() {}

  double[][] filter(double[][] d) {
    return map(d, new Cell() {
      public double value(int x, int y) {
        double edge = 0;
        for (int[] e : DIRECTIONS)
          edge = Math.max(edge, Math.abs(at(d, x + e[0], y + e[1], d[x][y]) - at(d, x - e[0], y - e[1], d[x][y])));
        return edge;
      }
    });
  }
}
