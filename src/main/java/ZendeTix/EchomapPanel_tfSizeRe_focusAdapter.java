/*
 * Routes focus loss of the Size [Re] field to EchomapPanel.tfSizeRe_focusLost, which clamps the
 * size to 4–120.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EchomapPanel_tfSizeRe_focusAdapter extends FocusAdapter
{
    EchomapPanel adaptee;

    EchomapPanel_tfSizeRe_focusAdapter(EchomapPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void focusLost(FocusEvent e)
    {
        adaptee.tfSizeRe_focusLost(e);
    }
}
