/*
 * Constructing it shows the warning at once through ErrorMsg.show.
 */
package General;

import javax.swing.JOptionPane;

/**
 * Shows a warning in a modal box (on stderr when there is no display).
 */
public class WarningMsg {
  public WarningMsg(String message) {
    ErrorMsg.show(message, "Warning", JOptionPane.WARNING_MESSAGE);
  }
}
