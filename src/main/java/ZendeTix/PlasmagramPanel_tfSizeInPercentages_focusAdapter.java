/*
 * Forwards focus-lost events to PlasmagramPanel.tfSizeInPercentages_focusLost. Focus-gained events
 * fall to FocusAdapter's empty default.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PlasmagramPanel_tfSizeInPercentages_focusAdapter extends FocusAdapter {
  PlasmagramPanel adaptee;

  PlasmagramPanel_tfSizeInPercentages_focusAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.tfSizeInPercentages_focusLost(e);
  }
}
