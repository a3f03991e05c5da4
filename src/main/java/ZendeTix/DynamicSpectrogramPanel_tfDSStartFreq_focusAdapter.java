/*
 * FocusAdapter that holds a DynamicSpectrogramPanel; only focus loss is forwarded, to its
 * tfDSStartFreq_focusLost method.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DynamicSpectrogramPanel_tfDSStartFreq_focusAdapter
    extends FocusAdapter {
  DynamicSpectrogramPanel adaptee;

  DynamicSpectrogramPanel_tfDSStartFreq_focusAdapter(DynamicSpectrogramPanel
      adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void focusLost(FocusEvent e) {
    adaptee.tfDSStartFreq_focusLost(e);
  }
}
