/*
 * Checked exception that carries a message about a malformed Digisonde preface.
 */
package CyvaVo;

/** The preface of a Digisonde file is malformed. */
public class BadPrefaceException extends Exception {
  public BadPrefaceException(String msg) {
    super(msg);
  }
}
