/*
 * Passes each action event from the fifth recalibration menu checkbox, unchanged, to MainFrame's
 * jCheckBoxMenuRecal05_actionPerformed method for handling.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jCheckBoxMenuRecal05_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_jCheckBoxMenuRecal05_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jCheckBoxMenuRecal05_actionPerformed(e);
  }
}
