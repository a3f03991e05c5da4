/*
 * Forwards only mouse presses to plasmagramImage_mousePressed on the stored MainFrame; other mouse
 * events keep MouseAdapter's empty handlers.
 */
package LORDELIA;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MainFrame_plasmagramImage_mouseAdapter extends MouseAdapter {
  MainFrame adaptee;

  MainFrame_plasmagramImage_mouseAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void mousePressed(MouseEvent e) {
    adaptee.plasmagramImage_mousePressed(e);
  }
}
