/*
 * Sends each action event from the open-query button straight on to MainFrame's
 * btnOpenQuery_actionPerformed through the stored frame reference.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_btnOpenQuery_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_btnOpenQuery_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnOpenQuery_actionPerformed(e);
  }
}
