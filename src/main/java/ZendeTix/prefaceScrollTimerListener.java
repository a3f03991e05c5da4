/*
 * Forwards each ActionEvent it receives to the preface-scroll handler of the MainFrame given at
 * construction, with no logic of its own.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class prefaceScrollTimerListener implements ActionListener
{
    MainFrame adaptee;

    prefaceScrollTimerListener(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        adaptee.prefaceScrollTimerListener_actionPerformed(e);
    }
}
