/*
 * Forwards each action event from the representation control to MainFrame's
 * cbRepresentation_actionPerformed, adding nothing and leaving handling to the frame.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_cbRepresentation_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_cbRepresentation_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cbRepresentation_actionPerformed(e);
  }
}
