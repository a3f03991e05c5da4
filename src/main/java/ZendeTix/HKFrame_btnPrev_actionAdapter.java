/*
 * Passes every action event it receives, unchanged, to btnPrev_actionPerformed on the HKFrame
 * given at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HKFrame_btnPrev_actionAdapter implements ActionListener {
    HKFrame adaptee;

    HKFrame_btnPrev_actionAdapter(HKFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.btnPrev_actionPerformed(e);
    }
}
