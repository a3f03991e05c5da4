/*
 * Passes each action event from the end-frequency field to
 * ActiveSpectrogramPanel.tfDSEndFreq_actionPerformed on the panel held since construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveSpectrogramPanel_tfDSEndFreq_actionAdapter implements
		ActionListener {
	ActiveSpectrogramPanel adaptee;

	ActiveSpectrogramPanel_tfDSEndFreq_actionAdapter(
			ActiveSpectrogramPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.tfDSEndFreq_actionPerformed(e);
	}
}
