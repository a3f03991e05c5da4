/*
 * Routes Enter in the maximum-frequency field to EchomapPanel.tfMaxFreq_actionPerformed, which
 * runs the same check as focus loss.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EchomapPanel_tfMaxFreq_actionAdapter implements ActionListener
{
    EchomapPanel adaptee;

    EchomapPanel_tfMaxFreq_actionAdapter(EchomapPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.tfMaxFreq_actionPerformed(e);
    }
}
