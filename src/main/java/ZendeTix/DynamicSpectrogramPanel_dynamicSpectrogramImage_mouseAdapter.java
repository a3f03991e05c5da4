/*
 * Mouse listener holding a DynamicSpectrogramPanel. Clicks go to the panel's
 * dynamicSpectrogramImage_mouseClicked. Other mouse events are left to MouseAdapter's defaults,
 * except releases.
 */
package ZendeTix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DynamicSpectrogramPanel_dynamicSpectrogramImage_mouseAdapter
    extends MouseAdapter {
  DynamicSpectrogramPanel adaptee;

  DynamicSpectrogramPanel_dynamicSpectrogramImage_mouseAdapter(
      DynamicSpectrogramPanel adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    adaptee.dynamicSpectrogramImage_mouseClicked(e);
  }

  /**
   * Releases skip the panel's own handlers and go straight to the mouseReleased method of the
   * panel's image field, so that field must be set before any release arrives.
   */
  @Override
  public void mouseReleased(MouseEvent e) {
    adaptee.image.mouseReleased(e);
  }

}
