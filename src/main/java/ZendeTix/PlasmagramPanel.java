/*
 * Builds the Swing panel that hosts a PlasmagramImage together with controls for traces, zoom
 * limits, color-scale offsets and the value-to-color and value-to-size choices, and turns user
 * input into changes on the image fields and on the shared frame.LXX state. Most controls get a
 * small adapter class that forwards the event to a handler method here. The handlers parse the
 * text, clamp it, write the cleaned value back to both the field and the image, and then either
 * repaint the image or ask the frame to refill its data panels. The frame's firstTime flag is
 * shared state: methods that rebuild combo boxes set it to true and later restore it, and several
 * handlers skip their repaint or refill while it is set. The trace combo box holds either NO
 * TRACES alone, or one entry per trace followed by ALL TRACES, and its selection is copied into
 * currentTrace on frame.LXX.si.
 */
package ZendeTix;

import General.FC;
import General.Stuff;

import GalroRen.RPI_ControlPar;

import gsfc.nssdc.cdf.CDFException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PlasmagramPanel extends JPanel {

	// range of the color scale adjustment sliders, in percent (from -PERCENT_ADJUST to PERCENT_ADJUST)
	public static final int PERCENT_ADJUST = 90;
	
	/**
	 * The only item in cbTraces when there are no traces; setCurrentTrace and the remove handler
	 * both ignore it.
	 */
	static final String NO_TRACES = "NO TRACES" ;
	/**
	 * Always the last item in cbTraces while any trace exists. Selecting it sets currentTrace to
	 * totalTraces(), one past the last real trace index.
	 */
	static final String ALL_TRACES = "ALL TRACES";

	static final int DEFAULT_SIZE_IN_PERCENTAGES = 80;
	/**
	 * Fixed font size in percent. tfSizeInPercentages_focusLost keeps it within 1..100, and
	 * tfSizeInPercentages starts with the matching text "80".
	 */
	protected int fixedSizeInPercenteges = DEFAULT_SIZE_IN_PERCENTAGES;

	private RPI_ControlPar cp;
	
	MainFrame frame;
	/**
	 * Created inside jbInit, not at declaration, because it needs cp and frame, and the later
	 * toggle setup reads its showScalings and showResonances fields.
	 */
	protected PlasmagramImage image;
	/**
	 * Created the first time Show is pressed and reused after that, so only one profile window
	 * exists per panel.
	 */
	ShowProfileFrame showProfileFrame;

	private BorderLayout borderLayout1 = new BorderLayout();
	private BorderLayout borderLayout2 = new BorderLayout();
	private BorderLayout borderLayout5 = new BorderLayout();

	private BorderLayout borderLayout6 = new BorderLayout();
	private BorderLayout borderLayout7 = new BorderLayout();
	private FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);
	private FlowLayout flowLayout2 = new FlowLayout(FlowLayout.LEFT);
	private JPanel pnlCommand = new JPanel();

	private JPanel pnlImage = new JPanel();
	private JPanel pnlTraceCommand = new JPanel();
	private JPanel pnlUpperCommandPanel = new JPanel();

	private JPanel pnlZoom = new JPanel();
	/**
	 * Item list is built by changeColorItems from frame.LXX.binSpecs. A user selection triggers a
	 * data-panel refill unless firstTime is set.
	 */
	JComboBox cbValueAsColor = new JComboBox ();
	/**
	 * When ticked, getPlasmagramRepeat returns -1 instead of the browsing panel's repeat value.
	 */
	JCheckBox ckbAllRepeats = new JCheckBox();
	JComboBox cbValueAsSize = new JComboBox ();
	JCheckBox ckbFixOptifontSize = new JCheckBox();
	/**
	 * Enabled only while ckbFixOptifontSize is ticked; see setFixOptifontSize.
	 */
	JTextField tfSizeInPercentages = new JTextField();
	JLabel lblPercentageSign = new JLabel();
	JPanel pnlFontSizeAndColor = new JPanel();

	private JButton btnNewTrace = new JButton();
	private JButton btnRemoveTrace = new JButton();
	private JComboBox cbTraces = new JComboBox();
	private JButton btnCalcProfile = new JButton();

	private JToggleButton btnSwapAxes = new JToggleButton();
	private Insets bInsets = Stuff.buttonInsets;

	private JLabel lblStartRange = new JLabel();
	private JTextField tfStartRange = new JTextField();
	private JLabel lblEndRange = new JLabel();
	private JTextField tfEndRange = new JTextField();
	private JLabel lblStartFreq = new JLabel();
	private JTextField tfStartFreq = new JTextField();
	private JLabel lblEndFreq = new JLabel();
	private JTextField tfEndFreq = new JTextField();
	private JButton btnResetZooming = new JButton();
	private JPanel pnlFontNorth = new JPanel();
	private JPanel pnlFontSouth = new JPanel();
	private JPanel pnlZoomNorth = new JPanel();
	private JPanel pnlZoomSouth = new JPanel();
	private JPanel pnlSwapAxes = new JPanel();
	private JButton btnShowProfile = new JButton();
	private JPanel pnlColorScaleAdjust = new JPanel();
	/**
	 * Min and max sliders both run from -PERCENT_ADJUST to PERCENT_ADJUST and start at 0. Each is
	 * mirrored in the text field beside it.
	 */
	JSlider sliMinValueAdjust = new JSlider();
	JLabel lCSAmin = new JLabel();
	JTextField tfMinValueAdjust = new JTextField();
	JLabel lCSAperc2 = new JLabel();
	JLabel lCSAmax = new JLabel();
	JLabel lCSAperc1 = new JLabel();
	JTextField tfMaxValueAdjust = new JTextField();
	JSlider sliMaxValueAdjust = new JSlider();
	JToggleButton tbShowScalings = new JToggleButton();
	JToggleButton tbShowResonances = new JToggleButton();
	JButton btnUndo = new JButton();
	FlowLayout flowLayout3 = new FlowLayout();
  FlowLayout flowLayout4 = new FlowLayout();
  FlowLayout flowLayout7 = new FlowLayout();
  FlowLayout flowLayout8 = new FlowLayout();
  FlowLayout flowLayout10 = new FlowLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  
	/**
	 * frame has to be assigned before jbInit runs, because jbInit passes it to the new
	 * PlasmagramImage.
	 */
	public PlasmagramPanel(RPI_ControlPar cp, MainFrame frame) {

		this.frame = frame;
		this.cp = cp;
		jbInit();
		// Added after jbInit, so the cbTraces listener is already attached and sees this first
		// item. setCurrentTrace returns early for NO_TRACES, so nothing in the trace state
		// changes.
		cbTraces.addItem( NO_TRACES );
	}

	/**
	 * Lays out three regions: upper commands in NORTH, the image in CENTER and the lower command
	 * panel in SOUTH. It also wires every control to its handler.
	 */
	private void jbInit() {

	  setLayout(borderLayout1);
	  
	  // set-up controls for color scale adjustment
	  sliMinValueAdjust.setValue(0);
    sliMinValueAdjust.setMaximum(PERCENT_ADJUST);
    sliMinValueAdjust.setMinimum(-PERCENT_ADJUST);
    sliMinValueAdjust.setMaximumSize(new Dimension(250, 20));
    // The listener is attached only after the value and range are set, so this setup does not call
    // sliMinValueAdjust_stateChanged.
    sliMinValueAdjust.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        sliMinValueAdjust_stateChanged(e);
      }
    });
    lCSAmin.setText("Min");
    tfMinValueAdjust.setColumns(3);
    tfMinValueAdjust.setText("0");
    tfMinValueAdjust.setMinimumSize(new Dimension(23, 20));
    // Enter in the field pushes the number into the slider. The slider's change handler then
    // rewrites the field, so a value outside -90..90 is shown clamped by JSlider.
    tfMinValueAdjust.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tfMinValueAdjust_actionPerformed(e);
      }
    });
    lCSAperc2.setText("%");
    lCSAmax.setText("Max");
    lCSAperc1.setText("%");
    tfMaxValueAdjust.setColumns(3);
    tfMaxValueAdjust.setText("0");
    tfMaxValueAdjust.setMinimumSize(new Dimension(23, 20));
    tfMaxValueAdjust.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tfMaxValueAdjust_actionPerformed(e);
      }
    });
    sliMaxValueAdjust.setValue(0);
    sliMaxValueAdjust.setMaximum(PERCENT_ADJUST);
    sliMaxValueAdjust.setMinimum(-PERCENT_ADJUST);
    sliMaxValueAdjust.setMaximumSize(new Dimension(250, 20));
    sliMaxValueAdjust.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        sliMaxValueAdjust_stateChanged(e);
      }
    });
    pnlColorScaleAdjust.setLayout(gridBagLayout2);
    pnlFontSouth.setLayout(flowLayout3);
    pnlFontNorth.setLayout(flowLayout4);
    flowLayout1.setVgap(1);
    pnlColorScaleAdjust.setBorder(BorderFactory.createTitledBorder(
        "Color scale controls"));
    pnlCommand.setLayout(gridBagLayout1);
    lblStartRange.setText("Re  ");
    tfStartRange.setColumns(4);
    tfEndRange.setColumns(4);
    tfStartFreq.setColumns(4);
    tfEndFreq.setColumns(4);
    ckbFixOptifontSize.setMargin(bInsets);
    image = new PlasmagramImage( cp, frame );
    flowLayout7.setVgap(2);
    flowLayout10.setVgap(2);
    pnlSwapAxes.setLayout(flowLayout10);
    flowLayout2.setVgap(1);
    flowLayout4.setAlignment(0);
    flowLayout4.setVgap(1);
    flowLayout3.setAlignment(0);
    flowLayout3.setVgap(1);
    pnlImage.setLayout(borderLayout2);
    pnlImage.add(image, BorderLayout.CENTER);
    add(pnlUpperCommandPanel, BorderLayout.NORTH);
    add(pnlImage,  BorderLayout.CENTER);
    add(pnlCommand, BorderLayout.SOUTH);
    btnUndo.setMargin(bInsets);
    btnUndo.setToolTipText("Undo changes");
    btnUndo.setText("Undo");
    btnUndo.addActionListener(new PlasmagramPanel_btnUndo_actionAdapter(this));
    tbShowScalings.setText("Traces");
    // The toggle starts in whatever state the image already has, so the button and the image flag
    // agree from the start.
    tbShowScalings.setSelected(image.showScalings);
    tbShowScalings.setMargin(bInsets);
    tbShowScalings.setToolTipText("Hide/Show scalings");
    tbShowScalings.addActionListener(new
        PlasmagramPanel_tbShowScalings_actionAdapter(this));
    tbShowResonances.setText("Res");
    tbShowResonances.setSelected(image.showResonances);
    tbShowResonances.setMargin(bInsets);
    tbShowResonances.setToolTipText("Hide/Show resonances");
    tbShowResonances.addActionListener(new
        PlasmagramPanel_tbShowResonances_actionAdapter(this));
    btnResetZooming.setText("Reset");
    btnResetZooming.setMargin(bInsets);
    btnResetZooming.addActionListener(new
        PlasmagramPanel_btnResetZooming_actionAdapter(this));
    // Starting texts for the zoom fields. initZoomValues later overwrites them from
    // image.setupZooming.
    tfEndFreq.setText("3000.0");
    tfEndFreq.addFocusListener(new PlasmagramPanel_tfEndFreq_focusAdapter(this));
    tfEndFreq.addActionListener(new
        PlasmagramPanel_tfEndFreq_actionAdapter(this));
    lblEndFreq.setText("-");
    tfStartFreq.setText("3.0");
    tfStartFreq.addFocusListener(new
        PlasmagramPanel_tfStartFreq_focusAdapter(this));
    tfStartFreq.addActionListener(new
        PlasmagramPanel_tfStartFreq_actionAdapter(this));
    lblStartFreq.setText("kHz");
    tfEndRange.setText("20.00");
    tfEndRange.addFocusListener(new
        PlasmagramPanel_tfEndRange_focusAdapter(this));
    tfEndRange.addActionListener(new
        PlasmagramPanel_tfEndRange_actionAdapter(this));
    lblEndRange.setText("-");
    tfStartRange.setText("0.00");
    tfStartRange.addFocusListener(new
        PlasmagramPanel_tfStartRange_focusAdapter(this));
    tfStartRange.addActionListener(new
        PlasmagramPanel_tfStartRange_actionAdapter(this));
    pnlZoom.setLayout(borderLayout6);
    pnlZoomNorth.setLayout(flowLayout1);
    pnlZoomSouth.setLayout(flowLayout2);
    pnlUpperCommandPanel.setLayout(borderLayout7);
    pnlZoomNorth.add(tfStartRange, null);
    pnlZoomNorth.add(lblEndRange, null);
    pnlZoomNorth.add(tfEndRange, null);
    pnlZoomNorth.add(lblStartRange, null);
    pnlZoomNorth.add(btnResetZooming, null);
    pnlZoomSouth.add(tfStartFreq, null);
    pnlZoomSouth.add(lblEndFreq, null);
    pnlZoomSouth.add(tfEndFreq, null);
    pnlZoomSouth.add(lblStartFreq, null);
    pnlZoom.add(pnlZoomNorth, java.awt.BorderLayout.NORTH);
    pnlZoom.add(pnlZoomSouth, java.awt.BorderLayout.SOUTH);
    pnlZoom.setBorder(BorderFactory.createTitledBorder("Zoom"));
    pnlCommand.setBorder(Stuff.loweredBorder);
    flowLayout8.setVgap(2);
    pnlTraceCommand.setLayout(flowLayout8);
    pnlTraceCommand.add(btnNewTrace, null);
    pnlTraceCommand.add(cbTraces, null);
    // Gives the drop-down a heavyweight popup window, so the list is drawn above heavyweight
    // components instead of behind them.
    cbTraces.setLightWeightPopupEnabled(false);
    pnlTraceCommand.add(btnRemoveTrace, null);
    pnlTraceCommand.add(btnCalcProfile, null);
    pnlTraceCommand.add(btnShowProfile, null);
    pnlTraceCommand.add(btnUndo, null);
    btnSwapAxes.setText("Axes");
    btnSwapAxes.setMargin(bInsets);
    btnSwapAxes.setToolTipText("Swap Freq and Range axes");
    btnSwapAxes.addActionListener(new
        PlasmagramPanel_btnSwapAxes_actionAdapter(this));
    pnlSwapAxes.add(btnSwapAxes, null);
    pnlSwapAxes.add(tbShowScalings, null);
    pnlSwapAxes.add(tbShowResonances, null);
    pnlUpperCommandPanel.add(pnlSwapAxes, java.awt.BorderLayout.WEST);
    pnlUpperCommandPanel.add(pnlTraceCommand, java.awt.BorderLayout.EAST);
    pnlFontSizeAndColor.setLayout(gridBagLayout3);
    pnlFontSizeAndColor.setBorder(BorderFactory.createTitledBorder(
        "Font Color and Size"));
    // Columns of pnlCommand: font color and size at x 0 (weight 0.2), zoom at x 1 (weight 0.5),
    // and color scale at x 2 (weight 0.3). Extra width is shared in those proportions.
    pnlCommand.add(pnlColorScaleAdjust, new GridBagConstraints(2, 0, 1, 1, 0.3,
        1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    pnlColorScaleAdjust.add(lCSAmax, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    pnlColorScaleAdjust.add(lCSAmin, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    pnlColorScaleAdjust.add(sliMinValueAdjust,
                            new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    pnlColorScaleAdjust.add(sliMaxValueAdjust,
                            new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    pnlColorScaleAdjust.add(tfMaxValueAdjust,
                            new GridBagConstraints(2, 0, 1, 1, 0.1, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    pnlColorScaleAdjust.add(tfMinValueAdjust,
                            new GridBagConstraints(2, 1, 1, 1, 0.1, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    pnlColorScaleAdjust.add(lCSAperc1,
                            new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    pnlColorScaleAdjust.add(lCSAperc2,
                            new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    pnlFontSizeAndColor.add(lblPercentageSign,  new GridBagConstraints(3, 1, 1, 1, 0.0, 1.0
        ,GridBagConstraints.CENTER
        ,GridBagConstraints.NONE
        ,new Insets(0, 0, 0, 0), 0, 0));
    pnlFontSizeAndColor.add(ckbAllRepeats,  new GridBagConstraints(1, 0, 3, 1, 0.0, 1.0,
        GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 3, 0, 8), 0, 0));
    pnlFontSizeAndColor.add(ckbFixOptifontSize,  new GridBagConstraints(1, 1, 1, 1, 0.1, 1.0,
        GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
    pnlFontSizeAndColor.add(tfSizeInPercentages,  new GridBagConstraints(2, 1, 1, 1, 0.1, 1.0,
        GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    pnlCommand.add(pnlFontSizeAndColor,  new GridBagConstraints(0, 0, 1, 1, 0.2, 1.0,
        GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    pnlCommand.add(pnlZoom,  new GridBagConstraints(1, 0, 1, 1, 0.5, 1.0,
        GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    pnlFontSizeAndColor.add(cbValueAsColor,  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
    pnlFontSizeAndColor.add(cbValueAsSize,  new GridBagConstraints(0, 1, 1, 1, 0.8, 0.0,
        GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
    pnlUpperCommandPanel.setBorder(Stuff.loweredBorder);
    lblPercentageSign.setText("%");
    tfSizeInPercentages.setText("80");
    tfSizeInPercentages.setColumns(3);
    tfSizeInPercentages.addFocusListener(new
        PlasmagramPanel_tfSizeInPercentages_focusAdapter(this));
    tfSizeInPercentages.addActionListener(new
        PlasmagramPanel_tfSizeInPercentages_actionAdapter(this));
    ckbFixOptifontSize.setText("Fixed");
    // Starts in fixed-size mode, so cbValueAsSize is disabled on the next line. This matches what
    // setFixOptifontSize(true) would set.
    ckbFixOptifontSize.setSelected(true);
    cbValueAsSize.setEnabled(false);
    ckbFixOptifontSize.addActionListener(new
        PlasmagramPanel_ckbFixOptifontSize_actionAdapter(this));
    cbValueAsSize.addActionListener(new
        PlasmagramPanel_cbValueAsSize_actionAdapter(this));
    cbValueAsSize.setLightWeightPopupEnabled(false);
    ckbAllRepeats.setSelected(true);
    ckbAllRepeats.setText("Max over rpts");
    ckbAllRepeats.addActionListener(new
        PlasmagramPanel_ckbAllRepeats_actionAdapter(this));
    cbValueAsColor.addActionListener(new
        PlasmagramPanel_cbValueAsColor_actionAdapter(this));
    cbValueAsColor.setLightWeightPopupEnabled(false);
    btnCalcProfile.setText("Calc");
    btnCalcProfile.setMargin(bInsets);
    btnCalcProfile.setToolTipText("Calculate profile");
    btnCalcProfile.addActionListener(new
        PlasmagramPanel_btnCalcProfile_actionAdapter(this));
    btnShowProfile.setText("Show");
    btnShowProfile.setMargin(bInsets);
    btnShowProfile.setToolTipText("Show profile");
    btnShowProfile.addActionListener(new
        PlasmagramPanel_btnShowProfile_actionAdapter(this));
    cbTraces.setPreferredSize(new Dimension(100, 19));
    // Presses and drags are filtered by tab index in the handlers below. Plain mouse movement is
    // always forwarded.
    image.addMouseListener(new PlasmagramPanel_image_mouseAdapter(this));
    cbTraces.addActionListener(new PlasmagramPanel_cbTraces_actionAdapter(this));
    btnRemoveTrace.setText("Remove");
    btnRemoveTrace.setMargin(bInsets);
    btnRemoveTrace.setToolTipText("Remove current trace");
    btnRemoveTrace.addActionListener(new
        PlasmagramPanel_btnRemoveTrace_actionAdapter(this));
    btnNewTrace.setText("New trace");
    btnNewTrace.setMargin(bInsets);
    btnNewTrace.setToolTipText("Add new trace");
    btnNewTrace.addActionListener(new
        PlasmagramPanel_btnNewTrace_actionAdapter(this));
    image.addMouseMotionListener(new PlasmagramPanel_image_mouseMotionAdapter(this));
    tfSizeInPercentages.setColumns(3);

	}

	/**
	 * Passing true disables the trace, profile and undo buttons, the trace list and both overlay
	 * toggles; false enables them. btnSwapAxes_actionPerformed can disable the toggles again while
	 * the axes are swapped.
	 */
	public void setEnabledComponents( boolean spectrodata ){
		
		btnCalcProfile.setEnabled(!spectrodata);
		btnShowProfile.setEnabled(!spectrodata);
		btnNewTrace.setEnabled(!spectrodata);
		btnRemoveTrace.setEnabled(!spectrodata);
		btnUndo.setEnabled(!spectrodata);
		cbTraces.setEnabled(!spectrodata);
		
		tbShowResonances.setEnabled(!spectrodata);
		tbShowScalings.setEnabled(!spectrodata);
	}


	public PlasmagramImage getImage() {
		return image;
	}


	public void repaintImage() {
		image.repaint();
	}

	/**
	 * Forwarded whatever tab is selected, unlike presses and drags.
	 */
	void image_mouseMoved(MouseEvent e) {

		image.mouseMoved(e);
	}

	/**
	 * Flips the axis orientation. While the axes are swapped, scalings and resonances are hidden
	 * and their toggles disabled. The toggles keep their selected state, so swapping back restores
	 * what the user had chosen.
	 */
	void btnSwapAxes_actionPerformed(ActionEvent e) {

		image.setSwapAxis( !image.getSwapAxis() );
		// Non-short-circuit &, but both operands are plain boolean reads, so the result is the
		// same as &&.
		image.showScalings = !image.getSwapAxis() & tbShowScalings.isSelected();
		image.showResonances = !image.getSwapAxis() & tbShowResonances.isSelected();
		tbShowScalings.setEnabled(!image.getSwapAxis());
		tbShowResonances.setEnabled(!image.getSwapAxis());
		image.repaint();
	}

	/**
	 * Adds a trace over the image's current frequency window, marks the data edited, rebuilds the
	 * list and selects the new last trace entry.
	 */
	void btnNewTrace_actionPerformed(ActionEvent e) {

		// If traceNotPermitted() is true, nothing is added and neither the list nor the edit flag
		// changes.
		if( frame.LXX.traceNotPermitted() ) return;
		
		(frame.LXX.si).addTrace( image.startFreq, image.endFreq  );

		frame.LXX.setEditFlag(1);
		
		updateTracesList();
		
		// After the rebuild the list is Trace 1..Trace n followed by ALL TRACES. Count minus 2
		// picks Trace n; with 3 traces the count is 4 and index 2 selects "Trace 3".
		int index = cbTraces.getItemCount()-2;
		cbTraces.setSelectedIndex( index );
	}

	void btnRemoveTrace_actionPerformed(ActionEvent e) {

		String item = (String) cbTraces.getSelectedItem();
		
		if( item == null || item.equals( NO_TRACES ) || item.equals(ALL_TRACES)) return;					// if there are no traces, than there is nothing to remove

		// The index is saved before the rebuild, so the selection can stay at the same position
		// afterward.
		int index = cbTraces.getSelectedIndex();
		(frame.LXX.si).removeTrace( getTraceNumber(item) );

		frame.LXX.setEditFlag(1);
		updateTracesList();
		// Clamps to the last entry when the position no longer exists. Removing Trace 3 of
		// [T1,T2,T3,ALL] leaves [T1,T2,ALL] at index 2, which is ALL TRACES. Removing the only
		// trace leaves [NO TRACES] at index 0.
		if( index >= cbTraces.getItemCount() ) index = cbTraces.getItemCount() - 1;
		cbTraces.setSelectedIndex( index );
	}

	/**
	 * Rebuilds cbTraces from totalTraces(). Ends with NO TRACES alone, or with Trace 1..n plus ALL
	 * TRACES and ALL TRACES selected.
	 */
	public void updateTracesList(){

		// firstTime is raised so that the action events fired by removeAllItems, addItem and
		// setSelectedItem skip the repaint in cbTraces_actionPerformed. Each return path restores
		// the saved value.
		boolean tmpFirstTime = frame.firstTime;
		frame.firstTime = true;
		
		// nothing to remove
		if( NO_TRACES.equals( (String)cbTraces.getSelectedItem() ) ){
			// Fast path: the list already shows NO TRACES and there are still no traces, so the
			// combo box is left untouched.
			if( (frame.LXX.si).totalTraces() == 0 ){
				frame.firstTime = tmpFirstTime;
				return;
			}
		}

		// Fires selection events, but setCurrentTrace returns on a null item, so clearing does not
		// change currentTrace.
		cbTraces.removeAllItems();

		if( (frame.LXX.si).totalTraces() == 0 ) {
			cbTraces.addItem( NO_TRACES );
			frame.firstTime = tmpFirstTime;
			return;  
		}

		for(int i=0; i<(frame.LXX.si).totalTraces(); i++){  // fill the combo box with traces

			String item = createTraceItem(i);
			cbTraces.addItem( item );
		}

		// Selecting ALL TRACES goes through setCurrentTrace and sets currentTrace to
		// totalTraces().
		cbTraces.addItem( ALL_TRACES );
		cbTraces.setSelectedItem( ALL_TRACES );
		frame.firstTime = tmpFirstTime;
	}

	/**
	 * Turns an item label back into a zero-based index: the text after the first space is parsed
	 * and 1 is subtracted. "Trace 3" gives "3" and then 2. Call it only with labels from
	 * createTraceItem.
	 */
	int getTraceNumber(String item){

		int numberPos = item.indexOf(' ');
		String strNumber = item.substring( numberPos ).trim();
		return new Integer( strNumber ).intValue()-1;
	}

	/**
	 * One-based label for a zero-based index, so index 0 becomes "Trace 1". getTraceNumber
	 * reverses it.
	 */
	String createTraceItem( int traceIndex ) { return "Trace " + (traceIndex+1); }

	/**
	 * The current trace is always updated, even while firstTime is set. Only the repaint is
	 * skipped.
	 */
	void cbTraces_actionPerformed(ActionEvent e) {

		setCurrentTrace();
		
		if( frame.firstTime ) return; 
		image.repaint();
	}

	
	/**
	 * Copies the combo selection into currentTrace on frame.LXX.si and enables the info frame's
	 * trace button only for a single real trace.
	 */
	void setCurrentTrace(){
		
		// The button is disabled first, so NO TRACES, ALL TRACES and a null selection all leave it
		// disabled.
		if( frame.infoFrame != null ) frame.infoFrame.btnTrace.setEnabled(false);
		String item = (String) cbTraces.getSelectedItem();

		if( item == null || item.equals( NO_TRACES ) ) return;

		if( item.equals(ALL_TRACES) ){
			(frame.LXX.si).currentTrace = (frame.LXX.si).totalTraces();  // This will signal that ALL traces are selected
		} else {
			(frame.LXX.si).currentTrace = getTraceNumber( item );
			
			if( frame.infoFrame != null ) frame.infoFrame.btnTrace.setEnabled(true);
		}

	}

	/**
	 * Presses reach the image only when the main tabbed pane's selected index is 3. On any other
	 * tab they are dropped. The drag handler below uses the same test.
	 */
	void image_mousePressed(MouseEvent e) {
		
		int selected = frame.jTabbedPane1.getSelectedIndex();  
		if ( selected == 3 ) image.mousePressed( e );
	}


	void image_mouseDragged(MouseEvent e) {
		
		int selected = frame.jTabbedPane1.getSelectedIndex();  
		if ( selected == 3 )image.mouseDragged( e );
	}

	/**
	 * Ticked hides per-repeat stepping: the browsing up and down buttons are disabled and left
	 * panel 2 is shown. Unticked re-enables them and shows panel 1. Either way the data panels are
	 * refilled.
	 */
	void ckbAllRepeats_actionPerformed(ActionEvent e) {

		if( ckbAllRepeats.isSelected() ){
			frame.pnlBrowsingControl.bUp.setEnabled(false);
			frame.pnlBrowsingControl.bDown.setEnabled(false);
			
			frame.setOnLeftControlPanel( 2 );

		} else {
			frame.pnlBrowsingControl.bUp.setEnabled(true);
			frame.pnlBrowsingControl.bDown.setEnabled(true);
			
			frame.setOnLeftControlPanel( 1 );	
		}
		
		frame.fillDataPanels(1);
	}

	/**
	 * Returns -1 while the box is ticked. Callers must treat -1 as the all-repeats case and not as
	 * a real repeat value.
	 */
	public int getPlasmagramRepeat(){

		if( ckbAllRepeats.isSelected() ) return -1;

		else return frame.pnlBrowsingControl.y;
	}

	
	
	/**
	 * Skipped while firstTime is set, so the selection changes made by changeColorItems do not
	 * trigger a refill.
	 */
	void cbValueAsColor_actionPerformed(ActionEvent e) {

		if( !frame.firstTime )
			frame.fillDataPanels(1);
	}


	void cbValueAsSize_actionPerformed(ActionEvent e) {

		if( !frame.firstTime )
			frame.fillDataPanels(1);
	}
	
	/**
	 * Exactly one of the two size controls is enabled: the percentage field in fixed mode, or the
	 * value-to-size list otherwise.
	 */
	public void setFixOptifontSize( boolean flag){
		
		if( flag ){
			cbValueAsSize.setEnabled(false);
			tfSizeInPercentages.setEnabled(true);
		} else {
			cbValueAsSize.setEnabled(true);
			tfSizeInPercentages.setEnabled(false);
		}
	}

	
	void ckbFixOptifontSize_actionPerformed(ActionEvent e) {

		setFixOptifontSize( ckbFixOptifontSize.isSelected() );
		
		frame.fillDataPanels(1);
	}

	/**
	 * Runs the same parse and clamp as focus loss before refilling. The null event is fine because
	 * the focus handler never reads it.
	 */
	void tfSizeInPercentages_actionPerformed(ActionEvent e) {
		
		tfSizeInPercentages_focusLost(null);
		
		frame.fillDataPanels(1);
	}
	
	/**
	 * Parses the field and clamps it to 1..100, then writes the result back. "150" becomes 100 and
	 * "0" becomes 1.
	 */
	void tfSizeInPercentages_focusLost(FocusEvent e) {
		
 			fixedSizeInPercenteges = FC.StringToInteger( tfSizeInPercentages.getText(), 0, DEFAULT_SIZE_IN_PERCENTAGES);

 			if( fixedSizeInPercenteges < 1 ) fixedSizeInPercenteges = 1;
 			if( fixedSizeInPercenteges > 100 ) fixedSizeInPercenteges = 100;
 			
 			tfSizeInPercentages.setText( fixedSizeInPercenteges+"");
	}

	/**
	 * Rebuilds the value-to-color list from binSpecs with firstTime raised, so clearing, adding
	 * and selecting do not cause a refill. The saved flag is restored at the end.
	 */
	public void changeColorItems(){

		boolean tmpFirstTime = frame.firstTime;
		frame.firstTime = true;
		
		// Clears only when the box already has items.
		if( cbValueAsColor.getMaximumRowCount() > 0 && cbValueAsColor.getItemCount() > 0 ) cbValueAsColor.removeAllItems();

		for(int i=0; i<frame.LXX.binSpecs.names.length; i++){
			// Each item is the bin name followed by its minData and maxData in brackets, separated
			// by a colon, at the same index i.
			cbValueAsColor.addItem( frame.LXX.binSpecs.names[i] + " ["+ frame.LXX.binSpecs.minData[i]+ ":" + frame.LXX.binSpecs.maxData[i]+"]");
		}

		// Selects the first bin as the default after every rebuild.
		cbValueAsColor.setSelectedIndex(0);
		cbValueAsColor.repaint();
		
		frame.firstTime = tmpFirstTime;
	}
	
	/**
	 * Same rebuild as changeColorItems, but for the value-to-size list. It reads the same binSpecs
	 * arrays, so both lists show the same names in the same order.
	 */
	public void changeSizeItems(){

		boolean tmpFirstTime = frame.firstTime;
		frame.firstTime = true;
		
		if( cbValueAsSize.getMaximumRowCount() > 0 && cbValueAsSize.getItemCount() > 0 ) cbValueAsSize.removeAllItems();

		for(int i=0; i<frame.LXX.binSpecs.names.length; i++) cbValueAsSize.addItem( frame.LXX.binSpecs.names[i] + " ["+ frame.LXX.binSpecs.minData[i]+ ":" + frame.LXX.binSpecs.maxData[i] +"]");

		cbValueAsSize.setSelectedIndex(0);
		cbValueAsSize.repaint();
		
		frame.firstTime = tmpFirstTime;
	}
		
	/**
	 * Computes profiles for all traces, marks the data edited, rereads the program and then
	 * selects the last combo item.
	 */
	void btnCalcProfile_actionPerformed(ActionEvent e) {

		frame.calculateProfileAllTraces();
		frame.LXX.setEditFlag( 1 );
		// SQL, CDF and IO exceptions from readProgram are caught with empty blocks, so the
		// selection step below still runs.
		try { frame.LXX.readProgram();
		} catch (SQLException e1) { } catch (CDFException e1) { } catch (IOException e1) { }
		
		// With traces present the last item is ALL TRACES. With none it is NO TRACES.
		cbTraces.setSelectedIndex(cbTraces.getItemCount()-1); // Choose the last item, i.e., ALL_TRACES
	}

	void btnShowProfile_actionPerformed(ActionEvent e) {

		// Reuses the existing window after the first call, so its state survives between shows.
		if( showProfileFrame == null ) showProfileFrame = new ShowProfileFrame(frame);
		showProfileFrame.setVisible(true);
	}

	void tfStartRange_actionPerformed(ActionEvent e) {
		tfStartRange_focusLost(null);
		image.repaint();
	}

	/**
	 * Parses the start range, falling back to the current value. It clears initStartRange, clamps
	 * the value and writes the formatted result back.
	 */
	void tfStartRange_focusLost(FocusEvent e) {

			image.startRange = FC.StringToDouble( tfStartRange.getText(), 0, image.startRange );
			// Marks the start range as set by the user rather than by the automatic setup.
			image.initStartRange = false;
			if( image.startRange < 0 ) image.startRange = 0;
			// Keeps the start below the end. With endRange 20 and "25" typed, the start becomes
			// 19.8.
			if( image.startRange > image.endRange ) image.startRange = image.endRange - 0.2;
			
			setStartRange( image.startRange );
	}

	
	/**
	 * Updates the image field and the text together, so both show the same value.
	 */
	void setStartRange( double startRange ){

		image.startRange = startRange;
		tfStartRange.setText( rangeToString( startRange ) );		
	}

	/**
	 * Reads the text field, not image.startRange, so it returns whatever is currently typed there.
	 */
	double getStartRange(){
		return FC.StringToDouble( tfStartRange.getText() );
	}
	
	void tfEndRange_actionPerformed(ActionEvent e) {
		tfEndRange_focusLost(null);
		image.repaint();
	}

	/**
	 * Parses the end range with the current value as fallback, clears initEndRange and then clamps
	 * it.
	 */
	void tfEndRange_focusLost(FocusEvent e) {

		image.endRange = FC.StringToDouble( tfEndRange.getText(), 0, image.endRange );
		image.initEndRange = false;
		// With startRange 5 and "3" typed, the end becomes 5.2. Values above 100 are capped at 100
		// after that.
		if( image.endRange < image.startRange ) image.endRange = image.startRange + 0.2;
		if( image.endRange > 100 ) image.endRange = 100;

		tfEndRange.setText( FC.DoubleToString(image.endRange, 5, 1) + "" );
	}

	void setEndRange( double endRange ){

		image.endRange = endRange;
		tfEndRange.setText( rangeToString( endRange ) );		
	}

	double getEndRange(){
		return FC.StringToDouble( tfEndRange.getText() );
	}

	void tfStartFreq_actionPerformed(ActionEvent e) {
		tfStartFreq_focusLost(null);		
		image.repaint();
	}

	/**
	 * A negative entry resets the start to the first frequency and keeps initStartFreq true. Any
	 * other entry clears it.
	 */
	void tfStartFreq_focusLost(FocusEvent e) {
		image.startFreq = FC.StringToDouble( tfStartFreq.getText(), 0, image.startFreq );
		
		image.initStartFreq = false;
				
		// a negative value resets the start to the lowest frequency
		if( image.startFreq < 0 ){
		  image.startFreq = frame.LXX.preface.indexToFrequency( 0 );
		  image.initStartFreq = true;
		}
		
		// If the start passes the end, it is moved to the frequency 10 index steps below the index
		// that frequencyToLegalIndex gives for endFreq.
		if( image.startFreq > image.endFreq ) image.startFreq = frame.LXX.preface.indexToFrequency( frame.LXX.preface.frequencyToLegalIndex( image.endFreq)-10);

		setStartFreq( image.startFreq );
	}

	void setStartFreq( double startFreq ){

		image.startFreq = startFreq;
		tfStartFreq.setText( freqToString( startFreq ) );		
	}

	double getStartFreq(){
		return FC.StringToDouble( tfStartFreq.getText() );
	}

	void tfEndFreq_actionPerformed(ActionEvent e) {
		tfEndFreq_focusLost(null);		
		image.repaint();
	}

	void tfEndFreq_focusLost(FocusEvent e) {

		image.endFreq = FC.StringToDouble( tfEndFreq.getText(), 0, image.endFreq );
		image.initEndFreq = false;
		// If the end falls below the start, it is moved 10 index steps above the start's index.
		if( image.endFreq < image.startFreq ) image.endFreq = frame.LXX.preface.indexToFrequency( frame.LXX.preface.frequencyToLegalIndex( image.startFreq) + 10);
		// This check runs after the one above, so an end above 3000 always becomes the last
		// frequency (index totalFreqs()-1) and initEndFreq goes back to true.
		if( image.endFreq > 3000. ) {
		  image.endFreq = frame.LXX.preface.indexToFrequency( frame.LXX.preface.totalFreqs() - 1 );
		  image.initEndFreq = true;
		}

		
		setEndFreq( image.endFreq );
	}


	void setEndFreq( double endFreq ){

		image.endFreq = endFreq;
		tfEndFreq.setText( freqToString( endFreq ) );		
	}

	double getEndFreq(){
		return FC.StringToDouble( tfEndFreq.getText() );
	}

	/**
	 * Both formatters trim the text so the fields hold no padding.
	 */
	private String rangeToString(  double range ){
		return FC.DoubleToString(range, 5, 1).trim();
	}
	
	private String freqToString(  double freq ){
		return FC.DoubleToString(freq, 6, 0).trim();
	}
	
	/**
	 * Lets the image compute its zoom limits from frame.LXX, then pushes all four values back
	 * through the setters so the text fields match.
	 */
	void initZoomValues() {
		image.setupZooming(frame.LXX);
		setStartRange(image.startRange);
		setEndRange(image.endRange);
		setStartFreq(image.startFreq);
		setEndFreq(image.endFreq);
	}
	
	void btnResetZooming_actionPerformed(ActionEvent e) {
		
		initZoomValues();

		image.repaint();
	}

	/**
	 * Parsed with 0 as fallback and then clamped by the slider to its range. The slider's change
	 * event rewrites the text.
	 */
	void tfMinValueAdjust_actionPerformed(ActionEvent e) {
	  
    sliMinValueAdjust.setValue( FC.StringToInteger( tfMinValueAdjust.getText(), 3, 0) );

	}

	void tfMaxValueAdjust_actionPerformed(ActionEvent e) {

	  sliMaxValueAdjust.setValue( FC.StringToInteger( tfMaxValueAdjust.getText(), 3, 0) );

	}

	/**
	 * Keeps the text in step with the slider. The repaint is skipped while firstTime is set.
	 */
	void sliMaxValueAdjust_stateChanged(ChangeEvent e) {
    tfMaxValueAdjust.setText ( sliMaxValueAdjust.getValue() + "" );
    if( !frame.firstTime ) image.repaint(); 
	}

	void sliMinValueAdjust_stateChanged(ChangeEvent e) {
    tfMinValueAdjust.setText( sliMinValueAdjust.getValue() + "" );
    if( !frame.firstTime ) image.repaint(); 
	}

	/**
	 * Unlike the swap-axes handler, this does not check the axis state; the toggle is disabled
	 * while the axes are swapped.
	 */
	void tbShowScalings_actionPerformed(ActionEvent e) {

		image.showScalings = tbShowScalings.isSelected();
		image.repaint();
	}

	/**
	 * Tells the frame which resonance control panel should be active before repainting.
	 */
	void tbShowResonances_actionPerformed(ActionEvent e) {
	  image.showResonances = tbShowResonances.isSelected();
	  frame.setActiveResonanceControlPanel( image.showResonances );
	  image.repaint();
	}

	// eliminate current session edits
	void btnUndo_actionPerformed(ActionEvent e) {
	  // All handling is left to the frame; this panel only passes the value 2.
	  frame.rereadCurrentSession( 2 );
	}
	
}

/**
 * Each adapter below keeps the panel it was built with and forwards one event to the panel handler
 * whose name matches the adapter's.
 */
class PlasmagramPanel_ckbFixOptifontSize_actionAdapter implements ActionListener {
	private PlasmagramPanel adaptee;
	PlasmagramPanel_ckbFixOptifontSize_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.ckbFixOptifontSize_actionPerformed(e);
	}
}

class PlasmagramPanel_btnNewTrace_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_btnNewTrace_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btnNewTrace_actionPerformed(e);
	}
}

class PlasmagramPanel_btnRemoveTrace_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_btnRemoveTrace_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btnRemoveTrace_actionPerformed(e);
	}
}

class PlasmagramPanel_cbTraces_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_cbTraces_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.cbTraces_actionPerformed(e);
	}
}


/**
 * Forwards both motion events: drags go through the tab-index check, moves go straight to the
 * image.
 */
class PlasmagramPanel_image_mouseMotionAdapter implements java.awt.event.MouseMotionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_image_mouseMotionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void mouseDragged(MouseEvent e) {
		adaptee.image_mouseDragged(e);
	}
	public void mouseMoved(MouseEvent e) {
		adaptee.image_mouseMoved(e);
	}
}

/**
 * Extends MouseAdapter, so only presses are forwarded and all other mouse events are ignored.
 */
class PlasmagramPanel_image_mouseAdapter extends java.awt.event.MouseAdapter {
	PlasmagramPanel adaptee;

	PlasmagramPanel_image_mouseAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void mousePressed(MouseEvent e) {
		adaptee.image_mousePressed(e);
	}
}

class PlasmagramPanel_btnCalcProfile_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_btnCalcProfile_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btnCalcProfile_actionPerformed(e);
	}
}

class PlasmagramPanel_btnShowProfile_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_btnShowProfile_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btnShowProfile_actionPerformed(e);
	}
}

class PlasmagramPanel_tfStartRange_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_tfStartRange_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.tfStartRange_actionPerformed(e);
	}
}

/**
 * Focus loss commits the typed start range without a repaint; only the Enter path in
 * tfStartRange_actionPerformed repaints.
 */
class PlasmagramPanel_tfStartRange_focusAdapter extends java.awt.event.FocusAdapter {
	PlasmagramPanel adaptee;

	PlasmagramPanel_tfStartRange_focusAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void focusLost(FocusEvent e) {
		adaptee.tfStartRange_focusLost(e);
	}
}

class PlasmagramPanel_tfEndRange_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_tfEndRange_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.tfEndRange_actionPerformed(e);
	}
}

class PlasmagramPanel_tfEndRange_focusAdapter extends java.awt.event.FocusAdapter {
	PlasmagramPanel adaptee;

	PlasmagramPanel_tfEndRange_focusAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void focusLost(FocusEvent e) {
		adaptee.tfEndRange_focusLost(e);
	}
}

class PlasmagramPanel_tfStartFreq_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_tfStartFreq_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.tfStartFreq_actionPerformed(e);
	}
}

class PlasmagramPanel_tfStartFreq_focusAdapter extends java.awt.event.FocusAdapter {
	PlasmagramPanel adaptee;

	PlasmagramPanel_tfStartFreq_focusAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void focusLost(FocusEvent e) {
		adaptee.tfStartFreq_focusLost(e);
	}
}

class PlasmagramPanel_tfEndFreq_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_tfEndFreq_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.tfEndFreq_actionPerformed(e);
	}
}

class PlasmagramPanel_tfEndFreq_focusAdapter extends java.awt.event.FocusAdapter {
	PlasmagramPanel adaptee;

	PlasmagramPanel_tfEndFreq_focusAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void focusLost(FocusEvent e) {
		adaptee.tfEndFreq_focusLost(e);
	}
}


class PlasmagramPanel_btnResetZooming_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_btnResetZooming_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btnResetZooming_actionPerformed(e);
	}
}

class PlasmagramPanel_btnSwapAxes_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_btnSwapAxes_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btnSwapAxes_actionPerformed(e);
	}
}

class PlasmagramPanel_tbShowScalings_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_tbShowScalings_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.tbShowScalings_actionPerformed(e);
	}
}

class PlasmagramPanel_tbShowResonances_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_tbShowResonances_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.tbShowResonances_actionPerformed(e);
	}
}

class PlasmagramPanel_btnUndo_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_btnUndo_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btnUndo_actionPerformed(e);
	}
}

class PlasmagramPanel_cbValueAsColor_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_cbValueAsColor_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.cbValueAsColor_actionPerformed(e);
	}
}

class PlasmagramPanel_cbValueAsSize_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_cbValueAsSize_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.cbValueAsSize_actionPerformed(e);
	}
}

class PlasmagramPanel_ckbAllRepeats_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_ckbAllRepeats_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.ckbAllRepeats_actionPerformed(e);
	}
}

/**
 * Focus loss only parses and clamps the size. Unlike the Enter path, it does not refill the data
 * panels.
 */
class PlasmagramPanel_tfSizeInPercentages_focusAdapter extends java.awt.event.FocusAdapter {
	PlasmagramPanel adaptee;

	PlasmagramPanel_tfSizeInPercentages_focusAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void focusLost(FocusEvent e) {
		adaptee.tfSizeInPercentages_focusLost(e);
	}
}

/**
 * Enter commits the size and then refills the data panels through the panel handler.
 */
class PlasmagramPanel_tfSizeInPercentages_actionAdapter implements java.awt.event.ActionListener {
	PlasmagramPanel adaptee;

	PlasmagramPanel_tfSizeInPercentages_actionAdapter(PlasmagramPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.tfSizeInPercentages_actionPerformed(e);
	}
}
