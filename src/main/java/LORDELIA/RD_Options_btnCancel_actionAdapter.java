/*
 * Passes the cancel button's action events to btnCancel_actionPerformed on the DatabaseOptions it
 * was built with.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RD_Options_btnCancel_actionAdapter implements ActionListener
{
 DatabaseOptions adaptee;

 RD_Options_btnCancel_actionAdapter(DatabaseOptions adaptee)
  {
  this.adaptee = adaptee;
  }

 public void actionPerformed(ActionEvent e)
  {
  adaptee.btnCancel_actionPerformed(e);
  }

}
