/*
 * A plasmagram content that also carries the detector that worked on it, so later steps can read
 * that detector's results.
 */
package ResonanceDetector;

import LORDELIA.PlasmagramContent;

/**
 * The plasmagram with the signature-matching detector that works on it.
 */
public class PlasmagramContentWithRD_SM extends PlasmagramContent {
  public SignatureMatching_RD resonanceDetector;
}
