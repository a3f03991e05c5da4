/*
 * Routes focus loss of the maximum-frequency field to EchomapPanel.tfMaxFreq_focusLost, which
 * checks the value and applies it.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EchomapPanel_tfMaxFreq_focusAdapter extends FocusAdapter
{
    EchomapPanel adaptee;

    EchomapPanel_tfMaxFreq_focusAdapter(EchomapPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void focusLost(FocusEvent e)
    {
        adaptee.tfMaxFreq_focusLost(e);
    }
}
