/*
 * Passes each ActionEvent it receives straight on to btnOpenFile_actionPerformed of the MainFrame
 * stored when it was constructed.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_btnOpenFile_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_btnOpenFile_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnOpenFile_actionPerformed(e);
  }
}
