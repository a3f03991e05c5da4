package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Re-applies the contrast field's enabled state whenever the unmatched-resonances checkbox
 * toggles.
 */
class AutoResonancesOptions_cbUnmatchedResonances_actionAdapter implements
		ActionListener {
	AutoResonancesOptions adaptee;

	AutoResonancesOptions_cbUnmatchedResonances_actionAdapter(
			AutoResonancesOptions adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.cbUnmatchedResonances_actionPerformed(e);
	}
}
