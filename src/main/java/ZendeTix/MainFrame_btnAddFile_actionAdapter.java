/*
 * Hands each action event from the add-file button to MainFrame's btnAddFile_actionPerformed,
 * using the frame reference stored at construction.
 */
package ZendeTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_btnAddFile_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_btnAddFile_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {

    adaptee.btnAddFile_actionPerformed(e);
  }
}
