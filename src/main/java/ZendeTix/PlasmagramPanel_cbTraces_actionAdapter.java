/*
 * Forwards each action event, unchanged, to the cbTraces_actionPerformed method of the
 * PlasmagramPanel given at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlasmagramPanel_cbTraces_actionAdapter implements ActionListener {
  PlasmagramPanel adaptee;

  PlasmagramPanel_cbTraces_actionAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cbTraces_actionPerformed(e);
  }
}
