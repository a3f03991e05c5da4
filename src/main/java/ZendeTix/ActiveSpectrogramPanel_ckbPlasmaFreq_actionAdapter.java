/*
 * Passes each action event from the plasma-frequency checkbox to
 * ActiveSpectrogramPanel.ckbPlasmaFreq_actionPerformed on the panel held since construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveSpectrogramPanel_ckbPlasmaFreq_actionAdapter implements
		ActionListener {
	ActiveSpectrogramPanel adaptee;

	ActiveSpectrogramPanel_ckbPlasmaFreq_actionAdapter(
			ActiveSpectrogramPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.ckbPlasmaFreq_actionPerformed(e);
	}
}
