/*
 * Registered on bDown by FourArrowsControlPanel, passes mouse presses and releases to that panel's
 * bDown handlers; other mouse events get MouseAdapter's empty defaults.
 */
package ZendeTix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FourArrowsControlPanel_bDown_mouseAdapter extends MouseAdapter {
    FourArrowsControlPanel adaptee;

    FourArrowsControlPanel_bDown_mouseAdapter(FourArrowsControlPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void mousePressed(MouseEvent e) {
        adaptee.bDown_mousePressed(e);
    }
    public void mouseReleased(MouseEvent e) {
        adaptee.bDown_mouseReleased(e);
    }
}
