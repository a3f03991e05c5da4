/*
 * Filters file names by extension, ignoring case.
 */
package General;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts file names with the given extension. */
public class ExtFilter implements FilenameFilter {
  private final String ext;

  /**
   * The dot is added here, so "txt" matches "A.TXT" but not "atxt".
   */
  public ExtFilter(String extWithoutDot) { ext = "." + extWithoutDot.toLowerCase(); }

  public boolean accept(File dir, String name) { return name.toLowerCase().endsWith(ext); }
}
