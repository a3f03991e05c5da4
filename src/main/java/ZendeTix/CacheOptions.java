/*
 * A modal-capable dialog for editing two static cache settings, whether cached sessions are used
 * and how many may be kept. The constructor builds the widgets and loads them from the static
 * fields. The settings are written back only when Set options is pressed. Cancel just hides the
 * dialog. Clearing the cache is a separate, immediate action. Because the settings are static,
 * every dialog instance and every other reader in the program share the same values.
 */
package ZendeTix;

import General.FC;

import Graph.Draw;

import GalroRen.RpiLXX;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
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

public class CacheOptions
    extends JDialog {

  // Default not to use cache files
  public static boolean useCacheFiles=false;
  /**
   * Static limit shown in the text field whenever a dialog is built, and overwritten only by
   * btnSetOptions_actionPerformed.
   */
  public static int maxNumberOfCacheFiles=5000;
  
  Border emptyBorder=BorderFactory.createEmptyBorder(5,2,5,2);
  Border lineBorder=BorderFactory.createLineBorder(Color.black);

  JPanel panel1=new JPanel();
  BorderLayout borderLayout1=new BorderLayout();
  JPanel jPanel1=new JPanel();
  JPanel jPanel2=new JPanel();
  JPanel jPanel3=new JPanel();
  JCheckBox ckbUseCacheFiles=new JCheckBox();
  JButton btnSetOptions=new JButton();
  JButton btnCancel=new JButton();
  BorderLayout borderLayout2=new BorderLayout();
  JButton btnClearCache=new JButton();
  JTextField tfMaxNumberOfCacheFiles=new JTextField();
  JLabel lblMaxNumberOfCacheFiles=new JLabel();

  
  /**
   * jbInit and pack run first so the widgets exist and are sized before the saved values are put
   * into them; the dialog is then handed to Draw.centerPosition with the owner, which is null when
   * the no-argument constructor is used.
   */
  public CacheOptions(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    jbInit();
    pack();
    
    // Values are read from the statics at each construction, so a new dialog shows the last
    // applied settings. The count field starts disabled when caching is off.
    ckbUseCacheFiles.setSelected(useCacheFiles);
    tfMaxNumberOfCacheFiles.setText(""+maxNumberOfCacheFiles);
    tfMaxNumberOfCacheFiles.setEnabled(useCacheFiles);
    Draw.centerPosition(this,owner);
  }

  public CacheOptions() {
    this(null,"",false);
  }


  /**
   * Lays out three rows: the checkbox and clear button at the top, the bordered count field and
   * its label in the center, and Set options and Cancel at the bottom.
   */
  private void jbInit() {
    panel1.setLayout(borderLayout1);
    jPanel2.setLayout(borderLayout2);
    jPanel2.setBorder(lineBorder);
    ckbUseCacheFiles.setText("use cached sessions");
    ckbUseCacheFiles.addActionListener(new CacheOptions_ckbUseCacheFiles_actionAdapter(this));
    btnSetOptions.setText("Set options");
    btnSetOptions.addActionListener(new CacheOptions_btnSetOptions_actionAdapter(this));
    btnCancel.setText("Cancel");
    btnClearCache.setText("Clear cached sessions");
    btnClearCache.addActionListener(new CacheOptions_btnClearCache_actionAdapter(this));
    tfMaxNumberOfCacheFiles.setPreferredSize(new Dimension(80, 19));
    lblMaxNumberOfCacheFiles.setText("   maximum number of cached session");
    btnCancel.addActionListener(new CacheOptions_btnCancel_actionAdapter(this));
    getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(ckbUseCacheFiles, null);
    jPanel1.add(btnClearCache, null);
    panel1.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(tfMaxNumberOfCacheFiles,  BorderLayout.WEST);
    jPanel2.add(lblMaxNumberOfCacheFiles, BorderLayout.CENTER);
    panel1.add(jPanel3,  BorderLayout.SOUTH);
    jPanel3.add(btnSetOptions, null);
    jPanel3.add(btnCancel, null);
  }

  /**
   * Cancel leaves both static fields untouched, so any checkbox or text edits are discarded. The
   * dialog is only hidden, not disposed.
   */
  void btnCancel_actionPerformed(ActionEvent e) {
    setVisible(false);
  }

  /**
   * Commits both widgets to the shared statics before hiding. The checkbox state is stored even
   * when the count field is disabled.
   */
  void btnSetOptions_actionPerformed(ActionEvent e) {
    useCacheFiles = ckbUseCacheFiles.isSelected();
    // The typed text goes to FC.StringToInteger with bounds 0 and 5000.
    maxNumberOfCacheFiles=FC.StringToInteger(tfMaxNumberOfCacheFiles.getText(),0,5000);
    setVisible(false);
  }

  void tfMaxNumberOfCacheFiles_actionPerformed(ActionEvent e) {
    tfMaxNumberOfCacheFiles_focusLost(null);
  }

  /**
   * Rewrites the field with the value FC.StringToInteger returns for bounds 0 and 800. This only
   * changes the displayed text, not the static limit.
   */
  void tfMaxNumberOfCacheFiles_focusLost(FocusEvent e) {
    int size=FC.StringToInteger(tfMaxNumberOfCacheFiles.getText(),0,800);
    tfMaxNumberOfCacheFiles.setText(""+size);
  }

  /**
   * Enables or disables the count field to follow the checkbox. Nothing is saved until Set options
   * is pressed.
   */
  void ckbUseCacheFiles_actionPerformed(ActionEvent e) {
    tfMaxNumberOfCacheFiles.setEnabled(ckbUseCacheFiles.isSelected());
  }

  /**
   * The cache is cleared at once through RpiLXX.clearCache, whether the dialog is later confirmed
   * or cancelled.
   */
  void btnClearCache_actionPerformed(ActionEvent e) {
    RpiLXX.clearCache();
  }

}
