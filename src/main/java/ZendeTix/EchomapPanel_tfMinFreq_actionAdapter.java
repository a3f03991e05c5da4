/*
 * Routes Enter in the minimum-frequency field to EchomapPanel.tfMinFreq_actionPerformed, which
 * runs the same check as focus loss.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EchomapPanel_tfMinFreq_actionAdapter implements ActionListener
{
    EchomapPanel adaptee;

    EchomapPanel_tfMinFreq_actionAdapter(EchomapPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.tfMinFreq_actionPerformed(e);
    }
}
