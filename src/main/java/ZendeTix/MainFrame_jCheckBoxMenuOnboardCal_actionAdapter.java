/*
 * Passes action events from the onboard calibration menu checkbox to MainFrame's
 * jCheckBoxMenuOnboardCal_actionPerformed, unchanged, via the stored frame reference.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jCheckBoxMenuOnboardCal_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_jCheckBoxMenuOnboardCal_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jCheckBoxMenuOnboardCal_actionPerformed(e);
  }
}
