/*
 * Checked exception that wraps the failure which made a Digisonde file unreadable.
 */
package CyvaVo;

/** A Digisonde file cannot be read; the cause tells why. */
public class BadDigisondeFileException extends Exception {
  public BadDigisondeFileException(Throwable cause) {
    super(cause);
  }
}
