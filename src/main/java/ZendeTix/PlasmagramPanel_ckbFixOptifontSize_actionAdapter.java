/*
 * Forwards each action event, unchanged, to the ckbFixOptifontSize_actionPerformed method of the
 * PlasmagramPanel supplied at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlasmagramPanel_ckbFixOptifontSize_actionAdapter implements ActionListener {
  PlasmagramPanel adaptee;

  PlasmagramPanel_ckbFixOptifontSize_actionAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.ckbFixOptifontSize_actionPerformed(e);
  }
}
