/*
 * Passes every action event it receives, unchanged, to btnNext_actionPerformed on the HKFrame
 * given at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HKFrame_btnNext_actionAdapter implements ActionListener {
    HKFrame adaptee;

    HKFrame_btnNext_actionAdapter(HKFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.btnNext_actionPerformed(e);
    }
}
