/*
 * Forwards each action event, unchanged, to the ckbAllRepeats_actionPerformed method of the
 * PlasmagramPanel given at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlasmagramPanel_ckbAllRepeats_actionAdapter implements ActionListener {
  PlasmagramPanel adaptee;

  PlasmagramPanel_ckbAllRepeats_actionAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.ckbAllRepeats_actionPerformed(e);
  }
}
