/*
 * Passes each action event from the fill-gaps checkbox to
 * ActiveSpectrogramPanel.ckbFillGaps_actionPerformed on the panel held since construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveSpectrogramPanel_ckbFillGaps_actionAdapter implements
		ActionListener {
	ActiveSpectrogramPanel adaptee;

	ActiveSpectrogramPanel_ckbFillGaps_actionAdapter(
			ActiveSpectrogramPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.ckbFillGaps_actionPerformed(e);
	}
}
