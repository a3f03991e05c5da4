/*
 * FocusAdapter that holds a DynamicSpectrogramPanel; only focus loss is forwarded, to
 * pnlDSEndTime_focusLost.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DynamicSpectrogramPanel_pnlDSEndTime_focusAdapter
    extends FocusAdapter {
  DynamicSpectrogramPanel adaptee;

  DynamicSpectrogramPanel_pnlDSEndTime_focusAdapter(DynamicSpectrogramPanel
      adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void focusLost(FocusEvent e) {
    adaptee.pnlDSEndTime_focusLost(e);
  }
}
