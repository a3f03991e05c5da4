/*
 * Forwards each action event, unchanged, to the btnCalcProfile_actionPerformed method of the
 * PlasmagramPanel given at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlasmagramPanel_btnCalcProfile_actionAdapter implements ActionListener {
  PlasmagramPanel adaptee;

  PlasmagramPanel_btnCalcProfile_actionAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnCalcProfile_actionPerformed(e);
  }
}
