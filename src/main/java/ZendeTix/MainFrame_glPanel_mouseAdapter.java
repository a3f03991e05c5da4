/*
 * Extends MouseAdapter, so only mouse presses reach MainFrame's glPanel_mousePressed; clicks,
 * releases and moves are ignored.
 */
package ZendeTix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MainFrame_glPanel_mouseAdapter extends MouseAdapter {
  MainFrame adaptee;

  MainFrame_glPanel_mouseAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent e) {
    adaptee.glPanel_mousePressed(e);
  }
}
