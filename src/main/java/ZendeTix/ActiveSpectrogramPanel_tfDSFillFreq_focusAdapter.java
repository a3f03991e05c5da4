/*
 * Forwards only focus-lost events from the fill-frequency field to the panel; focus-gained keeps
 * FocusAdapter's empty default.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ActiveSpectrogramPanel_tfDSFillFreq_focusAdapter extends FocusAdapter {
	ActiveSpectrogramPanel adaptee;

	ActiveSpectrogramPanel_tfDSFillFreq_focusAdapter(
			ActiveSpectrogramPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e) {
		adaptee.tfDSFillFreq_focusLost(e);
	}
}
