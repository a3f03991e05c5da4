/*
 * startOver wraps the input rotors in fresh single-rotor clusters. Each nextStep call then handles
 * rotor stepNumber and joins every rotor ahead of it that fits its predicted line. Joins run in
 * rotor order, so a rotor taken into an earlier root later carries its own followers into that
 * same cluster.
 */
package Recognizer;

/**
 * Joins rotors into clusters: rotor j joins the cluster of rotor i when it lies at most maxGap
 * columns after i and at most maxJump ranges off the line of i's direction.
 */
public class RS_Clusterer extends RecognitionStep {
  int maxGap = 2;
  double maxJump = 1.5;
  Rotors rotors;
  Clusters clusters;

  public String getStepShortName() { return "Clusterer"; }
  public String getStepFullName() { return "Cluster rotors"; }
  public String getInputContentClassName() { return "Recognizer.Rotors"; }
  public String getOutputContentClassName() { return "Recognizer.Clusters"; }

  public void loadParameters() {
    maxGap = Integer.parseInt(parameters.getProperty("maxGap", "2"));
    maxJump = Double.parseDouble(parameters.getProperty("maxJump", "1.5"));
  }

  public void startOver() {
    super.startOver();
    rotors = (Rotors) inputContent;
    outputContent = clusters = new Clusters(rotors);
  }

  /** Joins the followers of one rotor per call. */
  public boolean nextStep() {
    if (stepNumber == rotors.totalNumber) return false;
    int i = stepNumber++;
    double slope = slope(rotors, i);
    for (int j = 0; j < rotors.totalNumber; j++) {
      double dx = rotors.getX(j) - rotors.getX(i);
      // dx > 0 keeps the search strictly forward in frequency. The predicted range is y_i +
      // slope*dx: e.g. slope 0.5 and dx 2 predict y_i+1, and maxJump 1.5 accepts any y_j within
      // 1.5 of that.
      if (dx > 0 && dx <= maxGap && Math.abs(rotors.getY(j) - rotors.getY(i) - slope * dx) <= maxJump)
        clusters.join(i, j);
    }
    return true;
  }

  /** Range change per column along rotor i. */
  static double slope(Rotors rotors, int i) {
    // A rotor of length 0 gets slope 0 instead of a ratio of its projections.
    return rotors.getLength(i) == 0 ? 0 : rotors.getProjY(i) / rotors.getProjX(i);
  }
}
