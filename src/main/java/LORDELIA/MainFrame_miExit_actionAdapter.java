/*
 * Relays every ActionEvent it receives, unchanged, to miExit_actionPerformed on the MainFrame
 * handed to its constructor.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_miExit_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_miExit_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.miExit_actionPerformed(e);
  }
}
