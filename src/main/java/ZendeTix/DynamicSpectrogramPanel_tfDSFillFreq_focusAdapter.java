/*
 * FocusAdapter that holds a DynamicSpectrogramPanel; only focus loss is forwarded, to
 * tfDSFillFreq_focusLost.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DynamicSpectrogramPanel_tfDSFillFreq_focusAdapter
    extends FocusAdapter {
  DynamicSpectrogramPanel adaptee;

  DynamicSpectrogramPanel_tfDSFillFreq_focusAdapter(DynamicSpectrogramPanel
      adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void focusLost(FocusEvent e) {
    adaptee.tfDSFillFreq_focusLost(e);
  }
}
