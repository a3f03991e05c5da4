/*
 * Sends each action event from the resonances button, unchanged, to InfoFrame's
 * btnResonances_actionPerformed method for handling.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoFrame_btnResonances_actionAdapter implements ActionListener {
  InfoFrame adaptee;

  InfoFrame_btnResonances_actionAdapter(InfoFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnResonances_actionPerformed(e);
  }
}
