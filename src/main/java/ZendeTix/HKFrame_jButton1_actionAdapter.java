/*
 * Passes each action event it receives straight to HKFrame's jButton1_actionPerformed method,
 * through the frame reference given at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HKFrame_jButton1_actionAdapter implements ActionListener {
  HKFrame adaptee;

  HKFrame_jButton1_actionAdapter(HKFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
