/*
 * Relays every ActionEvent it receives, unchanged, to btnRerun_actionPerformed on the MainFrame
 * handed to its constructor.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_btnRerun_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_btnRerun_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnRerun_actionPerformed(e);
  }
}
