/*
 * Forwards mouse presses to PlasmagramPanel.image_mousePressed. Clicks, releases, enter, exit and
 * wheel events fall through to MouseAdapter's empty defaults, so only presses reach the panel
 * through this listener.
 */
package ZendeTix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// ***************************************************************
// ***************************************************************
//            Mouse adaptor
// ***************************************************************
// ***************************************************************
class PlasmagramPanel_image_mouseAdapter extends MouseAdapter {
  PlasmagramPanel adaptee;

  PlasmagramPanel_image_mouseAdapter(PlasmagramPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent e) {
    adaptee.image_mousePressed(e);
  }


}
