/*
 * Relays every ActionEvent it receives, unchanged, to btnLast_actionPerformed on the MainFrame
 * handed to its constructor.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_btnLast_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_btnLast_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnLast_actionPerformed(e);
  }
}
