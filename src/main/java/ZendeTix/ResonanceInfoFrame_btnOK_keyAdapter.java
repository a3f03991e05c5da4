/*
 * Passes every key press on the OK button to the frame's btnOK_keyPressed.
 */
package ZendeTix;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ResonanceInfoFrame_btnOK_keyAdapter extends KeyAdapter {
	ResonanceInfoFrame adaptee;
	ResonanceInfoFrame_btnOK_keyAdapter(ResonanceInfoFrame adaptee) {
		this.adaptee = adaptee;
	}
	@Override
	public void keyPressed(KeyEvent e) {
		adaptee.btnOK_keyPressed(e);
	}
}
