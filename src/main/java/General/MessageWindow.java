/*
 * Every button ends in close, which records a code and then disposes; callers show the dialog and
 * read getExitCode afterwards. Because exitCode starts at 1 and the title-bar close never calls
 * close, closing the window reads as Cancel.
 */
package General;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Dialog with a message, an OK button and an optional Cancel button. The exit code is 0 for OK
 * and 1 for Cancel or closing the window.
 */
public class MessageWindow extends JDialog {
  private int exitCode = 1;
  private JTextArea taMessage = new JTextArea();
  private JPanel pnlButtons = new JPanel();
  private JButton btnOK = new JButton("OK");

  public MessageWindow(Frame owner, String message) {
    this(owner, "Message", true, message);
  }

  public MessageWindow(Frame owner, String title, boolean modal, String message) {
    super(owner, title, modal);
    taMessage.setText(message);
    jbInit();
    // Packing before centring lets setLocationRelativeTo use the final size.
    pack();
    setLocationRelativeTo(owner);
  }

  private void jbInit() {
    taMessage.setEditable(false);
    taMessage.setOpaque(false);
    taMessage.setBorder(Stuff.emptyBorder10);
    btnOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close(0);
      }
    });
    pnlButtons.add(btnOK);
    getContentPane().add(taMessage, BorderLayout.CENTER);
    getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    // Enter activates OK from anywhere in the dialog.
    getRootPane().setDefaultButton(btnOK);
  }

  /**
   * This is the only place exitCode changes. The code is stored before dispose, which ends a modal
   * show, so the caller reads the new value.
   */
  private void close(int code) {
    exitCode = code;
    dispose();
  }

  public void setOKButtonText(String text) {
    btnOK.setText(text);
  }

  public void addCancelButton(String text) {
    JButton btnCancel = new JButton(text);
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close(1);
      }
    });
    pnlButtons.add(btnCancel);
    // Re-packed so the dialog grows to fit the new button; call this before showing.
    pack();
  }

  public int getExitCode() {
    return exitCode;
  }
}
