package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes Cancel clicks to the dialog, which hides itself and clears ok.
 */
class AutoResonancesOptions_btnCancel_actionAdapter implements ActionListener {
	AutoResonancesOptions adaptee;

	AutoResonancesOptions_btnCancel_actionAdapter(AutoResonancesOptions adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnCancel_actionPerformed(e);
	}
}
