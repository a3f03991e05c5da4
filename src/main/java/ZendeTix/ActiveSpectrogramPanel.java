/*
 * Shows an ActiveSpectrogramImage in the centre of a Swing panel, with a control strip below it
 * for gap filling, model-value overlays, time and frequency zoom, and colour-scale adjustment.
 * Each control's listener reads its field and clamps the value. It writes the corrected value back
 * to the field, pushes it into the image through a setter or public field, and repaints. The zoom
 * bounds are kept both here and in the image, and each edited bound is checked against the
 * opposite bound and against the data limits. Those limits are the first and last entries of
 * frame.LXX.activeSpectrogramTime and the image's MIN_FREQ and MAX_FREQ. initZoomValues sets all
 * four bounds at once and should run before any single bound is edited, because the checks compare
 * against the current opposite bound.
 */
package ZendeTix;

import General.DatePanel;
import General.FC;
import General.Stuff;
import General.TimeScale;

import GalroRen.RPI_ControlPar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ActiveSpectrogramPanel extends JPanel {
    /**
     * The display component this panel wraps. It is created in the constructor before jbInit,
     * which places it and attaches the mouse and key listeners to it.
     */
    protected ActiveSpectrogramImage image;
    /**
     * Current zoom bounds, mirrored into the image by each setter call. The int fields start at 0
     * and the TimeScale fields start null until initZoomValues assigns them.
     */
    int maxZoomFreq;
    int minZoomFreq;
    TimeScale maxZoomTime;
    TimeScale minZoomTime;
    private RPI_ControlPar cp;
    MainFrame frame;
    private BorderLayout borderLayout1 = new BorderLayout();
    public JPanel asSetPanel = new JPanel();
    private JPanel activeSpectrogramImagePanel = new JPanel();
    private JPanel pnlDataSource = new JPanel();
    private JPanel frZoomPanel = new JPanel();
    private JCheckBox ckbGyroFreq = new JCheckBox();
    private JCheckBox ckbPlasmaFreq = new JCheckBox();
    public JTextField tfFillTime = new JTextField();
    public JTextField tfFillFreq = new JTextField();
    private JLabel lGapMin = new JLabel();
    private JLabel lGapFreq = new JLabel();
    private JPanel pnlPredictedFrequency = new JPanel();
    private JPanel pnlZoom = new JPanel();
    private JTextField tfStartFreq = new JTextField();
    private JLabel jLabel10 = new JLabel();
    private JTextField tfEndFreq = new JTextField();
    private JLabel jLabel11 = new JLabel();
    private DatePanel pnlStartTime = new DatePanel();
    private JLabel jLabel12 = new JLabel();
    private DatePanel pnlEndTime = new DatePanel();
    private JButton btnResetZooming = new JButton();
    private BorderLayout borderLayout16 = new BorderLayout();
    private FlowLayout flowLayout1 = new FlowLayout();
    private Insets bInsets = Stuff.buttonInsets;
    private JPanel pnlColorScaleAdjust = new JPanel();
    public JSlider sliMinValueAdjust = new JSlider();
    private JLabel lCSAmin = new JLabel();
    private JTextField tfMinValueAdjust = new JTextField();
    private JLabel lCSAperc2 = new JLabel();
    private JLabel lCSAmax = new JLabel();
    private JLabel lCSAperc1 = new JLabel();
    private JTextField tfMaxValueAdjust = new JTextField();
    public JSlider sliMaxValueAdjust = new JSlider();
    public JCheckBox ckbFillGaps = new JCheckBox();
    /**
     * Half-width of both colour-scale sliders, whose range runs from -90 to +90 with 0 in the
     * middle.
     */
    public static final int PERCENT_ADJUST = 90;
    private JCheckBox ckbFreqScale = new JCheckBox();
    private JLabel jLabel1 = new JLabel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    private BorderLayout borderLayout2 = new BorderLayout();
    private GridBagLayout gridBagLayout4 = new GridBagLayout();


    /**
     * The image must exist before jbInit runs, since jbInit adds it to the layout and registers
     * listeners on it. An exception during jbInit is only printed, so the panel may then be partly
     * built.
     */
    public ActiveSpectrogramPanel(RPI_ControlPar cp, MainFrame frame) {
        this.cp = cp;
        this.frame = frame;
        this.image = new ActiveSpectrogramImage(cp, frame);

        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Builds the widget tree. asSetPanel goes to the south and holds four columns: data source,
     * model values, zoom and colour scale. The image panel fills the centre.
     */
    void jbInit() throws Exception {
        this.setLayout(borderLayout1);

        // The value is set to 0 before the range is changed, and 0 lies inside both the default
        // range and the final range of -90 to 90, so no clamping occurs.
        sliMinValueAdjust.setValue(0);
        sliMinValueAdjust.setMaximum(PERCENT_ADJUST);
        sliMinValueAdjust.setMinimum(-PERCENT_ADJUST);
        sliMinValueAdjust.setMaximumSize(new Dimension(200, 16));
        sliMinValueAdjust.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                sliMinValueAdjust_stateChanged(e);
            }
        });
        lCSAmin.setText("Min");
        tfMinValueAdjust.setColumns(3);
        tfMinValueAdjust.setHorizontalAlignment(SwingConstants.CENTER);
        tfMinValueAdjust.setMinimumSize(new Dimension(30, 20));
        // The text starts at "0" to match the slider's starting value.
        tfMinValueAdjust.setText("0");
        tfMinValueAdjust.addActionListener(new ActionListener() {
            @Override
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
            @Override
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
        ckbFreqScale.addActionListener(new ActiveSpectrogramPanel_ckbFreqScale_actionAdapter(this));
        ckbFillGaps.addActionListener(new ActiveSpectrogramPanel_ckbFillGaps_actionAdapter(this));
        ckbFillGaps.setMargin(new Insets(2, 2, 2, 0));
        ckbFillGaps.setText("Fill gaps");
        sliMaxValueAdjust.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                sliMaxValueAdjust_stateChanged(e);
            }
        });
        pnlColorScaleAdjust.setLayout(gridBagLayout1);
        pnlColorScaleAdjust.setBorder(BorderFactory.createTitledBorder("Color scale controls"));
        // The fill fields show two columns, and their focus and action handlers clamp any entry to
        // at least 2.
        tfFillTime.setColumns(2);
        tfFillFreq.setColumns(2);
        flowLayout1.setVgap(0);
        jLabel1.setText("Antenna ");
        asSetPanel.setLayout(gridBagLayout3);
        jLabel12.setToolTipText("");
        jLabel12.setHorizontalAlignment(SwingConstants.CENTER);
        frZoomPanel.add(tfStartFreq, null);
        frZoomPanel.add(jLabel10, null);
        frZoomPanel.add(tfEndFreq, null);
        frZoomPanel.add(jLabel11, null);
        frZoomPanel.add(ckbFreqScale, null);
        frZoomPanel.add(btnResetZooming, null);
        pnlStartTime.removeBorder();
        pnlEndTime.removeBorder();
        pnlPredictedFrequency.setBorder(BorderFactory.createTitledBorder("Model values"));
        pnlZoom.setBorder(BorderFactory.createTitledBorder("Zoom"));
        activeSpectrogramImagePanel.setLayout(borderLayout16);
        activeSpectrogramImagePanel.add(image, BorderLayout.CENTER);
        asSetPanel.setBorder(Stuff.loweredBorder);
        pnlDataSource.setBorder(BorderFactory.createTitledBorder("Data Source"));
        pnlDataSource.setLayout(gridBagLayout2);
        frZoomPanel.setLayout(flowLayout1);
        pnlPredictedFrequency.setLayout(borderLayout2);
        // The trailing spaces are harmless because tfDSFillFreq_focusLost trims the text before
        // parsing.
        tfFillFreq.setText("10  ");
        tfFillFreq.addFocusListener(new ActiveSpectrogramPanel_tfDSFillFreq_focusAdapter(this));
        tfFillFreq.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                tfDSFillFreq_actionPerformed(e);
            }
        });
        lGapFreq.setText("% freq");
        lGapMin.setText("min");
        tfFillTime.setText("10");
        tfFillTime.addFocusListener(new ActiveSpectrogramPanel_tfDSFillTime_focusAdapter(this));
        tfFillTime.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                tfDSFillTime_actionPerformed(e);
            }
        });
        // Mouse motion, mouse clicks and key presses on the image are all routed back into the
        // image's own handlers, through adapters or directly.
        image.addMouseMotionListener(new ActiveSpectrogramImage_mouseMotionAdapter(this));
        ckbPlasmaFreq.setText("plasma fr");
        ckbPlasmaFreq.setSelected(true);
        ckbPlasmaFreq.addActionListener(new ActiveSpectrogramPanel_ckbPlasmaFreq_actionAdapter(this));
        ckbGyroFreq.setText("gyrofreq");
        ckbGyroFreq.setSelected(true);
        ckbGyroFreq.addActionListener(new ActiveSpectrogramPanel_ckbGyroFreq_actionAdapter(this));
        image.addMouseListener(new ActiveSpectrogramPanel_activeSpectrogramImage_mouseAdapter(this));
        image.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                image.keyPressed(e);
            }
        });
        tfStartFreq.setColumns(4);
        tfEndFreq.setColumns(4);
        pnlZoom.setLayout(gridBagLayout4);
        btnResetZooming.setText("Reset");
        btnResetZooming.setMargin(bInsets);
        btnResetZooming.addActionListener(new ActiveSpectrogramPanel_btnResetZooming_actionAdapter(this));
        // These dates are placeholders until initZoomValues replaces them with the first and last
        // times of the loaded data.
        pnlEndTime.setDate(new TimeScale("2000.03.25 24:55"));
        pnlEndTime.addFocusListener(new ActiveSpectrogramPanel_pnlEndTime_focusAdapter(this));
        pnlEndTime.addActionListener(new ActiveSpectrogramPanel_pnlEndTime_actionAdapter(this));
        jLabel12.setText("-");
        pnlStartTime.setDate(new TimeScale("2000.03.25 22:55"));
        pnlStartTime.addFocusListener(new ActiveSpectrogramPanel_pnlStartTime_focusAdapter(this));
        pnlStartTime.addActionListener(new ActiveSpectrogramPanel_pnlStartTime_actionAdapter(this));
        jLabel11.setText("kHz  ");
        // The initial frequency text is not yet checked against the image's limits. The focus and
        // action handlers clamp it the first time it is edited.
        tfEndFreq.setText("3000");
        tfEndFreq.addFocusListener(new ActiveSpectrogramPanel_tfDSEndFreq_focusAdapter(this));
        tfEndFreq.addActionListener(new ActiveSpectrogramPanel_tfDSEndFreq_actionAdapter(this));
        jLabel10.setText("-");
        tfStartFreq.setText("3");
        tfStartFreq.addFocusListener(new ActiveSpectrogramPanel_tfDSStartFreq_focusAdapter(this));
        tfStartFreq.addActionListener(new ActiveSpectrogramPanel_tfDSStartFreq_actionAdapter(this));
        this.add(asSetPanel, BorderLayout.SOUTH);
        this.add(activeSpectrogramImagePanel, BorderLayout.CENTER);
        pnlDataSource.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlDataSource.add(ckbFillGaps, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlDataSource.add(tfFillTime, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlDataSource.add(lGapMin, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlDataSource.add(tfFillFreq, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlDataSource.add(lGapFreq, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlColorScaleAdjust.add(lCSAperc2, new GridBagConstraints(3, 0, 1, 1, 0.1, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlColorScaleAdjust.add(lCSAperc1, new GridBagConstraints(3, 1, 1, 1, 0.1, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        asSetPanel.add(pnlPredictedFrequency, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlColorScaleAdjust.add(tfMinValueAdjust, new GridBagConstraints(2, 1, 1, 1, 0.3, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlColorScaleAdjust.add(sliMaxValueAdjust, new GridBagConstraints(1, 0, 1, 1, 0.3, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlColorScaleAdjust.add(sliMinValueAdjust, new GridBagConstraints(1, 1, 1, 1, 0.3, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlColorScaleAdjust.add(lCSAmin, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
        pnlColorScaleAdjust.add(lCSAmax, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
        asSetPanel.add(pnlDataSource, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlPredictedFrequency.add(ckbGyroFreq, BorderLayout.NORTH);
        pnlPredictedFrequency.add(ckbPlasmaFreq, BorderLayout.SOUTH);
        asSetPanel.add(pnlZoom, new GridBagConstraints(2, 0, 1, 1, 0.6, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlZoom.add(frZoomPanel, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        pnlZoom.add(pnlEndTime, new GridBagConstraints(2, 1, 1, 1, 0.4, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlZoom.add(pnlStartTime, new GridBagConstraints(0, 1, 1, 1, 0.4, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlZoom.add(jLabel12, new GridBagConstraints(1, 1, 1, 1, 0.2, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        asSetPanel.add(pnlColorScaleAdjust, new GridBagConstraints(3, 0, 1, 1, 0.2, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        pnlColorScaleAdjust.add(tfMaxValueAdjust, new GridBagConstraints(2, 0, 1, 1, 0.3, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // ckbFillGaps starts unselected, so this disables the gap-fill fields and labels from the
        // outset.
        setButtonEnablings();

    }

    public ActiveSpectrogramImage getImage() {
        return image;
    }

    public void repaintImage() {
        image.repaint();
    }

    /**
     * Toggles the image's gyrofrequency overlay flag to match the checkbox. The repaint is needed
     * because the flag alone does not redraw.
     */
    void ckbGyroFreq_actionPerformed(ActionEvent e) {
        image.showGyroFreq = ckbGyroFreq.isSelected();
        image.repaint();
    }

    void ckbPlasmaFreq_actionPerformed(ActionEvent e) {
        image.showPlasmaFreq = ckbPlasmaFreq.isSelected();
        image.repaint();
    }

    /**
     * Forwards the event to the image's mousePressed handler.
     */
    void activeSpectrogramImage_mouseClicked(MouseEvent e) {
        image.mousePressed(e);
    }

    void activeSpectrogramImage_mouseMoved(MouseEvent e) {
        image.mouseMoved(e);
    }

    void activeSpectrogramImage_mouseDragged(MouseEvent e) {
        image.mouseDragged(e);
    }

    /**
     * Pressing Enter reuses the focus-lost validation, which ignores its event argument, so null
     * is safe here. It then adds the repaint that focus loss alone does not request.
     */
    void tfDSFillFreq_actionPerformed(ActionEvent e) {
        tfDSFillFreq_focusLost(null);
        image.repaint();
    }

    /**
     * Parses the trimmed text with FC.StringToInteger and raises any result below 2 to 2. The
     * corrected number is written back, so the field always shows what the image uses. For
     * example, "1" becomes 2 in both the image and the field.
     */
    void tfDSFillFreq_focusLost(FocusEvent e) {
        int fillFreq = FC.StringToInteger(tfFillFreq.getText().trim(), 3, 10);
        if (fillFreq < 2) fillFreq = 2;
        image.setFillFreq(fillFreq);
        tfFillFreq.setText("" + fillFreq);
    }

    void tfDSFillTime_actionPerformed(ActionEvent e) {
        tfDSFillTime_focusLost(null);
        image.repaint();
    }

    /**
     * Same rule as the fill-frequency field: the parsed value is raised to at least 2, stored in
     * the image, and echoed back into the field.
     */
    void tfDSFillTime_focusLost(FocusEvent e) {
        int fillTime = FC.StringToInteger(tfFillTime.getText().trim(), 3, 10);
        if (fillTime < 2) fillTime = 2;
        image.setFillTime(fillTime);
        tfFillTime.setText("" + fillTime);
    }

    void tfDSStartFreq_actionPerformed(ActionEvent e) {
        tfDSStartFreq_focusLost(null);
        image.repaint();
    }

    /**
     * Clamps the start frequency into the range from MIN_FREQ to maxZoomFreq. The raise to
     * MIN_FREQ happens first and the cap at maxZoomFreq second, so the cap wins if the two
     * conflict. For example, with maxZoomFreq at 3000, an entry of 5000 becomes 3000. Before
     * initZoomValues runs, maxZoomFreq is still 0.
     */
    void tfDSStartFreq_focusLost(FocusEvent e) {
        minZoomFreq = FC.StringToInteger(tfStartFreq.getText(), 0, image.MIN_FREQ);
        if (minZoomFreq < image.MIN_FREQ) minZoomFreq = image.MIN_FREQ;
        if (minZoomFreq > maxZoomFreq) minZoomFreq = maxZoomFreq;
        tfStartFreq.setText("" + minZoomFreq);
        image.setMinZoomFreq(minZoomFreq);
    }

    void tfDSEndFreq_actionPerformed(ActionEvent e) {
        tfDSEndFreq_focusLost(null);
        image.repaint();
    }

    /**
     * The end frequency is first raised to minZoomFreq and then capped at MAX_FREQ, so MAX_FREQ
     * wins on conflict. For example, with minZoomFreq at 100, an entry of 50 becomes 100.
     */
    void tfDSEndFreq_focusLost(FocusEvent e) {
        maxZoomFreq = FC.StringToInteger(tfEndFreq.getText(), 0, image.MAX_FREQ);
        if (maxZoomFreq < minZoomFreq) maxZoomFreq = minZoomFreq;
        if (maxZoomFreq > image.MAX_FREQ) maxZoomFreq = image.MAX_FREQ;
        tfEndFreq.setText("" + maxZoomFreq);
        image.setMaxZoomFreq(maxZoomFreq);
    }

    void pnlStartTime_actionPerformed(ActionEvent e) {
        pnlStartTime_focusLost(null);
        image.repaint();
    }

    /**
     * Clamps the start time into the range from the first data time to maxZoomTime. The TimeScale
     * from getDate is adjusted in place with setTimeInMinutes and then written back to both the
     * date panel and the image. activeSpectrogramTime must be non-empty, and maxZoomTime must
     * already be set.
     */
    void pnlStartTime_focusLost(FocusEvent e) {
        pnlStartTime.checkOK();
        minZoomTime = pnlStartTime.getDate();
        if (minZoomTime.before(new TimeScale(
                frame.LXX.activeSpectrogramTime[0]))) minZoomTime.setTimeInMinutes(new TimeScale(frame.LXX.activeSpectrogramTime[0]).getTimeInMinutes());
        if (minZoomTime.after(maxZoomTime)) minZoomTime.setTimeInMinutes(maxZoomTime.getTimeInMinutes());
        pnlStartTime.setDate(minZoomTime);
        image.setMinZoomTime(minZoomTime);
    }

    void pnlEndTime_actionPerformed(ActionEvent e) {
        pnlEndTime_focusLost(null);
        image.repaint();
    }

    /**
     * Mirror image of the start-time check: the end time is raised to minZoomTime and then capped
     * at the last data time, so the data limit wins on conflict. Unlike initZoomValues, this path
     * sets the image's end to at most the last sample, without the fill-time extension.
     */
    void pnlEndTime_focusLost(FocusEvent e) {
        pnlEndTime.checkOK();
        maxZoomTime = pnlEndTime.getDate();
        if (maxZoomTime.before(minZoomTime)) maxZoomTime.setTimeInMinutes(minZoomTime.getTimeInMinutes());
        if (maxZoomTime.after(new TimeScale(
                frame.LXX.activeSpectrogramTime[frame.LXX.activeSpectrogramTime.length - 1]))) maxZoomTime.setTimeInMinutes(new TimeScale(frame.LXX.activeSpectrogramTime[frame.LXX.activeSpectrogramTime.length - 1]).getTimeInMinutes());
        pnlEndTime.setDate(maxZoomTime);
        image.setMaxZoomTime(maxZoomTime);
    }

    /**
     * Restores the full data span and frequency range, then repaints once, after all the bounds
     * have changed.
     */
    void btnResetZooming_actionPerformed(ActionEvent e) {
        initZoomValues();
        image.repaint();
    }

    /**
     * Assigns the bounds directly rather than through the focus handlers, so no cross-clamping
     * happens and the order of assignments does not matter. The image's end time is extended by
     * getFillTime minutes beyond the last sample, while pnlEndTime shows the last sample itself.
     * For example, a last sample at minute t with a fill time of 10 gives the image an end of
     * t+10. Clearing frame.newASData marks the current data as having had its zoom initialised.
     */
    void initZoomValues() {
        minZoomTime = new TimeScale(frame.LXX.activeSpectrogramTime[0]);
        image.setMinZoomTime(minZoomTime);
        pnlStartTime.setDate(minZoomTime);
        maxZoomTime = new TimeScale(frame.LXX.activeSpectrogramTime[frame.LXX.activeSpectrogramTime.length - 1]);
        image.setMaxZoomTime(new TimeScale(maxZoomTime.getTimeInMinutes() + image.getFillTime()));
        pnlEndTime.setDate(maxZoomTime);
        minZoomFreq = image.MIN_FREQ;
        image.setMinZoomFreq(minZoomFreq);
        tfStartFreq.setText("" + minZoomFreq);
        maxZoomFreq = image.MAX_FREQ;
        image.setMaxZoomFreq(maxZoomFreq);
        tfEndFreq.setText("" + maxZoomFreq);
        frame.newASData = false;
    }

    /**
     * Parses the typed percentage and routes it through renewMinSlider, so the slider, the text
     * field and a repaint are all updated together.
     */
    void tfMinValueAdjust_actionPerformed(ActionEvent e) {
        renewMinSlider(FC.StringToInteger(
                tfMinValueAdjust.getText(), 3, 0));
    }

    void tfMaxValueAdjust_actionPerformed(ActionEvent e) {
        renewMaxSlider(FC.StringToInteger(
                tfMaxValueAdjust.getText(), 3, 0));
    }

    /**
     * A slider move calls renewMaxSlider with the slider's own value. Setting the same value again
     * does not fire another change event, so the call chain stops there.
     */
    void sliMaxValueAdjust_stateChanged(ChangeEvent e) {
        renewMaxSlider(sliMaxValueAdjust.getValue());
    }

    void sliMinValueAdjust_stateChanged(ChangeEvent e) {
        renewMinSlider(sliMinValueAdjust.getValue());
    }

    /**
     * Keeps the slider and text field in step, then repaints. The slider value is not handed to
     * the image here; only a repaint is requested. When called from the text field with a value
     * that differs from the slider, setValue fires the slider's change listener, which re-enters
     * this method once with the slider's value.
     */
    void renewMinSlider(int i) {
        sliMinValueAdjust.setValue(i);
        tfMinValueAdjust.setText("" + i);
        image.repaint();
    }

    /**
     * Same as renewMinSlider, but for the upper colour-scale bound.
     */
    void renewMaxSlider(int i) {
        sliMaxValueAdjust.setValue(i);
        tfMaxValueAdjust.setText("" + i);
        image.repaint();
    }

    /**
     * Updates the enabled state of the fill fields first, then passes the checkbox state to the
     * image and repaints.
     */
    void ckbFillGaps_actionPerformed(ActionEvent e) {
        setButtonEnablings();
        image.fillGaps = ckbFillGaps.isSelected();
        image.repaint();
    }

    void ckbFreqScale_actionPerformed(ActionEvent e) {
        // the "linear" checkbox selects scale 0
        if (ckbFreqScale.isSelected())
            image.setFreqScale(0);
        else
            image.setFreqScale(1);
        image.repaint();
    }

    /**
     * Enables the two fill fields and their unit labels only while gap filling is selected. It is
     * public so that callers that change ckbFillGaps can bring these controls back into line.
     */
    public void setButtonEnablings() {
        tfFillFreq.setEnabled(ckbFillGaps.isSelected());
        tfFillTime.setEnabled(ckbFillGaps.isSelected());
        lGapFreq.setEnabled(ckbFillGaps.isSelected());
        lGapMin.setEnabled(ckbFillGaps.isSelected());
    }

}
