/*
 * Relays action events from the second recalibration menu checkbox to MainFrame's
 * jCheckBoxMenuRecal02_actionPerformed, passing the event object through unchanged.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jCheckBoxMenuRecal02_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_jCheckBoxMenuRecal02_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jCheckBoxMenuRecal02_actionPerformed(e);
  }
}
