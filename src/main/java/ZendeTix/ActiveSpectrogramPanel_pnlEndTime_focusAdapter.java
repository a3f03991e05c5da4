/*
 * Forwards only focus-lost events from the end-time component to the panel; focus-gained keeps
 * FocusAdapter's empty default.
 */
package ZendeTix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ActiveSpectrogramPanel_pnlEndTime_focusAdapter extends FocusAdapter {
	ActiveSpectrogramPanel adaptee;

	ActiveSpectrogramPanel_pnlEndTime_focusAdapter(
			ActiveSpectrogramPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e) {
		adaptee.pnlEndTime_focusLost(e);
	}
}
