/*
 * Routes every action event from the reset-zooming button to
 * ActiveSpectrogramPanel.btnResetZooming_actionPerformed on the panel given at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveSpectrogramPanel_btnResetZooming_actionAdapter implements
		ActionListener {
	ActiveSpectrogramPanel adaptee;

	ActiveSpectrogramPanel_btnResetZooming_actionAdapter(
			ActiveSpectrogramPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnResetZooming_actionPerformed(e);
	}
}
