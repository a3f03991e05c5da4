/*
 * Setting width to 0 in the instance initializer gives the inherited opening one-column windows.
 * loadParameters is replaced, so width is never read from the parameters and only height can be
 * set.
 */
package Recognizer;

/**
 * Morphological background removal (see RS_BkgRemover_MorphFilter) in each frequency column
 * alone, over the cells at most height ranges away.
 */
public class RS_BkgRemover_ColumnarMorphFilter extends RS_BkgRemover_MorphFilter {
  { width = 0; }

  public String getStepShortName() { return "BkgRemover_ColumnarMorphFilter"; }
  public String getStepFullName() { return "Background removal (columnar morphological filter)"; }

  public void loadParameters() {
    height = Integer.parseInt(parameters.getProperty("height", "5"));
  }
}
