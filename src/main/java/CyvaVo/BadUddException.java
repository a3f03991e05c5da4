/*
 * Checked exception that carries a message about a malformed or missing data record.
 */
package CyvaVo;

/** A data record (UDD) of a Digisonde file is malformed or missing. */
public class BadUddException extends Exception {
  public BadUddException(String msg) {
    super(msg);
  }
}
