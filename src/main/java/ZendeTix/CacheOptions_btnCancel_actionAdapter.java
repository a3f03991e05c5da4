/*
 * ActionListener that CacheOptions.jbInit attaches to Cancel; it sends each event to
 * btnCancel_actionPerformed, which hides the dialog.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CacheOptions_btnCancel_actionAdapter
    implements ActionListener {
  CacheOptions adaptee;

  CacheOptions_btnCancel_actionAdapter(CacheOptions adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.btnCancel_actionPerformed(e);
  }
}
