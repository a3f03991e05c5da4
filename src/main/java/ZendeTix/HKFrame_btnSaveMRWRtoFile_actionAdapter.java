/*
 * Forwards each action event from the button it is attached to, unchanged, to HKFrame's
 * btnSaveMRWRtoFile_actionPerformed handler.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HKFrame_btnSaveMRWRtoFile_actionAdapter implements ActionListener {
  HKFrame adaptee;

  HKFrame_btnSaveMRWRtoFile_actionAdapter(HKFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnSaveMRWRtoFile_actionPerformed(e);
  }
}
