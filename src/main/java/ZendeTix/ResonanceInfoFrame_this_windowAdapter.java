/*
 * Relays window activation to this_windowActivated, which refreshes the resonance report and
 * repaints it.
 */
package ZendeTix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ResonanceInfoFrame_this_windowAdapter extends WindowAdapter {
	ResonanceInfoFrame adaptee;
	ResonanceInfoFrame_this_windowAdapter(ResonanceInfoFrame adaptee) {
		this.adaptee = adaptee;
	}
	@Override
	public void windowActivated(WindowEvent e) {
		adaptee.this_windowActivated(e);
	}
}
