/*
 * Passes the recognizer button's action events to SetParam.btnSetRecognizer_actionPerformed on the
 * dialog it was built with.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetParam_btnSetRecognizer_actionAdapter implements ActionListener {
  SetParam adaptee;

  SetParam_btnSetRecognizer_actionAdapter(SetParam adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnSetRecognizer_actionPerformed(e);
  }
}
