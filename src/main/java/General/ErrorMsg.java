/*
 * Shows an error text in a modal dialog, or prints it to stderr when there is no display.
 */
package General;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Shows an error message in a modal box (on stderr when there is no display).
 */
public class ErrorMsg {
  public ErrorMsg(String message) {
    show(message, "Error", JOptionPane.ERROR_MESSAGE);
  }

  static void show(String message, String title, int type) {
    // In a headless JVM, JOptionPane cannot open a dialog, so the title and message go to stderr
    // instead.
    if (GraphicsEnvironment.isHeadless()) System.err.println(title + ": " + message);
    else JOptionPane.showMessageDialog(null, message, title, type);
  }
}
