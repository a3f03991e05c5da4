/*
 * Forwards each action event, unchanged, to the cbValueAsColor_actionPerformed method of the
 * PlasmagramPanel given at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlasmagramPanel_cbValueAsColor_actionAdapter implements ActionListener {
  PlasmagramPanel adaptee;

  PlasmagramPanel_cbValueAsColor_actionAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cbValueAsColor_actionPerformed(e);
  }
}
