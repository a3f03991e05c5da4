/*
 * Routes focus loss of the minimum-frequency field to EchomapPanel.tfMinFreq_focusLost, which
 * checks the value and applies it.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EchomapPanel_tfMinFreq_focusAdapter extends FocusAdapter
{
    EchomapPanel adaptee;

    EchomapPanel_tfMinFreq_focusAdapter(EchomapPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void focusLost(FocusEvent e)
    {
        adaptee.tfMinFreq_focusLost(e);
    }
}
