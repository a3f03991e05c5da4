/*
 * Relays action events from the HK button to MainFrame's btnHK_actionPerformed, leaving all
 * handling to the frame.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_btnHK_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_btnHK_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnHK_actionPerformed(e);
  }
}
