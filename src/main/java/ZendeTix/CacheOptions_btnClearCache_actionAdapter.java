/*
 * ActionListener attached by CacheOptions.jbInit; each event goes to
 * btnClearCache_actionPerformed, which clears the cache at once.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CacheOptions_btnClearCache_actionAdapter
    implements ActionListener {
  CacheOptions adaptee;

  CacheOptions_btnClearCache_actionAdapter(CacheOptions adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.btnClearCache_actionPerformed(e);
  }
}
