/*
 * Checked exception for a malformed clock-drift line; the cause form wraps a ParseException.
 */
package GalroRen;

public class ClockDriftFormatException extends Exception {
  public ClockDriftFormatException() {
    super();
  }

  public ClockDriftFormatException(String s) {
    super(s);
  }

  public ClockDriftFormatException(String s, Throwable cause) {
    super(s, cause);
  }

}
