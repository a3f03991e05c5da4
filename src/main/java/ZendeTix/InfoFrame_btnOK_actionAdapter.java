/*
 * Forwards action events from the OK button to InfoFrame's btnOK_actionPerformed, passing the
 * event object through unchanged.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoFrame_btnOK_actionAdapter implements ActionListener {
  InfoFrame adaptee;

  InfoFrame_btnOK_actionAdapter(InfoFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnOK_actionPerformed(e);
  }
}
