/*
 * Passes each ActionEvent it receives straight on to btnStepInto_actionPerformed of the MainFrame
 * stored when it was constructed.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_btnStepInto_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_btnStepInto_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnStepInto_actionPerformed(e);
  }
}
