/*
 * Passes each ActionEvent it receives straight on to btnProcessCurrent_actionPerformed of the
 * MainFrame stored when it was constructed, adding nothing.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_btnProcessCurrent_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_btnProcessCurrent_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnProcessCurrent_actionPerformed(e);
  }
}
