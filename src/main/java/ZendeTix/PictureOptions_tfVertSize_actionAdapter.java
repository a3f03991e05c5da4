/*
 * Forwards action events, fired by Enter in the vertical size field, to
 * PictureOptions.tfVertSize_actionPerformed with the event unchanged.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PictureOptions_tfVertSize_actionAdapter implements ActionListener {
  PictureOptions adaptee;

  PictureOptions_tfVertSize_actionAdapter(PictureOptions adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.tfVertSize_actionPerformed(e);
  }
}
