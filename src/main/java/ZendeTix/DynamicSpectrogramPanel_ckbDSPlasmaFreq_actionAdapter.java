/*
 * ActionListener that holds a DynamicSpectrogramPanel and passes every action event, unchanged, to
 * its ckbDSPlasmaFreq_actionPerformed method.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DynamicSpectrogramPanel_ckbDSPlasmaFreq_actionAdapter
    implements ActionListener {
  DynamicSpectrogramPanel adaptee;

  DynamicSpectrogramPanel_ckbDSPlasmaFreq_actionAdapter(DynamicSpectrogramPanel
      adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.ckbDSPlasmaFreq_actionPerformed(e);
  }
}
