/*
 * Forwards focus-lost events to PictureOptions.tfHorSize_focusLost, which rewrites the horizontal
 * size field with the int result of FC.StringToInteger on its text. Focus-gained events fall to
 * FocusAdapter's empty default.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

// ***************************************************************
// ***************************************************************
//            Focus adapaters
// ***************************************************************
// ***************************************************************
class PictureOptions_tfHorSize_focusAdapter extends FocusAdapter {
  PictureOptions adaptee;

  PictureOptions_tfHorSize_focusAdapter(PictureOptions adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.tfHorSize_focusLost(e);
  }
}
