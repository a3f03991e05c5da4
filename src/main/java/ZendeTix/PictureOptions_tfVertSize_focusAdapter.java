/*
 * Forwards focus-lost events to PictureOptions.tfVertSize_focusLost. Focus-gained events hit
 * FocusAdapter's empty default.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PictureOptions_tfVertSize_focusAdapter extends FocusAdapter {
  PictureOptions adaptee;

  PictureOptions_tfVertSize_focusAdapter(PictureOptions adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.tfVertSize_focusLost(e);
  }
}
