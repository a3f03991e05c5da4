/*
 * Passes each ActionEvent it receives straight on to miDatabaseOptions_actionPerformed of the
 * MainFrame stored when it was constructed, adding nothing.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_miDatabaseOptions_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_miDatabaseOptions_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.miDatabaseOptions_actionPerformed(e);
  }
}
