/*
 * Forwards mouse clicks on the spectrogram image to the owning panel's click handler, and mouse
 * releases directly to that panel's image object.
 */
package ZendeTix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ActiveSpectrogramPanel_activeSpectrogramImage_mouseAdapter
		extends MouseAdapter {
	ActiveSpectrogramPanel adaptee;

	ActiveSpectrogramPanel_activeSpectrogramImage_mouseAdapter(
			ActiveSpectrogramPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		adaptee.activeSpectrogramImage_mouseClicked(e);
	}

	public void mouseReleased(MouseEvent e) {
		adaptee.image.mouseReleased(e);
	}
}
