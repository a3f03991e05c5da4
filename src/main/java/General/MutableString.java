/*
 * Wraps one String reference so that every holder sees each put; null is allowed.
 */
package General;

/** A String holder that can be shared and changed. */
public class MutableString {
  private String value;

  public MutableString(String value) { this.value = value; }
  public String get() { return value; }
  public void put(String value) { this.value = value; }
}
