/*
 * ActionListener for the checkbox, attached by CacheOptions.jbInit; each toggle goes to
 * ckbUseCacheFiles_actionPerformed, which enables or disables the count field.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CacheOptions_ckbUseCacheFiles_actionAdapter
    implements ActionListener {
  CacheOptions adaptee;

  CacheOptions_ckbUseCacheFiles_actionAdapter(CacheOptions adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.ckbUseCacheFiles_actionPerformed(e);
  }
}
