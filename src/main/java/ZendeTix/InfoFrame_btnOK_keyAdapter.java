/*
 * Extends KeyAdapter, so only key presses reach InfoFrame's btnOK_keyPressed; key releases and
 * typed keys are ignored.
 */
package ZendeTix;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class InfoFrame_btnOK_keyAdapter extends KeyAdapter {
  InfoFrame adaptee;

  InfoFrame_btnOK_keyAdapter(InfoFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e) {
    adaptee.btnOK_keyPressed(e);
  }
}
