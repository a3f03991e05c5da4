/*
 * Forwards mouse presses and releases on the echomap image to EchomapPanel's image_mousePressed
 * and image_mouseReleased; all other mouse events are ignored.
 */
package ZendeTix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EchomapPanel_image_mouseAdapter extends MouseAdapter
{
    EchomapPanel adaptee;

    EchomapPanel_image_mouseAdapter(EchomapPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mousePressed(MouseEvent e)
    {
        adaptee.image_mousePressed(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        adaptee.image_mouseReleased(e);
    }
}
