/*
 * Checked exception that carries only a message about a bad field value.
 */
package General;

/** A data field holds an illegal value. */
public class IllegalDataFieldException extends Exception {
  public IllegalDataFieldException(String msg) { super(msg); }
}
