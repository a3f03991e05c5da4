/*
 * Relays every ActionEvent it receives, unchanged, to btnSetOptions_actionPerformed on the
 * DatabaseOptions instance handed to its constructor.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Options_btnSetOptions_actionAdapter implements ActionListener {
  DatabaseOptions adaptee;

  Options_btnSetOptions_actionAdapter(DatabaseOptions adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnSetOptions_actionPerformed(e);
  }
}
