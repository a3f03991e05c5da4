/*
 * Forwards each action event, unchanged, to the btnNewTrace_actionPerformed method of the
 * PlasmagramPanel given at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlasmagramPanel_btnNewTrace_actionAdapter implements ActionListener {
  PlasmagramPanel adaptee;

  PlasmagramPanel_btnNewTrace_actionAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnNewTrace_actionPerformed(e);
  }
}
