/*
 * Passes each action event from the start-frequency field to
 * ActiveSpectrogramPanel.tfDSStartFreq_actionPerformed on the panel held since construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveSpectrogramPanel_tfDSStartFreq_actionAdapter implements
		ActionListener {
	ActiveSpectrogramPanel adaptee;

	ActiveSpectrogramPanel_tfDSStartFreq_actionAdapter(
			ActiveSpectrogramPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.tfDSStartFreq_actionPerformed(e);
	}
}
