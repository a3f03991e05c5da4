/*
 * Passes action events from the spin data button straight on to InfoFrame's
 * btnSpinData_actionPerformed, adding no logic of its own.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoFrame_btnSpinData_actionAdapter implements ActionListener {
  InfoFrame adaptee;

  InfoFrame_btnSpinData_actionAdapter(InfoFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnSpinData_actionPerformed(e);
  }
}
