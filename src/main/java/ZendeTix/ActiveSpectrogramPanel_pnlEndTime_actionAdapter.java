/*
 * Passes each action event from the end-time component to
 * ActiveSpectrogramPanel.pnlEndTime_actionPerformed on the panel held since construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveSpectrogramPanel_pnlEndTime_actionAdapter implements ActionListener {
	ActiveSpectrogramPanel adaptee;

	ActiveSpectrogramPanel_pnlEndTime_actionAdapter(
			ActiveSpectrogramPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pnlEndTime_actionPerformed(e);
	}
}
