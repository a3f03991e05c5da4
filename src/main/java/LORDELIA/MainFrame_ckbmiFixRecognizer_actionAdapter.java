/*
 * Passes each ActionEvent it receives straight on to ckbmiFixRecognizer_actionPerformed of the
 * MainFrame stored when it was constructed, adding nothing.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_ckbmiFixRecognizer_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_ckbmiFixRecognizer_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.ckbmiFixRecognizer_actionPerformed(e);
  }
}
