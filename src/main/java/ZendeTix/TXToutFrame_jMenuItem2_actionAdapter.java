/*
 * Forwards action events to MainFrame.jMenuItem2_actionPerformed, keeping the menu item's handling
 * inside the MainFrame it wraps.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TXToutFrame_jMenuItem2_actionAdapter implements ActionListener {
  MainFrame adaptee;

  TXToutFrame_jMenuItem2_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItem2_actionPerformed(e);
  }
}
