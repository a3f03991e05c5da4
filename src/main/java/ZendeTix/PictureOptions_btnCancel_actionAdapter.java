/*
 * Forwards each action event, unchanged, to PictureOptions.btnCancel_actionPerformed, which hides
 * the dialog without committing anything.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PictureOptions_btnCancel_actionAdapter implements ActionListener {
  PictureOptions adaptee;

  PictureOptions_btnCancel_actionAdapter(PictureOptions adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnCancel_actionPerformed(e);
  }
}
