/*
 * Passes each action event from the gyro-frequency checkbox to
 * ActiveSpectrogramPanel.ckbGyroFreq_actionPerformed on the panel held since construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveSpectrogramPanel_ckbGyroFreq_actionAdapter implements
		ActionListener {
	ActiveSpectrogramPanel adaptee;

	ActiveSpectrogramPanel_ckbGyroFreq_actionAdapter(
			ActiveSpectrogramPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.ckbGyroFreq_actionPerformed(e);
	}
}
