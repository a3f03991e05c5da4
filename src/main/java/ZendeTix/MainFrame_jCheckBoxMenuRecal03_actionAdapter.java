/*
 * Hands each action event from the third recalibration menu checkbox to MainFrame's
 * jCheckBoxMenuRecal03_actionPerformed, adding no logic of its own.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jCheckBoxMenuRecal03_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_jCheckBoxMenuRecal03_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jCheckBoxMenuRecal03_actionPerformed(e);
  }
}
