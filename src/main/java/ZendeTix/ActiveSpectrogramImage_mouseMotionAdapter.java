/*
 * Bridges the image's motion events to ActiveSpectrogramPanel, whose handler methods do the work;
 * the adaptee is set once, by the constructor.
 */
package ZendeTix;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards drag and move events to the panel's handlers; the other mouse-motion callbacks stay
 * no-ops.
 */
class ActiveSpectrogramImage_mouseMotionAdapter
    extends MouseMotionAdapter {
  ActiveSpectrogramPanel adaptee;

  ActiveSpectrogramImage_mouseMotionAdapter(ActiveSpectrogramPanel adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    adaptee.activeSpectrogramImage_mouseDragged(e);
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    adaptee.activeSpectrogramImage_mouseMoved(e);
  }
}
