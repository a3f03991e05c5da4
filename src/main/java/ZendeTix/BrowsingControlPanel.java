/*
 * Side panel that shows the data header and frequency header for the current browsing position,
 * and lets arrow buttons move that position. x selects a frequency index; y selects either a
 * repetition or a range, depending on the slicing mode picked with two radio buttons. Each arrow
 * handler refreshes the position labels, pushes the new index into frame.LXX, refills the header
 * text areas and asks the frame to redraw its data panels. The fill methods skip all work while x
 * and y equal old_x and old_y, so mode changes and initXY set those to -1 to force a refill.
 */
package ZendeTix;

import General.Stuff;

import GalroRen.DataHeader;
import GalroRen.DatabinSpecs;
import GalroRen.FrequencyHeader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class BrowsingControlPanel extends FourArrowsControlPanel
{
   /**
    * Button texts double as action commands, since no explicit command is set. Only
    * RB_RANGESCAN_SLICING is ever compared against, so any other text means the second mode, where
    * y selects a range.
    */
   final static String RB_RANGESCAN_SLICING = "Range scans";
   final static String RB_SPECTRAL_SLICING = "Spectra";
   final static String RB_REPETITION_SLICING = "Repetition";
   static Stuff stuff;

   MainFrame frame;
   /**
    * Text of the last chosen slicing button; it starts in range-scan mode to match radioButtonScan
    * being preselected in jbInit.
    */
   String currentSlicingMode = RB_RANGESCAN_SLICING;
   BorderLayout borderLayout1 = new BorderLayout();
   BorderLayout borderLayout11 = new BorderLayout();
   BorderLayout borderLayout9 = new BorderLayout();
   JScrollPane freqHeaderScrollPane = new JScrollPane();
   JPanel freqHeaderPanel = new JPanel();
   JPanel dataHeaderPanel = new JPanel();
   JTextArea jTextArea5 = new JTextArea();
   JTextArea jTextArea6 = new JTextArea();
   JPanel browsingControlPanel = new JPanel();
   GridLayout gridLayout4 = new GridLayout();
   GridLayout gridLayout1 = new GridLayout();
   GridLayout gridLayout6 = new GridLayout();
   GridLayout gridLayout7 = new GridLayout();
   JTextArea jTextArea3 = new JTextArea();
   JTextArea jTextArea4 = new JTextArea();
   JRadioButton radioButtonScan = new JRadioButton();
   JRadioButton radioButtonSpecDopp = new JRadioButton();
   ButtonGroup buttonGroupSlice = new ButtonGroup();
   GridLayout gridLayout3 = new GridLayout();
   GridLayout gridLayout2 = new GridLayout();
   JPanel jPanel7 = Stuff.createVerticalPanel();
   JPanel positionPanel = new JPanel();
   JPanel jPanel1 = new JPanel();
   JPanel jPanel2 = new JPanel();
   JPanel jPanel12 = new JPanel();
   JLabel jLabel5 = new JLabel();
   JLabel jLabel3 = new JLabel();
   JLabel jLabel1 = new JLabel();
   JLabel jLabel2 = new JLabel();
   /**
    * Non-null only while the frequency panel is hidden and waiting for its scroll position to be
    * restored; fillFrequencyPanel uses this to run at most one timer at a time.
    */
   Timer freqHeaderScrollTimer;
   /**
    * Viewport position saved when the timer starts, and put back by
    * freqHeaderScrollTimerListener_actionPerformed.
    */
   Point freqHeaderScrollPosition;
   /**
    * Saved y index for the mode not currently shown; setupSlicingMode stores y into these fields
    * and reads y back from them on mode switches.
    */
   int currentRange;
   int currentRepeat;
   
   /**
    * Builds the layout, then seeds both saved indices with the inherited y, so the first mode
    * switch restores that same index.
    */
   public BrowsingControlPanel(MainFrame f)
   {
      super();
      frame = f;
      jbInit();
      // Each click on a scroll-bar arrow moves the frequency list 10 pixels.
      freqHeaderScrollPane.getVerticalScrollBar().setUnitIncrement(10);
      currentRange = y;
      currentRepeat = y;
   }
   
   /**
    * Lays out three regions: the data header on top, the scrollable frequency header in the centre
    * and the browsing controls below. Each header is a grid of two disabled text areas side by
    * side, with captions on the left and values on the right, so the value lines written later
    * must follow the caption order one for one.
    */
   private void jbInit()
   {
      setLayout(borderLayout1);
      add(freqHeaderScrollPane,BorderLayout.CENTER);
      add(dataHeaderPanel,BorderLayout.NORTH);
      add(browsingControlPanel,BorderLayout.SOUTH);

      freqHeaderScrollPane.setPreferredSize(new Dimension(220, 110));
      freqHeaderScrollPane.setBorder(BorderFactory.createTitledBorder("Frequency Information"));
      freqHeaderScrollPane.setBackground(Color.lightGray);

      freqHeaderPanel.setLayout(gridLayout4);

      dataHeaderPanel.add(jTextArea5, null);
      dataHeaderPanel.add(jTextArea6, null);
      freqHeaderScrollPane.getViewport().add(freqHeaderPanel, null);
      freqHeaderPanel.add(jTextArea3, null);
      freqHeaderPanel.add(jTextArea4, null);

      dataHeaderPanel.setBorder(BorderFactory.createTitledBorder("Data Header"));

      // Both slicing buttons route clicks to Slice_actionPerformed through the adapter, and the
      // button group keeps exactly one of them selected.
      radioButtonScan.setText(RB_RANGESCAN_SLICING);
      radioButtonScan.setSelected(true);
      radioButtonScan.addActionListener(new BrowsingControlPanel_Slice_actionAdapter(this));
      radioButtonSpecDopp.setText(RB_SPECTRAL_SLICING);
      radioButtonSpecDopp.addActionListener(new BrowsingControlPanel_Slice_actionAdapter(this));
     buttonGroupSlice.add(radioButtonScan);
      buttonGroupSlice.add(radioButtonSpecDopp);
      String dataHeaders;
      // Four captions, matching the four lines fillDataHeaderPanel writes into jTextArea6.
      dataHeaders="Freq step:\nMET offset:\n1st databin #:\nMxProgram:";
      jTextArea5.setText(dataHeaders);
      
      String freqHeaders=new String();
      // Seventeen captions, paired by position with the seventeen lines fillFrequencyPanel writes
      // into jTextArea4; adding or reordering one needs the same change there.
      freqHeaders=
         "Actual gain:\n"+
         "Freq.search:\n"+
         "MPA:\n"+
         "X current:\n"+
         "X1 voltage:\n"+
         "X2 voltage:\n"+
         "Y current:\n"+
         "Y1 voltage:\n"+
         "Y2 voltage:\n"+
         "1st range bin:\n"+
         "CalX ampl:\n"+
         "CalX phase:\n"+
         "CalY ampl:\n"+
         "CalY phase:\n"+
         "CalZ ampl:\n"+
         "CalZ phase:\n"+
         "Nadir offset:";
      jTextArea3.setText(freqHeaders);
  
      // Disabled text areas cannot be edited or focused; the disabled text colour keeps the text
      // dark blue instead of greyed out.
      jTextArea5.setEnabled(false);
      jTextArea6.setEnabled(false);
      jTextArea5.setBorder(null);
      jTextArea6.setBorder(null);
      jTextArea5.setDisabledTextColor(new Color(0, 0, 138));
      jTextArea6.setDisabledTextColor(new Color(0, 0, 138));
      jTextArea5.setPreferredSize(new Dimension(115, 60));
      jTextArea6.setPreferredSize(new Dimension(115, 60));
      dataHeaderPanel.setLayout(gridLayout3);

      browsingControlPanel.setPreferredSize(new Dimension(260, 105));
      gridLayout2.setColumns(2);
      browsingControlPanel.setLayout(gridLayout2);
      browsingControlPanel.setBorder(BorderFactory.createTitledBorder("Browsing Controls"));
      // arrowsPanel comes from the superclass and fills the left column, beside the slicing
      // buttons and the position read-out.
      browsingControlPanel.add(arrowsPanel, null);
      browsingControlPanel.add(jPanel7, null);
      browsingControlPanel.setMinimumSize(new Dimension(260,117));
  
      jTextArea3.setEnabled(false);
      jTextArea4.setEnabled(false);
      jTextArea3.setBorder(null);
      jTextArea4.setBorder(null);
      jTextArea3.setDisabledTextColor(new Color(0, 0, 138));
      jTextArea4.setDisabledTextColor(new Color(0, 0, 138));
      jTextArea3.setPreferredSize(new Dimension(115, 260));
      jTextArea4.setPreferredSize(new Dimension(115, 260));

      // Position read-out: jPanel1 holds the captions " Freq" and jLabel3, whose y caption
      // setupSlicingMode relabels, while jPanel2 holds the matching values jLabel1 and jLabel2
      // written by updatePositionDisplay.
      positionPanel.setLayout(borderLayout11);
      positionPanel.setBackground(Color.darkGray);
      positionPanel.add(jPanel1, BorderLayout.WEST);
      positionPanel.add(jPanel2, BorderLayout.CENTER);
      gridLayout1.setRows(2);
      jPanel12.setLayout(gridLayout1);
      jPanel12.add(radioButtonScan, null);
      jPanel12.add(radioButtonSpecDopp, null);
      jPanel1.add(jLabel5, null);
      jPanel1.add(jLabel3, null);
      jPanel2.add(jLabel1, null);
      jPanel2.add(jLabel2, null);
      jPanel7.setLayout(borderLayout9);
      jPanel7.setBorder(new EmptyBorder(3, 3, 3, 3));
      jPanel7.add(jPanel12, BorderLayout.CENTER);
      jPanel7.add(positionPanel, BorderLayout.NORTH);

      jPanel1.setBackground(Color.darkGray);
      gridLayout6.setRows(2);
      gridLayout6.setColumns(1);
      jPanel1.setLayout(gridLayout6);
      jLabel3.setText(" Range  ");
      jLabel3.setForeground(Color.white);
      jLabel5.setText(" Freq");
      jLabel5.setForeground(Color.white);
      jPanel2.setBackground(Color.darkGray);
      gridLayout7.setRows(2);
      gridLayout7.setColumns(1);
      jPanel2.setLayout(gridLayout7);
      // Placeholder texts, replaced the first time updatePositionDisplay reports a changed
      // position.
      jLabel2.setText("jLabel2");
      jLabel2.setForeground(Color.white);
      jLabel1.setText("jLabel1");
      jLabel1.setForeground(Color.white);
   }

   /**
    * Enables the arrows and the second slicing button by case. Cases 0 and 1 allow all movement,
    * case 2 allows only x movement, and cases 3 to 5 allow only y movement, and only when
    * scanningRepeatsAllowed is set. Cases 2 to 5 also force range-scan mode: they select
    * radioButtonScan and call Slice_actionPerformed with null, which reads the selected button and
    * does nothing if range scan is already active. Any other value changes nothing.
    */
   void setEnabledElements(int selected, boolean scanningRepeatsAllowed)
   {
      switch(selected)
      {
         case 0:
         case 1:
         {
            bUp.setEnabled(true);
            bDown.setEnabled(true);
            bLeft.setEnabled(true);
            bRight.setEnabled(true);
            radioButtonSpecDopp.setEnabled(true);
            break;
         }
         case 2:
         {
            bUp.setEnabled(false);
            bDown.setEnabled(false);
            bLeft.setEnabled(true);
            bRight.setEnabled(true);
            radioButtonSpecDopp.setEnabled(false);
            radioButtonScan.setSelected(true);
            Slice_actionPerformed(null);

            break;
         }
         case 3:
         case 4:
         case 5:
         {
            if (scanningRepeatsAllowed)
            {
               bUp.setEnabled(true);
               bDown.setEnabled(true);
            }
            else
            {
               bUp.setEnabled(false);
               bDown.setEnabled(false);
            }
            bLeft.setEnabled(false);
            bRight.setEnabled(false);
            radioButtonSpecDopp.setEnabled(false);
            radioButtonScan.setSelected(true);
            Slice_actionPerformed(null);
            break;
         }
      }
   }

   /**
    * Builds one line per header field in caption order, the last line taken from metOffset. While
    * the timer is running, further calls start no new timer, so the position restored is the one
    * saved before the first call of the burst.
    */
   public void fillFrequencyPanel(FrequencyHeader fHdr)
   {
      if(x==old_x && y==old_y) return;

      String newStr=new String();
      newStr+=fHdr.gain+"\n";
      newStr+=fHdr.fSearch+"\n";
      newStr+=fHdr.mpa+"\n";
      newStr+=fHdr.currentX+"\n";
      newStr+=fHdr.voltageX1+"\n";
      newStr+=fHdr.voltageX2+"\n";
      newStr+=fHdr.currentY+"\n";
      newStr+=fHdr.voltageY1+"\n";
      newStr+=fHdr.voltageY2+"\n";
      newStr+=fHdr.firstRangeBin+"\n";
      newStr+=fHdr.calXamplRaw+"\n";
      newStr+=fHdr.calXphaseRaw+"\n";
      newStr+=fHdr.calYamplRaw+"\n";
      newStr+=fHdr.calYphaseRaw+"\n";
      newStr+=fHdr.calZamplRaw+"\n";
      newStr+=fHdr.calZphaseRaw+"\n";
      newStr+=fHdr.metOffset;

      // hide the panel briefly and restore the scroll position once the timer fires
      if(freqHeaderScrollTimer==null)
      {
         freqHeaderScrollPosition=freqHeaderScrollPane.getViewport().getViewPosition();
         freqHeaderPanel.setVisible(false);
         // A Swing Timer fires on the event thread, so its listener can touch the components
         // directly, 350 ms after this call.
         freqHeaderScrollTimer=new Timer(350,new freqHeaderScrollTimerListener(this));
         freqHeaderScrollTimer.start();
      }
      jTextArea4.setText(newStr);

      // now just put the current frequency to the Frequency Panel border
      TitledBorder border;
      // The cast holds only because jbInit gave the scroll pane a titled border; any other kind of
      // border would throw ClassCastException here.
      border=(TitledBorder) freqHeaderScrollPane.getBorder();
      border.setTitle("Operating Frequency "+new Double(
         frame.LXX.preface.indexToFrequency(x)).toString()+" kHz");
      freqHeaderScrollPane.repaint();
   }

   /**
    * Maps the current position to a databin. In range-scan mode y is the repetition and the range
    * is 0; otherwise y is the range and the repetition is 0. For example, range-scan mode with x=3
    * and y=4 packs frequency 3, the current polarization, range 0 and repetition 4, and that
    * databin's header fills the four value lines.
    */
   public void fillDataHeaderPanel()
   {
      if(  (x==old_x) && (y==old_y)  ) return;
      // The local currentRange shadows the field of the same name, so this method leaves the field
      // unchanged.
      int currentRange,currentRepetition,databinNumber;
      if(currentSlicingMode.equals(RB_RANGESCAN_SLICING))
      {currentRange=0;currentRepetition=y;}
      else {currentRange=y;currentRepetition=0;}
      databinNumber=frame.LXX.packDatabinNumber(x, frame.LXX.getCurrentPolarization(),
                                                currentRange,currentRepetition);
      DataHeader dHdr=frame.LXX.getDataHeader(x, databinNumber);
      String newStr=new String();
      newStr+=dHdr.freqStepNumber+"\n";
      newStr+=dHdr.timeOffset+"\n";
      // Written on one line as "first of total", e.g. "5 of 12".
      newStr+=dHdr.firstDatabinNumber+" of ";
      newStr+=dHdr.totalDatabinsPerFreq+"\n";
      newStr+=dHdr.mxProgNumber;

      jTextArea6.setText(newStr);

      // now just put the current packet number to the Data Header border
      TitledBorder border;
      border=(TitledBorder) dataHeaderPanel.getBorder();
      // The packet number is shown 1-based, so a getCurrentPacketNumber() of 0 reads as Packet 1.
      border.setTitle("Data Header for Packet "+
                      (frame.LXX.getCurrentPacketNumber()+1)+" of "+
                      frame.LXX.getTotalPackets());
      dataHeaderPanel.repaint();
   }

   /**
    * Refills both headers for the current x; each fill returns early unless the position differs
    * from old_x and old_y.
    */
   public void fillPanels()
   {
      fillDataHeaderPanel();
      fillFrequencyPanel(frame.LXX.freqHeader[x]);
   }

   /**
    * Handles a slicing button click, or a call with e null, in which case the command is taken
    * from whichever button is selected. Only a real mode change does anything. old_x and old_y
    * become -1 so the fill guards pass; setupSlicingMode switches LXX and moves y; the frame
    * redraws with argument 1; the labels refresh; and only then are old_x and old_y set to the new
    * position.
    */
   void Slice_actionPerformed(ActionEvent e)
   {
      String command;
      if(e!=null) command = e.getActionCommand();
      else
              if(radioButtonSpecDopp.isSelected()) command=radioButtonSpecDopp.getText();
         else command=radioButtonScan.getText();
     if(!command.equals(currentSlicingMode))
      {
         old_x=old_y=-1;
         currentSlicingMode=command;
         setupSlicingMode();
         // now we must update the image panels.
         frame.fillDataPanels(1);
         updatePositionDisplay();
         old_x=x;
         old_y=y;
      }

  }

   @Override
   boolean updatePositionDisplay()
   {
      if(positionChanged())
      {
         // Values are shown 1-based, so x=0 with MAX_X=9 reads ": 1 of 10".
         jLabel1.setText(": "+(x+1)+" of "+(MAX_X+1));
         jLabel2.setText(": "+(y+1)+" of "+(MAX_Y+1));
         // force the label sizes, they are not updated otherwise
         jLabel1.setSize(100,15);
         jLabel2.setSize(100,15);
         // True tells the arrow handlers to push the position into LXX and refill; false means
         // positionChanged saw no movement.
         return true;
      }
      return false;
   }

   /**
    * Up and down change y, which is the repetition in range-scan mode and the range otherwise. The
    * frequency header is indexed by x alone, so only the data header is refilled.
    */
   @Override
   void processEventOnUp()
   {
      if(updatePositionDisplay())
      {
         if(currentSlicingMode.equals(RB_RANGESCAN_SLICING))
            frame.LXX.setCurrentRepetition(y);
         else
            frame.LXX.setCurrentRange(y);
         fillDataHeaderPanel();
         frame.fillDataPanels(0);
      }
   }
   /**
    * Left and right change x, the frequency index, so both headers are refilled before the frame
    * redraws its data panels.
    */
   @Override
   void processEventOnRight()
   {
      if(updatePositionDisplay())
      {
         frame.LXX.setCurrentFrequency(x);
         // updating frequency panel
         fillDataHeaderPanel();
         fillFrequencyPanel(frame.LXX.freqHeader[x]);
         // updating data panels
         frame.fillDataPanels(0);
      }
   }
   /**
    * Mirror of processEventOnUp for a move in the opposite direction.
    */
   @Override
   void processEventOnDown()
   {
      if(updatePositionDisplay())
      {
         if(currentSlicingMode.equals(RB_RANGESCAN_SLICING))
            frame.LXX.setCurrentRepetition(y);
         else
            frame.LXX.setCurrentRange(y);
         fillDataHeaderPanel();
         // updating data panels
         frame.fillDataPanels(0);
      }
   }
   /**
    * Same steps as processEventOnRight with the two fills swapped; the order is harmless because
    * neither fill changes x, y or old_x and old_y.
    */
   @Override
   void processEventOnLeft()
   {
      if(updatePositionDisplay())
      {
         frame.LXX.setCurrentFrequency(x);
         // updating frequency panel
         fillFrequencyPanel(frame.LXX.freqHeader[x]);
         fillDataHeaderPanel();
         // updating data panels
         frame.fillDataPanels(0);
      }
   }

   /**
    * Undoes the hiding done by fillFrequencyPanel. It restores the saved viewport position, stops
    * the timer so it fires only once, clears the field so a later fill can start a new timer, and
    * shows the panel again.
    */
   void freqHeaderScrollTimerListener_actionPerformed(ActionEvent e)
   {
      freqHeaderScrollPane.getViewport().setViewPosition(freqHeaderScrollPosition);
      freqHeaderScrollTimer.stop();
      freqHeaderScrollTimer=null;
      freqHeaderPanel.setVisible(true);

   }

   /**
    * Switches LXX to range or repetition scanning, then relabels the second button and the y
    * caption by domain type. In domain type 0, going from the second mode with y=7 to range scans
    * stores 7 in currentRange and sets y to currentRepeat, say 2, which is passed to
    * setCurrentRepetition; switching back stores 2 and restores 7.
    */
   void setupSlicingMode()
   {
      if(currentSlicingMode.equals(RB_RANGESCAN_SLICING))
         frame.LXX.setRangeScan(0);
      else
         frame.LXX.setRepetitionScan(0);
      int domainType=frame.LXX.domainType();
      DatabinSpecs binSpecs = frame.LXX.binSpecs;

      if(domainType==0)
      {
         // The new text also becomes the action command of the next click on that button.
         radioButtonSpecDopp.setText(RB_REPETITION_SLICING);
         if(currentSlicingMode.equals(RB_RANGESCAN_SLICING))
         {
            currentRange=y;
            y=currentRepeat;
            frame.LXX.setCurrentRepetition(y);
            jLabel3.setText(" Repeat");
         }
      }
      else
      {
         radioButtonSpecDopp.setText(RB_SPECTRAL_SLICING);
          if(currentSlicingMode.equals(RB_RANGESCAN_SLICING))
         {
            jLabel3.setText(" Doppler");
         }
      }
           // Runs in either domain type whenever the second mode is chosen.
           if(!currentSlicingMode.equals(RB_RANGESCAN_SLICING))
         {
            currentRepeat=y;
            y=currentRange;
            frame.LXX.setCurrentRange(y);
            jLabel3.setText(" Range");
         }
   }

   /**
    * Returns to frequency 0 and y 0, clears both saved indices and sets old_x and old_y to -1 so
    * the next fill is not skipped.
    */
   void initXY()
   {
      old_x=old_y=-1;
      currentRange=x=y=0;
      currentRepeat=0;
      frame.LXX.setCurrentFrequency(x);
      frame.LXX.setCurrentRange(y);
   }

   /**
    * x spans the frequency indices and y the planes; for example, 10 frequencies and 4 planes give
    * a region from 0,0 to 9,3.
    */
   void initMaxXY()
   {
      setClipRegion(0,0, // minimum values are always zero!
                    frame.LXX.preface.totalFreqs()-1,
                    frame.LXX.totalPlanes()-1);
   }

}
