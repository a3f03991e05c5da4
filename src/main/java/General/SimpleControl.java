/*
 * Contract for a named step whose settings the user can edit.
 */
package General;

/**
 * A processing step with a name and its own settings dialog.
 */
public interface SimpleControl {
  String getName();

  /** Lets the user tune the step's parameters. */
  void tuneParameters();
}
