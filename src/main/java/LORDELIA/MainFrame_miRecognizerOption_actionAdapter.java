/*
 * Passes each ActionEvent it receives straight on to miRecognizerOption_actionPerformed of the
 * MainFrame stored when it was constructed, adding nothing.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_miRecognizerOption_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_miRecognizerOption_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.miRecognizerOption_actionPerformed(e);
  }
}
