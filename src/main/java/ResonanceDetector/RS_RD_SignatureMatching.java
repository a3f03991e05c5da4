/*
 * Wraps one SignatureMatching_RD, reused across reruns, as a recognition step. startOver builds
 * the output content around the input's plasmagram and readies the detector on its LXX. Each
 * nextStep then runs one detector step, five calls in all.
 */
package ResonanceDetector;

import General.FC;

import LORDELIA.PlasmagramContent;

import Recognizer.RecognitionStep;

/**
 * The signature-matching resonance detector as a recognition step, one detector step per
 * nextStep(). Parameters: removeResonances=true|false, antenna=0..3.
 */
public class RS_RD_SignatureMatching extends RecognitionStep {
  SignatureMatching_RD resonanceDetector = new SignatureMatching_RD();
  boolean removeResonances = true;

  public String getStepShortName() { return "RD_SM"; }
  public String getStepFullName() { return "Resonance Detector (Signature Matching)"; }
  public String getInputContentClassName() { return "LORDELIA.PlasmagramContent"; }
  public String getOutputContentClassName() { return "ResonanceDetector.PlasmagramContentWithRD_SM"; }

  public void loadParameters() {
    // Any value except false, in any letter case, keeps spike removal on.
    removeResonances = !parameters.getProperty("removeResonances", "true").equalsIgnoreCase("false");
    resonanceDetector.setAntennaSelection(FC.StringToInteger(parameters.getProperty("antenna"), 0, 3));
  }

  public void startOver() {
    super.startOver();
    PlasmagramContentWithRD_SM content = new PlasmagramContentWithRD_SM();
    content.setPlasmagram(((PlasmagramContent) inputContent).getPlasmagram());
    content.resonanceDetector = resonanceDetector;
    outputContent = content;
    // The detector needs LXX before its steps run, since they read and write that plasmagram.
    // stopAfterEachStep makes each run do one step only.
    resonanceDetector.setLXX(content.LXX);
    resonanceDetector.setCp(content.LXX.getControlPar());
    resonanceDetector.stopAfterEachStep = true;
    resonanceDetector.removeResonances = removeResonances;
    resonanceDetector.startOver();
  }

  public boolean nextStep() {
    return resonanceDetector.run(null);
  }
}
