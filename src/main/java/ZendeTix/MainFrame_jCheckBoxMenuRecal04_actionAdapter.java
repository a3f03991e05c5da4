/*
 * Forwards action events from the fourth recalibration menu checkbox to MainFrame's
 * jCheckBoxMenuRecal04_actionPerformed, through the frame reference given at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jCheckBoxMenuRecal04_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_jCheckBoxMenuRecal04_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jCheckBoxMenuRecal04_actionPerformed(e);
  }
}
