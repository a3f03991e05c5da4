/*
 * Relays action events from the sixth recalibration menu checkbox to MainFrame's
 * jCheckBoxMenuRecal06_actionPerformed, leaving all handling to the frame.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jCheckBoxMenuRecal06_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_jCheckBoxMenuRecal06_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jCheckBoxMenuRecal06_actionPerformed(e);
  }
}
