/*
 * Mouse motion listener holding a DynamicSpectrogramPanel. Drag events go to
 * dynamicSpectrogramImage_mouseDragged and plain moves go to dynamicSpectrogramImage_mouseMoved,
 * so the panel sees both kinds of motion separately.
 */
package ZendeTix;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DynamicSpectrogramImage_mouseMotionAdapter
    extends MouseMotionAdapter {
  DynamicSpectrogramPanel adaptee;

  DynamicSpectrogramImage_mouseMotionAdapter(DynamicSpectrogramPanel adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    adaptee.dynamicSpectrogramImage_mouseDragged(e);
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    adaptee.dynamicSpectrogramImage_mouseMoved(e);
  }
}
