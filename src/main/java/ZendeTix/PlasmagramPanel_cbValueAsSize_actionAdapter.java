/*
 * Holds one PlasmagramPanel, fixed at construction. Whenever the component it is registered on
 * fires an action, it calls that panel's cbValueAsSize_actionPerformed with the same event, and it
 * keeps no state of its own.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ***************************************************************
// ***************************************************************
//            Action adapters
// ***************************************************************
// ***************************************************************
class PlasmagramPanel_cbValueAsSize_actionAdapter implements ActionListener {
  PlasmagramPanel adaptee;

  PlasmagramPanel_cbValueAsSize_actionAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cbValueAsSize_actionPerformed(e);
  }
}
