/*
 * Registered on bUp by FourArrowsControlPanel, passes mouse presses and releases to that panel's
 * bUp handlers; other mouse events get MouseAdapter's empty defaults.
 */
package ZendeTix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FourArrowsControlPanel_bUp_mouseAdapter extends MouseAdapter {
    FourArrowsControlPanel adaptee;

    FourArrowsControlPanel_bUp_mouseAdapter(FourArrowsControlPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void mousePressed(MouseEvent e) {
        adaptee.bUp_mousePressed(e);
    }
    public void mouseReleased(MouseEvent e) {
        adaptee.bUp_mouseReleased(e);
    }
}
