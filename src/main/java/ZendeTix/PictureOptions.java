/*
 * Shows a dialog, modal if the caller asks, that edits three static picture settings: a
 * use-options flag and horizontal and vertical sizes. The constructor lays out the widgets, loads
 * the current static values into them and centers the dialog over its owner frame. Adapter classes
 * route checkbox, button, Enter and focus-loss events back to the handler methods here. Text
 * fields are rewritten with integer results as they lose focus, but the static fields change only
 * when Set options is pressed, while Cancel just hides the dialog.
 */
package ZendeTix;

import General.FC;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class PictureOptions extends JDialog {
  /**
   * These are static, so values committed through one dialog are what the next PictureOptions
   * instance loads in its constructor.
   */
  public static boolean useOptions=false;
  public static int horisontalSize=800;
  public static int verticalSize=600;
  /**
   * Gives 5 pixels top and bottom and 2 pixels left and right of padding around the two grid
   * panels.
   */
  Border emptyBorder=BorderFactory.createEmptyBorder(5,2,5,2);
  Border lineBorder=BorderFactory.createLineBorder(Color.black);

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JCheckBox ckbUseOptions = new JCheckBox();
  JButton btnSetOptions = new JButton();
  JButton btnCancel = new JButton();
  JPanel jPanel4 = new JPanel();
  JPanel jPanel5 = new JPanel();
  JTextField tfVertSize = new JTextField();
  JLabel lblVerSize = new JLabel();
  JTextField tfHorSize = new JTextField();
  JLabel lblHorSize = new JLabel();
  BorderLayout borderLayout2 = new BorderLayout();
  GridLayout gridLayout1 = new GridLayout();
  GridLayout gridLayout2 = new GridLayout();

  /**
   * With a null owner the centering step in the main constructor is skipped, and the title is
   * empty.
   */
  public PictureOptions() {
    this(null, "", false);
  }
  public PictureOptions(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    jbInit();
    // Centering below reads getSize, which pack sets from the laid-out widgets, so this call must
    // come first.
    pack();
    // Init options
    ckbUseOptions.setSelected(useOptions);
    // Overwrites the texts set in jbInit with the current static values. The size fields are
    // editable only while the options are in use.
    tfHorSize.setText(""+horisontalSize);
    tfVertSize.setText(""+verticalSize);
    tfHorSize.setEnabled(useOptions);
    tfVertSize.setEnabled(useOptions);
    // Center the dialog
    if (frame != null) {
      // For example, a frame at (100, 50) of size 1000x800 and a 300x200 dialog give (350+100,
      // 300+50) = (450, 350). Integer division drops odd pixels, and a dialog larger than the
      // frame lands above or left of the frame's corner.
      Point loc = frame.getLocation();
      Dimension dlgSize = getSize();
      Dimension frmSize = frame.getSize();
      setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                  (frmSize.height - dlgSize.height) / 2 + loc.y);
    }
  }

  private void jbInit() {
    panel1.setLayout(borderLayout1);
    jPanel2.setLayout(borderLayout2);
    jPanel2.setBorder(lineBorder);
    ckbUseOptions.setText("use options");
    ckbUseOptions.addActionListener(new PictureOptions_ckbUseOptions_actionAdapter(this));
    btnSetOptions.setText("Set options");
    btnSetOptions.addActionListener(new PictureOptions_btnSetOptions_actionAdapter(this));
    btnCancel.setText("Cancel");
    jPanel4.setBorder(emptyBorder);
    jPanel5.setBorder(emptyBorder);
    jPanel5.setLayout(gridLayout2);
    jPanel4.setLayout(gridLayout1);
    tfVertSize.setColumns(4);
    tfVertSize.setText("800");
    tfVertSize.addActionListener(new PictureOptions_tfVertSize_actionAdapter(this));
    tfVertSize.addFocusListener(new PictureOptions_tfVertSize_focusAdapter(this));
    lblVerSize.setText("vertical size");
    tfHorSize.setColumns(4);
    tfHorSize.setText("600");
    tfHorSize.addFocusListener(new PictureOptions_tfHorSize_focusAdapter(this));
    tfHorSize.addActionListener(new PictureOptions_tfHorSize_actionAdapter(this));
    lblHorSize.setText("hohorizontal size");
    // Each grid gets two rows so that each text field sits level with its label in the panel
    // beside it, horizontal first and vertical second.
    gridLayout1.setRows(2);
    gridLayout2.setRows(2);
    btnCancel.addActionListener(new PictureOptions_btnCancel_actionAdapter(this));
    getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(ckbUseOptions, null);
    panel1.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jPanel4, BorderLayout.WEST);
    jPanel4.add(tfHorSize, null);
    jPanel4.add(tfVertSize, null);
    jPanel2.add(jPanel5, BorderLayout.CENTER);
    jPanel5.add(lblHorSize, null);
    jPanel5.add(lblVerSize, null);
    panel1.add(jPanel3,  BorderLayout.SOUTH);
    jPanel3.add(btnSetOptions, null);
    jPanel3.add(btnCancel, null);
  }

  /**
   * Hides the dialog without writing the static fields, so edits are not committed, though the
   * field texts stay as typed if this instance is shown again.
   */
  void btnCancel_actionPerformed(ActionEvent e) {
    setVisible(false);
  }

  /**
   * Both fields are run through FC.StringToInteger again here, so the stored values come from that
   * call whether or not a focus-loss handler has already run.
   */
  void btnSetOptions_actionPerformed(ActionEvent e) {
    useOptions=ckbUseOptions.isSelected();
    verticalSize=FC.StringToInteger(tfVertSize.getText(),0,800);
    horisontalSize=FC.StringToInteger(tfHorSize.getText(),0,600);
    setVisible(false);
  }

  /**
   * Enter in the field reuses the focus-loss handler. Passing null works because that handler
   * never reads its event.
   */
  void tfVertSize_actionPerformed(ActionEvent e) {
    tfVertSize_focusLost(null);
  }

  /**
   * Rewrites the field with the int that FC.StringToInteger returns for its text (with 0 and 800
   * as the other arguments), so the field shows the same value Set options would store.
   */
  void tfVertSize_focusLost(FocusEvent e) {
    int size=FC.StringToInteger(tfVertSize.getText(),0,800);
    tfVertSize.setText(""+size);
  }

  void tfHorSize_actionPerformed(ActionEvent e) {
   tfHorSize_focusLost(null);
  }

  void tfHorSize_focusLost(FocusEvent e) {
    int size=FC.StringToInteger(tfHorSize.getText(),0,600);
    tfHorSize.setText(""+size);
  }

  /**
   * Only toggles whether the size fields are enabled. useOptions itself changes only when Set
   * options is pressed.
   */
  void ckbUseOptions_actionPerformed(ActionEvent e) {
    tfHorSize.setEnabled(ckbUseOptions.isSelected());
    tfVertSize.setEnabled(ckbUseOptions.isSelected());
  }
}
