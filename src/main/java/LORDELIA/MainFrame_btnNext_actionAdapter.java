/*
 * Relays every ActionEvent it receives, unchanged, to btnNext_actionPerformed on the MainFrame
 * handed to its constructor.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_btnNext_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_btnNext_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnNext_actionPerformed(e);
  }
}
