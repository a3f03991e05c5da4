package Recognizer;

/**
 * Base of the edge pickers that differ from RS_MaxEdge only in the dots they take from each
 * frequency column; the dots become rotors as there.
 */
public abstract class EdgePicker extends RS_MaxEdge {
  /** Adds the dots of column x, c. */
  abstract void pick(int x, double[] c);

  /** One column of dots per call, then the rotors. */
  public boolean nextStep() {
    if (stepNumber == data.length) return super.nextStep();
    pick(stepNumber, data[stepNumber]);
    stepNumber++;
    return true;
  }

  /** Whether cell r of c is an echo: it has data above the level. */
  boolean echo(double[] c, int r) { return c[r] != Double.MAX_VALUE && c[r] > level; }
}
