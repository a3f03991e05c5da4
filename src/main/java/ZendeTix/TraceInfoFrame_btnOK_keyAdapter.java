/*
 * Forwards key presses to TraceInfoFrame.btnOK_keyPressed on the TraceInfoFrame passed in at
 * construction.
 */
package ZendeTix;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TraceInfoFrame_btnOK_keyAdapter extends KeyAdapter {
  TraceInfoFrame adaptee;

  TraceInfoFrame_btnOK_keyAdapter(TraceInfoFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    adaptee.btnOK_keyPressed(e);
  }
}
