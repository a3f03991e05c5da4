/*
 * Passes the resonance detector button's action events to
 * SetParam.btnSetResonanceDetector_actionPerformed, which opens tuning when a detector is set.
 */
package LORDELIA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetParam_btnSetResonanceDetector_actionAdapter implements ActionListener
{
  SetParam adaptee;
  SetParam_btnSetResonanceDetector_actionAdapter(SetParam adaptee)
   {
   this.adaptee = adaptee;
   }

  public void actionPerformed(ActionEvent e)
   {
   adaptee.btnSetResonanceDetector_actionPerformed(e);
   }
}
