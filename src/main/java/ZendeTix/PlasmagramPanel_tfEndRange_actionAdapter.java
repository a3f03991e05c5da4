/*
 * Forwards action events, such as Enter in a text field, to
 * PlasmagramPanel.tfEndRange_actionPerformed with the event unchanged.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlasmagramPanel_tfEndRange_actionAdapter implements ActionListener {
  PlasmagramPanel adaptee;

  PlasmagramPanel_tfEndRange_actionAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.tfEndRange_actionPerformed(e);
  }
}
