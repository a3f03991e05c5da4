package ZendeTix;

import General.Stuff;

import GalroRen.RPI_ControlPar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class LogoFrame extends JPanel {
  private RPI_ControlPar cp;
  JLabel jLabel1 = new JLabel();
  /**
   * Public, so code outside the panel can reach the bar directly as well as through nextBar.
   */
  public JProgressBar progressBar = new JProgressBar();
  JLabel jLabel2 = new JLabel();
  JLabel logoLabel = new JLabel();
  JLabel bbLabel = new JLabel();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel progressLabel = new JLabel();
  /**
   * Step counter behind the bar; jbInit starts it at 0, and within this class only nextBar changes
   * it after that.
   */
  int currentProgressValue;
  JLabel jLabel5 = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  public LogoFrame(RPI_ControlPar cp) {
    this.cp = cp;

    jbInit();
  }

  private void jbInit() {
    this.setLayout(gridBagLayout1);
    this.setSize(600, 360);
    jLabel1.setText(cp.appName + " " + cp.appVersion );
    jLabel1.setFont(new Font("Helvetica", Font.BOLD | Font.ITALIC, 20));
    jLabel2.setText(cp.copyright);
    // getResource looks up these image names relative to this class's package on the classpath.
    logoLabel.setIcon(new ImageIcon(LogoFrame.class.getResource("RPI-logo01.jpg")));
    bbLabel.setIcon(new ImageIcon(LogoFrame.class.getResource("ZendeTix10.jpg")));
    // Placeholder caption; the first nextBar call replaces it.
    progressLabel.setText("Loading complete");
    jLabel5.setText("Visit http://downloads.example for the latest version release");
    // Style 2 is Font.ITALIC.
    jLabel5.setFont(new java.awt.Font("Dialog", 2, 12));
    progressBar.setMaximumSize(new Dimension(1012, 12));
    progressBar.setPreferredSize(new Dimension(152, 12));
    progressBar.setMinimumSize(new Dimension(0, 16));
    progressBar.setMinimum(0);
    // With a 0..9 range, nine nextBar calls fill the bar; after the third call it stands at 3 of
    // 9, a third of the way.
    progressBar.setMaximum(9);
    currentProgressValue = 0;
    jLabel1.setForeground(Color.black);
    jLabel2.setForeground(Color.black);
    jLabel3.setText("Northfield Institute ");
    jLabel3.setFont(new java.awt.Font("Dialog", 2, 12));
    jLabel4.setText("Sample Science Laboratory");
    jLabel4.setFont(new java.awt.Font("Dialog", 2, 12));
    this.setBackground(new Color(212, 212, 219));
    this.setBorder(Stuff.etchedBorder);
    this.add(jLabel2,    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    this.add(progressLabel,    new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    this.add(jLabel4,    new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    this.add(jLabel5,  new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    this.add(progressBar,  new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
    this.add(jLabel3,  new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    this.add(jLabel1,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 5, 5, 0), 0, 0));
    this.add(logoLabel,   new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
    // The second image sits in column 1 and spans all eight rows, so it stays beside the whole
    // text column.
    this.add(bbLabel,   new GridBagConstraints(1, 0, 1, 8, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
  }

  // Update progress display
  public void nextBar(String title) {
    progressLabel.setText(title);
    // Pre-increment makes the first call show step 1, not 0. A call past the ninth asks for more
    // than the maximum, which the bar's default model clamps to 9.
    progressBar.setValue(++currentProgressValue);
  }


}
