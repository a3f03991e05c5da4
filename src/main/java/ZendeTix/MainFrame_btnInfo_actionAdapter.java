/*
 * Passes each action event from the info button, unchanged, to MainFrame's btnInfo_actionPerformed
 * method for handling.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_btnInfo_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_btnInfo_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnInfo_actionPerformed(e);
  }
}
