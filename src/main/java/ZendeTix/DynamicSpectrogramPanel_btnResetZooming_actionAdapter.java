/*
 * ActionListener that holds a DynamicSpectrogramPanel and passes every action event, unchanged, to
 * its btnResetZooming_actionPerformed method.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DynamicSpectrogramPanel_btnResetZooming_actionAdapter
    implements ActionListener {
  DynamicSpectrogramPanel adaptee;

  DynamicSpectrogramPanel_btnResetZooming_actionAdapter(DynamicSpectrogramPanel
      adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.btnResetZooming_actionPerformed(e);
  }
}
