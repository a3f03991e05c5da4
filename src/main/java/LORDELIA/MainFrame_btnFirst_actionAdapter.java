/*
 * Relays every ActionEvent it receives, unchanged, to btnFirst_actionPerformed on the MainFrame
 * handed to its constructor.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_btnFirst_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_btnFirst_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnFirst_actionPerformed(e);
  }
}
