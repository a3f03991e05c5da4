package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes Set options clicks to the dialog, which hides itself and sets ok.
 */
class AutoResonancesOptions_btnSetOptions_actionAdapter implements
		ActionListener {
	AutoResonancesOptions adaptee;

	AutoResonancesOptions_btnSetOptions_actionAdapter(
			AutoResonancesOptions adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnSetOptions_actionPerformed(e);
	}
}
