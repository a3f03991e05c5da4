/*
 * Forwards mouse drags on the echomap image to EchomapPanel.image_mouseDragged, which passes them
 * on only while one tab is selected.
 */
package ZendeTix;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class EchomapPanel_image_mouseMotionAdapter extends MouseMotionAdapter
{
    EchomapPanel adaptee;

    EchomapPanel_image_mouseMotionAdapter(EchomapPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mouseDragged(MouseEvent e)
    {
        adaptee.image_mouseDragged(e);
    }
}
