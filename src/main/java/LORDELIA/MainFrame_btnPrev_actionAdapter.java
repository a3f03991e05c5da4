/*
 * Relays every ActionEvent it receives, unchanged, to btnPrev_actionPerformed on the MainFrame
 * handed to its constructor.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_btnPrev_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_btnPrev_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnPrev_actionPerformed(e);
  }
}
