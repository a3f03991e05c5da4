/*
 * Builds a modal dialog of fixed size: an image on the left, four lines of text from the control
 * parameters beside it, and an OK button below that hides the dialog. All setup runs in the
 * constructor; an exception there is printed and leaves the dialog partly built.
 */
package LORDELIA;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Help > About: the program's name, version, full name and copyright beside its picture.
 */
public class MainFrame_AboutBox extends JDialog implements ActionListener {
  /**
   * Read only in jbInit, for the four texts.
   */
  private Lordelia_ControlPar cp;
  private JPanel pnlAbout = new JPanel();
  private JPanel pnlText = new JPanel();
  private JPanel pnlButtons = new JPanel();
  private BorderLayout borderLayout1 = new BorderLayout();
  private GridLayout gridLayout1 = new GridLayout();
  private JLabel lblImage = new JLabel();
  private JLabel lblProduct = new JLabel();
  private JLabel lblVersion = new JLabel();
  private JLabel lblFullName = new JLabel();
  private JLabel lblCopyright = new JLabel();
  private JButton btnOK = new JButton();

  public MainFrame_AboutBox(Lordelia_ControlPar cp, MainFrame parent) {
    // Modal, so setVisible(true) blocks the caller until the dialog is hidden.
    super(parent, "About", true);
    this.cp = cp;
    try {
      jbInit();
      // pack runs after the components exist, so the dialog takes their preferred size.
      pack();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    pnlAbout.setLayout(borderLayout1);
    pnlAbout.setBackground(Color.white);
    pnlAbout.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    // The image is loaded as a resource that sits beside this class.
    lblImage.setIcon(new ImageIcon(MainFrame_AboutBox.class.getResource("popsky3.jpg")));
    // One row per text label, in the order they are added below.
    gridLayout1.setRows(4);
    gridLayout1.setColumns(1);
    pnlText.setLayout(gridLayout1);
    pnlText.setBackground(Color.white);
    pnlText.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    lblProduct.setText(cp.appName);
    lblVersion.setText("Version " + cp.appVersion);
    lblFullName.setText(cp.fullName);
    lblCopyright.setText(cp.copyright);
    btnOK.setText("OK");
    btnOK.addActionListener(this);
    pnlText.add(lblProduct, null);
    pnlText.add(lblVersion, null);
    pnlText.add(lblFullName, null);
    pnlText.add(lblCopyright, null);
    pnlAbout.add(lblImage, BorderLayout.WEST);
    pnlAbout.add(pnlText, BorderLayout.CENTER);
    pnlButtons.add(btnOK, null);
    getContentPane().add(pnlAbout, BorderLayout.CENTER);
    getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    // The dialog keeps the size that pack gave it.
    setResizable(false);
  }

  public void actionPerformed(ActionEvent e) {
    // Hides the dialog rather than disposing of it, so the same dialog can be shown again.
    if (e.getSource() == btnOK) setVisible(false);
  }
}
