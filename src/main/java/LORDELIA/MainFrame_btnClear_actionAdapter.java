/*
 * Relays every ActionEvent it receives, unchanged, to btnClear_actionPerformed on the MainFrame
 * handed to its constructor.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_btnClear_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_btnClear_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnClear_actionPerformed(e);
  }
}
