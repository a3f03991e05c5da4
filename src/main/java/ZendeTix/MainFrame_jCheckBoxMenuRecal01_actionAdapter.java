/*
 * Forwards each action event from the first recalibration menu checkbox to MainFrame's
 * jCheckBoxMenuRecal01_actionPerformed, leaving all handling to the frame.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jCheckBoxMenuRecal01_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_jCheckBoxMenuRecal01_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jCheckBoxMenuRecal01_actionPerformed(e);
  }
}
