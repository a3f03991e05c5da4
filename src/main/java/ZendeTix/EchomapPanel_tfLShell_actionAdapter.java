/*
 * Routes Enter in the L-shell field to EchomapPanel.tfLShell_actionPerformed, which applies the
 * clamped value and then repaints.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EchomapPanel_tfLShell_actionAdapter implements ActionListener
{
    EchomapPanel adaptee;

    EchomapPanel_tfLShell_actionAdapter(EchomapPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.tfLShell_actionPerformed(e);
    }
}
