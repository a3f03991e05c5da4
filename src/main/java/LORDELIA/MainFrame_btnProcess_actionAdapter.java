/*
 * Passes each ActionEvent it receives straight on to btnProcess_actionPerformed of the MainFrame
 * stored when it was constructed.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_btnProcess_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_btnProcess_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnProcess_actionPerformed(e);
  }
}
