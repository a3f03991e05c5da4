/*
 * FocusAdapter that holds a DynamicSpectrogramPanel; only focus loss is forwarded, to
 * tfDSEndFreq_focusLost.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DynamicSpectrogramPanel_tfDSEndFreq_focusAdapter
    extends FocusAdapter {
  DynamicSpectrogramPanel adaptee;

  DynamicSpectrogramPanel_tfDSEndFreq_focusAdapter(DynamicSpectrogramPanel
      adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void focusLost(FocusEvent e) {
    adaptee.tfDSEndFreq_focusLost(e);
  }
}
