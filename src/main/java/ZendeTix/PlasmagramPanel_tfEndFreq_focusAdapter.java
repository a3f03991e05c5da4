/*
 * Forwards focus-lost events to PlasmagramPanel.tfEndFreq_focusLost. Focus-gained events hit
 * FocusAdapter's empty default.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PlasmagramPanel_tfEndFreq_focusAdapter extends FocusAdapter {
  PlasmagramPanel adaptee;

  PlasmagramPanel_tfEndFreq_focusAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.tfEndFreq_focusLost(e);
  }
}
