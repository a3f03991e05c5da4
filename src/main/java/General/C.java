/*
 * Shared constants: the platform line separator and the ISO-8859-1 charset.
 */
package General;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Common constants. */
public final class C {
  public static final String EOL = System.lineSeparator();
  public static final Charset ISO_8859_1 = StandardCharsets.ISO_8859_1;
}
