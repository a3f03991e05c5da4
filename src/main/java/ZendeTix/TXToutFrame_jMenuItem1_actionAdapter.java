/*
 * Forwards action events to MainFrame.jMenuItem1_actionPerformed, keeping the menu item's handling
 * inside the MainFrame it wraps.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TXToutFrame_jMenuItem1_actionAdapter implements ActionListener {
  MainFrame adaptee;

  TXToutFrame_jMenuItem1_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItem1_actionPerformed(e);
  }
}
