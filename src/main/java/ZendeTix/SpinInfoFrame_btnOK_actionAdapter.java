/*
 * Forwards action events from the Close button to SpinInfoFrame.btnOK_actionPerformed, which
 * disposes that frame.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpinInfoFrame_btnOK_actionAdapter implements ActionListener {
  SpinInfoFrame adaptee;

  SpinInfoFrame_btnOK_actionAdapter(SpinInfoFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnOK_actionPerformed(e);
  }
}
