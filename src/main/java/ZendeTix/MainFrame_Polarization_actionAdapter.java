/*
 * Forwards action events from the polarization control to MainFrame's
 * Polarization_actionPerformed, passing the event along unchanged.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_Polarization_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_Polarization_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.Polarization_actionPerformed(e);
  }
}
