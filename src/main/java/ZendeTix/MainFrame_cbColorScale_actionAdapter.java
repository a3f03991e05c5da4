/*
 * Relays action events from the color scale control to MainFrame's cbColorScale_actionPerformed,
 * passing the event through unchanged to the frame.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_cbColorScale_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_cbColorScale_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cbColorScale_actionPerformed(e);
  }
}
