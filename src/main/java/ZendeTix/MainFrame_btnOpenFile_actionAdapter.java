/*
 * Forwards action events from the open-file button to MainFrame's btnOpenFile_actionPerformed,
 * with no logic of its own added here.
 */
package ZendeTix;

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
