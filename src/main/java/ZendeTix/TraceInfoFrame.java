/*
 * Builds a window that reports, for every trace of the plasmagram loaded in the main frame, one
 * line per frequency of echo values read from the shared data. Three toggle buttons choose between
 * three table formats. The constructor builds and centers the layout. refresh then reads the
 * session time, spacecraft position, spin axis and model magnetic field, builds the footer
 * strings, and calls showData, which renders the selected table. Each table builder temporarily
 * changes the main frame's representation (and, for the second table, the ground correction table
 * version) and restores them before returning. The builders also share the qc/temp/temp2 buffers.
 */
package ZendeTix;

import General.FC;
import General.Geopack;

import GalroRen.GroundCorrectionTable;
import GalroRen.OnboardCorrectionTable;
import GalroRen.Preface;
import GalroRen.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class TraceInfoFrame
    extends JFrame
  {
    /**
     * Six-float buffer filled by getBin or uncalibrateWithUnscaling; indices 0/1, 2/3 and 4/5 are
     * the real/imaginary pairs printed as the X, Y and Z columns.
     */
    float []qc=new float[6];
    /**
     * Scratch buffer for the bin at the chosen range index; which slots matter depends on the
     * representation set just before getBin.
     */
    float []temp=new float[6];
    /**
     * Holds the bin one range step further out, used only to compare against temp when picking the
     * larger of two neighbouring ranges.
     */
    float temp2[]=new float[6];

    MainFrame frame;
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JButton btnOK = new JButton();
    GridLayout gridLayout1 = new GridLayout();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel lblTraceNumber = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel lblSessionUT = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    GridLayout gridLayout2 = new GridLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea jTextArea1 = new JTextArea();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel6 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel5 = new JPanel();
    JToggleButton tbSet1 = new JToggleButton();
    JToggleButton tbSet2 = new JToggleButton();
    String spacecraftPositionStr;
    String spinAxisStr;
    String magFieldStr;
    String gyroStr;
    String magFieldScStr;
  
    double lengthBfield;
    double elevationBfield;
    double thetaBfield;
    double azimuthBfield;
  
    double angleXantennaWithBfield;
    double angleYantennaWithBfield;
    double angleZantennaWithBfield;
    double [] oneAntenna=new double[3];
    /**
     * Only getSet1 writes this field; getSet2 and getSet3 use their own local trace.
     */
    Trace trace;
    /**
     * Model field at the spacecraft position, filled by getMagneticField_GSM in refresh and then
     * turned into direction cosines and angles.
     */
    double []field_GSM=new double[3];
    double []field_cos_GSM=new double[3];
    double []field_angle_GSM=new double[3];
    double field_vector_GSM[]=new double[3];
    double field_SC[]=new double[3];
  //-----------------------------------------------------------------------------------------------
    public TraceInfoFrame(MainFrame frame)
      {
        super();

        this.frame=frame;
        // With no loaded data or no trace set, jbInit is skipped, so the window is returned with
        // no components, size or position.
        if (frame.LXX==null || frame.LXX.si==null) return;

        jbInit();
        Point loc=frame.getLocation();
        Dimension dlgSize=getSize();
        Dimension frmSize=frame.getSize();
        // Centers this window over the main frame: e.g. a 1000x700 frame at (100,50) and this
        // 800x500 window give (100+100, 50+100) = (200,150).
        setLocation((frmSize.width-dlgSize.width)/2+loc.x,(frmSize.height-dlgSize.height)/2+loc.y);
        btnOK.requestFocus();
      }
    /**
     * tbSet3 is declared further down, but field initializers run before the constructor body, so
     * it already exists here.
     */
    private void jbInit()
      {
        this.setSize(800,500);
        jPanel1.setLayout(gridLayout1);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setTitle("Trace Information");
        getContentPane().setLayout(borderLayout2);
        jPanel1.setBorder(new EmptyBorder(10, 10, 10, 10));
        jPanel4.setBorder(new EmptyBorder(10, 10, 10, 10));
        jPanel3.setLayout(borderLayout1);
        jPanel3.setBorder(new BevelBorder(BevelBorder.RAISED));
        btnOK.setText("OK");
        btnOK.addKeyListener(new TraceInfoFrame_btnOK_keyAdapter(this));
        btnOK.addActionListener(new TraceInfoFrame_btnOK_actionAdapter(this));
        // One column by three rows stacks the position, spin-axis and B-field labels.
        gridLayout1.setColumns(1);
        jLabel1.setText("GSM position");
        jLabel2.setText("Spin axis");
        jLabel3.setText("B field");
        jPanel4.setLayout(gridLayout2);
        lblSessionUT.setText("RPI Plasmagram");
        lblSessionUT.setFont(new java.awt.Font("Dialog", 1, 14));
        lblTraceNumber.setText("Trace Number");
        lblTraceNumber.setFont(new java.awt.Font("Dialog", 1, 14));
        // Two rows hold the session label above the trace-number label.
        gridLayout2.setRows(2);
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setText("jTextArea1");
        jTextArea1.setEditable(false);
        tbSet1.setText("Directions and Calibrated QC");
        // The first format is selected at start, so the first showData renders getSet1.
        tbSet1.setSelected(true);
        tbSet1.addActionListener(new TraceInfoFrame_tbSet1_actionAdapter(this));
        tbSet2.setText("Unmatched QC in nV/m");
        tbSet2.addActionListener(new TraceInfoFrame_tbSet2_actionAdapter(this));
        jPanel6.setLayout(borderLayout4);
        gridLayout1.setRows(3);
        tbSet3.setText("Raw QC in dig-units/m");
        tbSet3.addActionListener(new TraceInfoFrame_tbSet3_actionAdapter(this));
        getContentPane().add(jPanel3, BorderLayout.CENTER);
        jPanel6.add(jPanel4, BorderLayout.NORTH);
        jPanel4.add(lblSessionUT, null);
        jPanel4.add(lblTraceNumber, null);
        jPanel6.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jLabel1, null);
        jPanel1.add(jLabel2, null);
        jPanel1.add(jLabel3, null);
        jPanel6.add(jPanel5, BorderLayout.SOUTH);
        jPanel5.add(tbSet1, null);
        jPanel5.add(tbSet2, null);
        jPanel5.add(tbSet3);
        jPanel3.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTextArea1, null);
        jScrollPane1.setPreferredSize(new Dimension(220, 172));
        jPanel3.add(jPanel6, BorderLayout.NORTH);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(btnOK, null);
      }
    /**
     * Must run before any table is shown: every getSet method appends the position, spin-axis,
     * field, gyro and S/C field strings built here.
     */
    public void refresh()
      {
        //get session time and trace number
        lblSessionUT.setText("RPI Plasmagram - "+frame.LXX.getControlPar().getMet().toUT(frame.LXX.startMET));
        // currentTrace is zero-based, so it is shown plus one.
        lblTraceNumber.setText("Trace Number   - "+(frame.LXX.si.currentTrace+1));

        //get spacecraft position
        spacecraftPositionStr="Spacecraft position in GSM, [Re]: ";
        spacecraftPositionStr+=FC.DoubleToString(frame.LXX.SD.position_GSM_Re[0],10,5)+" ";
        spacecraftPositionStr+=FC.DoubleToString(frame.LXX.SD.position_GSM_Re[1],10,5)+" ";
        spacecraftPositionStr+=FC.DoubleToString(frame.LXX.SD.position_GSM_Re[2],10,5);
        jLabel1.setText(spacecraftPositionStr);

        //get spin axis
        spinAxisStr="Spin axis in GSM, dir.cosines: ";
        spinAxisStr+=FC.DoubleToString(frame.LXX.SD.spinAxis_GSM[0],10,5)+" ";
        spinAxisStr+=FC.DoubleToString(frame.LXX.SD.spinAxis_GSM[1],10,5)+" ";
        spinAxisStr+=FC.DoubleToString(frame.LXX.SD.spinAxis_GSM[2],10,5)+" ";
        jLabel2.setText(spinAxisStr);

        //get magnetic field
        frame.LXX.geopack.getMagneticField_GSM(frame.LXX.SD.position_GSM_Re, field_GSM);
        // The value returned by vectorToAngles, scaled by 0.028, is what is printed as the
        // gyrofrequency; the same call fills the direction cosines and GSM angles used below.
        double gyroHz=Geopack.vectorToAngles(field_GSM,field_cos_GSM,field_angle_GSM)*0.028;
        magFieldStr="B field angles in GSM, [degrees]: ";
        magFieldStr+=FC.DoubleToString(field_angle_GSM[0],10,4)+" ";
        magFieldStr+=FC.DoubleToString(field_angle_GSM[1],10,4)+" ";
        magFieldStr+=FC.DoubleToString(field_angle_GSM[2],10,4);
        jLabel3.setText(magFieldStr);

        gyroStr="Gyrofrequency = "+FC.DoubleToString(gyroHz,10,4);

        // Builds the point one unit from the spacecraft along the field direction, which gsmToSc
        // then maps into the spacecraft frame.
        field_vector_GSM[0]=frame.LXX.SD.position_GSM_Re[0]+field_cos_GSM[0];
        field_vector_GSM[1]=frame.LXX.SD.position_GSM_Re[1]+field_cos_GSM[1];
        field_vector_GSM[2]=frame.LXX.SD.position_GSM_Re[2]+field_cos_GSM[2];
        frame.LXX.SD.gsmToSc(field_vector_GSM, field_SC);
        // These locals share names with fields, so the fields are never written here.
        double lengthBfield=Math.sqrt(field_SC[0]*field_SC[0]+field_SC[1]*field_SC[1]+field_SC[2]*field_SC[2]);
        // asin gives elevation in [-90, 90] degrees, so theta = 90 - elevation falls in [0, 180];
        // e.g. field_SC = (0,0,1) gives length 1, elevation 90 and theta 0.
        double elevationBfield=Math.asin(field_SC[2]/lengthBfield);
        double thetaBfield=Math.PI/2.-elevationBfield;
        // atan2 uses the sign of x too, so azimuth comes out over the full [-180, 180] degrees;
        // B along the S/C z axis gives 0.
        double azimuthBfield=Math.atan2(field_SC[1], field_SC[0]);
        magFieldScStr="B field in S/C system (degrees): azimuth = "+FC.DoubleToString(Math.toDegrees(azimuthBfield),10,4)
                                                    +", theta = "+FC.DoubleToString(Math.toDegrees(thetaBfield),10,4);
        // The S/C direction string is only used as footer text by the tables; nothing here puts it
        // in a label.
        showData();
      }
    /**
     * The toggle handlers leave at most one button selected; if none is selected, the text area
     * keeps whatever it showed last.
     */
    private void showData()
      {
        if (tbSet1.isSelected())showSet(getSet1());
        if (tbSet2.isSelected())showSet(getSet2());
        if (tbSet3.isSelected())showSet(getSet3());
      }
    private void showSet(String str)
      {
        // A fixed-width font keeps the padded columns of FC.DoubleToString lined up under the
        // header text.
        jTextArea1.setFont(new java.awt.Font("Courier", 1, 10));
        jTextArea1.setText(str);
      }
    private String getSet1()
      {
        // An empty trace set gives a notice instead of an empty table; the footer strings are then
        // not shown.
        if (frame.LXX.si.totalTraces()<=0) return
        "\n"+
        "\n"+
        "\n"+
        "      NO TRACE INFORMATION IS AVAILABLE FOR THIS PLASMAGRAM AND SELECTED EXPERT"+
        "\n"+
        "\n";

        String str="";
        str+="-----------------------------------------------------------------------------------------------------------------";
        str+="\n";
        str+="   Freq      Range   Amplitude    Azimuth       Theta           ReX       ImX      ReY      ImY      ReZ      ImZ ";
        str+="\n";
        str+="  (kHz)      (Re)     (dBnV/m)     (deg)         (deg)                                 (nV/m)";
        str+="\n";
        str+="-----------------------------------------------------------------------------------------------------------------";
        str+="\n";

        // The loop switches the shared representation for each bin read, so the caller's choice is
        // saved here and put back before returning.
        int savedRepresentation=frame.LXX.getRepresentation();
        for (int itrace=0;itrace<frame.LXX.si.totalTraces();itrace++)
          {
            trace=frame.LXX.si.getTrace(itrace);
            str+="*** TRACE "+(itrace+1)+"\n";
            // Walks every frequency index the trace covers, inclusive at both ends.
            for (int ifreq=trace.getStartFreqIndex();ifreq<=trace.getEndFreqIndex();ifreq++)
              {
                double range=trace.getRangeValue(ifreq);
                int irange=frame.LXX.preface.rangeReToIndex(range);
                // A range that does not map to a range index yields -1 and that frequency is left
                // out of the table.
                if (irange!=-1)
                  {
                    frame.LXX.setRepresentation(frame.LXX.binSpecs.echomapRepresentation());
                    frame.LXX.binSpecs.getBin(frame.LXX.data[ifreq][irange][0],temp,ifreq,frame.LXX);
                    // Looks one range step further out, guarded so irange+1 stays below
                    // totalRanges; if that bin's first value is larger, it moves there once and
                    // rereads temp. E.g. 40 at index 12 and 43 at 13 print the bin and range of
                    // index 13.
                    if (irange+1<frame.LXX.preface.totalRanges())
                      {
                        frame.LXX.binSpecs.getBin(frame.LXX.data[ifreq][irange+1][0],temp2,ifreq,frame.LXX);
                        if (temp2[0]>temp[0])
                          {
                            irange++;
                            range=frame.LXX.preface.indexToRangeRe(irange);
                            frame.LXX.binSpecs.getBin(frame.LXX.data[ifreq][irange][0],temp,ifreq,frame.LXX);
                          }
                      }
                    float amplitude_dB=temp[0];
                    float azimuth     =temp[1];
                    float theta       =temp[2];
                    // Without an LTD databin there are no quadrature components to read, so the
                    // six columns print as zeros.
                    if (!frame.LXX.preface.isDatabin(Preface.DATABIN_LTD))
                      {
                        for(int i=0; i<6;i++)qc[i]=0f;
                      }
                    else
                      {
                        frame.LXX.setRepresentation(13);//all qc, fully calibrate
                        frame.LXX.binSpecs.getBin(frame.LXX.data[ifreq][irange][0],qc,ifreq,frame.LXX);
                      }
                    // One row: frequency, range, then amplitude, azimuth and theta from the
                    // echomap bin, then the six components.
                    str+=
                      FC.DoubleToString(frame.LXX.preface.indexToFrequency(ifreq),8,2)+"    "+
                      FC.DoubleToString(range,6,3)+"     "+
                      FC.DoubleToString(amplitude_dB,6,1)+"       "+
                      FC.DoubleToString(azimuth,5,1)+"       "+
                      FC.DoubleToString(theta,5,1)+"       "+
                      FC.DoubleToString(qc[0],8,1)+" "+
                      FC.DoubleToString(qc[1],8,1)+" "+
                      FC.DoubleToString(qc[2],8,1)+" "+
                      FC.DoubleToString(qc[3],8,1)+" "+
                      FC.DoubleToString(qc[4],8,1)+" "+
                      FC.DoubleToString(qc[5],8,1)+
                      "\n";
                  }
              }
          }
        str+="\n";
        str+="\n";
        str+=
        spacecraftPositionStr+"\n"+
        spinAxisStr+"\n"+
        magFieldStr+"\n"+
        gyroStr+"\n"+
        magFieldScStr;

        // Restores the representation saved before the loop, so the main display is unaffected by
        // the reads above.
        frame.LXX.setRepresentation(savedRepresentation);
        return str;
      }
    private String getSet2()
      {
        if (frame.LXX.si.totalTraces()<=0) return
        "\n"+
        "\n"+
        "\n"+
        "      NO TRACE INFORMATION IS AVAILABLE FOR THIS PLASMAGRAM AND SELECTED EXPERT"+
        "\n"+
        "\n";

        // Per-component values exist only in LTD databins, so other databins get a notice instead
        // of a table.
        if (!frame.LXX.preface.isDatabin(Preface.DATABIN_LTD)) return
        "\n"+
        "\n"+
        "\n"+
        "    This data presentation is available for LTD databins only   ";

        String str="";
        str+="-------------------------------------------------------------------------------------------------------------------------------";
        str+="\n";
        str+="   Freq      Range    Nadir Phase     ReX        ImX       ReY       ImY       ReZ       ImZ      ReCalX  ImCalX  ReCalY  ImCalY";
        str+="\n";
        str+="  (kHz)      (Re)     (degrees)                                 (nV/m)**                             V05 X&Y Matching Coefficients";
        str+="\n";
        str+="-------------------------------------------------------------------------------------------------------------------------------";
        str+="\n";
        Trace trace=frame.LXX.si.getTrace(frame.LXX.si.currentTrace);
        int savedRepresentation=frame.LXX.getRepresentation(); 
        int savedGroundTableVersion=GroundCorrectionTable.getVersion();
        // The version is static and global to GroundCorrectionTable, so the caller's version is
        // saved above and restored before returning.
        GroundCorrectionTable.setVersion(5);// matching coefficients version 5 will be used for trace info
        for (int itrace=0;itrace<frame.LXX.si.totalTraces();itrace++)
          {
            trace=frame.LXX.si.getTrace(itrace);
            str+="*** TRACE "+(itrace+1)+"\n";
            for (int ifreq=trace.getStartFreqIndex();ifreq<=trace.getEndFreqIndex();ifreq++)
              {
                double frequency=frame.LXX.preface.indexToFrequency(ifreq);
                double range=trace.getRangeValue(ifreq);
                int irange=frame.LXX.preface.rangeReToIndex(range);
                if (irange!=-1)
                  {
                    // The peak search compares slot 4 of the linear-amplitude bin; unlike getSet1,
                    // temp is not reread on a step because it is overwritten below.
                    frame.LXX.setRepresentation(frame.LXX.binSpecs.linearAmplitudeRepresentation());
                    frame.LXX.binSpecs.getBin(frame.LXX.data[ifreq][irange][0],temp,ifreq,frame.LXX);
                    if (irange+1<frame.LXX.preface.totalRanges())
                      {
                        frame.LXX.binSpecs.getBin(frame.LXX.data[ifreq][irange+1][0],temp2,ifreq,frame.LXX);
                        if (temp2[4]>temp[4])
                          {
                            irange++;
                            range=frame.LXX.preface.indexToRangeRe(irange);
                          }
                      }
                    frame.LXX.binSpecs.prepareFrequencySpecificConstants(ifreq, frame.LXX);
                    // spinArg is set by prepareFrequencySpecificConstants for this frequency and
                    // is reported in degrees as the nadir phase.
                    double spinPhase=Math.toDegrees(frame.LXX.binSpecs.spinArg);
                    frame.LXX.setRepresentation(0);//all qc, partially calibrate
                    frame.LXX.binSpecs.getBin(frame.LXX.data[ifreq][irange][0],temp,ifreq,frame.LXX);
                    // prepareFrequencySpecificConstants is called again after the onboard table's
                    // frequency is set, so keep this update before that call.
                    OnboardCorrectionTable.setFrequency(ifreq,frequency);
                    frame.LXX.binSpecs.prepareFrequencySpecificConstants(ifreq, frame.LXX);
                    frame.LXX.binSpecs.uncalibrateWithUnscaling(temp,qc);//removes unscaled (prelambda) calibration

                    //removes postlambda calibration
                    qc[0]*=frame.LXX.binSpecs.uc.x_nVm;
                    qc[1]*=frame.LXX.binSpecs.uc.x_nVm;
                    qc[2]*=frame.LXX.binSpecs.uc.y_nVm;
                    qc[3]*=frame.LXX.binSpecs.uc.y_nVm;
                    qc[4]*=frame.LXX.binSpecs.uc.z_nVm;
                    qc[5]*=frame.LXX.binSpecs.uc.z_nVm;
                    // Points the static ground table at this frequency so that xRe, xIm, yRe and
                    // yIm printed below belong to it; they are printed but never applied to qc.
                    GroundCorrectionTable.setFrequency(frequency);

                    str+=
                      FC.DoubleToString(frequency,8,2)                      +"    "+
                      FC.DoubleToString(range,6,3)                          +"     "+
                      FC.DoubleToString(spinPhase,6,1)                      +"     "+

                      FC.DoubleToString(qc[0],9,3)                          +" "+
                      FC.DoubleToString(qc[1],9,3)                          +" "+
                      FC.DoubleToString(qc[2],9,3)                          +" "+
                      FC.DoubleToString(qc[3],9,3)                          +" "+
                      FC.DoubleToString(qc[4],9,3)                          +" "+
                      FC.DoubleToString(qc[5],9,3)                          +"    "+
                      FC.DoubleToString(GroundCorrectionTable.xRe,7,2)      +" "+
                      FC.DoubleToString(GroundCorrectionTable.xIm,7,2)      +" "+
                      FC.DoubleToString(GroundCorrectionTable.yRe,7,2)      +" "+
                      FC.DoubleToString(GroundCorrectionTable.yIm,7,2)      +
                      "\n";
                  }
              }
          }
        str+="-------------------------------------------------------------------------------------------------------------------------------";
        str+="\n";
        str+="\n";
        str+=
        spacecraftPositionStr+"\n"+
        spinAxisStr+"\n"+
        magFieldStr+"\n"+
        gyroStr+"\n"+
        magFieldScStr;
        // The footnote marks the nV/m header; the matching coefficients appear only as the last
        // four columns.
        str+="\n** Matching coefficients are not applied to x and y voltages\n";

        frame.LXX.setRepresentation(savedRepresentation);
        // Puts the ground table version back, so the table's other users see what they had before
        // this table was built.
        GroundCorrectionTable.setVersion(savedGroundTableVersion);//restore table version
        return str;
      }
    private String getSet3()
      {
        if (frame.LXX.si.totalTraces()<=0) return
        "\n"+
        "\n"+
        "\n"+
        "      NO TRACE INFORMATION IS AVAILABLE FOR THIS PLASMAGRAM AND SELECTED EXPERT"+
        "\n"+
        "\n";

        if (!frame.LXX.preface.isDatabin(Preface.DATABIN_LTD)) return
        "\n"+
        "\n"+
        "\n"+
        "    This data presentation is available for LTD databins only   ";

        String str="";
        str+="-------------------------------------------------------------------------------------------------------------------------------";
        str+="\n";
        str+="   Freq      Range    Nadir Phase     ReX        ImX       ReY       ImY       ReZ       ImZ";
        str+="\n";
        str+="  (kHz)      (Re)     (degrees)                                 (dig-units/m)**";
        str+="\n";
        str+="-------------------------------------------------------------------------------------------------------------------------------";
        str+="\n";
        Trace trace=frame.LXX.si.getTrace(frame.LXX.si.currentTrace);
        int savedRepresentation=frame.LXX.getRepresentation(); 
        for (int itrace=0;itrace<frame.LXX.si.totalTraces();itrace++)
          {
            trace=frame.LXX.si.getTrace(itrace);
            str+="*** TRACE "+(itrace+1)+"\n";
            for (int ifreq=trace.getStartFreqIndex();ifreq<=trace.getEndFreqIndex();ifreq++)
              {
                double frequency=frame.LXX.preface.indexToFrequency(ifreq);
                double range=trace.getRangeValue(ifreq);
                int irange=frame.LXX.preface.rangeReToIndex(range);
                if (irange!=-1)
                  {

                    // Same peak search as getSet2: slot 4 of the linear-amplitude bin at irange
                    // and irange+1, stepping at most once.
                    frame.LXX.setRepresentation(frame.LXX.binSpecs.linearAmplitudeRepresentation());
                    frame.LXX.binSpecs.getBin(frame.LXX.data[ifreq][irange][0],temp,ifreq,frame.LXX);
                    if (irange+1<frame.LXX.preface.totalRanges())
                      {
                        frame.LXX.binSpecs.getBin(frame.LXX.data[ifreq][irange+1][0],temp2,ifreq,frame.LXX);
                        if (temp2[4]>temp[4])
                          {
                            irange++;
                            range=frame.LXX.preface.indexToRangeRe(irange);
                          }
                      }

                    frame.LXX.binSpecs.prepareFrequencySpecificConstants(ifreq, frame.LXX);
                    double spinPhase=Math.toDegrees(frame.LXX.binSpecs.spinArg);
                    frame.LXX.setRepresentation(0);//all qc, partially calibrate
                    frame.LXX.binSpecs.getBin(frame.LXX.data[ifreq][irange][0],temp,ifreq,frame.LXX);
                    OnboardCorrectionTable.setFrequency(ifreq,frequency);
                    frame.LXX.binSpecs.prepareFrequencySpecificConstants(ifreq, frame.LXX);
                    frame.LXX.binSpecs.uncalibrateWithUnscaling(temp,qc);//removes unscaled (prelambda) calibration

                    //unscaled amplitudes in dB
                    temp[0]=frame.LXX.binSpecs.quadToAmplitude_dB(qc[0],qc[1]);
                    temp[1]=frame.LXX.binSpecs.quadToAmplitude_dB(qc[2],qc[3]);
                    temp[2]=frame.LXX.binSpecs.quadToAmplitude_dB(qc[4],qc[5]);

                    //convert to dig-units divided by effective antenna length
                    qc[0]/=frame.LXX.binSpecs.uc.effectiveLengthAntX(frame.LXX.startMET);
                    qc[1]/=frame.LXX.binSpecs.uc.effectiveLengthAntX(frame.LXX.startMET);
                    qc[2]/=frame.LXX.binSpecs.uc.effectiveLengthAntY(frame.LXX.startMET);
                    qc[3]/=frame.LXX.binSpecs.uc.effectiveLengthAntY(frame.LXX.startMET);
                    qc[4]/=frame.LXX.binSpecs.uc.effectiveLengthAntZ(frame.LXX.startMET);
                    qc[5]/=frame.LXX.binSpecs.uc.effectiveLengthAntZ(frame.LXX.startMET);

                    str+=
                      FC.DoubleToString(frequency,8,2)                      +"    "+
                      FC.DoubleToString(range,6,3)                          +"     "+
                      FC.DoubleToString(spinPhase,6,1)                      +"     "+

                      FC.DoubleToString(qc[0],9,4)                          +" "+
                      FC.DoubleToString(qc[1],9,4)                          +" "+
                      FC.DoubleToString(qc[2],9,4)                          +" "+
                      FC.DoubleToString(qc[3],9,4)                          +" "+
                      FC.DoubleToString(qc[4],9,4)                          +" "+
                      FC.DoubleToString(qc[5],9,4)                          +" "+

                      FC.DoubleToString(temp[0],8,1)                        +" "+
                      FC.DoubleToString(temp[1],8,1)                        +" "+
                      FC.DoubleToString(temp[2],8,1)                        +
                      "\n";
                  }
              }
          }
        // The footer strings from refresh follow the table, then the footnote tied to the starred
        // header unit.
        str+="-----------------------------------------------------------------------------------------------------";
        str+="\n";
        str+="\n";
        str+=
        spacecraftPositionStr+"\n"+
        spinAxisStr+"\n"+
        magFieldStr+"\n"+
        gyroStr+"\n"+
        magFieldScStr;
        str+="\n** Raw digitizer units, divided by 1/2 antenna length\n";

        frame.LXX.setRepresentation(savedRepresentation);
        return str;
      }
    
    /**
     * Also reached from the key handler with a null event, which this method never reads.
     */
    void btnOK_actionPerformed(ActionEvent e) 
      {
        this.dispose();
      }
    void btnOK_keyPressed(KeyEvent e) 
      {
        int key=e.getKeyCode();
        // Enter and Escape both close the window, the same as clicking OK.
        if (key==KeyEvent.VK_ENTER || key==KeyEvent.VK_ESCAPE)
            btnOK_actionPerformed(null);
      }
  /**
   * Runs after the button has already toggled itself; when neither other button is selected there
   * is nothing to switch away from, so the display is left as it is.
   */
  void tbSet1_actionPerformed(ActionEvent e) 
    {
      // If this click selected tbSet1 while another format was showing, the others are cleared so
      // showData renders only this one.
      if (!(tbSet2.isSelected()||tbSet3.isSelected()))return;
      tbSet2.setSelected(false);
      tbSet3.setSelected(false);
      showData();
    }

  void tbSet2_actionPerformed(ActionEvent e) 
    {
      // Same rule as tbSet1_actionPerformed, with tbSet2 as the active button.
      if (!(tbSet1.isSelected()||tbSet3.isSelected()))return;
      tbSet1.setSelected(false);
      tbSet3.setSelected(false);
      showData();
    }

  /**
   * Declared after the methods but initialized with the other fields, before the constructor body
   * runs jbInit.
   */
  JToggleButton tbSet3 = new JToggleButton();

  public void tbSet3_actionPerformed(ActionEvent e) 
    {
      // Same rule as tbSet1_actionPerformed, with tbSet3 as the active button.
      if (!(tbSet1.isSelected()||tbSet2.isSelected()))return;
      tbSet1.setSelected(false);
      tbSet2.setSelected(false);
      showData();
    }
}

/**
 * Forwards each key press on OK to the frame, where Enter and Escape close it.
 */
class TraceInfoFrame_btnOK_keyAdapter 
  extends java.awt.event.KeyAdapter 
  {
    TraceInfoFrame adaptee;
    TraceInfoFrame_btnOK_keyAdapter(TraceInfoFrame adaptee) 
      {
        this.adaptee = adaptee;
      }
    public void keyPressed(KeyEvent e)
      {
        adaptee.btnOK_keyPressed(e);
      }
  }
/**
 * Forwards OK clicks to the frame so it disposes itself.
 */
class TraceInfoFrame_btnOK_actionAdapter 
  implements java.awt.event.ActionListener 
  {
    TraceInfoFrame adaptee;
    TraceInfoFrame_btnOK_actionAdapter(TraceInfoFrame adaptee) 
      {
        this.adaptee = adaptee;
      }
    public void actionPerformed(ActionEvent e) 
      {
        adaptee.btnOK_actionPerformed(e);
      }
  }
/**
 * Forwards clicks on the first format button to the frame's exclusivity handler.
 */
class TraceInfoFrame_tbSet1_actionAdapter
  implements java.awt.event.ActionListener 
  {
    TraceInfoFrame adaptee;
    TraceInfoFrame_tbSet1_actionAdapter(TraceInfoFrame adaptee) 
      {
        this.adaptee = adaptee;
      }
    public void actionPerformed(ActionEvent e) 
      {
        adaptee.tbSet1_actionPerformed(e);
      }
  }
/**
 * Forwards clicks on the second format button to the frame's exclusivity handler.
 */
class TraceInfoFrame_tbSet2_actionAdapter
  implements java.awt.event.ActionListener 
  {
    TraceInfoFrame adaptee;
    TraceInfoFrame_tbSet2_actionAdapter(TraceInfoFrame adaptee) 
      {
        this.adaptee = adaptee;
      }
    public void actionPerformed(ActionEvent e) 
      {
        adaptee.tbSet2_actionPerformed(e);
      }
  }
/**
 * Forwards clicks on the third format button to the frame's exclusivity handler.
 */
class TraceInfoFrame_tbSet3_actionAdapter
  implements java.awt.event.ActionListener {
    TraceInfoFrame adaptee;

    TraceInfoFrame_tbSet3_actionAdapter(TraceInfoFrame adaptee) 
      {
        this.adaptee = adaptee;
      }
    public void actionPerformed(ActionEvent e) 
      {
        adaptee.tbSet3_actionPerformed(e);
      }
  }
