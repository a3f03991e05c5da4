/*
 * Forwards focus-loss events from whatever component it is registered on to the MainFrame's
 * tfThresholdValue_focusLost, passing each event unchanged; focus-gained events hit FocusAdapter's
 * empty default and do nothing.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

// ***************************************************************
// ***************************************************************
//            Focus adapaters
// ***************************************************************
// ***************************************************************
class MainFrame_tfThresholdValue_focusAdapter extends FocusAdapter {
  MainFrame adaptee;

  MainFrame_tfThresholdValue_focusAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.tfThresholdValue_focusLost(e);
  }
}
