/*
 * Listener adapter that forwards each ActionEvent to the column-scroll handler of the MainFrame
 * given at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class columnScrollTimerListener implements ActionListener
{
    MainFrame adaptee;

    columnScrollTimerListener(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        adaptee.columnScrollTimerListener_actionPerformed(e);
    }
}
