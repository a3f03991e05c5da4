/*
 * Passes OK button presses to SetParam.btnOK_actionPerformed, which marks the dialog accepted and
 * hides it.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetParam_btnOK_actionAdapter implements ActionListener {
  SetParam adaptee;

  SetParam_btnOK_actionAdapter(SetParam adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnOK_actionPerformed(e);
  }
}
