/*
 * Forwards only focus-lost events from the fill-time field to the panel; focus-gained keeps
 * FocusAdapter's empty default.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ActiveSpectrogramPanel_tfDSFillTime_focusAdapter extends FocusAdapter {
	ActiveSpectrogramPanel adaptee;

	ActiveSpectrogramPanel_tfDSFillTime_focusAdapter(
			ActiveSpectrogramPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e) {
		adaptee.tfDSFillTime_focusLost(e);
	}
}
