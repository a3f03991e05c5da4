/*
 * Forwards each action event, unchanged, to the btnRemoveTrace_actionPerformed method of the
 * PlasmagramPanel given at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlasmagramPanel_btnRemoveTrace_actionAdapter implements ActionListener {
  PlasmagramPanel adaptee;

  PlasmagramPanel_btnRemoveTrace_actionAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnRemoveTrace_actionPerformed(e);
  }
}
