/*
 * Forwards action events, such as Enter in a text field, to
 * PlasmagramPanel.tfEndFreq_actionPerformed with the event unchanged.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlasmagramPanel_tfEndFreq_actionAdapter implements ActionListener {
  PlasmagramPanel adaptee;

  PlasmagramPanel_tfEndFreq_actionAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.tfEndFreq_actionPerformed(e);
  }
}
