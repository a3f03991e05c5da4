/*
 * Routes action events from the True projection toggle to
 * EchomapPanel.tbRealProjection_actionPerformed, which copies the selection into the image.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EchomapPanel_tbRealProjection_actionAdapter implements ActionListener
{
    EchomapPanel adaptee;

    EchomapPanel_tbRealProjection_actionAdapter(EchomapPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.tbRealProjection_actionPerformed(e);
    }
}
