/*
 * FocusAdapter that holds a DynamicSpectrogramPanel; only focus loss is forwarded, to
 * tfDSFillTime_focusLost.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DynamicSpectrogramPanel_tfDSFillTime_focusAdapter
    extends FocusAdapter {
  DynamicSpectrogramPanel adaptee;

  DynamicSpectrogramPanel_tfDSFillTime_focusAdapter(DynamicSpectrogramPanel
      adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void focusLost(FocusEvent e) {
    adaptee.tfDSFillTime_focusLost(e);
  }
}
