/*
 * Forwards window activation to SpinInfoFrame.this_windowActivated, which refreshes and repaints
 * the spin text.
 */
package ZendeTix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SpinInfoFrame_this_windowAdapter extends WindowAdapter {
  SpinInfoFrame adaptee;

  SpinInfoFrame_this_windowAdapter(SpinInfoFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void windowActivated(WindowEvent e) {
    adaptee.this_windowActivated(e);
  }
}
