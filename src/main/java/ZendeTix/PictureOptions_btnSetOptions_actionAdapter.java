/*
 * Forwards each action event to PictureOptions.btnSetOptions_actionPerformed, which stores the
 * dialog's fields in its static settings and hides it.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PictureOptions_btnSetOptions_actionAdapter implements ActionListener {
  PictureOptions adaptee;

  PictureOptions_btnSetOptions_actionAdapter(PictureOptions adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnSetOptions_actionPerformed(e);
  }
}
