/*
 * Forwards each action event, unchanged, to the tbShowResonances_actionPerformed method of the
 * PlasmagramPanel supplied at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlasmagramPanel_tbShowResonances_actionAdapter implements ActionListener {
  PlasmagramPanel adaptee;

  PlasmagramPanel_tbShowResonances_actionAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.tbShowResonances_actionPerformed(e);
  }
}
