/*
 * Pairs the scalings and the ionogram read from one source; both start out empty.
 */
package CyvaVo;

/** What is read from one source: its scalings and its ionogram. */
public class SourcesList {
  public Scalings SC = new Scalings();
  public Ionogram II = new Ionogram();
}
