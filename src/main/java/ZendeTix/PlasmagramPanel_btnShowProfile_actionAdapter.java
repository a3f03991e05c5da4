/*
 * Forwards each action event, unchanged, to the btnShowProfile_actionPerformed method of the
 * PlasmagramPanel given at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlasmagramPanel_btnShowProfile_actionAdapter implements ActionListener {
  PlasmagramPanel adaptee;

  PlasmagramPanel_btnShowProfile_actionAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnShowProfile_actionPerformed(e);
  }
}
