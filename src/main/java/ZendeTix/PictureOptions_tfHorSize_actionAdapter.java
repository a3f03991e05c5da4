/*
 * Forwards action events, which a text field fires when Enter is pressed, to
 * PictureOptions.tfHorSize_actionPerformed unchanged. That method runs the focus-loss handler, so
 * pressing Enter and leaving the field rewrite the text alike.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ***************************************************************
// ***************************************************************
//            Action adapaters
// ***************************************************************
// ***************************************************************
class PictureOptions_tfHorSize_actionAdapter implements ActionListener {
  PictureOptions adaptee;

  PictureOptions_tfHorSize_actionAdapter(PictureOptions adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.tfHorSize_actionPerformed(e);
  }
}
