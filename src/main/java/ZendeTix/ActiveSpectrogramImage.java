/*
 * Draws an interactive time-frequency spectrogram from the RpiLXX arrays activeSpectrogramTime,
 * activeSpectrogramFreq and activeSpectrogramData, with axes, a color value legend, title and date
 * text, optional curves from the PredictedOrbit and a box of values under the pointer. Each
 * paintComponent call pulls the current data from the MainFrame and rebuilds every axis and layout
 * field, and the mouse handlers depend on those fields, so hover and drag work only after a first
 * paint. When the static cutoffFreqEnabled flag is on, newData allocates arrays parallel to the
 * time samples and loads a per-day text file. Mouse drags then set or erase a cutoff frequency by
 * XOR drawing straight onto the screen, and Ctrl+S writes the values back to that file. Samples
 * that fall into one pixel column are edited, painted and averaged as one group.
 */
package ZendeTix;

import General.AbstractCanvas;
import General.DisplayQualityControllable;
import General.FC;
import General.GraphConstants;
import General.IncreasingDoubleArray;
import General.IncreasingFloatArray;
import General.Interactable;
import General.Optifont;
import General.Search;
import General.StrUtil;
import General.TimeScale;
import General.Util;
import General.WrapToIncreasingDoubleArray;
import General.WrapToIncreasingFloatArray;

import Graph.ColorScaleBar;
import Graph.ColorValueLegend;
import Graph.FrameGraph;
import Graph.GraphBase;
import Graph.LinearAxis;
import Graph.LogarithmicAxis;
import Graph.NumericAxis;
import Graph.TimeAxis;

import GalroRen.LegendDesc;
import GalroRen.PredictedOrbit;
import GalroRen.RPI_ControlPar;
import GalroRen.RpiLXX;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Holds three kinds of state: the layout geometry recomputed on every paint, the drag state of the
 * current mouse gesture, and the cutoff arrays. The static fields (colors, fillTime, fillFreq,
 * cutoffFreqEnabled, legendDesc) are shared by every instance, so changing them through one canvas
 * affects all of them.
 */
public class ActiveSpectrogramImage extends AbstractCanvas implements DisplayQualityControllable, Interactable
{
    // width of the colored band in the graphic legend
    private static final int WIDTH_BAND_VERT_LEGEND = 10;
    /**
     * Sentinel returned by getAmpValue when no data cell covers the queried point. A real
     * amplitude of exactly -999 cannot be told apart from it and is shown as N/A in the hover box.
     */
    private static final double AMP_NO_VALUE = -999.0;

    /**
     * Relative directory, resolved against the working directory; newData creates it with mkdir
     * when it is absent.
     */
    private static final String CUTOFF_FREQ_DIR = "cutoff_freq";
    /**
     * The file name is this prefix, the four-digit year, the two-digit month and the two-digit
     * day, then a dot and the extension; for example month 3 and day 7 become "03" and "07".
     */
    private static final String CUTOFF_FREQ_FILE_PREF = "cf";
    private static final String CUTOFF_FREQ_FILE_EXT = "txt";
    /**
     * The header is also the column layout of the current file format: each column starts where
     * its label starts, so the positions below come from indexOf on this string, and the written
     * values line up under their labels. indexOf takes the first match, so renaming or reordering
     * labels moves the columns.
     */
    private static final String CUTOFF_COLUMN_HEADER = "YYYY.mm.dd hh:mm:ss  RE   MLT   MLAT  ILAT  FCE[kHz]   FPE[kHz]   L-shell    x-SM[km]   y-SM[km]   z-SM[km]   x-GCI[km]  y-GCI[km] z-GCI[km]";
    private static final int CUTOFF_COLUMN_SPACE_LEN = 1;
    private static final String CUTOFF_COLUMN_SPACE = StrUtil.repeat(' ', CUTOFF_COLUMN_SPACE_LEN);
    /**
     * Start offsets of each column inside a line, taken from the header; the time column starts at
     * 0.
     */
    private static final int CUTOFF_TIME_POS = CUTOFF_COLUMN_HEADER.indexOf("YYYY");
    private static final int CUTOFF_RE_POS = CUTOFF_COLUMN_HEADER.indexOf("RE");
    private static final int CUTOFF_MLT_POS = CUTOFF_COLUMN_HEADER.indexOf("MLT");
    private static final int CUTOFF_MLAT_POS = CUTOFF_COLUMN_HEADER.indexOf("MLAT");
    private static final int CUTOFF_ILAT_POS = CUTOFF_COLUMN_HEADER.indexOf("ILAT");
    private static final int CUTOFF_FCE_POS = CUTOFF_COLUMN_HEADER.indexOf("FCE");
    private static final int CUTOFF_FPE_POS = CUTOFF_COLUMN_HEADER.indexOf("FPE");
    private static final int CUTOFF_L_POS = CUTOFF_COLUMN_HEADER.indexOf("L-shell");
    private static final int CUTOFF_X_SM_POS = CUTOFF_COLUMN_HEADER.indexOf("x-SM");
    private static final int CUTOFF_Y_SM_POS = CUTOFF_COLUMN_HEADER.indexOf("y-SM");
    private static final int CUTOFF_Z_SM_POS = CUTOFF_COLUMN_HEADER.indexOf("z-SM");
    private static final int CUTOFF_X_GCI_POS = CUTOFF_COLUMN_HEADER.indexOf("x-GCI");
    private static final int CUTOFF_Y_GCI_POS = CUTOFF_COLUMN_HEADER.indexOf("y-GCI");
    private static final int CUTOFF_Z_GCI_POS = CUTOFF_COLUMN_HEADER.indexOf("z-GCI");

    /**
     * Each width is the next column's start minus this column's start minus the one-character
     * separator. Example: the time label "YYYY.mm.dd hh:mm:ss" is 19 characters long and followed
     * by two spaces, so RE starts at 21 and the time width is 21 - 0 - 1 = 20.
     */
    private static final int CUTOFF_TIME_WIDTH = CUTOFF_RE_POS - CUTOFF_TIME_POS - CUTOFF_COLUMN_SPACE_LEN;
    private static final int CUTOFF_RE_WIDTH = CUTOFF_MLT_POS - CUTOFF_RE_POS - CUTOFF_COLUMN_SPACE_LEN;
    private static final int CUTOFF_MLT_WIDTH = CUTOFF_MLAT_POS - CUTOFF_MLT_POS - CUTOFF_COLUMN_SPACE_LEN;
    private static final int CUTOFF_MLAT_WIDTH = CUTOFF_ILAT_POS - CUTOFF_MLAT_POS - CUTOFF_COLUMN_SPACE_LEN;
    private static final int CUTOFF_ILAT_WIDTH = CUTOFF_FCE_POS - CUTOFF_ILAT_POS - CUTOFF_COLUMN_SPACE_LEN;
    private static final int CUTOFF_FCE_WIDTH = CUTOFF_FPE_POS - CUTOFF_FCE_POS - CUTOFF_COLUMN_SPACE_LEN;
    private static final int CUTOFF_FPE_WIDTH = CUTOFF_L_POS - CUTOFF_FPE_POS - CUTOFF_COLUMN_SPACE_LEN;
    private static final int CUTOFF_L_WIDTH = CUTOFF_X_SM_POS - CUTOFF_L_POS - CUTOFF_COLUMN_SPACE_LEN;
    private static final int CUTOFF_X_SM_WIDTH = CUTOFF_Y_SM_POS - CUTOFF_X_SM_POS - CUTOFF_COLUMN_SPACE_LEN;
    private static final int CUTOFF_Y_SM_WIDTH = CUTOFF_Z_SM_POS - CUTOFF_Y_SM_POS - CUTOFF_COLUMN_SPACE_LEN;
    private static final int CUTOFF_Z_SM_WIDTH = CUTOFF_X_GCI_POS - CUTOFF_Z_SM_POS - CUTOFF_COLUMN_SPACE_LEN;
    private static final int CUTOFF_X_GCI_WIDTH = CUTOFF_Y_GCI_POS - CUTOFF_X_GCI_POS - CUTOFF_COLUMN_SPACE_LEN;
    private static final int CUTOFF_Y_GCI_WIDTH = CUTOFF_Z_GCI_POS - CUTOFF_Y_GCI_POS - CUTOFF_COLUMN_SPACE_LEN;
    /**
     * The last column has no label after it to measure against, so it reuses the y-GCI width.
     */
    private static final int CUTOFF_Z_GCI_WIDTH = CUTOFF_Y_GCI_WIDTH;

    /**
     * Static, so enabling cutoff editing applies to every instance; when false, newData,
     * mouseDragged, Ctrl+S and the cutoff painting do nothing.
     */
    private static boolean cutoffFreqEnabled = false;
    /**
     * Pixel margins passed to FrameGraph around the plot area; the upper margin is also reused as
     * the spacing step when the legend column is laid out.
     */
    private final int graphicRegionUpperMargin = 6;
    private final int graphicRegionLeftMargin = 6;
    private final int graphicRegionBottomMargin = 6;
    private final int graphicRegionRightMargin = 6;

    // in kHz
    public int MIN_FREQ = 3;
    public int MAX_FREQ = 3200;

    // paint for screen or for printer
    private boolean screenPaint = true;

    // the size of the frameGraph
    private Dimension graphSize;

    // the size of the printing page
    private Dimension printSize;

    /**
     * Time span, in the same minutes as activeSpectrogramTime, by which each spectrogram column is
     * stretched to the right when drawn. getAmpValue also uses it as the farthest distance after a
     * sample at which that sample still reports an amplitude. It is static, so all instances share
     * it.
     */
    public static double fillTime = 16;

    // in percents
    private static int fillFreqPercent = 10;
    /**
     * Upward stretch factor for frequency cells, kept in step with fillFreqPercent: 10 percent
     * gives 1.1, so a row at 100 kHz is filled up to 110 kHz unless the next row begins lower.
     */
    private static double fillFreq = 1.0 + fillFreqPercent / 100.0;
    // for logarithmic scale
    private static final double hotValuesForLogarithmicStep[] = {1.0, 3.0, 10.0, 30.0, 100.0, 300.0, 1000.0, 2000.0,
            3000.0};
    public boolean showGyroFreq = true;
    public boolean showPlasmaFreq = true;
    public boolean fillGaps = false;

    private boolean displayQuality = true;

    private boolean interactable = true;

    /**
     * Rebuilt on each paint together with frameGraph, the axes and the legends; the mouse handlers
     * read the instances left by the last paint.
     */
    private GraphBase gb;

    // mutual clip for both legend
    private Rectangle clip;

    // the frame around of the frameGraph
    private FrameGraph frameGraph;

    // time axis
    private TimeAxis timeAxis;

    // frequency axis
    private NumericAxis freqAxis;

    private ColorValueLegend colorValueLegend;
    private ColorScaleBar colorScaleBar;

    private NumericAxis colorLegendAxis;

    /**
     * Draws the colored spectrogram cells and supplies the color scale for colorScaleBar;
     * getOptifont exposes this same instance.
     */
    private Optifont optifont = new Optifont(Float.MIN_VALUE);

    /**
     * Rebuilt on each paint over activeSpectrogramTime so that getAmpValue maps a time to an index
     * in the current data; freqArray is rebuilt on every lookup for one column.
     */
    private IncreasingDoubleArray timeArray;
    private IncreasingFloatArray freqArray;

    // minimum and maximum frequencies in kHz, for Zoom
    private int minZoomFreq;
    private int maxZoomFreq;

    private TimeScale minZoomTime;
    private TimeScale maxZoomTime;

    /**
     * Chooses the frequency axis on each paint: 0 gives a linear axis, any other value a
     * logarithmic one.
     */
    private int frequencyScale = 1;

    private TimeScale startTime;
    private TimeScale endTime;

    /**
     * Only used when oneDayDataset is true; the description then shows this day instead of the
     * start of the time axis.
     */
    private TimeScale theDay = new TimeScale(0L);
    private boolean oneDayDataset = false;
    private double durationTime;

    /**
     * Captured once in the constructor; the heights below are the font heights minus leading, so
     * text lines are spaced tightly.
     */
    private FontMetrics smallFontMetrics;
    private FontMetrics basicFontMetrics;
    private FontMetrics titleFontMetrics;
    private FontMetrics labelFontMetrics;

    private int smallFontHeight;
    private int smallFontAscent;

    private int basicFontHeight;
    private int basicFontAscent;

    private int labelFontHeight;
    private int labelFontAscent;

    private int titleFontHeight;
    private int titleFontAscent;

    private String legendTitle1 = "RPI";
    private String legendTitle2 = "Active Spectrogram";

    public static LegendDesc legendDesc;
    /**
     * Screen region of the graphic legend, set on each paint; a double click inside it lets the
     * user change a curve color.
     */
    private LegendGraphDesc legendGraphDesc;

    /**
     * Legend, color legend, graphic legend and hover box geometry, all recomputed in
     * paintComponent; instantValuesDisplay draws with the values from the last paint.
     */
    private int legendWidth;
    private int legendHeight;
    private int legendOffsetX;
    private int legendOffsetY;

    private int colorLegendWidth;
    private int colorLegendHeight;
    private int colorLegendOffsetX;
    private int colorLegendOffsetY;

    private int gLegendWidth;
    private int gLegendHeight;

    private int gLegendOffsetX;
    private int gLegendOffsetY;

    private int showBoxWidth;
    private int showBoxHeight;

    private int showBoxOffsetX;
    private int showBoxOffsetY;

    /**
     * Static color scheme swapped by setPrinterColors, so switching to printer colors on one
     * instance changes every instance.
     */
    public static Color bgColor;
    public static Color fgColor;
    public static Color gridColor;
    public static Color progDescColorHigh;
    public static Color progDescColorLow;
    public static Color instantParamColor;

    /**
     * Colors for XOR drawing of the cutoff line: with XOR mode, drawing the same segment a second
     * time restores the pixels beneath, which is how edits erase old lines without a repaint.
     */
    public static Color curveColor = Color.LIGHT_GRAY;
    public static Color curveAltColor = Color.BLACK;

    /**
     * Color range mapped onto the color scale, set by setColorLegendMinMax and read by
     * drawSpectrogram and the color legend axis.
     */
    double minColorValue;
    double maxColorValue;

    Frame tmpFrame;

    String mainProgramNameVersion;

    /**
     * cp supplies the application name and version and the predicted orbit; po returns values by
     * numeric code for the curves, the hover box and the cutoff file columns.
     */
    private RPI_ControlPar cp;
    private PredictedOrbit po;

    private MainFrame frame;
    private RpiLXX LXX;
    /**
     * Start and end of the day containing the first spectrogram sample; only cutoff entries within
     * this day are read from or written to the file.
     */
    private TimeScale cutoffStartTime;
    private TimeScale cutoffEndTime;
    private String cutoff_filename;
    private File cutoffFile;
    /**
     * Set by every drag event and cleared after loading and after a successful save; Ctrl+S writes
     * only when it is true.
     */
    private boolean cutoffModified = false;

    // cutoff frequency per spectrogram time index
    private boolean[] spectrogramValueSet;
    private double[] spectrogramFreq;

    /**
     * Drag gesture state: dragged says an earlier event of the same gesture was handled,
     * shiftButtonWasPressed holds its erase mode, and the prevDragged fields keep the index range
     * and offsets of its pixel column so the next event can interpolate from it.
     */
    private boolean dragged = false;
    private boolean shiftButtonWasPressed = false;
    private boolean eraseMode = false;
    private int prevDraggedFirstIndex;
    private int prevDraggedLastIndex;
    private int prevDraggedXOff;
    private int prevDraggedYOff;

    /**
     * Scratch buffer for interpolated frequencies, reused across drags and replaced by a larger
     * one when a range does not fit; its contents are not kept between calls.
     */
    private int intBufferLen = 10;
    private double[] intFreqs = new double[intBufferLen];

    /**
     * Measures the four fonts once, then applies screen colors, quality rendering and
     * interactivity; no data or axes exist until setupAll and the first paint.
     */
    public ActiveSpectrogramImage(
            RPI_ControlPar cp,
            MainFrame frame)
    {
        super();

        this.cp = cp;
        this.frame = frame;
        po = cp.getPredictedOrbit();

        // Height without leading, used as the line pitch of the legend text; the hover box instead
        // steps by the full getHeight.
        basicFontMetrics = this.getFontMetrics(GraphConstants.BASIC_FONT);
        basicFontHeight =
                basicFontMetrics.getHeight() - basicFontMetrics.getLeading();
        basicFontAscent = basicFontMetrics.getAscent();

        labelFontMetrics = this.getFontMetrics(GraphConstants.LABEL_FONT);
        labelFontHeight =
                labelFontMetrics.getHeight() - labelFontMetrics.getLeading();
        labelFontAscent = labelFontMetrics.getAscent();

        titleFontMetrics = this.getFontMetrics(GraphConstants.TITLE_FONT);
        titleFontHeight =
                titleFontMetrics.getHeight() - titleFontMetrics.getLeading();
        titleFontAscent = titleFontMetrics.getAscent();

        smallFontMetrics = this.getFontMetrics(GraphConstants.SMALL_FONT);
        smallFontHeight =
                smallFontMetrics.getHeight() - smallFontMetrics.getLeading();
        smallFontAscent = smallFontMetrics.getAscent();

        this.setFont(GraphConstants.BASIC_FONT);

        legendGraphDesc = new LegendGraphDesc();

        // the data set is not one day set by default
        oneDayDataset = false;

        // default printer parameters
        setPrinterColors(false);

        setDisplayQuality(true);
        setInteractable(true);
    }

    @Override
    public void setScreenPaint() {
        // Screen painting sizes the graph from the component; print painting uses printSize
        // reduced by a twentieth.
        this.screenPaint = true;
    }

    @Override
    public void setPrintPaint() {
        this.screenPaint = false;
    }

    public void setPrintDimension(Dimension d) {
        // Must be set before a print paint, because paintComponent copies it into graphSize
        // without a null check.
        this.printSize = d;
    }

    /**
     * Prepares cutoff editing for a new data set: finds the day of the first time sample, names
     * that day's file, allocates fresh arrays and loads the file if it exists. Any unsaved edits
     * of the previous data are discarded. activeSpectrogramTime must have at least one element,
     * since element 0 is read.
     */
    public void newData(RpiLXX LXX) {
        if (cutoffFreqEnabled == true) {
            File dir = new File(CUTOFF_FREQ_DIR);

            if (!dir.exists()) {
                dir.mkdir();
            }

            // Editing is bound to the day of the first sample; samples of later days can be edited
            // on screen but are not written by writeCutoffFile.
            cutoffStartTime = new TimeScale(LXX.activeSpectrogramTime[0]).startOfDay();
            cutoffEndTime = cutoffStartTime.endOfDay();
            // Calendar months start at 0, hence the +1; padLeft keeps month and day at two digits,
            // so month 3 becomes "03".
            cutoffFile = new File(CUTOFF_FREQ_DIR,
                    CUTOFF_FREQ_FILE_PREF
                            + cutoffStartTime.get(Calendar.YEAR) +
                            FC.padLeft(String.valueOf((cutoffStartTime.get(Calendar.MONTH) + 1)), 2, '0') +
                            FC.padLeft(String.valueOf(cutoffStartTime.get(Calendar.DAY_OF_MONTH)), 2, '0') +
                            "." + CUTOFF_FREQ_FILE_EXT);
            cutoff_filename = cutoffFile.getPath();
            // New arrays start all false and zero, so the on-screen line starts empty unless the
            // file supplies values.
            spectrogramValueSet = new boolean[LXX.totalTTD];
            spectrogramFreq = new double[LXX.totalTTD];

            if (cutoffFile.exists()) {
                readCutoffFile(LXX);
            }

            // A freshly loaded day is not dirty, so Ctrl+S does nothing until the user drags.
            cutoffModified = false;
        }
    }

    public static void setCutoffFreqEnabled(boolean value) {
        cutoffFreqEnabled = value;
    }

    /**
     * Ctrl+S saves the cutoff file when editing is enabled and something changed; the dirty flag
     * is cleared only when the write succeeds, so a failed save can be retried.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_S) {
            if (e.isControlDown() == true) {
                if (cutoffFreqEnabled == true) {
                    if (cutoffModified == true) {
                        if (writeCutoffFile() == true) {
                            cutoffModified = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Called at the start of every paint: takes the current LXX from the frame, the title text
     * from cp and the color range from the two sliders. With a null frame nothing is taken, and
     * LXX must then already be set through setupLXX.
     */
    public void setupAll() {
        if (frame != null) {
            setupLXX(frame.LXX);
            setupTmpFrame(frame);

            setupMainProgramNameVersion(cp.appName + " " + cp.appVersion);

            // The base range is 0 to 100 and the sliders shift it; for example slider values -20
            // and 50 give minColorValue = -20 * (100 / 100) = -20 and maxColorValue = 100 * 1.5 =
            // 150.
            setColorLegendMinMax(0.0, 100.0,
                    frame.asPanel.sliMinValueAdjust.getValue(),
                    frame.asPanel.sliMaxValueAdjust.getValue());
        }
    }

    public void setupLXX(RpiLXX LXX) {
        this.LXX = LXX;
    }

    public void setupTmpFrame(Frame tmpFrame) {
        this.tmpFrame = tmpFrame;
    }

    public void setupMainProgramNameVersion(String mainProgramNameVersion) {
        this.mainProgramNameVersion = mainProgramNameVersion;
    }

    /**
     * Copies the minutes into theDay instead of keeping the argument, so later changes to the
     * caller's object do not move the shown date.
     */
    public void setupOneDayDataset(TimeScale theD) {
        oneDayDataset = true;
        theDay.setTimeInMinutes(theD.getTimeInMinutes());
    }

    public void setColorLegendMinMax(double min, double max, int minPercent,
                                     int maxPercent) {
        // it may provide negative values, that's ok
        minColorValue = (min == 0.0) ? (minPercent * (max / 100.0)) :
                (min * (1.0 + (minPercent / 100.0)));
        maxColorValue = max * (1.0 + (maxPercent / 100.0));
    }

    public int getMinZoomFreq() {
        return minZoomFreq;
    }

    public void setMinZoomFreq(int minZoomFreq) {
        this.minZoomFreq = minZoomFreq;
    }

    public int getMaxZoomFreq() {
        return maxZoomFreq;
    }

    public void setMaxZoomFreq(int maxZoomFreq) {
        this.maxZoomFreq = maxZoomFreq;
    }

    public int getFreqScale() {
        return frequencyScale;
    }

    public void setFreqScale(int scale) {
        this.frequencyScale = scale;
    }

    public TimeScale getMinZoomTime() {
        return minZoomTime;
    }

    public void setMinZoomTime(TimeScale minZoomTime) {
        this.minZoomTime = minZoomTime;
    }

    public TimeScale getMaxZoomTime() {
        return maxZoomTime;
    }

    public void setMaxZoomTime(TimeScale maxZoomTime) {
        this.maxZoomTime = maxZoomTime;
    }

    /**
     * A double click inside the graphic legend asks legendGraphDesc to change a color, and the
     * canvas repaints only when it reports a change.
     */
    public void mousePressed(MouseEvent e) {
        // in GDI Coordinates
        Point p = e.getPoint();

        if (e.getClickCount() == 2) {
            if (legendGraphDesc.inside(p)) {
                if (legendGraphDesc.changeColor(this, p)) {
                    repaint();
                }
            }
        }
    }

    // mouse button was released
    public void mouseReleased(MouseEvent e) {
        // Ends the drag gesture so that the next drag does not interpolate from the last point of
        // this one.
        dragged = false;
        shiftButtonWasPressed = false;
    }

    // show instantaneous values of parameters at some point
    protected void mouseMoved(MouseEvent e) {
        // in GDI Coordinates
        Point p = e.getPoint();

        // Every pointer move redraws the hover box with the values at the pointer.
        instantValuesDisplay(p);
    }

    // show instantaneous values of parameters at some point
    protected void instantValuesDisplay(Point p) {
        if (LXX == null) {
            return;
        }

        if (LXX.activeSpectrogramPossible() == false) {
            return;
        }

        if (showBoxHeight < 3) {
            return;
        }

        boolean inGraphic = false;
        Graphics g0 = this.getGraphics();

        // toInternal returns null for points outside the plot, and the box then keeps its previous
        // content.
        p = frameGraph.toInternal(p);
        if (p == null) {
            return;
        }

        // Fills one pixel inside the border, then draws the border over it so the frame stays
        // intact.
        g0.setColor(instantParamColor);
        g0.fillRect(showBoxOffsetX + 1, showBoxOffsetY + 1, showBoxWidth - 2,
                showBoxHeight - 2);

        g0.setFont(GraphConstants.BASIC_FONT);

        g0.setColor(fgColor);

        // frame
        g0.drawRect(showBoxOffsetX, showBoxOffsetY, showBoxWidth, showBoxHeight);

        // Clips to the box so long values cannot spill over the legend, and restores the previous
        // clip afterwards.
        Shape prevClip = g0.getClip();
        g0.clipRect(showBoxOffsetX, showBoxOffsetY, showBoxWidth, showBoxHeight);

        // time at the current position
        TimeScale time = timeAxis.offsetToTime(frameGraph.getOffset(p, timeAxis));

        // Row n has its baseline at top + 3 + ascent + n * height; rows 0 to 6 give seven lines,
        // matching the seven-line box height set in paintComponent.
        g0.drawString(time.toShortDateUT(), showBoxOffsetX + 6,
                showBoxOffsetY + 3 + basicFontMetrics.getAscent());
        g0.drawString(time.toTimeUT(), showBoxOffsetX + 6,
                showBoxOffsetY + 3 +
                        basicFontMetrics.getAscent() + basicFontMetrics.getHeight());

        double freq = freqAxis.offsetToValue(frameGraph.getOffset(p, freqAxis));

        g0.drawString("Fr= " + FC.DoubleToString(freq, 6, 1),
                showBoxOffsetX + 6,
                showBoxOffsetY + 3 +
                        basicFontMetrics.getAscent() + 2 * basicFontMetrics.getHeight());

        // Shows the squared pointer frequency multiplied by a fixed coefficient, in scientific
        // notation.
        g0.drawString("N = " + FC.ScientificToString(0.01240694789081886 * Math.pow(freq, 2.0),
                        8, 4, 1),
                showBoxOffsetX + 6,
                showBoxOffsetY + 3 +
                        basicFontMetrics.getAscent() + 3 * basicFontMetrics.getHeight());

        double timeMinutes = time.getTimeInMinutes();
        // The amplitude comes from the data cell that covers the pointer, searched by getAmpValue;
        // N/A when no cell covers it.
        double amp = getAmpValue(timeMinutes, freq);
        if (amp != AMP_NO_VALUE) {
            g0.drawString("Amp= " + FC.IntegerToString((int) amp, 8).trim(),
                    showBoxOffsetX + 6,
                    showBoxOffsetY + 3 +
                            basicFontMetrics.getAscent() + 4 * basicFontMetrics.getHeight());
        } else {
            g0.drawString("Amp= N/A",
                    showBoxOffsetX + 6,
                    showBoxOffsetY + 3 +
                            basicFontMetrics.getAscent() + 4 * basicFontMetrics.getHeight());
        }

        // Orbit values are fetched by numeric code, and isNoValue with the same code decides
        // whether N/A is shown; code 102 feeds the L row and code 104 the MLT row.
        double l = po.getDoubleValue(time, 102);
        if (po.isNoValue(l, 102) == false) {
            g0.drawString("L=" + FC.DoubleToString(l, 6, 2).trim(),
                    showBoxOffsetX + 6,
                    showBoxOffsetY + 3 +
                            basicFontMetrics.getAscent() + 5 * basicFontMetrics.getHeight());
        } else {
            g0.drawString("L= N/A",
                    showBoxOffsetX + 6,
                    showBoxOffsetY + 3 +
                            basicFontMetrics.getAscent() + 5 * basicFontMetrics.getHeight());
        }

        double mlt = po.getDoubleValue(time, 104);
        if (po.isNoValue(mlt, 104) == false) {
            g0.drawString("MLT=" + FC.DoubleToString(mlt, 5, 2).trim(),
                    showBoxOffsetX + 6,
                    showBoxOffsetY + 3 +
                            basicFontMetrics.getAscent() + 6 * basicFontMetrics.getHeight());
        } else {
            g0.drawString("MLT= N/A",
                    showBoxOffsetX + 6,
                    showBoxOffsetY + 3 +
                            basicFontMetrics.getAscent() + 6 * basicFontMetrics.getHeight());
        }

        g0.setClip(prevClip);

        // Leaves the label font selected on this Graphics, not the font in place before the call.
        g0.setFont(GraphConstants.LABEL_FONT);
    }

    /**
     * Edits the cutoff line under the pointer. The pointer is snapped to the nearest sample at or
     * before it and widened to every sample in the same pixel column. If the gesture continues
     * into a new column in the same mode, the stretch from the previous column is interpolated or
     * erased; otherwise only this column is set, moved or erased. All drawing is XOR, so each step
     * redraws the old geometry to remove it and draws the new.
     */
    protected void mouseDragged(MouseEvent e) {
        if (cutoffFreqEnabled == false) {
            return;
        }

        // in GDI Coordinates
        Point p = e.getPoint();

        // Without data the gesture is reset, so a later drag does not link to a stale column.
        if (LXX == null || LXX.activeSpectrogramPossible() == false) {
            dragged = false;
            return;
        }

        p = frameGraph.toInternal(p);
        if (p == null) {
            dragged = false;
            shiftButtonWasPressed = false;
            return;
        }

        Graphics g = this.getGraphics();
        eraseMode = e.isShiftDown();
        // -1000000 marks "no neighbor" or "no old point"; the tests below use >= 0 and < 0 because
        // real screen coordinates inside the canvas are not negative.
        int xLeft = -1000000; // x coord to the left  of draggedFirstIndex
        int yLeft = -1000000; // y coord to the left  of draggedFirstIndex
        int yOld = -1000000; // old y coord at draggedFirstIndex
        int xRight = -1000000; // x coord to the right of draggedLastIndex
        int yRight = -1000000; // y coord to the right of draggedLastIndex

        int draggedXOff;
        // The pointer's offset along the frequency axis is kept unsnapped, so the new cutoff
        // follows the pointer height exactly.
        int draggedYOff = frameGraph.getOffset(p, freqAxis);
        double timeInMinutes =
                timeAxis.offsetToTime(frameGraph.getOffset(p, timeAxis)).getTimeInMinutes();
        // A pointer before the first sample gives -1, which is clamped to index 0.
        int index = Search.leftNearest(LXX.activeSpectrogramTime, timeInMinutes);

        if (index < 0) {
            index = 0;
        }

        // Snaps x to the sample's own column so every index of the group shares draggedXOff, which
        // is compared with prevDraggedXOff below.
        timeInMinutes = LXX.activeSpectrogramTime[index];
        draggedXOff = timeAxis.timeToOffset(timeInMinutes);

        // Several samples share one pixel column when zoomed out; the whole group from first to
        // last index is edited together.
        int draggedFirstIndex = getFarthestLeftVisuallyTheSame(index, draggedXOff);
        int draggedLastIndex = getFarthestRightVisuallyTheSame(index, draggedXOff);
        double draggedFreq = freqAxis.offsetToValue(draggedYOff);

        // yOld is the screen y of the existing cutoff in this column, the average of the group's
        // set values; it stays negative when the column has none.
        if (getCutoffValueSet(draggedFirstIndex, draggedLastIndex) == true) {
            yOld = freqAxis.valueToOffset(
                    getCutoffFreqValue(draggedFirstIndex, draggedLastIndex));
            Point tmp = frameGraph.getScrPoint(draggedXOff, yOld);
            yOld = tmp.y;
        }

        Point tmp = frameGraph.getScrPoint(draggedXOff, draggedYOff);
        int x = tmp.x;
        int y = tmp.y;

        // xLeft and yLeft are the screen point of the cutoff in the column just left of the group,
        // if it has one; the right neighbor is found the same way below. They are needed to redraw
        // the segments that join this column to its neighbors.
        if (draggedFirstIndex > 0) {
            if (getCutoffValueSet(draggedFirstIndex - 1) == true) {
                xLeft = timeAxis.timeToOffset(
                        LXX.activeSpectrogramTime[draggedFirstIndex - 1]);
                yLeft = freqAxis.valueToOffset(getCutoffFreqValue(draggedFirstIndex - 1));
                tmp = frameGraph.getScrPoint(xLeft, yLeft);
                xLeft = tmp.x;
                yLeft = tmp.y;
            }
        }

        if (draggedLastIndex < LXX.activeSpectrogramTime.length - 1) {
            if (getCutoffValueSet(draggedLastIndex + 1) == true) {
                xRight = timeAxis.timeToOffset(
                        LXX.activeSpectrogramTime[draggedLastIndex + 1]);
                yRight = freqAxis.valueToOffset(getCutoffFreqValue(draggedLastIndex + 1));
                tmp = frameGraph.getScrPoint(xRight, yRight);
                xRight = tmp.x;
                yRight = tmp.y;
            }
        }

        Color prevColor = g.getColor();
        // XOR mode: pixels drawn twice return to the background, which is what lets the old line
        // be removed without repainting the spectrogram.
        g.setXORMode(curveAltColor);
        g.setColor(curveColor);

        // continuing the drag from the previous x offset in the same mode
        if (dragged == true && shiftButtonWasPressed == eraseMode &&
                draggedXOff != prevDraggedXOff) {
            // dragging to the right
            if (prevDraggedLastIndex <= draggedFirstIndex) {
                if (eraseMode == false) {
                    // In draw mode the cutoff is interpolated from the previous column's point to
                    // the pointer; in erase mode the range is painted once with XOR to remove the
                    // existing line before its flags are cleared below.
                    interpolateAndDrawCutoffFreq(g, prevDraggedLastIndex, draggedFirstIndex,
                            prevDraggedXOff, prevDraggedYOff, draggedXOff, draggedYOff);
                } else {
                    paintCutoffFreq(g, prevDraggedLastIndex, draggedFirstIndex, true);
                }

                // The range repaint covers only from the previous column to this one, so the
                // segment from this column to its right neighbor is toggled here. Without an old
                // point, the new point and its link to the neighbor are added.
                if (yOld < 0) // old line was absent
                {
                    if (eraseMode == false) {
                        if (xRight >= 0) {
                            // restore start point (x, y)
                            g.drawLine(x, y, x, y);
                            // restore end point
                            g.drawLine(xRight, yRight, xRight, yRight);
                            // restore line
                            g.drawLine(x, y, xRight, yRight);
                        }
                    }
                } else {
                    // With an old point, its link to the right neighbor is XORed away first; draw
                    // mode then adds the new point and link, while erase mode redraws the
                    // neighbor's point, which the removal also toggled.
                    if (xRight >= 0) {
                        // restore start point from prev step
                        g.drawLine(x, yOld, x, yOld);
                        // restore line with end point
                        g.drawLine(x, yOld, xRight, yRight);

                        if (eraseMode == false) {
                            // restore start point (x, y)
                            g.drawLine(x, y, x, y);
                            // restore line with end point
                            g.drawLine(x, y, xRight, yRight);
                        } else {
                            // restore end point
                            g.drawLine(xRight, yRight, xRight, yRight);
                        }
                    }
                }

                // Erase clears every flag from the previous column's first index through this
                // column's last index.
                if (eraseMode == true) {
                    for (int i = prevDraggedFirstIndex; i <= draggedLastIndex; i++) {
                        spectrogramValueSet[i] = false;
                    }
                }
            }
            // dragging to the left
            else {
                // Mirror of the rightward case: the new column lies left of the previous one, so
                // interpolation and erasing run from the previous column's first index down to
                // this column's last index.
                if (eraseMode == false) {
                    interpolateAndDrawCutoffFreq(g, prevDraggedFirstIndex, draggedLastIndex,
                            prevDraggedXOff, prevDraggedYOff, draggedXOff, draggedYOff);
                } else {
                    paintCutoffFreq(g, prevDraggedFirstIndex, draggedLastIndex, true);
                }

                // Here the uncovered segment is the one joining the left neighbor to this column,
                // handled the same way as the right-hand segment above.
                if (yOld < 0) // old line was absent
                {
                    if (eraseMode == false) {
                        if (xLeft >= 0) {
                            // restore start point (x, y)
                            g.drawLine(x, y, x, y);
                            // restore end point
                            g.drawLine(xLeft, yLeft, xLeft, yLeft);
                            // restore line
                            g.drawLine(xLeft, yLeft, x, y);
                        }
                    }
                } else {
                    if (xLeft >= 0) {
                        // restore start point from prev step
                        g.drawLine(x, yOld, x, yOld);
                        // restore line with end point
                        g.drawLine(xLeft, yLeft, x, yOld);

                        if (eraseMode == false) {
                            // restore start point (x, y)
                            g.drawLine(x, y, x, y);
                            // restore line with end point
                            g.drawLine(xLeft, yLeft, x, y);
                        } else {
                            // restore end point
                            g.drawLine(xLeft, yLeft, xLeft, yLeft);
                        }
                    }
                }

                // Erase clears every flag from this column's first index through the previous
                // column's last index.
                if (eraseMode == true) {
                    for (int i = draggedFirstIndex; i <= prevDraggedLastIndex; i++) {
                        spectrogramValueSet[i] = false;
                    }
                }
            }
        } else {
            // no cutoff freq at this x offset yet
            if (getCutoffValueSet(draggedFirstIndex, draggedLastIndex) == false) {
                if (eraseMode == false) {
                    // draw section
                    if (xLeft >= 0 && xRight >= 0) {
                        g.drawLine(xLeft, yLeft, xLeft, yLeft);
                        g.drawLine(xLeft, yLeft, x, y);
                        g.drawLine(x, y, x, y);
                        g.drawLine(xRight, yRight, xRight, yRight);
                        g.drawLine(x, y, xRight, yRight);
                    } else if (xLeft >= 0) {
                        g.drawLine(xLeft, yLeft, xLeft, yLeft);
                        g.drawLine(xLeft, yLeft, x, y);
                    } else if (xRight >= 0) {
                        g.drawLine(xRight, yRight, xRight, yRight);
                        g.drawLine(x, y, xRight, yRight);
                    } else {
                        g.drawLine(x, y, x, y);
                    }
                }
            }
            // moving an existing cutoff freq point
            else if (eraseMode == false) {
                // Moving an existing point: each old link and the old point are XORed away and the
                // new ones drawn; when y is unchanged nothing is drawn, because the two draws
                // would cancel.
                if (y != yOld) {
                    if (xLeft >= 0 && xRight >= 0) {
                        g.drawLine(xLeft, yLeft, x, yOld);
                        g.drawLine(xLeft, yLeft, x, y);
                        g.drawLine(x, yOld, x, yOld);
                        g.drawLine(x, yOld, xRight, yRight);
                        g.drawLine(x, y, x, y);
                        g.drawLine(x, y, xRight, yRight);
                    } else if (xLeft >= 0) {
                        g.drawLine(xLeft, yLeft, x, yOld);
                        g.drawLine(xLeft, yLeft, x, y);
                    } else if (xRight >= 0) {
                        g.drawLine(x, yOld, xRight, yRight);
                        g.drawLine(x, y, xRight, yRight);
                    } else {
                        g.drawLine(x, yOld, x, yOld);
                        g.drawLine(x, y, x, y);
                    }
                }
            }
            // erasing an existing cutoff freq point
            else {
                // Erasing an existing point: the old links and point are XORed away, and each
                // neighbor's point is redrawn because removing the link toggled its end pixel.
                if (xLeft >= 0 && xRight >= 0) {
                    g.drawLine(xLeft, yLeft, x, yOld);
                    g.drawLine(xLeft, yLeft, xLeft, yLeft);
                    g.drawLine(x, yOld, x, yOld);
                    g.drawLine(x, yOld, xRight, yRight);
                    g.drawLine(xRight, yRight, xRight, yRight);
                } else if (xLeft >= 0) {
                    g.drawLine(xLeft, yLeft, x, yOld);
                    g.drawLine(xLeft, yLeft, xLeft, yLeft);
                } else if (xRight >= 0) {
                    g.drawLine(x, yOld, xRight, yRight);
                    g.drawLine(xRight, yRight, xRight, yRight);
                } else {
                    g.drawLine(x, yOld, x, yOld);
                }
            }

            // Draw mode gives every index of the column group the same pointer frequency; erase
            // mode clears the whole group.
            if (eraseMode == false) {
                for (int i = draggedFirstIndex; i <= draggedLastIndex; i++) {
                    spectrogramValueSet[i] = true;
                    spectrogramFreq[i] = draggedFreq;
                }
            } else {
                for (int i = draggedFirstIndex; i <= draggedLastIndex; i++) {
                    spectrogramValueSet[i] = false;
                }
            }
        }

        // Remembers this column for the next event of the gesture; the data counts as modified
        // even after an erase or an unchanged move.
        prevDraggedFirstIndex = draggedFirstIndex;
        prevDraggedLastIndex = draggedLastIndex;
        prevDraggedXOff = draggedXOff;
        prevDraggedYOff = draggedYOff;
        dragged = true;
        shiftButtonWasPressed = e.isShiftDown();
        cutoffModified = true;

        // Returns the shared Graphics to normal paint mode so later drawing on it is not XORed.
        g.setPaintMode();
        g.setColor(prevColor);
    }

    /**
     * Fills the indices from firstInd toward lastInd with frequencies on a straight pixel line
     * between the two points, one value per pixel column. The range is painted with XOR before and
     * after the arrays change, so the old line vanishes and the new one appears. firstXOff and
     * lastXOff must differ, which the caller ensures by requiring a new column, and firstInd must
     * already hold a value.
     */
    private void interpolateAndDrawCutoffFreq(
            Graphics g,
            int firstInd,
            int lastInd,
            int firstXOff,
            int firstYOff,
            int lastXOff,
            int lastYOff) {
        // extended dimension (EXT_DIM) gives reserve in the temporary buffer
        final int EXT_DIM = 50;
        int ind;
        int next;
        int xOff;
        int yOff;
        double freq;
        double tan;
        int inc;
        int i;
        int j;
        // quantity of interpolated indices filled so far
        int k;
        int prevInd;
        // Count of indices including both ends; for example 5 to 9 gives 5.
        int qty = Math.abs(lastInd - firstInd) + 1;

        // increase buffer length (intBufferLen) and
        // create intFreqs of new dimension if needed
        if (intBufferLen < qty + EXT_DIM) {
            intBufferLen = qty + EXT_DIM;
            intFreqs = new double[intBufferLen];
        }

        // Slope in pixels per pixel. Example: points (100, 40) and (110, 60) give tan = 2, so a
        // column at x = 105 gets yOff = 40 + 2 * 5 = 50.
        tan = (double) (lastYOff - firstYOff) / (double) (lastXOff - firstXOff);
        inc = (firstInd <= lastInd) ? 1 : -1;
        // index of start point initially
        prevInd = firstInd;
        // forming of uniform freq distribution
        for (k = 1, intFreqs[0] = getCutoffFreqValue(firstInd); k < qty; ) {
            ind = prevInd + inc;
            xOff = timeAxis.timeToOffset(LXX.activeSpectrogramTime[ind]);
            yOff = firstYOff + (int) (tan * (xOff - firstXOff));
            freq = freqAxis.offsetToValue(yOff);
            // Walking right, the group ends at its rightmost sample; walking left, at its
            // leftmost, so whole columns are filled.
            if (inc > 0) {
                // detect the farthest right index with the same spectrogram pixel
                next = getFarthestRightVisuallyTheSame(ind, xOff);
            } else
            {
                // detect the farthest left index with the same spectrogram pixel
                next = getFarthestLeftVisuallyTheSame(ind, xOff);
            }

            // sequential indexes having the same x offset get the same frequency
            for (i = ind, j = 0; i != next + inc; i += inc, j++) {
                intFreqs[k + j] = freq;
            }

            // Jumps past the group; k can end above qty when the last group reaches beyond
            // lastInd.
            k += Math.abs(next - ind) + 1;
            prevInd = next;
        }

        // The first pass XORs away the old line over the whole filled range, leaving the start
        // pixel untouched since the start point keeps its value.
        paintCutoffFreq(g, firstInd, firstInd + inc * (k - 1), false);

        // fill of data structure using values from intFreqs[]
        for (i = 0, j = 0; i < k; i++, j += inc) {
            spectrogramValueSet[firstInd + j] = true;
            spectrogramFreq[firstInd + j] = intFreqs[i];
        }

        // The second pass draws the new line over the same range from the updated arrays.
        paintCutoffFreq(g, firstInd, firstInd + inc * (k - 1), false);
    }

    /**
     * Draws the whole cutoff line in XOR mode; paintComponent calls it last, on a freshly painted
     * background, so later XOR edits start from a correct picture.
     */
    private void paintCutoffFreq(Graphics g) {
        // draw the whole cutoff freq line using
        // data from spectrogramValueSet and spectrogramFreq
        Color prevColor = g.getColor();

        g.setXORMode(curveAltColor);
        g.setColor(curveColor);

        paintCutoffFreq(g, 0, LXX.activeSpectrogramTime.length - 1, true);

        g.setPaintMode();
        g.setColor(prevColor);
    }

    /**
     * Walks pixel columns from start to end in either direction. Each column with a value is
     * joined to the previous column's point when the sample just before it is set; otherwise it
     * gets a lone point. With drawStartPoint false, the pixel of the start column is left alone,
     * so a repaint around an unchanged start point does not toggle it.
     */
    private void paintCutoffFreq(
            Graphics g,
            int start,
            int end,
            boolean drawStartPoint) {
        double cutoffFreq;
        int i;
        int k;
        int x;
        int y;
        int firstIndex;
        int lastIndex;
        int xPrev = -1;
        int yPrev = -1;
        int inc = 1;

        // order of indices of start and end
        if (start > end) {
            inc = -1;
        }

        // One condition serves both directions; i jumps past the whole group each time, so each
        // column is visited once.
        for (i = start; !(inc > 0 && i > end || inc < 0 && i < end); ) {
            x = timeAxis.timeToOffset(LXX.activeSpectrogramTime[i]);
            firstIndex = getFarthestLeftVisuallyTheSame(i, x);
            lastIndex = getFarthestRightVisuallyTheSame(i, x);
            k = i;
            i = (inc > 0) ? lastIndex + 1 : firstIndex - 1;

            if (getCutoffValueSet(firstIndex, lastIndex) == true) {
                // cutoff freq line exists at current x offset
                cutoffFreq = getCutoffFreqValue(firstIndex, lastIndex);
                y = freqAxis.valueToOffset(cutoffFreq);
                Point tmp = frameGraph.getScrPoint(x, y);
                x = tmp.x;
                y = tmp.y;
            } else {
                // cutoff freq line is absent at current x offset
                continue;
            }

            // k - inc is the sample on the side the walk came from; getCutoffValueSet(int) checks
            // that sample's whole column.
            if (k != start) {
                if (getCutoffValueSet(k - inc) == true) {
                    if (x != xPrev) {
                        g.drawLine(xPrev, yPrev, xPrev, yPrev);
                        g.drawLine(xPrev, yPrev, x, y);
                        xPrev = x;
                        yPrev = y;
                    }
                } else {
                    if (k != start || drawStartPoint == true) {
                        g.drawLine(x, y, x, y);
                    }

                    xPrev = x;
                    yPrev = y;
                }
            } else {
                // draw start point only if drawStartPoint is true
                if (drawStartPoint == true) {
                    g.drawLine(x, y, x, y);
                }

                xPrev = x;
                yPrev = y;
            }
        }
    }

    /**
     * Single-index helpers first widen the index to its pixel column, so an index counts as set
     * when any sample in the same column is set.
     */
    private boolean getCutoffValueSet(int index) {
        int xOffset = timeAxis.timeToOffset(LXX.activeSpectrogramTime[index]);
        int firstIndex = getFarthestLeftVisuallyTheSame(index, xOffset);
        int lastIndex = getFarthestRightVisuallyTheSame(index, xOffset);

        return getCutoffValueSet(firstIndex, lastIndex);
    }

    private double getCutoffFreqValue(int index) {
        int xOffset = timeAxis.timeToOffset(LXX.activeSpectrogramTime[index]);
        int firstIndex = getFarthestLeftVisuallyTheSame(index, xOffset);
        int lastIndex = getFarthestRightVisuallyTheSame(index, xOffset);

        return getCutoffFreqValue(firstIndex, lastIndex);
    }

    /**
     * True when any flag in the inclusive range is set; a reversed range throws.
     */
    private boolean getCutoffValueSet(int firstIndex, int lastIndex) {
        int i;
        boolean valueSet = false;

        if (firstIndex > lastIndex) {
            throw new RuntimeException("Internal error: firstIndex > lastIndex ?!");
        }

        for (i = firstIndex; i <= lastIndex; i++) {
            if (spectrogramValueSet[i] == true) {
                valueSet = true;
                break;
            }
        }

        return valueSet;
    }

    /**
     * Averages the set values of the range, for example 100 and 200 give 150. It throws when none
     * is set, so callers test getCutoffValueSet first.
     */
    private double getCutoffFreqValue(int firstIndex, int lastIndex) {
        int i;
        double value = 0.0;
        int count = 0;

        if (firstIndex > lastIndex) {
            throw new RuntimeException("Internal error: firstIndex > lastIndex ?!");
        }

        for (i = firstIndex; i <= lastIndex; i++) {
            if (spectrogramValueSet[i] == true) {
                value += spectrogramFreq[i];
                count++;
            }
        }

        if (count == 0) {
            throw new RuntimeException("Internal error: count == 0 ?!");
        }

        return (value / (double) count);
    }

    /**
     * Steps left while the earlier sample maps to the same pixel column and returns the leftmost
     * such index. Example: with samples at columns 10, 11, 11, 11 and index 3, it returns 1. The
     * cost grows with the group size on every call.
     */
    private int getFarthestLeftVisuallyTheSame(int index, int xOffset) {
        int leftInd = index;

        while (leftInd > 0) {
            leftInd--;

            if (xOffset != timeAxis.timeToOffset(LXX.activeSpectrogramTime[leftInd])) {
                // this point has already another xOffset (see the condition)
                leftInd++;
                break;
            }
        }

        return leftInd;
    }

    /**
     * Mirror of getFarthestLeftVisuallyTheSame toward the end of the time array.
     */
    private int getFarthestRightVisuallyTheSame(int index, int xOffset) {
        int righInd = index;

        while (righInd < LXX.activeSpectrogramTime.length - 1) {
            righInd++;

            if (xOffset != timeAxis.timeToOffset(LXX.activeSpectrogramTime[righInd])) {
                // this point has already another xOffset
                righInd--;
                break;
            }
        }

        return righInd;
    }

    //for render quality:
    @Override
    public Graphics getGraphics() {
        Graphics g = super.getGraphics();
        if (displayQuality) {
            setQualityRendering(g);
        }
        return g;
    }

    /**
     * Loads one day of cutoff values. Lines before a header are ignored; a header starting with
     * TIME selects the old layout and one starting with YYYY the current layout. Each data line is
     * matched to the spectrogram sample within one second of its time, and other lines are
     * dropped. An IOException is printed and keeps the values read so far; a data line shorter
     * than its columns throws StringIndexOutOfBoundsException, which this handler does not catch.
     */
    private void readCutoffFile(RpiLXX LXX) {
        boolean titleSkipped = false;
        BufferedReader br = null;
        // one second in minutes
        double oneSec = 1.0 / 60.0;
        // true = old cutoff freq file format
        // false = current cutoff freq file format
        boolean oldFormat = false;

        try {
            br = new BufferedReader(new FileReader(cutoffFile));
            String line;

            while ((line = br.readLine()) != null) {
                if (titleSkipped == false) {
                    // Upper-casing applies only while looking for the header; data lines are
                    // parsed as they are.
                    line = line.toUpperCase();

                    if (line.startsWith("TIME")) {
                        titleSkipped = true;
                        oldFormat = true;
                    } else if (line.startsWith("YYYY")) {
                        titleSkipped = true;
                        oldFormat = false;
                    } else {
                        continue;
                    }

                    // skip title
                    continue;
                }

                String strTime;
                String strFreq;
                TimeScale time;
                double freq;

                if (oldFormat == true) {
                    // Old layout: 19 characters of time at the start and the frequency in
                    // characters 21 to 34.
                    strTime = line.substring(CUTOFF_TIME_POS,
                            CUTOFF_TIME_POS + 19);
                    strFreq = line.substring(21, 35).trim();
                    time = new TimeScale(strTime);
                    freq = FC.StringToDouble(strFreq);
                } else {
                    // Current layout: time and frequency are cut at the header-derived positions,
                    // and the frequency comes from the FCE column.
                    strTime = line.substring(CUTOFF_TIME_POS,
                            CUTOFF_TIME_POS + CUTOFF_TIME_WIDTH);
                    strFreq = line.substring(CUTOFF_FCE_POS,
                            CUTOFF_FCE_POS + CUTOFF_FCE_WIDTH);
                    time = new TimeScale(strTime);
                    freq = FC.StringToDouble(strFreq);
                }

                if (time.before(cutoffStartTime) == false &&
                        cutoffEndTime.before(time) == false) {
                    double timeInMinutes = time.getTimeInMinutes();
                    // Searching one second late lets a file time just before a sample still find
                    // that sample. Example: a sample at 600.004 minutes and a file time of 600.0
                    // search 600.0167, find the sample, and the difference of 0.004 is below one
                    // second, so it is used.
                    int pos = Search.leftNearest(LXX.activeSpectrogramTime,
                            timeInMinutes + oneSec);

                    // -1 means the time precedes every sample; index 0 is then tried and the
                    // distance test decides.
                    if (pos == -1) {
                        pos = 0;
                    }

                    if (Math.abs(LXX.activeSpectrogramTime[pos] - timeInMinutes)
                            > oneSec) {
                        continue;
                    }

                    spectrogramFreq[pos] = freq;
                    spectrogramValueSet[pos] = true;
                }
            }
        } catch (IOException e) {
            System.out.println(e.toString());
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                Util.printThreadStackTrace(e);
            }
        }
    }

    /**
     * Rewrites the whole day file: the header, then one fixed-width line per set sample within the
     * cutoff day, with the other columns filled from the predicted orbit at that sample's time.
     * Returns false on an IOException. Every data line is preceded by a newline, so the file does
     * not end with one.
     */
    private boolean writeCutoffFile() {
        int i;
        boolean result = true;
        BufferedWriter bw = null;

        try {
            // The existing file is deleted before writing; if writing then fails, the old contents
            // are lost.
            if (cutoffFile.exists() == true) {
                cutoffFile.delete();
            }

            bw = new BufferedWriter(new FileWriter(cutoffFile));

            bw.write(CUTOFF_COLUMN_HEADER);

            for (i = 0; i < LXX.activeSpectrogramTime.length; i++) {
                if (spectrogramValueSet[i] == true) {
                    TimeScale time = new TimeScale(LXX.activeSpectrogramTime[i]);

                    if (time.before(cutoffStartTime) == false &&
                            cutoffEndTime.before(time) == false) {
                        double freq = spectrogramFreq[i];
                        String strTime = FC.padRight(time.toHumanUT(),
                                CUTOFF_TIME_WIDTH);
                        String strRE = FC.padRight("" +
                                        FC.DoubleToString(po.getDoubleValue(time,
                                                100), 4, 1).trim(),
                                CUTOFF_RE_WIDTH);
                        String strMLT = FC.padRight("" +
                                        FC.DoubleToString(po.getDoubleValue(time,
                                                104), 4, 1).trim(),
                                CUTOFF_MLT_WIDTH);
                        String strMLAT = FC.padRight("" +
                                        FC.DoubleToString(po.getDoubleValue(time,
                                                101), 5, 1).trim(),
                                CUTOFF_MLAT_WIDTH);
                        String strILAT = FC.padRight("" +
                                        FC.DoubleToString(po.getDoubleValue(time,
                                                103), 5, 1).trim(),
                                CUTOFF_ILAT_WIDTH);
                        // The cutoff is truncated to a whole number, so fractions are lost across
                        // a save and reload.
                        String strFCE = FC.padRight("" + (int) freq,
                                CUTOFF_FCE_WIDTH);
                        String strFPE = FC.padRight("" +
                                        FC.DoubleToString(po.getDoubleValue(time, 5),
                                                6, 1),
                                CUTOFF_FPE_WIDTH);
                        String strL = FC.padRight("" +
                                        FC.DoubleToString(po.getDoubleValue(time,
                                                102), 6, 1).trim(),
                                CUTOFF_L_WIDTH);
                        // Orbit values with codes 1 to 3 are multiplied by a fixed factor and
                        // truncated; the GCI values below are truncated without scaling.
                        String strXSM = FC.padRight("" +
                                        (int) (po.getDoubleValue(time,
                                                1) * 6371.2),
                                CUTOFF_X_SM_WIDTH);
                        String strYSM = FC.padRight("" +
                                        (int) (po.getDoubleValue(time,
                                                2) * 6371.2),
                                CUTOFF_Y_SM_WIDTH);
                        String strZSM = FC.padRight("" +
                                        (int) (po.getDoubleValue(time,
                                                3) * 6371.2),
                                CUTOFF_Z_SM_WIDTH);
                        String strXGCI = FC.padRight("" +
                                        (int) po.getDoubleValue(time,
                                                19),
                                CUTOFF_X_GCI_WIDTH);
                        String strYGCI = FC.padRight("" +
                                        (int) po.getDoubleValue(time,
                                                20),
                                CUTOFF_Y_GCI_WIDTH);
                        String strZGCI = FC.padRight("" +
                                        (int) po.getDoubleValue(time,
                                                21),
                                CUTOFF_Z_GCI_WIDTH);
                        String line = strTime + CUTOFF_COLUMN_SPACE +
                                strRE + CUTOFF_COLUMN_SPACE +
                                strMLT + CUTOFF_COLUMN_SPACE +
                                strMLAT + CUTOFF_COLUMN_SPACE +
                                strILAT + CUTOFF_COLUMN_SPACE +
                                strFCE + CUTOFF_COLUMN_SPACE +
                                strFPE + CUTOFF_COLUMN_SPACE +
                                strL + CUTOFF_COLUMN_SPACE +
                                strXSM + CUTOFF_COLUMN_SPACE +
                                strYSM + CUTOFF_COLUMN_SPACE +
                                strZSM + CUTOFF_COLUMN_SPACE +
                                strXGCI + CUTOFF_COLUMN_SPACE +
                                strYGCI + CUTOFF_COLUMN_SPACE +
                                strZGCI;
                        bw.newLine();
                        bw.write(line);
                    }
                }
            }
        } catch (IOException e) {
            result = false;
            System.out.println(e.toString());
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                System.out.println(e.toString());
            }
        }

        return result;
    }

    private void setQualityRendering(Graphics g) {
        if (g == null) {
            return;
        }
        // Assumes the Graphics is a Graphics2D; the null check covers a component that cannot
        // return Graphics.
        Graphics2D g2D = (Graphics2D) g;
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    @Override
    protected void paintComponent(Graphics gMaster) {
        // each repaint resets the drag state used by mouseDragged()
        dragged = false;

        setupAll();

        if (LXX.activeSpectrogramPossible() == false) {
            return;
        }

        // ***************************** local graphics **************************
        Graphics g1 = gMaster.create();

        if (displayQuality) {
            setQualityRendering(g1);
        }
        // ***********************************************************************

        // arrays
        timeArray = new WrapToIncreasingDoubleArray(LXX.activeSpectrogramTime);
        // freqArray will be created at first call of getAmpValue() method

        // find size of Graph
        if (screenPaint == true) {
            graphSize = this.getSize();
        } else {
            // Print size is taken as 100 percent and cut by a twentieth in each direction, for
            // example 1000 by 800 becomes 950 by 760.
            graphSize = new Dimension(printSize);

            // printSize was set to be 100%:
            int shiftW = graphSize.width / 20;
            int shiftH = graphSize.height / 20;

            graphSize.width = graphSize.width - shiftW;
            graphSize.height = graphSize.height - shiftH;
        }

        Graphics g0 = g1;

        // create graph base and fill it with the background
        gb = new GraphBase(g0, graphSize, bgColor, fgColor);
        // set legend width in pixels:
        legendWidth = titleFontMetrics.stringWidth(
                "Dynamic Spectrogram") + graphicRegionLeftMargin;
        // Must run before the time axis is built, because it chooses the start and end times the
        // axis uses.
        calcStartEndTime();

        // The right margin includes the legend width, so the plot leaves room for the legend
        // column.
        frameGraph =
                new FrameGraph(gb, 0, 0, graphicRegionUpperMargin,
                        graphicRegionLeftMargin, graphicRegionBottomMargin,
                        graphicRegionRightMargin + legendWidth);
        frameGraph.setQuality(displayQuality);
        // now init the frequency axis:
        if (frequencyScale == 0) {
            freqAxis = new LinearAxis(frameGraph, 1,
                    minZoomFreq, maxZoomFreq, "Frequency, kHz");
        } else {
            freqAxis = new LogarithmicAxis(frameGraph, 1,
                    minZoomFreq, maxZoomFreq, "Frequency, kHz");
        }

        freqAxis.addHots(hotValuesForLogarithmicStep);
        freqAxis.setHotValueColor(fgColor);
        freqAxis.setIntegerValuesFlag();

        // now init the time axis:
        timeAxis = new TimeAxis(frameGraph, 0,
                startTime, endTime);

        // now display the constructed axes:
        frameGraph.setAllStuff();

        // the region the frame shouldn't overpaint
        clip = frameGraph.getClipRegion();

        // The legend column starts at the plot's top and its height leaves two lines of basic text
        // at the bottom for the version string.
        legendOffsetY = clip.y;
        legendHeight =
                Math.min(clip.height, graphSize.height - clip.y - 2 * basicFontHeight);
        legendOffsetX = graphSize.width - legendWidth +
                (graphicRegionLeftMargin / 2);

        // determine (set) color legend geometry
        colorLegendOffsetX = legendOffsetX + graphicRegionUpperMargin;
        // The color legend starts below both title lines, the date line, the margins and 30 more
        // pixels, and runs to the bottom of the legend column.
        colorLegendOffsetY = legendOffsetY + titleFontAscent + titleFontHeight +
                graphicRegionUpperMargin + titleFontHeight +
                2 * graphicRegionUpperMargin + basicFontHeight + 30;
        colorLegendHeight =
                legendOffsetY + legendHeight - colorLegendOffsetY;

        colorValueLegend =
                new ColorValueLegend(gb, 1,
                        0,
                        colorLegendHeight, colorLegendOffsetX,
                        colorLegendOffsetY + colorLegendHeight - 1);
        // Built from optifont's color scale, so the color bar matches the colors drawSpectrogram
        // uses.
        colorScaleBar = new ColorScaleBar(colorValueLegend, optifont.getColorScale());

        colorLegendAxis =
                new LinearAxis(colorValueLegend, minColorValue, maxColorValue,
                        LXX.namesActiveSpectrogram);

        colorLegendAxis.setIntegerValuesFlag();
        colorLegendAxis.setLabelFont(GraphConstants.BASIC_FONT);
        colorValueLegend.setAllStuff();
        colorLegendWidth = colorValueLegend.getSize().width;

        // graphic legend geometry
        gLegendHeight = LegendDesc.getQty() *
                (basicFontHeight + 3);
        gLegendWidth =
                WIDTH_BAND_VERT_LEGEND + 3 + basicFontMetrics.stringWidth("PFMP") + 3;
        // Centered in the space left of the legend column after the color legend.
        gLegendOffsetX =
                colorLegendOffsetX + colorLegendWidth +
                        ((legendWidth - graphicRegionUpperMargin -
                                colorLegendWidth - gLegendWidth) / 2);
        gLegendOffsetY = colorLegendOffsetY;

        // geometry of instantaneous values box
        showBoxHeight = 3 +
                7 * basicFontMetrics.getHeight() + 3;

        showBoxHeight = Math.min(showBoxHeight,
                (
                        colorLegendOffsetY + colorLegendHeight -
                                gLegendOffsetY - gLegendHeight - 1));

        showBoxOffsetX =
                colorLegendOffsetX + colorLegendWidth;
        showBoxWidth = graphSize.width - showBoxOffsetX - 6;
        // The box's bottom lines up with the color legend's bottom.
        showBoxOffsetY =
                colorLegendOffsetY + colorLegendHeight - showBoxHeight;

        legendGraphDesc.setRegion(gLegendOffsetX, gLegendOffsetY,
                gLegendWidth, gLegendHeight);

        // Compares by reference with the screen background constant to pick a highlight that shows
        // on that background.
        if (bgColor == GraphConstants.BG_SCR_COLOR) {
            timeAxis.setHighlightAnnot(Color.cyan);
        } else {
            timeAxis.setHighlightAnnot(Color.blue);
        }

        // clean graphic (print) with background
        g0.setColor(bgColor);
        g0.fillRect(0, 0, graphSize.width, graphSize.height);

        // restore default color
        g0.setColor(fgColor);
        frameGraph.draw();
        drawSpectrogram(g0);
        // color value legend
        colorValueLegend.draw();

        drawDescription(g0);

        if (showGyroFreq || showPlasmaFreq) {
            // paint graphic legend
            drawGraphicLegend(g0);
            // Day caching in the predicted orbit is switched on only while the curves are drawn,
            // then set back to its former value.
            boolean savedCacheDBToDayCacheBuffers =
                    po.getCacheDBToDayCacheBuffers();
            po.setCacheDBToDayCacheBuffers(true);
            drawPredicted(g0);
            po.setCacheDBToDayCacheBuffers(savedCacheDBToDayCacheBuffers);
        }

        if (cutoffFreqEnabled == true) {
            paintCutoffFreq(g1);
        }

        // Only the copy is disposed; the Graphics passed in by Swing stays usable.
        g1.dispose();
    } // end of paint() method

    /**
     * Draws both titles, then the date formatted as "yyyy MMM dd" in UTC: the set day for one-day
     * data sets, otherwise the start of the time axis.
     */
    private void drawDescription(Graphics g) {
        // initial offset for vertical legend
        int y = legendOffsetY + titleFontAscent;
        g.setColor(progDescColorLow);
        g.setFont(GraphConstants.TITLE_FONT);
        g.drawString(legendTitle1, legendOffsetX, y);
        y += (titleFontHeight + graphicRegionUpperMargin);
        g.drawString(legendTitle2, legendOffsetX, y);
        y += (titleFontHeight + 2 * graphicRegionUpperMargin + basicFontAscent);
        g.setFont(GraphConstants.BASIC_FONT);
        g.setColor(progDescColorHigh);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy MMM dd");
        // here is the UTC or GMT+00:00 time zone assumed:
        formatter.setTimeZone(TimeScale.tzUTC);
        String tmpStr = formatter.format(
                oneDayDataset ? theDay.getTime() : startTime.getTime());
        g.drawString(tmpStr, legendOffsetX, y);

        drawVersions(g);
    }

    private void drawVersions(Graphics g) {
        g.setFont(GraphConstants.BASIC_FONT);
        g.setColor(progDescColorLow);
        // Right-aligned at the bottom edge, inside the two text lines reserved below the legend.
        String tmpStr =
                mainProgramNameVersion + " / sv " + LXX.preface.softwareVersion;
        g.drawString(tmpStr,
                graphSize.width -
                        basicFontMetrics.stringWidth(tmpStr) -
                        graphicRegionLeftMargin,
                graphSize.height - 1);
    }

    /**
     * Takes the zoom bounds themselves as start and end, not copies; a reversed range collapses to
     * a zero-length span at the start time.
     */
    private void calcStartEndTime() {
        startTime = minZoomTime;
        endTime = maxZoomTime;

        if (endTime.before(startTime)) {
            endTime = startTime;
        }

        durationTime = endTime.diffIn(12, startTime);
    }

    /**
     * Paints one colored rectangle per time sample and frequency row. Horizontally a cell runs
     * from its time to its time plus fillTime; vertically from its frequency to the smaller of
     * frequency times fillFreq and the next row's frequency. Both extents are clipped inside the
     * axes. The breaks assume times and frequencies increase along their arrays.
     */
    private void drawSpectrogram(Graphics g) {
        int x;
        int y;
        int xSize;
        int ySize;
        float size = 100f;
        float colorMin = (float) minColorValue;
        float colorDiapason = (float) maxColorValue - colorMin;
        float sizeMin = 0.0f;
        float sizeDiapason = 100;
        int xAxisLength;
        int yAxisLength;

        xAxisLength = frameGraph.getXAxis().getLength();
        yAxisLength = frameGraph.getYAxis().getLength();

        Color prevColor = frameGraph.getForeground();

        // pass frame graph parameters to optifont
        optifont.setFrameGraphParam(frameGraph);

        for (int m = 0; m < LXX.activeSpectrogramData.length; m++) {
            // Unrestricted offsets may be negative or past the axis for samples outside the zoom,
            // which the tests below rely on.
            x = timeAxis.timeToUnrestrictedOffset(LXX.activeSpectrogramTime[m]);
            if (x > xAxisLength - 1) {
                break;
            }
            double nextTime;
            nextTime = LXX.activeSpectrogramTime[m] + fillTime;
            xSize = timeAxis.timeToUnrestrictedOffset(nextTime);

            // The cell ends left of the visible range, so later samples may still be visible and
            // the loop continues.
            if (xSize < 0) {
                continue;
            }
            // The right end is clamped to length - 2 and the left start to 1, keeping cells inside
            // the frame border.
            if (xSize >= xAxisLength - 1) {
                xSize = xAxisLength - 2;
            }
            if (x <= 0) {
                x = 1;
            }
            if (x > xSize) {
                continue;
            }
            // Turns the end offset into an inclusive width: x = 10 and end 25 give xSize = 16.
            xSize = xSize - x + 1;

            for (int k = 0; k < LXX.activeSpectrogramData[0].length; k++) {
                // A row list ends at its first frequency that is not positive; the remaining
                // entries of that sample are ignored.
                if (LXX.activeSpectrogramFreq[m][k] <= 0 ||
                        LXX.activeSpectrogramFreq[m][k] == 0) {
                    break;
                }
                y = freqAxis.valueToUnrestrictedOffset(LXX.activeSpectrogramFreq[m][k]);
                if (y > yAxisLength - 1) {
                    break;
                }
                double nextFreq;

                // Example: 100 kHz with fillFreq 1.1 gives 110, but a next row at 105 limits it to
                // 105.
                nextFreq = LXX.activeSpectrogramFreq[m][k] * fillFreq;

                // reduce rectangle to the next frequency if
                // the filled one would overlap it:
                if (k < LXX.activeSpectrogramData[0].length - 1) {
                    if (LXX.activeSpectrogramFreq[m][k + 1] > 0) {
                        nextFreq = Math.min(nextFreq,
                                LXX.activeSpectrogramFreq[m][k + 1]);
                    }
                }

                int yMaxHeight;
                yMaxHeight = freqAxis.valueToUnrestrictedOffset(nextFreq);

                if (yMaxHeight < 0) {
                    continue;
                }
                if (yMaxHeight > yAxisLength - 1) {
                    yMaxHeight = yAxisLength - 1;
                }
                if (y <= 0) {
                    y = 1;
                }
                if (y > yMaxHeight) {
                    continue;
                }
                // Height in pixels: y = 40 and yMaxHeight = 50 give ySize = 9.
                ySize = yMaxHeight - y - 1;

                float color = LXX.activeSpectrogramData[m][k];
                // With fillGaps on, cells holding Float.MIN_VALUE are skipped.
                if (fillGaps && color == Float.MIN_VALUE) {
                    continue;
                }

                optifont.drawRectFont(
                        x, y, size, sizeMin, sizeDiapason, color, colorMin, colorDiapason,
                        xSize, ySize);
            }
        } // end of matrix drawing

        frameGraph.setForeground(prevColor);
    }

    // wrapping
    private double getAmpValue(int xTime, int yFreq) {
        // Converts pixel offsets along both axes to axis values before the lookup.
        return getAmpValue(
                timeAxis.offsetToValue(xTime), freqAxis.offsetToValue(yFreq));
    }

    // return AMP_NO_VALUE on error, even if this value is legal amp
    private double getAmpValue(double time, double freq) {
        // no value returned code
        double ampValue = AMP_NO_VALUE;
        int timeInd = -1;
        int freqInd = -1;
        int freqLen = -1;

        timeInd = timeArray.valueToIndex(time);

        if (timeInd >= 0) {
            // timeInd may decremented in the cycle
            while (timeInd >= 0) {
                // calculate length of freq (to optimize WrapToIncreasingFloatArray)
                if ((freqLen = getFreqLength(timeInd)) > 0) {
                    // The wrapper covers only the positive leading entries, so the trailing zeros
                    // of a short column do not disturb the search.
                    freqArray = new WrapToIncreasingFloatArray(
                            LXX.activeSpectrogramFreq[timeInd], 0, freqLen - 1);
                    freqInd = freqArray.valueToIndex((float) freq);
                    if (freqInd >= 0) {
                        if (time > (LXX.activeSpectrogramTime[timeInd] + fillTime)) {
                            break;
                        }
                        if (freq <= (LXX.activeSpectrogramFreq[timeInd][freqInd] * fillFreq)) {
                            ampValue = LXX.activeSpectrogramData[timeInd][freqInd];
                            break;
                        }
                    }
                }

                timeInd--;
            }
        }

        return ampValue;
    }

    // see getAmpValue()
    private int getFreqLength(int timeInd) {
        // Counts entries up to the last positive frequency: [3, 5, 8, 0, 0] gives 3, and a column
        // with none gives 0 and is skipped by getAmpValue.
        int freqLen = 0;

        for (int freqInd = LXX.activeSpectrogramFreq[timeInd].length - 1;
             freqInd >= 0; freqInd--) {
            if (LXX.activeSpectrogramFreq[timeInd][freqInd] > 0) {
                freqLen = freqInd + 1;
                break;
            }
        }

        return freqLen;
    }

    // draw fce & plasma freq maps on active spectrogram image
    private void drawPredicted(Graphics g) {
        if (showGyroFreq == false && showPlasmaFreq == false) {
            return;
        }

        int y1_fce = 0;
        int y2_fce = 0;
        int y1_fpe = 0;
        int y2_fpe = 0;
        int x1 = 0;
        int x2 = 0;
        boolean gyroFreqExist1 = false;
        boolean gyroFreqExist2 = false;
        boolean plasmaFreqExist1 = false;
        boolean plasmaFreqExist2 = false;
        // one time step per pixel of the time axis
        int timeAxisLength = frameGraph.getXAxis().getLength();
        double deltaTimeMS =
                (frameGraph.getXAxis().getEndValue() - frameGraph.getXAxis().getStartValue()) *
                        (60 * 1000) / (double) timeAxisLength;
        // Starts one step early so that the first increment in the loop lands exactly on the axis
        // start.
        double pointTimeMSasDouble =
                (frameGraph.getXAxis().getStartValue() * (60 * 1000)) - deltaTimeMS;
        long pointTimeMS =
                (long) pointTimeMSasDouble;
        TimeScale tmpUT = new TimeScale(0L);

        if (po.dataExist() == false)
        {
            return;
        }
        Color fceColor = LegendDesc.getColor("fce");
        Color fpeColor = LegendDesc.getColor("fpe");
        Color prevColor = frameGraph.getForeground();

        // i 0...timeAxisLength-1
        x1 = 0;
        for (int i = 0; i < timeAxisLength; i++) {
            // ************** initialization of time, freq and var exist values
            pointTimeMSasDouble += deltaTimeMS;
            pointTimeMS = (long) pointTimeMSasDouble;
            tmpUT.setTimeInMilliSeconds(pointTimeMS);
            x2 = i;
            if (showGyroFreq) {
                double value = po.getDoubleValue(tmpUT,
                    4);
                if (po.isNoValue(value,
                    4) == false) {
                    gyroFreqExist2 = true;
                    y2_fce = freqAxis.valueToUnrestrictedOffset(value);
                }
                else {
                    gyroFreqExist2 = false;
                    // A missing value gets Integer.MAX_VALUE as its y, but the existence flags
                    // keep it from ever being drawn.
                    y2_fce = Integer.MAX_VALUE; // ini for safe paint region
                }
            }

            if (showPlasmaFreq) {
                double value = po.getDoubleValue(tmpUT,
                    5);
                if (po.isNoValue(value,
                    5) == false) {
                    plasmaFreqExist2 = true;
                    y2_fpe = freqAxis.valueToUnrestrictedOffset(value);
                }
                else {
                    plasmaFreqExist2 = false;
                    y2_fpe = Integer.MAX_VALUE; // ini for safe paint region
                }
            }

            // The first pixel is paired with itself, so its segment has zero length.
            if (i == 0) {
                // initialization of time, freq and var exist values
                gyroFreqExist1 = gyroFreqExist2;
                y1_fce = y2_fce;
                plasmaFreqExist1 = plasmaFreqExist2;
                y1_fpe = y2_fpe;
            }
            // *********************************************************************

            // *****************************  drawing  *******************************
            // segments are drawn only where both ends have values

            // draw gyro freq if it's visible
            if (showGyroFreq != false) {
                // Segments are drawn only where both ends have values, so gaps in the orbit data
                // leave gaps in the curve.
                if (gyroFreqExist1 == true) {
                    if (gyroFreqExist2 == true) {
                        frameGraph.setForeground(fceColor);
                        frameGraph.drawLine(x1, y1_fce, x2, y2_fce);
                    }
                }
            }
            // **************- draw plasma freq if it's visible ---------------
            if (showPlasmaFreq != false) {
                if (plasmaFreqExist1 == true) {
                    if (plasmaFreqExist2 == true) {
                        frameGraph.setForeground(fpeColor);
                        frameGraph.drawLine(x1, y1_fpe, x2, y2_fpe);
                    }
                }
            }
            // *******************************************************************

            // ********** x, y from prev cycle step to current at cycle end *************
            x1 = x2;
            y1_fce = y2_fce;
            gyroFreqExist1 = gyroFreqExist2;
            y1_fpe = y2_fpe;
            plasmaFreqExist1 = plasmaFreqExist2;
            // **************************************************************************
        }

        frameGraph.setForeground(prevColor);
    }

    private void drawGraphicLegend(Graphics g) {
        // Skipped when the plot's clip region has no height.
        if (clip.height < 1) {
            return;
        }

        // store color and font of canvas to restore at method end
        Color prevColor = g.getColor();
        Font prevFont = g.getFont();

        // Rows are spaced evenly over the legend region, starting half a step down; a height of 40
        // with 2 entries gives rows at 10 and 30 below its top.
        int step = legendGraphDesc.getHeight() / LegendDesc.getQty();
        // the strings legend begin from the middle of the legend region:
        int tipPosInPoints = legendGraphDesc.getY() + step / 2;

        for (int i = 0; i < LegendDesc.getQty(); ++i) {
            draw1GraphicLegend(g, tipPosInPoints,
                    LegendDesc.getColor(i), LegendDesc.getName(i));
            tipPosInPoints += step;
        }

        // restore color and font of canvas
        g.setColor(prevColor);
        g.setFont(prevFont);
    }

    /*
     * draw whole line consist of straight graphic band & string
     */
    private void draw1GraphicLegend(Graphics g, int yPos, Color color,
                                    String text) {
        // draw line
        g.setColor(color);
        // Each legend band is 2 pixels high; the label starts 3 pixels right of it and its
        // baseline is lowered by half the ascent so the text sits roughly centered on the band.
        g.fillRect(legendGraphDesc.getX(), yPos, WIDTH_BAND_VERT_LEGEND, 2);

        // draw string associated with line
        g.setColor(fgColor);
        g.drawString(text, legendGraphDesc.getX() + WIDTH_BAND_VERT_LEGEND + 3,
                yPos + basicFontAscent / 2);
    }

    public int getFillTime() {
        // fillTime is static and fractional, so the getter truncates it and the setter changes it
        // for every instance.
        return (int) fillTime;
    }

    public void setFillTime(int time) {
        fillTime = time;
    }

    public int getFillFreqPercent() {
        return fillFreqPercent;
    }

    /**
     * Keeps the percent and the factor in step, for example 25 gives 1.25; division by 100.0
     * avoids integer division.
     */
    public void setFillFreq(int freqPercent) {
        fillFreqPercent = freqPercent;
        fillFreq = 1.0 + freqPercent / 100.0;
    }

    public void setPrinterColors(boolean printer) {
        if (printer == true) {
            setPrinterColorScheme();
        } else {
            setDefaultColorScheme();
        }
    }

    /**
     * Besides the static colors, the second LegendDesc entry becomes light gray here and white in
     * the screen scheme.
     */
    @Override
    public void setPrinterColorScheme() {
        bgColor = GraphConstants.BG_PRN_COLOR;
        fgColor = GraphConstants.FG_PRN_COLOR;
        gridColor = GraphConstants.GRID_PRN_COLOR;
        progDescColorHigh = GraphConstants.PROG_DESC_PRN_COLOR_HIGH;
        progDescColorLow = GraphConstants.PROG_DESC_PRN_COLOR_LOW;
        instantParamColor = GraphConstants.INSTANT_PARAM_PRN_COLOR;
        LegendDesc.setColor(Color.lightGray, 1);
    }

    @Override
    public void setDefaultColorScheme() {
        bgColor = GraphConstants.BG_SCR_COLOR;
        fgColor = GraphConstants.FG_SCR_COLOR;
        gridColor = GraphConstants.GRID_SCR_COLOR;
        progDescColorHigh = GraphConstants.PROG_DESC_SCR_COLOR_HIGH;
        progDescColorLow = GraphConstants.PROG_DESC_SCR_COLOR_LOW;
        instantParamColor = GraphConstants.INSTANT_PARAM_SCR_COLOR;
        LegendDesc.setColor(Color.white, 1);
    }

    @Override
    public boolean getDisplayQuality() {
        return displayQuality;
    }

    /**
     * Also passed to the current frameGraph; the frame built on the next paint takes the flag from
     * this field.
     */
    @Override
    public void setDisplayQuality(boolean value) {
        this.displayQuality = value;
        if (frameGraph != null) {
            frameGraph.setQuality(value);
        }
    }

    @Override
    public boolean getInteractable() {
        return interactable;
    }

    @Override
    public void setInteractable(boolean value) {
        // Only stored and returned by this class.
        this.interactable = value;
    }

    /**
     * Returns the shared instance, so changes made through it show on the next paint.
     */
    public Optifont getOptifont() {
        return optifont;
    }
}
