/*
 * Forwards each action event, unchanged, to the btnResetZooming_actionPerformed method of the
 * PlasmagramPanel given at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlasmagramPanel_btnResetZooming_actionAdapter implements ActionListener {
  PlasmagramPanel adaptee;

  PlasmagramPanel_btnResetZooming_actionAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnResetZooming_actionPerformed(e);
  }
}
