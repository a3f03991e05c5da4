/*
 * Forwards each action event, unchanged, to the tbShowScalings_actionPerformed method of the
 * PlasmagramPanel given at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlasmagramPanel_tbShowScalings_actionAdapter implements ActionListener {
  PlasmagramPanel adaptee;

  PlasmagramPanel_tbShowScalings_actionAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.tbShowScalings_actionPerformed(e);
  }
}
