/*
 * Registered on bLeft by FourArrowsControlPanel, passes mouse presses and releases to that panel's
 * bLeft handlers; other mouse events get MouseAdapter's empty defaults.
 */
package ZendeTix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FourArrowsControlPanel_bLeft_mouseAdapter extends MouseAdapter {
    FourArrowsControlPanel adaptee;

    FourArrowsControlPanel_bLeft_mouseAdapter(FourArrowsControlPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void mousePressed(MouseEvent e) {
        adaptee.bLeft_mousePressed(e);
    }
    public void mouseReleased(MouseEvent e) {
        adaptee.bLeft_mouseReleased(e);
    }
}
