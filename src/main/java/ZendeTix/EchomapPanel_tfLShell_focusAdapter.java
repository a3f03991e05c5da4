/*
 * Routes focus loss of the L-shell field to EchomapPanel.tfLShell_focusLost, which clamps the
 * value and stores it.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EchomapPanel_tfLShell_focusAdapter extends FocusAdapter
{
    EchomapPanel adaptee;

    EchomapPanel_tfLShell_focusAdapter(EchomapPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void focusLost(FocusEvent e)
    {
        adaptee.tfLShell_focusLost(e);
    }
}
