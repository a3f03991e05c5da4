/*
 * Passes the thresholder button's action events to SetParam.btnSetThresholder_actionPerformed,
 * which opens tuning when a thresholder is set.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetParam_btnSetThresholder_actionAdapter implements ActionListener {
  SetParam adaptee;

  SetParam_btnSetThresholder_actionAdapter(SetParam adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnSetThresholder_actionPerformed(e);
  }
}
