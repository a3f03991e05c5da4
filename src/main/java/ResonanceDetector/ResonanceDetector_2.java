/*
 * Base of step-wise resonance detectors: subclasses supply nextStep and totalSteps, and run drives
 * them. After every step run updates an optional progress window and repaints an optional drawing.
 * Callers set LXX and cp, call startOver, then call run once to finish, or once per step when
 * stopAfterEachStep is set.
 */
package ResonanceDetector;

import General.WaitWindow;

import GalroRen.RPI_ControlPar;
import GalroRen.RpiLXX;

import Recognizer.Drawing;

/**
 * Base of the resonance detectors: finds the resonances of the plasmagram of LXX and puts the
 * fitted model into LXX.si.localPlasma.
 */
public abstract class ResonanceDetector_2 {
  /** Per frequency index (256 at most): !=0 where a resonance spike is found. */
  public int[] peak = new int[256];
  /** Per frequency index: how far the spike rises above the neighbouring frequencies. */
  public double[] contrast = new double[256];
  /** run() does only the next step. */
  public boolean stopAfterEachStep = false;
  /**
   * SignatureMatching_RD reads this in its last step to clear the found spikes from the plasmagram
   * data.
   */
  public boolean removeResonances = false;
  /** Steps done since startOver. */
  public int stepNumber = 0;

  protected String hostName = "";
  protected RpiLXX LXX;
  protected RPI_ControlPar cp;
  protected Drawing drawing;
  /** 0=X, 1=Y, 2=Z, 3=auto (the plasmagram as shown) */
  protected int antennaSelection = 3;

  public void setHostName(String hostName) { this.hostName = hostName; }
  public void setLXX(RpiLXX LXX) { this.LXX = LXX; }
  public void setCp(RPI_ControlPar cp) { this.cp = cp; }
  public void setDrawing(Drawing drawing) { this.drawing = drawing; }
  public void setAntennaSelection(int antennaSelection) { this.antennaSelection = antennaSelection; }
  public void tuneParameters() {}

  public void startOver() { stepNumber = 0; }

  /** Does the next step; false when the last one is done. */
  protected abstract boolean nextStep();
  protected abstract int totalSteps();

  /**
   * Runs the steps to the end, or only the next one if stopAfterEachStep.
   * @param f progress window, may be null
   * @return true while steps remain
   */
  public boolean run(WaitWindow f) {
    boolean more;
    do {
      more = nextStep();
      // Progress is the fraction of steps done, so after step 2 of 5 the bar shows 0.4.
      if (f != null) f.setProgressBarValue(stepNumber/(double)totalSteps());
      if (drawing != null) drawing.paint(drawing.getGraphics());
    } while (more && !stopAfterEachStep);
    return more;
  }
}
