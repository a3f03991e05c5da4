/*
 * Routes action events from the Theta as color toggle to
 * EchomapPanel.tbThetaAsColor_actionPerformed, which sets the image's color code.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EchomapPanel_tbThetaAsColor_actionAdapter implements ActionListener
{
    EchomapPanel adaptee;

    EchomapPanel_tbThetaAsColor_actionAdapter(EchomapPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.tbThetaAsColor_actionPerformed(e);
    }
}
