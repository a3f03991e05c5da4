/*
 * Modal configuration dialog with three titled panels, each holding one button that opens
 * parameter tuning for the resonance detector, thresholder or recognizer it was given. Button
 * presses reach the handler methods through small adapter listeners, and each handler does nothing
 * when its component is null. OK sets the ok flag and hides the dialog, so a caller can read ok
 * afterwards to tell OK from closing the window. The constructor stores the components, rebuilds
 * two panel titles with their names, lays out the widgets and centres the dialog on the frame.
 */
package LORDELIA;

import Graph.Draw;

import Recognizer.Recognizer_2;

import ResonanceDetector.ResonanceDetector_2;

import GalroRen.Thresholder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class SetParam extends JDialog
 {
  /**
   * Becomes true only through the OK button; closing the window any other way leaves it false.
   */
  boolean ok = false;
  private Thresholder thresholder;
  private Recognizer_2 recognizer;
  private ResonanceDetector_2 resonanceDetector;
  private Border emptyBorder = BorderFactory.createEmptyBorder(5,2,5,2);
  private Border insetBorder =
    BorderFactory.createLineBorder(new Color(204,204,204),4);
  private Border lineBorder =
    BorderFactory.createLineBorder(new Color(180,180,190),2);
  private Border raisedBevelBorder = BorderFactory.createRaisedBevelBorder();
  private Border loweredBevelBorder = BorderFactory.createLoweredBevelBorder();

  /**
   * The first two titles are replaced in the constructor with versions that include the component
   * names; the third keeps this text.
   */
  private Border titledBorder1 = BorderFactory.createTitledBorder(loweredBevelBorder," Thresholder ");
  private Border titledBorder2 = BorderFactory.createTitledBorder(loweredBevelBorder," Recognizer ");
  private Border titledBorder3 = BorderFactory.createTitledBorder(loweredBevelBorder," Resonance Detector ");

  private BorderLayout borderLayout1 = new BorderLayout();
  private GridLayout gridLayout1 = new GridLayout();
  private GridLayout gridLayout2 = new GridLayout();
  private GridLayout gridLayout3 = new GridLayout();
  private GridLayout gridLayout4 = new GridLayout();
  private JPanel pnlOptions = new JPanel();
  private JPanel pnlButtons = new JPanel();
  private JPanel pnlThresholderOptions = new JPanel();
  private JPanel pnlRecognizerOptions = new JPanel();
  private JButton btnOK = new JButton();
  private JButton btnSetThresholder = new JButton();
  private JButton btnSetRecognizer = new JButton();
  private JPanel pnlResonanceDetectorOptions = new JPanel();
  private JButton btnSetResonanceDetector = new JButton();

  public SetParam(ResonanceDetector_2 resonanceDetector,
                  Thresholder thresholder,
                  Recognizer_2 recognizer)
   {
   this(resonanceDetector, thresholder, recognizer, null);
   }

  public SetParam(ResonanceDetector_2 resonanceDetector,
                  Thresholder thresholder,
                  Recognizer_2 recognizer,
                  Frame frame)
   {
    // Being modal, showing the dialog blocks the caller until it is hidden.
    super(frame, "Configuration", true);
    try
     {
      this.resonanceDetector = resonanceDetector;
      this.thresholder = thresholder;
      this.recognizer = recognizer;
      // Titles must be rebuilt before jbInit, which attaches the current border fields; a null
      // thresholder or recognizer makes getName throw into the catch below before any layout runs.
      titledBorder1 =
       BorderFactory.createTitledBorder(loweredBevelBorder," Thresholder: "+thresholder.getName()+" ");
      titledBorder2 =
       BorderFactory.createTitledBorder(loweredBevelBorder," Recognizer: "+recognizer.getName()+" ");
      jbInit();
      // Packing first gives the dialog its final size, which the centring then uses.
      pack();
      Draw.centerPosition(this, frame);
      }
    catch(Exception ex)
     {
      ex.printStackTrace();
     }
  }

  void jbInit() throws Exception
   {
    getContentPane().setLayout( borderLayout1 );
    pnlOptions.setLayout(gridLayout1);
    pnlOptions.setPreferredSize(new Dimension(300, 180));
    pnlOptions.setBorder(insetBorder);
    pnlThresholderOptions.setLayout(gridLayout2);
    pnlThresholderOptions.setBorder(titledBorder1);
    pnlRecognizerOptions.setLayout(gridLayout3);
    pnlRecognizerOptions.setBorder(titledBorder2);
    pnlResonanceDetectorOptions.setLayout(gridLayout4);
    pnlResonanceDetectorOptions.setBorder(titledBorder3);
    // Three rows and one column; the panels fill them in the order they are added below.
    gridLayout1.setRows(3);
    gridLayout1.setColumns(1);
    gridLayout1.setHgap(5);
    gridLayout1.setVgap(5);
    gridLayout2.setColumns(1);
    gridLayout2.setHgap(5);
    gridLayout2.setVgap(5);
    gridLayout3.setColumns(1);
    gridLayout3.setHgap(5);
    gridLayout3.setVgap(5);
    gridLayout4.setColumns(1);
    gridLayout4.setHgap(5);
    gridLayout4.setVgap(5);
    btnSetThresholder.setText("Configure Thresholder");
    btnSetThresholder.addActionListener(new SetParam_btnSetThresholder_actionAdapter(this));
    btnSetRecognizer.setText("Configure Recognizer");
    btnSetResonanceDetector.setText("Configure Resonance Detector");
    btnSetResonanceDetector.setFont(new Font("Dialog", 1, 12));
    btnSetResonanceDetector.addActionListener(new SetParam_btnSetResonanceDetector_actionAdapter(this));
    btnSetRecognizer.addActionListener(new SetParam_btnSetRecognizer_actionAdapter(this));
    btnOK.setText("OK");
    btnOK.addActionListener(new SetParam_btnOK_actionAdapter(this));
    pnlThresholderOptions.add(btnSetThresholder, null);
    pnlRecognizerOptions.add(btnSetRecognizer, null);

    // Added first, so the resonance detector panel sits at the top.
    pnlOptions.add(pnlResonanceDetectorOptions, null);
    pnlResonanceDetectorOptions.add(btnSetResonanceDetector, null);

    pnlOptions.add(pnlThresholderOptions, null);
    pnlOptions.add(pnlRecognizerOptions, null);

    getContentPane().add(pnlOptions, BorderLayout.CENTER);
    getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    pnlButtons.add(btnOK, null);
    }

   void btnSetThresholder_actionPerformed(ActionEvent e) {
     if (thresholder != null)
      thresholder.tuneParameters();
   }

  void btnSetRecognizer_actionPerformed(ActionEvent e) {
    if (recognizer != null)
       recognizer.tuneParameters();
    }

  void btnOK_actionPerformed(ActionEvent e) {
    // The flag is set before hiding, so a caller released by the modal dialog already sees true.
    ok = true;
    setVisible(false);
   }

   void btnSetResonanceDetector_actionPerformed(ActionEvent e)
    {
     if (resonanceDetector != null)
       resonanceDetector.tuneParameters();
    }
 }
