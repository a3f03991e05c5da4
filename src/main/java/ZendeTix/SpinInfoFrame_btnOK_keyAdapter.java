/*
 * Forwards key presses on the Close button to SpinInfoFrame.btnOK_keyPressed, closing on Enter or
 * Escape.
 */
package ZendeTix;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SpinInfoFrame_btnOK_keyAdapter extends KeyAdapter {
  SpinInfoFrame adaptee;

  SpinInfoFrame_btnOK_keyAdapter(SpinInfoFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    adaptee.btnOK_keyPressed(e);
  }
}
