/*
 * Routes Enter in the Size [Re] field to EchomapPanel.tfSizeRe_actionPerformed, which clamps the
 * size and then repaints.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EchomapPanel_tfSizeRe_actionAdapter implements ActionListener
{
    EchomapPanel adaptee;

    EchomapPanel_tfSizeRe_actionAdapter(EchomapPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.tfSizeRe_actionPerformed(e);
    }
}
