/*
 * Builds a read-only window that reports spacecraft spin and magnetic-field geometry for the
 * plasmagram held in the main frame's LXX data. Each time the window is activated, refresh()
 * rebuilds the text: position and spin axis, the model field in GSM and spacecraft axes, and one
 * table row per frequency from oneLineOfSpinData. The field arrays are reused buffers that the
 * geopack and SD calls fill in place. The Close button, Enter and Escape all dispose the window.
 */
package ZendeTix;

import General.ExtMath;
import General.FC;

import GalroRen.LocalPlasma;
import GalroRen.RpiLXX;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

public class SpinInfoFrame extends JFrame {
    public static final int X_AXIS = 0;
    public static final int Y_AXIS = 1;
    public static final int Z_AXIS = 2;  
    
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JButton btnOK = new JButton();
  GridLayout gridLayout1 = new GridLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  GridLayout gridLayout2 = new GridLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();
  
  MainFrame frame;
  LocalPlasma localPlasma;
  
  double lengthBfield, elevationBfield, thetaBfield, azimuthBfield;
  /**
   * Output buffer filled by getMagneticField_GSM on each refresh and reused between refreshes.
   */
  double [] field_GSM = new double[3]; // this is the standard GSM magnetic field
  /**
   * Filled by vectorToAngles with the field's direction cosines and angles.
   */
  double [] field_cos_GSM = new double[3],field_angle_GSM = new double[3];
  /**
   * field_SC receives the GSM field rotated into spacecraft axes by gsmToScRotate.
   */
  double [] field_vector_GSM = new double[3],  field_SC = new double[3];

  public SpinInfoFrame(MainFrame frame) {
    this.frame = frame;
    jbInit();
    Point frameLocation = frame.getLocation();
    Dimension myPrefSize = getSize();
    Dimension frameSize = frame.getSize();
    // Centres this window over the main frame using this window's current size; e.g. frame width
    // 800 at x=100 with width 600 gives x=(800-600)/2+100=200.
    this.setLocation((frameSize.width - myPrefSize.width) / 2 + frameLocation.x,
           (frameSize.height - myPrefSize.height) / 2 + frameLocation.y);
  }

  private void jbInit() {
    jPanel1.setLayout(gridLayout1);
    // Closing only disposes this window, leaving the main frame running.
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.setTitle("Spacecraft spin information");
    // Activation events drive refresh(), so the text is rebuilt whenever the window gains focus.
    this.addWindowListener(new SpinInfoFrame_this_windowAdapter(this));
    this.getContentPane().setLayout(borderLayout2);
    jPanel3.setLayout(borderLayout1);
    jPanel3.setBorder(new BevelBorder(BevelBorder.RAISED));
    btnOK.setText("Close");
    btnOK.addKeyListener(new SpinInfoFrame_btnOK_keyAdapter(this));
    btnOK.addActionListener(new SpinInfoFrame_btnOK_actionAdapter(this));
    jTextArea1.setWrapStyleWord(true);
    jTextArea1.setText("jTextArea1");
    jTextArea1.setEditable(false);
    this.getContentPane().add(jPanel3, BorderLayout.CENTER);
    jPanel3.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTextArea1, null);
    // This preferred size is what pack() in refresh() uses to size the text area.
    jScrollPane1.setPreferredSize(new Dimension(660, 400));
    this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(btnOK, null);
  }

  public void refresh() {
    // A monospaced font keeps the fixed-width table columns aligned; style 1 is bold.
    jTextArea1.setFont(new Font("Courier", 1, 10));
    String str="";
    str+="RPI Plasmagram - "+frame.LXX.getControlPar().getMet().toUT(frame.LXX.startMET);
    str+="\n\nSpacecraft position in GSM, [Re]: "+FC.DoubleToString(frame.LXX.SD.position_GSM_Re[0],10,5)
           + " "+FC.DoubleToString(frame.LXX.SD.position_GSM_Re[1],10,5)
           + " "+FC.DoubleToString(frame.LXX.SD.position_GSM_Re[2],10,5);
    str+="\nSpin axis in GSM, dir.cosines: "+FC.DoubleToString(frame.LXX.SD.spinAxis_GSM[0],10,5)
           + " "+FC.DoubleToString(frame.LXX.SD.spinAxis_GSM[1],10,5)
           + " "+FC.DoubleToString(frame.LXX.SD.spinAxis_GSM[2],10,5)+" ";
    str+="\nSpin axis in GEI, dir.cosines: "+FC.DoubleToString(frame.LXX.SD.spinAxis_GEI[0],10,5)
           + " "+FC.DoubleToString(frame.LXX.SD.spinAxis_GEI[1],10,5)
           + " "+FC.DoubleToString(frame.LXX.SD.spinAxis_GEI[2],10,5)+" ";
    // The model field is evaluated at the spacecraft's GSM position in Earth radii.
    frame.LXX.geopack.getMagneticField_GSM(frame.LXX.SD.position_GSM_Re, field_GSM);
    double sc = 0.028*frame.LXX.geopack.vectorToAngles(field_GSM,field_cos_GSM,field_angle_GSM);
    str+="\nB field angles in GSM, [degrees]: "+FC.DoubleToString(field_angle_GSM[0],10,4)
           + " "+FC.DoubleToString(field_angle_GSM[1],10,4)
           + " "+FC.DoubleToString(field_angle_GSM[2],10,4);
    
    // The field is rotated into spacecraft axes here; those axes are the ones the antenna vectors
    // in oneLineOfSpinData use.
    frame.LXX.SD.gsmToScRotate(field_GSM,field_SC); 
    double lengthBfield = Math.sqrt(field_SC[0]*field_SC[0]+field_SC[1]*field_SC[1]+field_SC[2]*field_SC[2]);
    // Elevation above the spin plane comes from the z share of the field; a zero-length field
    // makes this division give NaN.
    double elevationBfield = Math.asin(field_SC[2]/lengthBfield);
    // Theta is the polar angle from +z; e.g. field_SC=(0,0,1) gives elevation 90 and theta 0
    // degrees.
    double thetaBfield = Math.PI/2-elevationBfield;    
    // atan2 gives the azimuth over the full -180..180 degrees, using the sign of x. Same example:
    // atan2(3,0) gives an azimuth of 90. A field along z gives an azimuth of 0.
    double azimuthBfield = Math.atan2(field_SC[1], field_SC[0]);
    str+="\nB field in S/C system (degrees): azimuth = "+FC.DoubleToString(Math.toDegrees(azimuthBfield),10,4)+", theta = "+FC.DoubleToString(Math.toDegrees(thetaBfield),10,4)+"\n\n";
    
    str+="--------------------------------------------------------------------------------------------------------\n";
    str+="  Freq      Run Time    Nadir Angle*     Angle X/B  Angle Y/B  Angle Z/B      X antenna in GSM\n";
    str+="  (kHz)      (sec)      (degrees)                 (degrees)                 (directional cosines) \n";
    str+="--------------------------------------------------------------------------------------------------------\n";
    
    // One row per frequency index from 0 to totalFreqs()-1, all using the same spacecraft-frame
    // field.
    for (int i=0; i<frame.LXX.preface.totalFreqs(); i++)
      str+=oneLineOfSpinData(frame.LXX,i,field_SC);
    str+="\n* Nadir angle (formerly spin phase) is given in RPI antenna coordinates\n"
        +"Nadir angle is 0 deg when +X antenna points at the center of the Earth\n";
    jTextArea1.setText(str);
    // pack() runs after the text is set so the window fits the new content; focusing the button
    // routes Enter and Escape to its key listener.
    pack();
    btnOK.requestFocus();
  }
  
  /**
   * Formats one table row for frequency index ifreq: elapsed time from the first frequency, nadir
   * angle, angles between each antenna and magFieldSC, and X antenna direction cosines in GSM.
   */
  public static String oneLineOfSpinData(RpiLXX LXX,int ifreq, double[] magFieldSC) {
    double []yAntenna = {0,1,0};
    double []xAntenna = {0,0,0};
    double []oneAntenna = {0,0,0},oneAntennaGSM = {0,0,0},xAntennaCosGSM = {0,0,0}, xAntennaAnglesGSM = {0,0,0};
    double nadirInXANT,
           angleXantennaWithBfield, angleYantennaWithBfield, angleZantennaWithBfield,
           timeSinceNadir, nadirTime,
           freq;

    String str="";

    freq=LXX.preface.indexToFrequency(ifreq);
    nadirTime=LXX.freqHeader[0].metOffset;
    // Offsets are taken relative to frequency 0 and divided by 10 for the seconds column; e.g.
    // offsets 0 and 250 give 25.0.
    timeSinceNadir=(LXX.freqHeader[ifreq].metOffset-nadirTime)/10.0;
    // Runs before binSpecs.spinArg is read below, so that read follows the preparation for this
    // frequency index.
    LXX.binSpecs.prepareFrequencySpecificConstants(ifreq,LXX);
    
    //reset the xAntenna direction cosines in antenna system, and find its XGSM rotated values
    nadirInXANT=Math.toDegrees(LXX.binSpecs.spinArg);
    // The X antenna lies in the spin plane at angle -spinArg; e.g. spinArg of 90 degrees gives
    // (0,-1,0).
    xAntenna[0]=Math.cos(2*Math.PI-LXX.binSpecs.spinArg);
    xAntenna[1]=Math.sin(2*Math.PI-LXX.binSpecs.spinArg);
    xAntenna[2]=0.;
    angleXantennaWithBfield = Math.toDegrees(ExtMath.angleAB(xAntenna,magFieldSC));
    
    // The Y antenna trails X by 90 degrees; with spinArg of 90 degrees it is (-1,0,0).
    yAntenna[0]=Math.cos(1.5*Math.PI-LXX.binSpecs.spinArg);
    yAntenna[1]=Math.sin(1.5*Math.PI-LXX.binSpecs.spinArg);
    yAntenna[2]=0.;
    angleYantennaWithBfield = Math.toDegrees(ExtMath.angleAB(yAntenna, magFieldSC)); 
    
    //zAntenna = unit z, so it's simple
    angleZantennaWithBfield = Math.toDegrees(ExtMath.angleAB(ExtMath.zunit, magFieldSC));
    
    xAntenna[0]=Math.cos(2*Math.PI - LXX.binSpecs.spinArg);
    xAntenna[1]=Math.sin(2*Math.PI - LXX.binSpecs.spinArg);
    xAntenna[2]=0;
    
    // The X antenna is taken to GSM and the spacecraft's GSM position in km is subtracted before
    // vectorToAngles yields the direction cosines printed last.
    LXX.SD.scToGsm(xAntenna, oneAntennaGSM);
    oneAntenna[0]=oneAntennaGSM[0]-LXX.SD.position_GSM_km[0];
    oneAntenna[1]=oneAntennaGSM[1]-LXX.SD.position_GSM_km[1];
    oneAntenna[2]=oneAntennaGSM[2]-LXX.SD.position_GSM_km[2];
    LXX.geopack.vectorToAngles(oneAntenna, xAntennaCosGSM, xAntennaAnglesGSM);
    
    // Column widths follow the header lines written in refresh().
    str+=FC.DoubleToString(freq, 8, 2)+"    "
        +FC.DoubleToString(timeSinceNadir,6,1)+"       "
        +FC.DoubleToString(nadirInXANT, 6, 1)+"           "
        +FC.DoubleToString(angleXantennaWithBfield, 6, 1)+"    "
        +FC.DoubleToString(angleYantennaWithBfield, 6, 1)+"    "
        +FC.DoubleToString(angleZantennaWithBfield, 6, 1)+"    "
        +FC.DoubleToString(xAntennaCosGSM[0], 7, 5)+"   "
        +FC.DoubleToString(xAntennaCosGSM[1], 7, 5) +"   "
        +FC.DoubleToString(xAntennaCosGSM[2], 7, 5)+"   "+"\n";
    return(str);  
  }

  void btnOK_actionPerformed(ActionEvent e) {
    dispose();
  }

  void this_windowActivated(WindowEvent e) {
    // Rebuilding on each activation keeps the text in step with the current LXX data.
    refresh();
    repaint();
  }

  void btnOK_keyPressed(KeyEvent e) {
    // Enter or Escape act like the Close button; the null event is never read by
    // btnOK_actionPerformed.
    if((e.getKeyCode()==KeyEvent.VK_ENTER) || (e.getKeyCode()==KeyEvent.VK_ESCAPE))  btnOK_actionPerformed(null);
  }
    
}
