/*
 * ActionListener attached by CacheOptions.jbInit; each event goes to
 * btnSetOptions_actionPerformed, which saves both settings and hides the dialog.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CacheOptions_btnSetOptions_actionAdapter
    implements ActionListener {
  CacheOptions adaptee;

  CacheOptions_btnSetOptions_actionAdapter(CacheOptions adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.btnSetOptions_actionPerformed(e);
  }
}
