/*
 * Forwards action events to TraceInfoFrame.tbSet2_actionPerformed on the TraceInfoFrame passed in
 * at construction, unchanged.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraceInfoFrame_tbSet2_actionAdapter implements ActionListener {
  TraceInfoFrame adaptee;

  TraceInfoFrame_tbSet2_actionAdapter(TraceInfoFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.tbSet2_actionPerformed(e);
  }
}
