/*
 * Forwards each slicing radio button's action event to Slice_actionPerformed on the panel given at
 * construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowsingControlPanel_Slice_actionAdapter implements ActionListener
{
   BrowsingControlPanel adaptee;

   BrowsingControlPanel_Slice_actionAdapter(BrowsingControlPanel adaptee)
   {
      this.adaptee = adaptee;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      adaptee.Slice_actionPerformed(e);
   }
}
