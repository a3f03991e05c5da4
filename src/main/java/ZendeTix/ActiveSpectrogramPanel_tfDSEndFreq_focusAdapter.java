/*
 * Forwards only focus-lost events from the end-frequency field to the panel; focus-gained keeps
 * FocusAdapter's empty default.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ActiveSpectrogramPanel_tfDSEndFreq_focusAdapter extends FocusAdapter {
	ActiveSpectrogramPanel adaptee;

	ActiveSpectrogramPanel_tfDSEndFreq_focusAdapter(
			ActiveSpectrogramPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e) {
		adaptee.tfDSEndFreq_focusLost(e);
	}
}
