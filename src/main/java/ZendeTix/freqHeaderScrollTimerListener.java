/*
 * Forwards each ActionEvent it receives to the frequency-header scroll handler of the
 * BrowsingControlPanel given at construction, with no logic of its own.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class freqHeaderScrollTimerListener implements ActionListener
{
    BrowsingControlPanel adaptee;

    freqHeaderScrollTimerListener(BrowsingControlPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        adaptee.freqHeaderScrollTimerListener_actionPerformed(e);
    }
}
