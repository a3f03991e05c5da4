/*
 * Relays action events from the combo box it listens to into HKFrame's jComboBox1_actionPerformed,
 * leaving handling entirely to the frame.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HKFrame_jComboBox1_actionAdapter implements ActionListener {
  HKFrame adaptee;

  HKFrame_jComboBox1_actionAdapter(HKFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jComboBox1_actionPerformed(e);
  }
}
