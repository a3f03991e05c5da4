/*
 * Forwards action events to TraceInfoFrame.btnOK_actionPerformed on the TraceInfoFrame passed in
 * at construction, unchanged.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraceInfoFrame_btnOK_actionAdapter implements ActionListener {
  TraceInfoFrame adaptee;

  TraceInfoFrame_btnOK_actionAdapter(TraceInfoFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnOK_actionPerformed(e);
  }
}
