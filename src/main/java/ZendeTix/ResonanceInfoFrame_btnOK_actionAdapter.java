/*
 * Forwards clicks on the OK button to the frame's btnOK_actionPerformed, which disposes the frame.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResonanceInfoFrame_btnOK_actionAdapter implements ActionListener {
	ResonanceInfoFrame adaptee;
	ResonanceInfoFrame_btnOK_actionAdapter(ResonanceInfoFrame adaptee) {
		this.adaptee = adaptee;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.btnOK_actionPerformed(e);
	}
}
