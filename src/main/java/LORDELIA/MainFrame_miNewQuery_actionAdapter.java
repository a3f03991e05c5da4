/*
 * Passes each ActionEvent it receives straight on to miNewQuery_actionPerformed of the MainFrame
 * stored when it was constructed.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_miNewQuery_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_miNewQuery_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.miNewQuery_actionPerformed(e);
  }
}
