/*
 * Passes each action event from the frequency-scale checkbox to
 * ActiveSpectrogramPanel.ckbFreqScale_actionPerformed on the panel held since construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveSpectrogramPanel_ckbFreqScale_actionAdapter implements
		ActionListener {
	ActiveSpectrogramPanel adaptee;

	ActiveSpectrogramPanel_ckbFreqScale_actionAdapter(
			ActiveSpectrogramPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.ckbFreqScale_actionPerformed(e);
	}
}
