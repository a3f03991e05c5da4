/*
 * Relays every ActionEvent it receives, unchanged, to btnInfo_actionPerformed on the MainFrame
 * handed to its constructor.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_btnInfo_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_btnInfo_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnInfo_actionPerformed(e);
  }
}
