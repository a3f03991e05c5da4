/*
 * ActionListener that holds a DynamicSpectrogramPanel and passes every action event, unchanged, to
 * its btnExportBinImage_actionPerformed method.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DynamicSpectrogramPanel_btnExportBinImage_actionAdapter
    implements ActionListener {
  DynamicSpectrogramPanel adaptee;

  DynamicSpectrogramPanel_btnExportBinImage_actionAdapter(DynamicSpectrogramPanel
      adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.btnExportBinImage_actionPerformed(e);
  }
}
