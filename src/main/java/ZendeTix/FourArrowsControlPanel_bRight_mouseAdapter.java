/*
 * Registered on bRight by FourArrowsControlPanel, passes mouse presses and releases to that
 * panel's bRight handlers; other mouse events get MouseAdapter's empty defaults.
 */
package ZendeTix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FourArrowsControlPanel_bRight_mouseAdapter extends MouseAdapter {
    FourArrowsControlPanel adaptee;

    FourArrowsControlPanel_bRight_mouseAdapter(FourArrowsControlPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void mousePressed(MouseEvent e) {
        adaptee.bRight_mousePressed(e);
    }
    public void mouseReleased(MouseEvent e) {
        adaptee.bRight_mouseReleased(e);
    }
}
