package Recognizer;

/**
 * Stand-in for the RHSEG detector, which segments the image with the outside RHSEG hierarchical
 * segmentation program (not available here): it segments the image itself by the region growing
 * of RS_LEGION.
 */
public class RS_RHSEG_Detector extends RS_LEGION {
  public String getStepShortName() { return "RHSEG_Detector"; }
  public String getStepFullName() { return "RHSEG detector (stand-in)"; }
}
