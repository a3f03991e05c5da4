/*
 * Forwards action events to TraceInfoFrame.tbSet3_actionPerformed on the TraceInfoFrame passed in
 * at construction, unchanged.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraceInfoFrame_tbSet3_actionAdapter implements ActionListener {
  private TraceInfoFrame adaptee;

  TraceInfoFrame_tbSet3_actionAdapter(TraceInfoFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.tbSet3_actionPerformed(e);
  }
}
