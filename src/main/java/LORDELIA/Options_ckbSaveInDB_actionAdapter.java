/*
 * Relays every ActionEvent it receives, unchanged, to ckbSaveInDB_actionPerformed on the
 * DatabaseOptions instance given at construction.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Options_ckbSaveInDB_actionAdapter implements ActionListener {
  DatabaseOptions adaptee;

  Options_ckbSaveInDB_actionAdapter(DatabaseOptions adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.ckbSaveInDB_actionPerformed(e);
  }
}
