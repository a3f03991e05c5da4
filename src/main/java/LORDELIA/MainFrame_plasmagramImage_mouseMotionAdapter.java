/*
 * Forwards only drag events to plasmagramImage_mouseDragged on the stored MainFrame; plain mouse
 * moves fall to MouseMotionAdapter's empty handler.
 */
package LORDELIA;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class MainFrame_plasmagramImage_mouseMotionAdapter extends MouseMotionAdapter {
  MainFrame adaptee;

  MainFrame_plasmagramImage_mouseMotionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseDragged(MouseEvent e) {
    adaptee.plasmagramImage_mouseDragged(e);
  }
}
