/*
 * Forwards each action event from the trace button to InfoFrame's btnTrace_actionPerformed, using
 * the stored frame reference.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoFrame_btnTrace_actionAdapter implements ActionListener {
  InfoFrame adaptee;

  InfoFrame_btnTrace_actionAdapter(InfoFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnTrace_actionPerformed(e);
  }
}
