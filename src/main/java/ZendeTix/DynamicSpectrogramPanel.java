/*
 * Shows a dynamic spectrogram image and, below it, a strip of controls for the data source, the
 * model-frequency overlays, the zoom window, gap filling and the colour scale. Most handlers check
 * their input, push it to the shared image object and repaint it. The two combo boxes instead
 * store their index in frame.LXX and ask the frame to refill its data panels. The zoom bounds live
 * in fields that are clamped against each other and against the first and last entries of
 * frame.LXX.dynamicSpectrogramTime, so initZoomValues must run before the zoom fields are edited.
 * A hidden button exports the zoomed values to a binary file and a small ".info" file.
 */
package ZendeTix;

import General.DatePanel;
import General.FC;
import General.FileRW;
import General.Stuff;
import General.TimeScale;

import GalroRen.RPI_ControlPar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DynamicSpectrogramPanel extends JPanel {
    /**
     * Spectrogram canvas created in the constructor and used by most handlers; it receives zoom,
     * fill, overlay and scale settings and is repainted after each change.
     */
    protected DynamicSpectrogramImage image;
    /**
     * Zoom frequency bounds, in the units the start/end fields show (labelled kHz). Both are 0
     * until initZoomValues sets them to image.MIN_FREQ and image.MAX_FREQ, and each edit clamps
     * one bound against the other.
     */
    int maxZoomFreq;
    int minZoomFreq;
    /**
     * Zoom time bounds, null until initZoomValues runs; the start/end time handlers read the
     * opposite bound, so they need that call to have happened first.
     */
    TimeScale maxZoomTime;
    TimeScale minZoomTime;
    private RPI_ControlPar cp;
    MainFrame frame;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel dsSetPanel = new JPanel();
    JPanel dynamicSpectrogramImagePanel = new JPanel();
    JComboBox cbDSvalue = new JComboBox();
    JPanel pnlDSdataSource = new JPanel();
    JPanel frZoomPanel = new JPanel();
    JComboBox cbDSChanel = new JComboBox();
    JCheckBox ckbDSGyroFreq = new JCheckBox();
    JCheckBox ckbDSPlasmaFreq = new JCheckBox();
    JTextField tfDSFillTime = new JTextField();
    JTextField tfDSFillFreq = new JTextField();
    JLabel lGapMin = new JLabel(); //"min" label
    JLabel lGapFreq = new JLabel(); //"%" label (%freq)
    JPanel pnlDSPredictedFrequency = new JPanel();
    JPanel pnlDSZoom = new JPanel();
    JTextField tfDSStartFreq = new JTextField();
    JLabel jLabel10 = new JLabel();
    JTextField tfDSEndFreq = new JTextField();
    JLabel jLabel11 = new JLabel();
    DatePanel pnlDSStartTime = new DatePanel();
    JLabel jLabel12 = new JLabel();
    DatePanel pnlDSEndTime = new DatePanel();
    JButton btnResetZooming = new JButton();
    JButton btnExportBinImage = new JButton();
    BorderLayout borderLayout16 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    private Insets bInsets = Stuff.buttonInsets;
    JPanel pnlColorScaleAdjust = new JPanel();
    JSlider sliMinValueAdjust = new JSlider();
    JLabel lCSAmin = new JLabel(); // Min
    JTextField tfMinValueAdjust = new JTextField();
    JLabel lCSAperc2 = new JLabel(); // %
    JLabel lCSAmax = new JLabel();
    JLabel lCSAperc1 = new JLabel(); // %
    JTextField tfMaxValueAdjust = new JTextField();
    JSlider sliMaxValueAdjust = new JSlider();
    JCheckBox ckbFillGaps = new JCheckBox();
    /**
     * Half-width of both colour-scale sliders, which run from -90 to +90 and start at 0.
     */
    public final static int PERCENT_ADJUST = 90;
    JCheckBox ckbFreqScale = new JCheckBox();
    JLabel jLabel1 = new JLabel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    /**
     * The image is created before jbInit because jbInit places it and attaches listeners to it.
     * The combo selections are restored from frame.LXX only after their listeners exist, so the
     * resulting action events reach handlers that return early while frame.firstTime is set or the
     * index already matches LXX. Any exception during setup is only printed, which leaves a partly
     * built panel.
     */
    public DynamicSpectrogramPanel(RPI_ControlPar cp, MainFrame frame) {
        this.cp = cp;
        this.frame = frame;
        image = new DynamicSpectrogramImage(cp, frame);
        try {
            jbInit();
            cbDSChanel.setSelectedIndex(frame.LXX.getDSChanel());
            cbDSvalue.setSelectedIndex(frame.LXX.getDSvalue());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the control strip (south) and the image area (centre) with GridBag layouts and wires
     * each control to its handler. It ends by matching the enabled state of the gap fields to the
     * Fill gaps box, which starts unchecked.
     */
    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        // 0 lies inside both the slider's default 0..100 range and the later -90..90 range, so
        // setting the value before the range keeps it at 0.
        sliMinValueAdjust.setValue(0);
        sliMinValueAdjust.setMaximum(PERCENT_ADJUST);
        sliMinValueAdjust.setMinimum(-PERCENT_ADJUST);
        sliMinValueAdjust.setMaximumSize(new Dimension(200, 16));
        sliMinValueAdjust.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                sliMinValueAdjust_stateChanged(e);
            }
        });
        lCSAmin.setText("Min");
        tfMinValueAdjust.setColumns(3);
        tfMinValueAdjust.setHorizontalAlignment(SwingConstants.CENTER);
        tfMinValueAdjust.setMinimumSize(new Dimension(30, 20));
        tfMinValueAdjust.setText("0");
        tfMinValueAdjust.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tfMinValueAdjust_actionPerformed(e);
            }
        });
        lCSAperc2.setText("%");
        lCSAmax.setText("Max");
        lCSAperc1.setText("%");
        tfMaxValueAdjust.setColumns(3);
        tfMaxValueAdjust.setHorizontalAlignment(SwingConstants.CENTER);
        tfMaxValueAdjust.setMinimumSize(new Dimension(30, 20));
        tfMaxValueAdjust.setText("0");
        tfMaxValueAdjust.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tfMaxValueAdjust_actionPerformed(e);
            }
        });
        sliMaxValueAdjust.setValue(0);
        sliMaxValueAdjust.setMaximum(PERCENT_ADJUST);
        sliMaxValueAdjust.setMinimum(-PERCENT_ADJUST);
        sliMaxValueAdjust.setMaximumSize(new Dimension(200, 16));
        ckbFillGaps.setForeground(Color.black);
        ckbFillGaps.setToolTipText("Fill telemetry gaps");
        ckbFillGaps.setFocusPainted(false);
        ckbFreqScale.setText("linear");
        ckbFreqScale.setFocusPainted(false);
        ckbFreqScale.addActionListener(new DynamicSpectrogramPanel_ckbFreqScale_actionAdapter(this));
        ckbFillGaps.addActionListener(new DynamicSpectrogramPanel_ckbFillGaps_actionAdapter(this));
        ckbFillGaps.setMargin(new Insets(2, 2, 2, 0));
        ckbFillGaps.setText("Fill gaps");
        sliMaxValueAdjust.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                sliMaxValueAdjust_stateChanged(e);
            }
        });
        pnlColorScaleAdjust.setLayout(gridBagLayout1);
        pnlColorScaleAdjust.setBorder(BorderFactory.createTitledBorder("Color scale controls"));
        tfDSFillTime.setColumns(2);
        tfDSFillFreq.setColumns(2);
        flowLayout1.setVgap(0);
        jLabel1.setText("Antenna ");
        dsSetPanel.setLayout(gridBagLayout3);
        jLabel12.setToolTipText("");
        jLabel12.setHorizontalAlignment(SwingConstants.CENTER);
        frZoomPanel.add(tfDSStartFreq, null);
        frZoomPanel.add(jLabel10, null);
        frZoomPanel.add(tfDSEndFreq, null);
        frZoomPanel.add(jLabel11, null);
        frZoomPanel.add(ckbFreqScale, null);
        frZoomPanel.add(btnResetZooming, null);
        frZoomPanel.add(btnExportBinImage, null);
        pnlDSStartTime.removeBorder();
        pnlDSEndTime.removeBorder();
        pnlDSPredictedFrequency.setBorder(BorderFactory.createTitledBorder("Model values"));
        pnlDSZoom.setBorder(BorderFactory.createTitledBorder("Zoom"));
        dynamicSpectrogramImagePanel.setLayout(borderLayout16);
        dynamicSpectrogramImagePanel.add(image, BorderLayout.CENTER);
        dsSetPanel.setBorder(Stuff.loweredBorder);
        // Only the selected index is stored in frame.LXX, not the text, so the item order is part
        // of the contract: X, Y, Z and XY map to 0..3.
        cbDSChanel.addItem("X ");
        cbDSChanel.addItem("Y ");
        cbDSChanel.addItem("Z ");
        cbDSChanel.addItem("XY");
        // A heavyweight popup lets the list draw over heavyweight AWT components.
        cbDSChanel.setLightWeightPopupEnabled(false);
        // Index mapping again: A1..A8 map to 0..7 and median maps to 8.
        cbDSvalue.addItem("A1    ");
        cbDSvalue.addItem("A2    ");
        cbDSvalue.addItem("A3    ");
        cbDSvalue.addItem("A4    ");
        cbDSvalue.addItem("A5    ");
        cbDSvalue.addItem("A6    ");
        cbDSvalue.addItem("A7    ");
        cbDSvalue.addItem("A8    ");
        cbDSvalue.addItem("median");
        cbDSvalue.setLightWeightPopupEnabled(false);
        pnlDSdataSource.setBorder(BorderFactory.createTitledBorder("Data Source"));
        pnlDSdataSource.setLayout(gridBagLayout2);
        frZoomPanel.setLayout(flowLayout1);
        cbDSvalue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cbDSvalue_actionPerformed(e);
            }
        });
        pnlDSPredictedFrequency.setLayout(borderLayout2);
        // The trailing spaces are dropped on the first validation, because the fill handlers trim
        // before they parse.
        tfDSFillFreq.setText("10  ");
        tfDSFillFreq.addFocusListener(new DynamicSpectrogramPanel_tfDSFillFreq_focusAdapter(this));
        tfDSFillFreq.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tfDSFillFreq_actionPerformed(e);
            }
        });
        lGapFreq.setText("% freq");
        lGapMin.setText("min");
        tfDSFillTime.setText("10");
        tfDSFillTime.addFocusListener(new DynamicSpectrogramPanel_tfDSFillTime_focusAdapter(this));
        tfDSFillTime.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tfDSFillTime_actionPerformed(e);
            }
        });
        image.addMouseMotionListener(new DynamicSpectrogramImage_mouseMotionAdapter(this));
        ckbDSPlasmaFreq.setText("plasma fr");
        ckbDSPlasmaFreq.setSelected(true);
        ckbDSPlasmaFreq.addActionListener(new DynamicSpectrogramPanel_ckbDSPlasmaFreq_actionAdapter(this));
        ckbDSGyroFreq.setText("gyrofreq");
        ckbDSGyroFreq.setSelected(true);
        ckbDSGyroFreq.addActionListener(new DynamicSpectrogramPanel_ckbDSGyroFreq_actionAdapter(this));
        cbDSChanel.addActionListener(new DynamicSpectrogramPanel_cbDSChanel_actionAdapter(this));
        image.addMouseListener(new DynamicSpectrogramPanel_dynamicSpectrogramImage_mouseAdapter(this));
        // Key presses on the image are handed straight back to the image's own keyPressed.
        image.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                image.keyPressed(e);
            }
        });
        tfDSStartFreq.setColumns(4);
        tfDSEndFreq.setColumns(4);
        pnlDSZoom.setLayout(gridBagLayout4);
        btnResetZooming.setText("Reset");
        btnResetZooming.setMargin(bInsets);
        btnResetZooming.addActionListener(new DynamicSpectrogramPanel_btnResetZooming_actionAdapter(this));
        btnExportBinImage.setText("E");
        btnExportBinImage.setMargin(bInsets);
        btnExportBinImage.addActionListener(new DynamicSpectrogramPanel_btnExportBinImage_actionAdapter(this));
        // The export button starts hidden; btnExportBinImage_actionPerformed runs only through
        // this button's listener.
        btnExportBinImage.setVisible(false);
        // Placeholder dates; initZoomValues replaces both with the first and last spectrogram
        // times.
        pnlDSEndTime.setDate(new TimeScale("2000.03.25 24:55"));
        pnlDSEndTime.addFocusListener(new DynamicSpectrogramPanel_pnlDSEndTime_focusAdapter(this));
        pnlDSEndTime.addActionListener(new DynamicSpectrogramPanel_pnlDSEndTime_actionAdapter(this));
        jLabel12.setText("-");
        pnlDSStartTime.setDate(new TimeScale("2000.03.25 22:55"));
        pnlDSStartTime.addFocusListener(new DynamicSpectrogramPanel_pnlDSStartTime_focusAdapter(this));
        pnlDSStartTime.addActionListener(new DynamicSpectrogramPanel_pnlDSStartTime_actionAdapter(this));
        jLabel11.setText("kHz  ");
        tfDSEndFreq.setText("3000");
        tfDSEndFreq.addFocusListener(new DynamicSpectrogramPanel_tfDSEndFreq_focusAdapter(this));
        tfDSEndFreq.addActionListener(new DynamicSpectrogramPanel_tfDSEndFreq_actionAdapter(this));
        jLabel10.setText("-");
        tfDSStartFreq.setText("3");
        tfDSStartFreq.addFocusListener(new DynamicSpectrogramPanel_tfDSStartFreq_focusAdapter(this));
        tfDSStartFreq.addActionListener(new DynamicSpectrogramPanel_tfDSStartFreq_actionAdapter(this));
        // The control strip sits below the image, and the image panel takes all remaining space in
        // the centre.
        this.add(dsSetPanel, BorderLayout.SOUTH);
        this.add(dynamicSpectrogramImagePanel, BorderLayout.CENTER);
        // Data source grid: row 0 holds the antenna label and the two combos, each combo spanning
        // two columns. Row 1 holds Fill gaps, then the time field with "min" and the frequency
        // field with "% freq".
        pnlDSdataSource.add(jLabel1,
                           new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                                  GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlDSdataSource.add(ckbFillGaps,
                           new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                  GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlDSdataSource.add(tfDSFillTime,
                           new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                  GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlDSdataSource.add(lGapMin,
                           new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                  GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlDSdataSource.add(tfDSFillFreq,
                           new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                  GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlDSdataSource.add(lGapFreq,
                           new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                  GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlDSdataSource.add(cbDSChanel,
                           new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlDSdataSource.add(cbDSvalue,
                           new GridBagConstraints(3, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Colour scale grid: column 0 holds the labels, 1 the slider, 2 the text field and 3 the
        // "%" sign. Row 0 is Max and row 1 is Min.
        pnlColorScaleAdjust.add(lCSAperc2,
                               new GridBagConstraints(3, 0, 1, 1, .1, 0.0, GridBagConstraints.CENTER,
                                                      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlColorScaleAdjust.add(lCSAperc1,
                               new GridBagConstraints(3, 1, 1, 1, .1, 0.0, GridBagConstraints.CENTER,
                                                      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // dsSetPanel columns: 0 data source, 1 model values, 2 zoom, 3 colour scale. Their weights
        // .1, .1, .6 and .2 give the zoom panel most of any extra width.
        dsSetPanel.add(pnlDSPredictedFrequency,
                      new GridBagConstraints(1, 0, 1, 1, .1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));
        pnlColorScaleAdjust.add(tfMinValueAdjust,
                               new GridBagConstraints(2, 1, 1, 1, .3, 0.0, GridBagConstraints.EAST,
                                                      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlColorScaleAdjust.add(sliMaxValueAdjust,
                               new GridBagConstraints(1, 0, 1, 1, .3, 0.0, GridBagConstraints.CENTER,
                                                      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlColorScaleAdjust.add(sliMinValueAdjust,
                               new GridBagConstraints(1, 1, 1, 1, .3, 0.0, GridBagConstraints.CENTER,
                                                      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlColorScaleAdjust.add(lCSAmin,
                               new GridBagConstraints(0, 1, 1, 1, .1, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                      new Insets(0, 3, 0, 0), 0, 0));
        pnlColorScaleAdjust.add(lCSAmax,
                               new GridBagConstraints(0, 0, 1, 1, .1, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                      new Insets(0, 3, 0, 0), 0, 0));
        dsSetPanel.add(pnlDSdataSource,
                      new GridBagConstraints(0, 0, 1, 1, .1, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 0), 0, 0));
        pnlDSPredictedFrequency.add(ckbDSGyroFreq, BorderLayout.NORTH);
        pnlDSPredictedFrequency.add(ckbDSPlasmaFreq, BorderLayout.SOUTH);
        dsSetPanel.add(pnlDSZoom,
                      new GridBagConstraints(2, 0, 1, 1, .6, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 0), 0, 0));
        // Zoom grid: row 0 is the frequency range row spanning all three columns; row 1 holds
        // start date, dash and end date.
        pnlDSZoom.add(frZoomPanel,
                     new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 0), 0, 0));
        pnlDSZoom.add(pnlDSEndTime,
                     new GridBagConstraints(2, 1, 1, 1, .4, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                            new Insets(0, 0, 0, 0), 0, 0));
        pnlDSZoom.add(pnlDSStartTime,
                     new GridBagConstraints(0, 1, 1, 1, .4, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                                            new Insets(0, 0, 0, 0), 0, 0));
        pnlDSZoom.add(jLabel12, new GridBagConstraints(1, 1, 1, 1, .2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
                    ,
                    new Insets(0, 0, 0, 0), 0, 0));
        dsSetPanel.add(pnlColorScaleAdjust,
                      new GridBagConstraints(3, 0, 1, 1, .2, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                             new Insets(0, 0, 0, 0), 0, 0));
        pnlColorScaleAdjust.add(tfMaxValueAdjust,
                               new GridBagConstraints(2, 0, 1, 1, .3, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                      new Insets(0, 0, 0, 0), 0, 0));
        // Needed here because no action event has fired yet to sync the gap fields with the
        // checkbox.
        setButtonEnablings();
    }

    public DynamicSpectrogramImage getImage() {
        return image;
    }

    public void repaintImage() {
        image.repaint();
    }

    /**
     * Returns while the frame is still initialising or when the index already matches LXX. This
     * stops redundant reloads, including the one the constructor's setSelectedIndex would trigger.
     * Otherwise it stores the new channel and calls frame.fillDataPanels(1).
     */
    void cbDSChanel_actionPerformed(ActionEvent e) {
        if (frame.firstTime) {
            return;
        };
        if (frame.LXX.getDSChanel() == cbDSChanel.getSelectedIndex()) {
            return;
        };
        frame.LXX.setDSChanel(cbDSChanel.getSelectedIndex());
        frame.fillDataPanels(1);
    }

    /**
     * Each overlay checkbox writes its state into a public flag on the image, then repaints it.
     */
    void ckbDSGyroFreq_actionPerformed(ActionEvent e) {
        image.showGyroFreq = ckbDSGyroFreq.isSelected();
        image.repaint();
    }

    void ckbDSPlasmaFreq_actionPerformed(ActionEvent e) {
        image.showPlasmaFreq = ckbDSPlasmaFreq.isSelected();
        image.repaint();
    }

    /**
     * A click on the image is passed to the image's mousePressed, not to a click method.
     */
    void dynamicSpectrogramImage_mouseClicked(MouseEvent e) {
        image.mousePressed(e);
    }

    void dynamicSpectrogramImage_mouseMoved(MouseEvent e) {
        image.mouseMoved(e);
    }

    void dynamicSpectrogramImage_mouseDragged(MouseEvent e) {
        image.mouseDragged(e);
    }

    /**
     * Same guards and reload path as the antenna handler, applied to the value index.
     */
    void cbDSvalue_actionPerformed(ActionEvent e) {
        if (frame.firstTime) {
            return;
        };
        if (frame.LXX.getDSvalue() == cbDSvalue.getSelectedIndex()) {
            return;
        };
        frame.LXX.setDSvalue(cbDSvalue.getSelectedIndex());
        frame.fillDataPanels(1);
    }

    /**
     * Enter runs the same validation as leaving the field, then repaints; leaving the field alone
     * updates the image without repainting.
     */
    void tfDSFillFreq_actionPerformed(ActionEvent e) {
        tfDSFillFreq_focusLost(null);
        image.repaint();

    }

    /**
     * Parses the trimmed text with FC.StringToInteger and raises anything below 2 to 2. It hands
     * the result to the image and writes the number back, so an entry of 1 shows as 2.
     */
    void tfDSFillFreq_focusLost(FocusEvent e) {
        int fillFreq = FC.StringToInteger(tfDSFillFreq.getText().trim(), 3, 10);
        if (fillFreq < 2) {
            fillFreq = 2;
        }
        image.setFillFreq(fillFreq);
        tfDSFillFreq.setText(String.valueOf(fillFreq));
    }

    void tfDSFillTime_actionPerformed(ActionEvent e) {
        tfDSFillTime_focusLost(null);
        image.repaint();
    }

    /**
     * Same pattern as the frequency fill field, for the time value labelled in minutes: the floor
     * is 2, the result goes to the image, and the text is normalised.
     */
    void tfDSFillTime_focusLost(FocusEvent e) {
        int fillTime = FC.StringToInteger(tfDSFillTime.getText().trim(), 3, 10);
        if (fillTime < 2) {
            fillTime = 2;
        }
        image.setFillTime(fillTime);
        tfDSFillTime.setText(String.valueOf(fillTime));
    }

    void tfDSStartFreq_actionPerformed(ActionEvent e) {
        tfDSStartFreq_focusLost(null);
        image.repaint();
    }

    /**
     * Clamps the start frequency: first up to image.MIN_FREQ, then down to the current
     * maxZoomFreq. For example, with the end at 3000, typing 5000 leaves the start at 3000. The
     * clamped value is shown and sent to the image.
     */
    void tfDSStartFreq_focusLost(FocusEvent e) {
        minZoomFreq = FC.StringToInteger(tfDSStartFreq.getText(), 0, image.MIN_FREQ);
        if (minZoomFreq < image.MIN_FREQ) {
            minZoomFreq = image.MIN_FREQ;
        };
        if (minZoomFreq > maxZoomFreq) {
            minZoomFreq = maxZoomFreq;
        };
        tfDSStartFreq.setText(String.valueOf(minZoomFreq));
        image.setMinZoomFreq(minZoomFreq);
    }

    void tfDSEndFreq_actionPerformed(ActionEvent e) {
        tfDSEndFreq_focusLost(null);
        image.repaint();
    }

    /**
     * Clamps the end frequency to at least minZoomFreq and at most image.MAX_FREQ. For example,
     * with the start at 3, typing 1 gives 3. The result is shown and sent to the image.
     */
    void tfDSEndFreq_focusLost(FocusEvent e) {
        maxZoomFreq = FC.StringToInteger(tfDSEndFreq.getText(), 0, image.MAX_FREQ);
        if (maxZoomFreq < minZoomFreq) {
            maxZoomFreq = minZoomFreq;
        };
        if (maxZoomFreq > image.MAX_FREQ) {
            maxZoomFreq = image.MAX_FREQ;
        };
        tfDSEndFreq.setText(String.valueOf(maxZoomFreq));
        image.setMaxZoomFreq(maxZoomFreq);
    }

    void pnlDSStartTime_actionPerformed(ActionEvent e) {
        pnlDSStartTime_focusLost(null);
        image.repaint();
    }

    /**
     * checkOK runs before getDate so the panel's date is read after its own validation. The
     * returned TimeScale is clamped in place with setTimeInMinutes, to no earlier than the first
     * spectrogram time and no later than maxZoomTime. It is then written back to the panel and the
     * image.
     */
    void pnlDSStartTime_focusLost(FocusEvent e) {
        pnlDSStartTime.checkOK();
        minZoomTime = pnlDSStartTime.getDate();
        if (minZoomTime.before(new TimeScale(frame.LXX.dynamicSpectrogramTime[0]))) {
            minZoomTime.setTimeInMinutes(new TimeScale(frame.LXX.dynamicSpectrogramTime[0]).getTimeInMinutes());
        }
        if (minZoomTime.after(maxZoomTime)) {
            minZoomTime.setTimeInMinutes(maxZoomTime.getTimeInMinutes());
        }
        pnlDSStartTime.setDate(minZoomTime);
        image.setMinZoomTime(minZoomTime);
    }

    void pnlDSEndTime_actionPerformed(ActionEvent e) {
        pnlDSEndTime_focusLost(null);
        image.repaint();
    }

    /**
     * Clamps the end time to no earlier than minZoomTime and no later than the last spectrogram
     * time. Unlike initZoomValues, the image gets this time with no fill-time margin added.
     */
    void pnlDSEndTime_focusLost(FocusEvent e) {
        pnlDSEndTime.checkOK();
        maxZoomTime = pnlDSEndTime.getDate();
        if (maxZoomTime.before(minZoomTime)) {
            maxZoomTime.setTimeInMinutes(minZoomTime.getTimeInMinutes());
        }
        if (maxZoomTime.after(new TimeScale(frame.LXX.dynamicSpectrogramTime
                                          [frame.LXX.dynamicSpectrogramTime.length - 1]))) {
            maxZoomTime.setTimeInMinutes(new TimeScale(frame.LXX.dynamicSpectrogramTime
                                                       [frame.LXX.dynamicSpectrogramTime.length - 1]).getTimeInMinutes());
        }
        pnlDSEndTime.setDate(maxZoomTime);
        image.setMaxZoomTime(maxZoomTime);
    }

    void btnResetZooming_actionPerformed(ActionEvent e) {
        initZoomValues();
        image.repaint();
    }

    void btnExportBinImage_actionPerformed(ActionEvent e) {
        int freqIndex;
        int lastSessionIndex;
        int sessionIndex;
        FileRW outfile;
        String filename;
        TimeScale time;
        float myFreq;
        float color;
        FileDialog fd = new FileDialog(frame, "Specify output binary image file", FileDialog.SAVE);
        fd.setFile("*.BIN");
        fd.setVisible(true);
        String out_path = fd.getDirectory();
        // Cancelling the dialog leaves a null directory or file, and nothing is written.
        if (out_path == null || fd.getFile() == null) {
            return;
        }
        int totalTimes = 0;
        int totalFreqs = 0;
        filename = out_path + fd.getFile();
        // The old file is removed first, so writing starts from an empty file.
        File delFile = new File(filename);
        delFile.delete();
        try {
            outfile = new FileRW(filename, "rw");
            boolean waslow = false;
            try {

                // Leaves lastSessionIndex at the first session after the zoom end time, or at the
                // data length if there is none; later sessions are never looked at.
                for (lastSessionIndex = 0; lastSessionIndex <
                     frame.LXX.dynamicSpectrogramData.length;
                     lastSessionIndex++) {
                    time = new TimeScale( frame.LXX.dynamicSpectrogramTime[lastSessionIndex]);
                    if (time.after(image.getMaxZoomTime())) {
                        break;
                    }
                }
                for (sessionIndex = 0; sessionIndex < lastSessionIndex; sessionIndex++) {
                    time = new TimeScale( frame.LXX.dynamicSpectrogramTime[sessionIndex]);
                    if (time.before(image.getMinZoomTime()) || time.after(image.getMaxZoomTime())) {
                        continue;
                    }
                    // Sessions before the first row are skipped unless their first frequency is
                    // below 10, so the output always begins at a low session.
                    if (totalTimes == 0 && frame.LXX.dynamicSpectrogramFreq[sessionIndex][0] > 10.0F) {
                        continue;
                    }
                    // A low session in the last candidate slot would start a row with no following
                    // session, so the loop stops there.
                    if (sessionIndex == lastSessionIndex - 1 &&
                        frame.LXX.dynamicSpectrogramFreq[sessionIndex][0] < 10.0F) {
                        break;
                    }
                    // Pairs sessions. A low session opens a new row (totalTimes++, totalFreqs
                    // reset), but a low session right after another low one is skipped. A high
                    // session right after a low one adds to that row. Any other high session is
                    // skipped. For first frequencies 2, 50, 2, 50 the result is two rows of two
                    // sessions each.
                    if (frame.LXX.dynamicSpectrogramFreq[sessionIndex][0] < 10.0F) {
                        if (waslow) {
                            continue;
                        }
                        totalTimes++;
                        totalFreqs = 0;
                        waslow = true;
                    }
                    else if (waslow) {
                        waslow = false;
                    }
                    else {
                        continue;
                    }
                    // The column count comes from row 0 of the data for every session. Only
                    // frequencies inside the zoom range are written and counted.
                    for (freqIndex = 0;
                         freqIndex < frame.LXX.dynamicSpectrogramData[0].length;
                         freqIndex++) {
                        myFreq = frame.LXX.dynamicSpectrogramFreq[sessionIndex][freqIndex];
                        if (myFreq < image.getMinZoomFreq() || myFreq > image.getMaxZoomFreq()) {
                            continue;
                        }
                        totalFreqs++;
                        // A zero frequency is written as a 2-byte short -1; every other entry is a
                        // 4-byte float.
                        if (frame.LXX.dynamicSpectrogramFreq[sessionIndex][freqIndex] == 0) {
                            outfile.writeShort( -1);
                        }
                        else {
                            color = frame.LXX.dynamicSpectrogramData[sessionIndex][
                                    freqIndex];
                            // Float.MIN_VALUE in the data is written out as 0.
                            if (color == Float.MIN_VALUE) {
                                outfile.writeFloat( 0);
                            }
                            else {
                                outfile.writeFloat( color);
                            }
                        }

                    }
                }
            } catch (IOException ex) {
                System.out.println("Error of writing in file " + filename);
            } finally {
                outfile.close();
            }
        } catch (IOException ex) {
            System.out.println("Error of creating file " + filename);
        }
        // The .info file is written after the binary attempt in every case, using the counts
        // gathered so far.
        filename += ".info";

        try {
            outfile = new FileRW(filename, "rw");
            try {
                // totalFreqs is reset at each row start, so the second number is the count for the
                // last row written.
                outfile.write(String.valueOf(totalTimes) + " " + String.valueOf(totalFreqs) + "; image size");
            } catch (IOException ex) {
                System.out.println("Error of writing in file " + filename);
            } finally {
                outfile.close();
            }
        } catch (IOException ex) {
            System.out.println("Error of creating file " + filename);
            return;
        }
    }

    /**
     * Resets the zoom to the whole data set, so frame.LXX.dynamicSpectrogramTime must be
     * non-empty. The image's upper time bound is the last time plus image.getFillTime() minutes,
     * while maxZoomTime and the end field show the last time itself. It also clears
     * frame.newDSData.
     */
    void initZoomValues() {
        minZoomTime = new TimeScale(frame.LXX.dynamicSpectrogramTime[0]);
        image.setMinZoomTime(minZoomTime);
        pnlDSStartTime.setDate(minZoomTime);
        maxZoomTime = new TimeScale(frame.LXX.dynamicSpectrogramTime[frame.LXX.dynamicSpectrogramTime.length - 1]);
        image.setMaxZoomTime(new TimeScale(maxZoomTime.getTimeInMinutes() + image.getFillTime()));
        pnlDSEndTime.setDate(maxZoomTime);
        minZoomFreq = image.MIN_FREQ;
        image.setMinZoomFreq(minZoomFreq);
        tfDSStartFreq.setText(String.valueOf(minZoomFreq));
        maxZoomFreq = image.MAX_FREQ;
        image.setMaxZoomFreq(maxZoomFreq);
        tfDSEndFreq.setText(String.valueOf(maxZoomFreq));
        frame.newDSData = false;
    }

    /**
     * Typed text is parsed with FC.StringToInteger and handled like a slider move.
     */
    void tfMinValueAdjust_actionPerformed(ActionEvent e) {
        renewMinSlider(FC.StringToInteger(tfMinValueAdjust.getText(), 3, 0));
    }

    void tfMaxValueAdjust_actionPerformed(ActionEvent e) {
        renewMaxSlider(FC.StringToInteger(tfMaxValueAdjust.getText(), 3, 0));
    }

    void sliMaxValueAdjust_stateChanged(ChangeEvent e) {
        renewMaxSlider(sliMaxValueAdjust.getValue());
    }

    void sliMinValueAdjust_stateChanged(ChangeEvent e) {
        renewMinSlider(sliMinValueAdjust.getValue());
    }

    /**
     * Setting the slider fires its change listener when the value changes, and that listener calls
     * this method again with the slider's value. The slider model keeps the value within ±90. Only
     * a repaint follows; no value is passed to the image here.
     */
    void renewMinSlider(int value) {
        sliMinValueAdjust.setValue(value);
        tfMinValueAdjust.setText(String.valueOf(value));
        image.repaint();
    }

    void renewMaxSlider(int value) {
        sliMaxValueAdjust.setValue(value);
        tfMaxValueAdjust.setText(String.valueOf(value));
        image.repaint();
    }

    /**
     * Enables or disables the gap fields before the image flag changes, then repaints.
     */
    void ckbFillGaps_actionPerformed(ActionEvent e) {
        setButtonEnablings();
        image.fillGaps = ckbFillGaps.isSelected();
        image.repaint();
    }

    /**
     * Checked ("linear") selects scale 0 and unchecked selects 1.
     */
    void ckbFreqScale_actionPerformed(ActionEvent e) {
        if (ckbFreqScale.isSelected()) {
            image.setFreqScale(0);
        }
        else {
            image.setFreqScale(1);
        }
        image.repaint();
    }

    /**
     * The four gap-fill controls are enabled only while Fill gaps is checked.
     */
    public void setButtonEnablings() {
        tfDSFillFreq.setEnabled(ckbFillGaps.isSelected());
        tfDSFillTime.setEnabled(ckbFillGaps.isSelected());
        lGapFreq.setEnabled(ckbFillGaps.isSelected());
        lGapMin.setEnabled(ckbFillGaps.isSelected());
    }
}
