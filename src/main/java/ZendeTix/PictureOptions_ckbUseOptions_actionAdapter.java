/*
 * Forwards each action event to PictureOptions.ckbUseOptions_actionPerformed, which enables or
 * disables both size fields to match the checkbox.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PictureOptions_ckbUseOptions_actionAdapter implements ActionListener {
  PictureOptions adaptee;

  PictureOptions_ckbUseOptions_actionAdapter(PictureOptions adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.ckbUseOptions_actionPerformed(e);
  }
}
