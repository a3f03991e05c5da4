/*
 * Extends WindowAdapter, so only window activation is forwarded to InfoFrame; every other window
 * event does nothing.
 */
package ZendeTix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InfoFrame_this_windowAdapter extends WindowAdapter {
  InfoFrame adaptee;

  InfoFrame_this_windowAdapter(InfoFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void windowActivated(WindowEvent e) {
    adaptee.this_windowActivated(e);
  }
}
