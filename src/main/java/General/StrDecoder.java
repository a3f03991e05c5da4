/*
 * Decodes a byte slice into a String with the given charset.
 */
package General;

import java.nio.charset.Charset;

/** Decodes bytes with a charset. */
public final class StrDecoder {
  public static String run(byte[] buf, int offset, int length, Charset cs) { return new String(buf, offset, length, cs); }
}
