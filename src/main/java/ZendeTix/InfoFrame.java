/*
 * Builds and refreshes a read-only window that reports the current session, the predicted and
 * measured spacecraft position, derived geomagnetic coordinates, model magnetic fields and
 * field-line footprints. The constructor lays out the components through jbInit and then fills
 * them through refresh. The window listener calls refresh again each time the window is activated.
 * refresh reads session state from frame.LXX and predictions from the PredictedOrbit taken from
 * the control parameters. It writes labels into one text area and values into another, one line
 * each. Three buttons open child windows for traces, resonances and spin data; each is created on
 * first use.
 */
package ZendeTix;

import General.Dipole;
import General.ExtMath;
import General.FC;
import General.IGRF;
import General.IRIModel;
import General.MagneticFootprint;
import General.TimeScale;

import GalroRen.MET;
import GalroRen.PredictedOrbit;
import GalroRen.RPI_ControlPar;
import GalroRen.RpiFile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * Each refresh rebuilds both text areas from scratch, so the shown text reflects frame.LXX as it
 * was at the last activation or explicit refresh call.
 */
public class InfoFrame extends JFrame {
    /**
     * Indexes into the three-element position, velocity and field vectors used throughout refresh.
     */
    public static final int X_AXIS = 0;
    public static final int Y_AXIS = 1;
    public static final int Z_AXIS = 2;
    /**
     * Shown in place of footprint values that MagneticFootprint marks with its sentinel results.
     */
    private static final String UNCOMPUTABLE = "N/A";

    /**
     * Read only in the constructor to obtain po; refresh does not use it.
     */
    private RPI_ControlPar cp;
    /**
     * Fetched once at construction, so refresh keeps reading this same orbit object rather than
     * asking cp for it again.
     */
    private PredictedOrbit po;
    /**
     * Owner window: used to center this one and as the source of all session state through its LXX
     * field.
     */
    private MainFrame frame;
    /**
     * Child windows created on the first press of their button and reused afterwards; null until
     * then.
     */
    TraceInfoFrame traceInfoFrame;
    ResonanceInfoFrame resonanceInfoFrame;
    SpinInfoFrame spinInfoFrame;

    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    JButton btnOK = new JButton();
    GridLayout gridLayout1 = new GridLayout();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JLabel lblTotalHkSession = new JLabel();
    JLabel lblTotalDataSession = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    GridLayout gridLayout2 = new GridLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Left column of labels. jTextArea2 holds the matching values, and each row appends exactly
     * one line to each area so the two stay aligned.
     */
    JTextArea jTextArea1 = new JTextArea();
    JTextArea jTextArea2 = new JTextArea();
    JButton btnTrace = new JButton();
    JButton btnResonances = new JButton();
    JButton btnSpinData = new JButton();
    JLabel jLabel7 = new JLabel();

    /**
     * Order matters: jbInit must build the components before refresh fills them, and pack must run
     * after refresh so the window is sized to the filled text before it is centered.
     */
    public InfoFrame(RPI_ControlPar cp, MainFrame frame) {
        this.cp = cp;
        this.frame = frame;
        po = cp.getPredictedOrbit();

        jbInit();

        // Scrolls ten pixels per arrow click instead of the scroll pane's default step.
        jScrollPane1.getVerticalScrollBar().setUnitIncrement(10);
        // Courier is monospaced, so every character in both columns takes the same width.
        jTextArea1.setFont(new Font("Courier", Font.PLAIN, 12));
        jTextArea2.setFont(new Font("Courier", Font.PLAIN, 12));

        refresh();
        pack();
        // Position the window at the center of the application block
        Point loc = frame.getLocation();
        // Centers over the owner. For an 800x600 owner at (100, 50) and a 420x350 window, x =
        // (800-420)/2+100 = 290 and y = (600-350)/2+50 = 175. A window larger than its owner gets
        // a negative offset and starts left of or above it.
        Dimension dlgSize = getSize();
        Dimension frmSize = frame.getSize();
        setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                (frmSize.height - dlgSize.height) / 2 + loc.y);
    }

    /**
     * The content pane holds jPanel3 in the center and the button row jPanel2 at the bottom.
     * jPanel3 stacks jPanel6 (session counts above the six info labels) over a scroll pane. The
     * scroll pane's view is jPanel5, which holds the two text areas side by side.
     */
    private void jbInit() {
        jPanel1.setLayout(gridLayout1);
        // Closing disposes the window rather than hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("RPI Information");
        // This adapter is what triggers refresh on each activation; see this_windowActivated.
        addWindowListener(new InfoFrame_this_windowAdapter(this));
        getContentPane().setLayout(borderLayout2);
        jPanel1.setBorder(new EmptyBorder(10, 10, 10, 10));
        jPanel4.setBorder(new EmptyBorder(10, 10, 10, 10));
        jPanel3.setLayout(borderLayout1);
        jPanel3.setBorder(new BevelBorder(BevelBorder.RAISED));
        btnOK.setText("Close");
        // Both a key listener and an action listener close the window, so Enter or Escape works
        // while the Close button has focus.
        btnOK.addKeyListener(new InfoFrame_btnOK_keyAdapter(this));
        btnOK.addActionListener(new InfoFrame_btnOK_actionAdapter(this));
        gridLayout1.setColumns(1);
        // Placeholder texts. refresh overwrites them only when at least one data session exists;
        // otherwise they remain.
        jLabel2.setText("jLabel2");
        jLabel3.setText("jLabel3");
        jLabel4.setText("jLabel4");
        jLabel5.setText("jLabel5");
        jLabel6.setText("jLabel6");
        jLabel7.setText("jLabel7");
        jPanel4.setLayout(gridLayout2);
        lblTotalDataSession.setText("Total Data Session");
        lblTotalDataSession.setFont(new Font("Dialog", Font.BOLD, 14));
        lblTotalHkSession.setText("Total HK Session");
        lblTotalHkSession.setFont(new Font("Dialog", Font.BOLD, 14));
        // Two rows stack the data session count above the housekeeping session count.
        gridLayout2.setRows(2);
        jTextArea1.setText("jTextArea1");
        jTextArea1.setMargin(new Insets(3, 3, 3, 3));
        jTextArea1.setEditable(false);
        jTextArea2.setText("jTextArea2");
        jTextArea2.setMargin(new Insets(3, 3, 3, 3));
        jTextArea2.setEditable(false);
        btnTrace.setText("Trace");
        btnTrace.addActionListener(new InfoFrame_btnTrace_actionAdapter(this));
        btnResonances.setText("Resonances");
        btnSpinData.setText("S/c spin");
        btnSpinData
                .addActionListener(new InfoFrame_btnSpinData_actionAdapter(this));
        btnResonances
                .addActionListener(new InfoFrame_btnResonances_actionAdapter(
                        this));
        // Disabled until refresh finds traces or local plasma data for the session.
        btnTrace.setEnabled(false);
        btnResonances.setEnabled(false);
        jPanel6.setLayout(borderLayout4);
        // Zero rows with one column lets the grid add one row for each added label.
        gridLayout1.setRows(0);
        getContentPane().add(jPanel3, BorderLayout.CENTER);
        jPanel6.add(jPanel4, BorderLayout.NORTH);
        jPanel4.add(lblTotalDataSession, null);
        jPanel4.add(lblTotalHkSession, null);
        jPanel6.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jLabel2, null);
        jPanel1.add(jLabel3, null);
        jPanel1.add(jLabel4, null);
        jPanel1.add(jLabel5, null);
        jPanel1.add(jLabel6, null);
        jPanel1.add(jLabel7, null);
        jPanel5.setLayout(borderLayout5);
        jPanel3.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jPanel5, null);
        jPanel5.add(jTextArea1, BorderLayout.WEST);
        jPanel5.add(jTextArea2, BorderLayout.CENTER);
        // Preferred size of the scrolled area, which pack uses; the rest of the longer report is
        // reached by scrolling.
        jScrollPane1.setPreferredSize(new Dimension(420, 300));
        jPanel3.add(jPanel6, BorderLayout.NORTH);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(btnOK, null);
        jPanel2.add(btnTrace, null);
        jPanel2.add(btnResonances, null);
        jPanel2.add(btnSpinData, null);
    }

    /**
     * Rebuilds everything from the current session. It sets the labels first, then fills the text
     * areas section by section: geospace model data, satellite data, geopack subpoint, IGRF field
     * and footprint, geopack field and session times. It updates the button states last. Every
     * model is evaluated at frame.LXX.startTime, the session start.
     */
    public void refresh() {
        String text;
        lblTotalDataSession.setText("Number of Data Sessions - "
                + frame.LXX.totalDataSessions());
        lblTotalHkSession.setText("Number of HouseKeeping Sessions - "
                + frame.LXX.totalHKSessions());

        TimeScale time = frame.LXX.startTime;

        // Data file and format
        if (frame.LXX.vRPIMET.size() > 0) {
            // Runs only when at least one session was loaded; with none, the six labels keep their
            // earlier text. The position is zero-based, so position 0 is displayed as "#: 1".
            jLabel2.setText("Current Data Session #: "
                    + (frame.LXX.getSessionPosition() + 1));

            // The file, format, scaling and temporary scaling lists are all indexed by the same
            // session position, so they must stay parallel.
            String fileName = frame.LXX.vRPIFileList.elementAt(frame.LXX
                    .getSessionPosition());

            // A null file name means the session has no file, so the format is reported as a
            // database blob instead of being looked up in the format list.
            if (fileName == null) {
                jLabel3.setText("File Name: N/A");
                jLabel4.setText("Data Format: UML DATABASE BLOB");
            } else {
                jLabel3.setText("File Name: " + fileName);
                jLabel4.setText("Data Format: "
                        + RpiFile.getFormatName(frame.LXX.vRPIFormatLXXList
                        .elementAt(frame.LXX.getSessionPosition())
                        .intValue()));
            }
            String scalingFileName = frame.LXX.vRPIScalingFileList
                    .elementAt(frame.LXX.getSessionPosition());
            if (scalingFileName == null) {
                jLabel5.setText("RSI File Name: N/A");
            } else {
                jLabel5.setText("RSI File Name: " + scalingFileName);
            }
            String tempScalingFileName = frame.LXX.vRPITempScalingFileList
                    .elementAt(frame.LXX.getSessionPosition());
            if (tempScalingFileName == null) {
                jLabel6.setText("Temporary RSI File Name: N/A");
            } else {
                jLabel6.setText("Temporary RSI File Name: "
                        + tempScalingFileName);
            }

            // Names the prediction source: the database, or else the path of the loaded prediction
            // file.
            if (po.isFromDatabase()) {
                jLabel7.setText("Predicted Data from Lowell RPI DB");
            } else {
                jLabel7.setText("Predictions from " + po.getFilePath());
            }
        }

        // Orbital prediction info
        text = "";
        // Both areas must be cleared first because every later step appends; without this, each
        // activation would repeat the whole report.
        jTextArea1.setText(text);
        jTextArea2.setText(text);
        
        // With no prediction data at all, only a two-line notice is written here. The satellite
        // sections below are still written.
        if (!po.dataExist()) {
            jTextArea1.append("MODEL PREDICTION DATA\n");
            jTextArea2.append("\n");
            jTextArea1.append("ARE NOT AVAILABLE\n");
            jTextArea2.append("\n");
        } else {
            double value;
            // Footprint coordinates kept for the IRI step. They stay zero unless the matching
            // value exists, and a missing value suppresses that hemisphere's IRI line.
            double lonS = 0;
            double latS = 0;
            double lonN = 0;
            double latN = 0;
            double iLat = 0;
            
            // Prediction data can exist yet not cover the session start time; that case gets its
            // own notice with the date.
            if (!po.valueExist(time)) {
                jTextArea1.append("NO PREDICTION DATA FOUND\n");
                jTextArea2.append("\n");
                text = "FOR " + time.toShortDateUT() + "\n";
                jTextArea1.append(text);
                jTextArea2.append("\n");
            } else {
                text = ("--- GEOSPACE MODEL DATA\n");
                jTextArea1.append(text);
                jTextArea2.append("\n");
                text = ("Source:\n");
                jTextArea1.append(text);
                if (po.isFromDatabase()) {
                    text = "Lowell RPI Database\n";
                } else {
                    text = "Local file in \\Predictions\n";
                }
                jTextArea2.append(text);

                text = "Model was based on:\n";
                jTextArea1.append(text);

                // A positive value in column 22 marks the model as based on a definitive orbit;
                // zero or a negative value shows it as predicted.
                text = (po.getDoubleValue(time, 22) > 0) ? "DEFINITIVE Orbit\n"
                        : "PREDICTED Orbit\n";
                jTextArea2.append(text);

                text = "+ S/C location for models\n";
                jTextArea1.append(text);
                jTextArea2.append("\n");

                text = "RE:\n";
                jTextArea1.append(text);
                // Each row reads one prediction column at the session start time; the column
                // number is paired with the label written just above it.
                value = po.getDoubleValue(time, 100);
                text = FC.DoubleToString(value, 8, 3) + " RE\n";
                jTextArea2.append(text);

                text = "Subpoint LON:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 105);
                text = FC.DoubleToString(value, 8, 3) + " \u00b0\n";
                jTextArea2.append(text);

                text = "Subpoint LAT:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 106);
                text = FC.DoubleToString(value, 8, 3) + " \u00b0\n";
                jTextArea2.append(text);

                text = "L-Shell:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 102);
                text = FC.DoubleToString(value, 8, 3) + "\n";
                jTextArea2.append(text);

                text = "MLT:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 104);
                text = FC.DoubleToString(value, 8, 3) + "\n";
                jTextArea2.append(text);

                text = "MLAT:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 101);
                text = FC.DoubleToString(value, 8, 3) + " \u00b0\n";
                jTextArea2.append(text);

                text = "ILAT:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 103);
                iLat = value;
                text = FC.DoubleToString(value, 8, 3) + " \u00b0\n";
                jTextArea2.append(text);

                text = "X[GCI]:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 19);
                text = FC.DoubleToString(value, 8, 0) + " km\n";
                jTextArea2.append(text);

                text = "Y[GCI]:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 20);
                text = FC.DoubleToString(value, 8, 0) + " km\n";
                jTextArea2.append(text);

                text = "Z[GCI]:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 21);
                text = FC.DoubleToString(value, 8, 0) + " km\n";
                jTextArea2.append(text);

                text = "+ Geospace data\n";
                jTextArea1.append(text);
                jTextArea2.append("\n");

                text = "Distance to P/Pause:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 8);
                // A distance of zero or less is reported as inside the plasmasphere rather than as
                // a number.
                if (value > 0) {
                    text = FC.DoubleToString(value, 8, 3) + " RE\n";
                } else {
                    text = "INSIDE PLASMASPHERE\n";
                }
                jTextArea2.append(text);

                text = "Distance to M/Pause:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 7);
                text = FC.DoubleToString(value, 8, 3) + " RE\n";
                jTextArea2.append(text);

                text = "FCE:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 4);
                text = FC.DoubleToString(value, 8, 3) + " kHz\n";
                jTextArea2.append(text);

                text = "FPE:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 5);
                text = FC.DoubleToString(value, 8, 3) + " kHz\n";
                jTextArea2.append(text);

                text = "FMP:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 6);
                text = FC.DoubleToString(value, 8, 3) + " kHz\n";
                jTextArea2.append(text);

                text = "XMP:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 10);
                text = FC.DoubleToString(value, 8, 3) + " RE\n";
                jTextArea2.append(text);

                text = "YMP:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 11);
                text = FC.DoubleToString(value, 8, 3) + " RE\n";
                jTextArea2.append(text);

                text = "ZMP:\n";
                jTextArea1.append(text);
                value = po.getDoubleValue(time, 12);
                text = FC.DoubleToString(value, 8, 3) + " RE\n";
                jTextArea2.append(text);

                // Footprint along B from the predictions
                boolean footPrintExits = po.footprintValueExist(time);
                // The footprint rows appear only when the predictions hold footprint values for
                // this time. Each value is then checked on its own against the no-value marker for
                // its column.
                if (footPrintExits) {
                    // A hemisphere's IRI line needs both its latitude and its longitude, and
                    // losing either clears its flag. The DN and DS distance rows do not affect the
                    // flags.
                    boolean showNorthIRIPredicted = true;
                    boolean showSouthIRIPredicted = true;
                    text = "+ Footprint along B (t89)\n";
                    jTextArea1.append(text);
                    jTextArea2.append("\n");

                    text = "LATN:\n";
                    jTextArea1.append(text);
                    value = po.getIntDoubleValue(time, 13);
                    if (!po.isNoValue(value, 13)) {
                        text = FC.DoubleToString(value, 8, 3) + " \u00b0\n";
                        latN = value;
                    } else {
                        text = "N/A\n";
                        showNorthIRIPredicted = false;
                    }
                    jTextArea2.append(text);

                    text = "LONN:\n";
                    jTextArea1.append(text);
                    value = po.getIntDoubleValue(time, 14);
                    if (!po.isNoValue(value, 14)) {
                        text = FC.DoubleToString(value, 8, 3) + " \u00b0\n";
                        lonN = value;
                    } else {
                        text = "N/A\n";
                        showNorthIRIPredicted = false;
                    }
                    jTextArea2.append(text);

                    text = "DN:\n";
                    jTextArea1.append(text);
                    value = po.getIntDoubleValue(time, 15);
                    if (!po.isNoValue(value, 15)) {
                        text = FC.DoubleToString(value, 8, 3) + " RE\n";
                    } else {
                        text = "N/A\n";
                    }
                    jTextArea2.append(text);

                    text = "LATS:\n";
                    jTextArea1.append(text);
                    value = po.getIntDoubleValue(time, 16);
                    if (!po.isNoValue(value, 16)) {
                        text = FC.DoubleToString(value, 8, 3) + " \u00b0\n";
                        latS = value;
                    } else {
                        text = "N/A\n";
                        showSouthIRIPredicted = false;
                    }
                    jTextArea2.append(text);

                    text = "LONS:\n";
                    jTextArea1.append(text);
                    value = po.getIntDoubleValue(time, 17);
                    if (!po.isNoValue(value, 17)) {
                        text = FC.DoubleToString(value, 8, 3) + " \u00b0\n";
                        lonS = value;
                    } else {
                        text = "N/A\n";
                        showSouthIRIPredicted = false;
                    }
                    jTextArea2.append(text);

                    text = "DS:\n";
                    jTextArea1.append(text);
                    value = po.getIntDoubleValue(time, 18);
                    if (!po.isNoValue(value, 18)) {
                        text = FC.DoubleToString(value, 8, 3) + " RE\n";
                    } else {
                        text = "N/A\n";
                    }
                    jTextArea2.append(text);

                    // IRI model
                    if (showNorthIRIPredicted || showSouthIRIPredicted) {
                        // One IRIModel instance serves both hemispheres, so the north result must
                        // be read before the south calculate call replaces it. Example: if LATN is
                        // N/A but LATS and LONS exist, only the South foF2p line appears.
                        IRIModel iriModel = new IRIModel();
                        if (showNorthIRIPredicted) {
                            iriModel.calculate(latN, lonN, time);
                            text = "North foF2p:\n";
                            jTextArea1.append(text);
                            text = FC.DoubleToString(iriModel.getFoF2P(), 8, 3)
                                    + " MHz\n";
                            jTextArea2.append(text);
                        }
                        if (showSouthIRIPredicted) {
                            iriModel.calculate(latS, lonS, time);
                            text = "South foF2p:\n";
                            jTextArea1.append(text);
                            text = FC.DoubleToString(iriModel.getFoF2P(), 8, 3)
                                    + " MHz\n";
                            jTextArea2.append(text);
                        }
                    }
                }
            }
        }

        // Satellite data
        text = "\n";
        // A blank line in both areas separates sections and keeps the two columns aligned.
        jTextArea1.append(text);
        jTextArea2.append(text);
        text = ("--- SATELLITE DATA\n");
        jTextArea1.append(text);
        text = ("\n");
        jTextArea2.append(text);
        text = ("Source:\n");
        jTextArea1.append(text);
        // Source order: the database flag first, then the local prediction file if it covers the
        // start time, otherwise the CIDP data.
        if (frame.LXX.SD.isOrbitalDataFromDB()) {
            text = ("Lowell Database\n");
        } else {
            if (po.valueExist(time)) {
                text = ("Local file in \\Predictions\n");
            } else {
                text = ("CIDP Data in RPI LZ\n");
            }
        }
        jTextArea2.append(text);

        text = ("Position:\n");
        jTextArea1.append(text);
        text = ((frame.LXX.SD.isDefinitivePosition()) ? "Definitive"
                : "Predicted") + "\n";
        jTextArea2.append(text);

        text = ("Velocity:\n");
        jTextArea1.append(text);
        text = ((frame.LXX.SD.isDefinitiveVelocity()) ? "Definitive"
                : "Not Available") + "\n";
        jTextArea2.append(text);

        text = ("Kepler Parameters:\n");
        jTextArea1.append(text);
        text = ((frame.LXX.SD.isDefinitiveOrbitalParam()) ? "Definitive"
                : "Predicted") + "\n";
        jTextArea2.append(text);

        text = ("Pass Parameters:\n");
        jTextArea1.append(text);
        text = ((frame.LXX.SD.isDefinitivePassParam()) ? "Definitive"
                : "Not Available") + "\n";
        jTextArea2.append(text);

        // Held in re because the dipole L-shell further down also uses this distance.
        double re = frame.LXX.SD.distanceToEarth_Re;
        text = ("Distance to Earth Ctr:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(re, 7, 4) + " RE\n";
        jTextArea2.append(text);

        text = ("Semi-major Axis:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(frame.LXX.SD.semiMajorAxis * 0.00015695630336514315,
                7, 4)
                + " [Re]\n";
        jTextArea2.append(text);

        text = ("Eccentricity:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(frame.LXX.SD.eccentricity, 7, 5) + " [Deg]\n";
        jTextArea2.append(text);

        text = ("Solar zenith:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(frame.LXX.SD.solarZenithAngleAtSat_deg, 6, 1)
                + " [Deg]\n";
        jTextArea2.append(text);

        // Converted coordinate vectors. gei_Re must be filled before the geopack conversions, and
        // it is reused later for the magnetic subpoint.
        double[] gei_Re = new double[3];
        double[] gsm_Re = new double[3];
        double[] sm_Re = new double[3];

        text = ("X [GCI]:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(frame.LXX.SD.position_GEI_km[0], 8, 0) + " km\n";
        jTextArea2.append(text);

        text = ("Y [GCI]:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(frame.LXX.SD.position_GEI_km[1], 8, 0) + " km\n";
        jTextArea2.append(text);

        text = ("Z [GCI]:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(frame.LXX.SD.position_GEI_km[2], 8, 0) + " km\n";
        jTextArea2.append(text);

        // Earth radius in km
        gei_Re[X_AXIS] = frame.LXX.SD.position_GEI_km[X_AXIS] / 6371.2;
        // Each axis is divided by the same radius; for example, 12742.4 km becomes exactly 2.0 Re.
        gei_Re[Y_AXIS] = frame.LXX.SD.position_GEI_km[Y_AXIS] / 6371.2;
        gei_Re[Z_AXIS] = frame.LXX.SD.position_GEI_km[Z_AXIS] / 6371.2;

        // GSM must be computed first because the SM conversion takes the GSM vector as its input.
        frame.LXX.geopack.GeiToGsm(gei_Re, gsm_Re);
        frame.LXX.geopack.GsmToSm(gsm_Re, sm_Re);

        text = ("X [SM]\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(sm_Re[X_AXIS], 7, 4) + " RE\n";
        jTextArea2.append(text);

        text = ("Y [SM]:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(sm_Re[Y_AXIS], 7, 4) + " RE\n";
        jTextArea2.append(text);

        text = ("Z [SM]:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(sm_Re[Z_AXIS], 7, 4) + " RE\n";
        jTextArea2.append(text);

        text = ("X [GSM]:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(gsm_Re[X_AXIS], 7, 4) + " RE\n";
        jTextArea2.append(text);

        text = ("Y [GSM]:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(gsm_Re[Y_AXIS], 7, 4) + " RE\n";
        jTextArea2.append(text);

        text = ("Z [GSM]:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(gsm_Re[Z_AXIS], 7, 4) + " RE\n";
        jTextArea2.append(text);

        // Velocity
        double[] vel_SC = new double[3];
        // Velocity rows appear only for a definitive velocity. Otherwise vel_SC stays all zero,
        // which is why the angle with the field further down uses the same test.
        if (frame.LXX.SD.isDefinitiveVelocity()) {
            text = ("Vel-X [GCI]:\n");
            jTextArea1.append(text);
            text = FC.DoubleToString(frame.LXX.SD.velocity_GEI[X_AXIS], 8, 5)
                    + " km/s\n";
            jTextArea2.append(text);

            text = ("Vel-Y [GCI]:\n");
            jTextArea1.append(text);
            text = FC.DoubleToString(frame.LXX.SD.velocity_GEI[Y_AXIS], 8, 5)
                    + " km/s\n";
            jTextArea2.append(text);

            text = ("Vel-Z [GCI]:\n");
            jTextArea1.append(text);
            text = FC.DoubleToString(frame.LXX.SD.velocity_GEI[Z_AXIS], 8, 5)
                    + " km/s\n";
            jTextArea2.append(text);

            // Rotates the GEI velocity into spacecraft axes through the satellite data object,
            // filling vel_SC.
            frame.LXX.SD.geiToScRotate(frame.LXX.SD.velocity_GEI, vel_SC);
            text = ("Vel-X [SC]:\n");
            jTextArea1.append(text);
            text = FC.DoubleToString(vel_SC[X_AXIS], 8, 5) + " km/s\n";
            jTextArea2.append(text);

            text = ("Vel-Y [SC]:\n");
            jTextArea1.append(text);
            text = FC.DoubleToString(vel_SC[Y_AXIS], 8, 5) + " km/s\n";
            jTextArea2.append(text);

            text = ("Vel-Z [SC]:\n");
            jTextArea1.append(text);
            text = FC.DoubleToString(vel_SC[Z_AXIS], 8, 5) + " km/s\n";
            jTextArea2.append(text);
        }

        text = "\n";
        jTextArea1.append(text);
        jTextArea2.append(text);
        text = ("--- SUBPOINT DATA BY GEOPACK\n");
        jTextArea1.append(text);
        text = ("\n");
        jTextArea2.append(text);

        double[] magmap = new double[3];
        // This call takes the position in Re, whereas GeiToGeomap below is given the km vector.
        frame.LXX.geopack.GeiToMagmap(gei_Re, magmap);

        text = ("GM lat:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(magmap[0], 7, 2) + " \u00b0\n";
        jTextArea2.append(text);

        text = ("GM lon:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(magmap[1], 7, 2) + " \u00b0\n";
        jTextArea2.append(text);

        double[] geomap = new double[3];
        frame.LXX.geopack.GeiToGeomap(frame.LXX.SD.position_GEI_km, geomap);

        text = ("GEO lat:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(geomap[0], 7, 2) + " \u00b0\n";
        jTextArea2.append(text);

        text = ("GEO lon:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(geomap[1], 7, 2) + " \u00b0\n";
        jTextArea2.append(text);

        // Computes the L-shell from the distance and the magnetic latitude, then ILAT from that
        // L-shell, both through the Dipole helpers.
        double lShell = Dipole.lShell(re, magmap[0]);
        text = ("L-shell:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(lShell, 7, 2) + "\n";
        jTextArea2.append(text);

        double iLat = Dipole.iLat(lShell);
        text = ("ILAT:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(iLat, 7, 2) + " \u00b0\n";
        jTextArea2.append(text);

        // IGRF model
        text = "\n";
        jTextArea1.append(text);
        jTextArea2.append(text);
        text = ("--- B FIELD IGRF\n");
        jTextArea1.append(text);
        text = ("\n");
        jTextArea2.append(text);

        IGRF igrf = new IGRF();
        // The IGRF field is evaluated at geomap, the geographic subpoint, and at the session start
        // time.
        igrf.calc(time, geomap);

        text = ("B south:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(igrf.bT, 9, 1) + "\n";
        jTextArea2.append(text);

        text = ("B east:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(igrf.bF, 9, 1) + "\n";
        jTextArea2.append(text);

        text = ("B vert:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(igrf.bR, 9, 1) + "\n";
        jTextArea2.append(text);

        // Footprint on 100km by IGRF
        text = "+ FOOTPRINT BY IGRF\n";
        jTextArea1.append(text);
        jTextArea2.append("\n");

        // Traces to 100 km altitude. The trace with direction 1 fills the N rows, and the trace
        // with -1 fills the S rows.
        MagneticFootprint magFP = new MagneticFootprint(time, 100.0);
        double[] footprint = new double[3];
        // Both traces reuse the same footprint array, so all three north values must be written
        // out before the second trace overwrites them.
        magFP.trace(geomap, footprint, 1);

        // 999 marks an uncomputable coordinate, -1 an uncomputable arc length
        text = ("N GEO lat:\n");
        jTextArea1.append(text);
        double value = footprint[0];
        if (value != 999.0) {
            text = FC.DoubleToString(value, 7, 2) + " \u00b0\n";
        } else {
            text = "  " + UNCOMPUTABLE + "\n";
        }
        jTextArea2.append(text);

        text = ("N GEO lon:\n");
        jTextArea1.append(text);
        value = footprint[1];
        if (value != 999.0) {
            text = FC.DoubleToString(value, 7, 2) + " \u00b0\n";
        } else {
            text = "  " + UNCOMPUTABLE + "\n";
        }
        jTextArea2.append(text);

        text = ("N arc length:\n");
        jTextArea1.append(text);
        value = footprint[2];
        if (value != -1.0) {
            // Arc length divided by 6371.2 is shown in Re; for example, 3185.6 km shows as 0.5 Re.
            text = FC.DoubleToString(value / 6371.2, 7, 4) + " RE\n";
        } else {
            text = "  " + UNCOMPUTABLE + "\n";
        }
        jTextArea2.append(text);

        magFP.trace(geomap, footprint, -1);
        text = ("S GEO lat:\n");
        jTextArea1.append(text);
        value = footprint[0];
        if (value != 999.0) {
            text = FC.DoubleToString(value, 7, 2) + " \u00b0\n";
        } else {
            text = "  " + UNCOMPUTABLE + "\n";
        }
        jTextArea2.append(text);

        text = ("S GEO lon:\n");
        jTextArea1.append(text);
        value = footprint[1];
        if (value != 999.0) {
            text = FC.DoubleToString(value, 7, 2) + " \u00b0\n";
        } else {
            text = "  " + UNCOMPUTABLE + "\n";
        }
        jTextArea2.append(text);

        text = ("S arc length:\n");
        jTextArea1.append(text);
        value = footprint[2];
        if (value != -1.0) {
            text = FC.DoubleToString(value / 6371.2, 7, 4) + " RE\n";
        } else {
            text = "  " + UNCOMPUTABLE + "\n";
        }
        jTextArea2.append(text);

        // Magnetic field by Geopack
        text = "\n";
        jTextArea1.append(text);
        jTextArea2.append(text);
        text = ("MAGNETIC FIELD\n");
        jTextArea1.append(text);
        text = ("by GeoPack\n");
        jTextArea2.append(text);

        double[] field_GSM = new double[3];
        double[] field_cos_GSM = new double[3];

        // The field is evaluated at the GSM position stored in the satellite data object.
        frame.LXX.geopack.getMagneticField_GSM(frame.LXX.SD.position_GSM_Re,
                field_GSM);

        text = ("Bx [GSM]:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(field_GSM[X_AXIS], 9, 1) + "\n";
        jTextArea2.append(text);

        text = ("By [GSM]:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(field_GSM[Y_AXIS], 9, 1) + "\n";
        jTextArea2.append(text);

        text = ("Bz [GSM]:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(field_GSM[Z_AXIS], 9, 1) + "\n";
        jTextArea2.append(text);

        double[] field_SC = new double[3];
        // Rotates the GSM field into spacecraft axes, so it can be compared with vel_SC below.
        frame.LXX.SD.gsmToScRotate(field_GSM, field_SC);

        text = ("Bx [SC]:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(field_SC[X_AXIS], 9, 1) + "\n";
        jTextArea2.append(text);

        text = ("By [SC]:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(field_SC[Y_AXIS], 9, 1) + "\n";
        jTextArea2.append(text);

        text = ("Bz [SC]:\n");
        jTextArea1.append(text);
        text = FC.DoubleToString(field_SC[Z_AXIS], 9, 1) + "\n";
        jTextArea2.append(text);

        if (frame.LXX.SD.isDefinitiveVelocity()) {
            double velToBangle;
            text = "Angle with s/c Vel\n";
            // The angle is passed through Math.toDegrees for display, so angleAB's result is taken
            // as radians.
            velToBangle = ExtMath.angleAB(vel_SC, field_SC);
            jTextArea1.append(text);
            text = FC.DoubleToString(Math.toDegrees(velToBangle), 8, 2)
                    + " \u00b0\n";
            jTextArea2.append(text);
        }

        text = "\n";
        jTextArea1.append(text);
        jTextArea2.append(text);
        text = ("SESSION\n");
        jTextArea1.append(text);
        text = ("\n");
        jTextArea2.append(text);

        text = ("Start time:\n");
        jTextArea1.append(text);
        text = time.toUT() + "\n";
        jTextArea2.append(text);

        text = ("Start time MET:\n");
        jTextArea1.append(text);
        // Each MET is listed twice: first the raw value, then the text from MET.toString.
        text = frame.LXX.startMET + "\n";
        jTextArea2.append(text);

        text = ("Start time MET:\n");
        jTextArea1.append(text);
        text = MET.toString(frame.LXX.startMET) + "\n";
        jTextArea2.append(text);

        text = ("Nadir MET:\n");
        jTextArea1.append(text);
        text = frame.LXX.preface.met + "\n";
        jTextArea2.append(text);

        text = ("Nadir MET:\n");
        jTextArea1.append(text);
        text = MET.toString(frame.LXX.preface.met) + "\n";
        jTextArea2.append(text);

        // Focus goes to Close so that its key listener receives Enter and Escape.
        btnOK.requestFocus();
        // Button states follow the current session: Trace needs at least one trace, and Resonances
        // needs local plasma data.
        btnTrace.setEnabled(frame.LXX.si.totalTraces() > 0);
        btnResonances.setEnabled(frame.LXX.si.localPlasma.isAvailable());
    }

    /**
     * Also reached from the key handler with a null event, which this method does not use.
     */
    void btnOK_actionPerformed(ActionEvent e) {
        dispose();
    }

    void btnOK_keyPressed(KeyEvent e) {
        int key = e.getKeyCode();
        // Any other key is ignored, so only Enter and Escape close the window.
        if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_ESCAPE) {
            btnOK_actionPerformed(null);
        }
    }

    void btnResonances_actionPerformed(ActionEvent e) {
        // The child window is created once and refreshed on every press, so it shows the session
        // as it is at that moment.
        if (resonanceInfoFrame == null) {
            resonanceInfoFrame = new ResonanceInfoFrame(frame);
        }
        resonanceInfoFrame.refresh();
        resonanceInfoFrame.setVisible(true);
    }

    void btnTrace_actionPerformed(ActionEvent e) {
        if (traceInfoFrame == null) {
            traceInfoFrame = new TraceInfoFrame(frame);
        }
        traceInfoFrame.refresh();
        traceInfoFrame.setVisible(true);
    }

    /**
     * Runs on each activation through the window adapter, so returning to this window after the
     * session changes shows fresh values.
     */
    void this_windowActivated(WindowEvent e) {
        refresh();
        repaint();
    }

    void btnSpinData_actionPerformed(ActionEvent e) {
        // Same pattern as the other child windows: create on first use, then refresh before
        // showing.
        if (spinInfoFrame == null) {
            spinInfoFrame = new SpinInfoFrame(frame);
        }
        spinInfoFrame.refresh();
        spinInfoFrame.setVisible(true);
    }
    
}
