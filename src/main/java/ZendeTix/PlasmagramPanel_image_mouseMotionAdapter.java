/*
 * Forwards both kinds of motion event to the panel: plain moves go to image_mouseMoved and moves
 * with a button held go to image_mouseDragged, each with the original event.
 */
package ZendeTix;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class PlasmagramPanel_image_mouseMotionAdapter extends MouseMotionAdapter {
  PlasmagramPanel adaptee;

  PlasmagramPanel_image_mouseMotionAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseMoved(MouseEvent e) {
    adaptee.image_mouseMoved(e);
  }

  public void mouseDragged(MouseEvent e) {
    adaptee.image_mouseDragged(e);
  }
}
