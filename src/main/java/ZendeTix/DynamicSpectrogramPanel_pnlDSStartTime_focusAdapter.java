/*
 * FocusAdapter that holds a DynamicSpectrogramPanel; only focus loss is forwarded, to its
 * pnlDSStartTime_focusLost method.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DynamicSpectrogramPanel_pnlDSStartTime_focusAdapter
    extends FocusAdapter {
  DynamicSpectrogramPanel adaptee;

  DynamicSpectrogramPanel_pnlDSStartTime_focusAdapter(DynamicSpectrogramPanel
      adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void focusLost(FocusEvent e) {
    adaptee.pnlDSStartTime_focusLost(e);
  }
}
