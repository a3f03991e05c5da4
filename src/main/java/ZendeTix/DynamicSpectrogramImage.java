/*
 * Draws a time–frequency spectrogram from the shared RpiLXX data as colored cells, with optional
 * predicted-orbit frequency curves, a color scale, a legend and a box that shows values under the
 * mouse, and lets the user draw and save one frequency value per spectrogram time. paintComponent
 * rebuilds the frame, axes and legend layout on every repaint and then draws in a fixed order,
 * with the editable curve drawn last in XOR mode. Mouse drags change the parallel arrays
 * dynamicSpectrogramValueSet and dynamicSpectrogramFreq and redraw only the changed part of the
 * curve by XOR, so drawing the same line twice erases it. newData must run for each new dataset
 * before any editing, because it sizes those arrays, sets the one-day window and loads the day's
 * file, which Ctrl+S rewrites.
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
 * Fields hold layout figures that paintComponent works out and that the mouse handlers read later,
 * so mouse handling relies on a previous paint having set the axes and boxes.
 */
public class DynamicSpectrogramImage extends AbstractCanvas implements DisplayQualityControllable, Interactable {
	// Constants
	private static final int WIDTH_BAND_VERT_LEGEND = 10;
	/**
	 * Marker returned by getAmpValue when no spectrogram cell covers the asked time and frequency;
	 * callers compare against it exactly.
	 */
	private static final double AMP_NO_VALUE = -999.0;

	// Cutoff frequency for dynamic spectrogram
	private static final String CUTOFF_FREQ_DIR = "cutoff_freq";
	/**
	 * The file name is this prefix, then the year, then the month and day each padded to two
	 * digits, then a dot and the extension below.
	 */
	private static final String CUTOFF_FREQ_FILE_PREF = "cf"; // cutoff frequency
	private static final String CUTOFF_FREQ_FILE_EXT = "txt";
	/**
	 * Every column's start and width in the cutoff file come from where each name sits in this
	 * header, so moving a name here changes both the writer and the reader.
	 */
	private static final String CUTOFF_COLUMN_HEADER = "YYYY.mm.dd hh:mm:ss  RE   MLT   MLAT  ILAT  FCE[kHz]   FPE[kHz]   L-shell    x-SM[km]   y-SM[km]   z-SM[km]   x-GCI[km]  y-GCI[km] z-GCI[km]";
	/**
	 * One space separates columns, so each width below is the distance to the next header name
	 * minus one; for example "YYYY" is at 0 and "RE" is at 21, giving a time width of 20.
	 */
	private static final int CUTOFF_COLUMN_SPACE_LEN = 1;
	private static final String CUTOFF_COLUMN_SPACE = StrUtil.repeat(' ', CUTOFF_COLUMN_SPACE_LEN);

	/**
	 * indexOf finds the first match, which works only while no column name appears earlier in the
	 * header as part of another name.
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
	 * z-GCI is the last column and has no following name to measure against, so it takes the y-GCI
	 * width.
	 */
	private static final int CUTOFF_Z_GCI_WIDTH = CUTOFF_Y_GCI_WIDTH;

	/**
	 * Static, so enabling cutoff editing or changing its folder applies to every instance of this
	 * view.
	 */
	private static boolean cutoffFreqEnabled = false;
	private static String cutoffFreqDir = CUTOFF_FREQ_DIR;

	/**
	 * Pixel margins around the plotting frame; the right margin is also added to the legend width.
	 */
	private final int graphicRegionUpperMargin = 6;
	private final int graphicRegionLeftMargin = 6;
	private final int graphicRegionBottomMargin = 6;
	private final int graphicRegionRightMargin = 6;

	// Min & Max frequency no zoom
	public int MIN_FREQ = 3;
	public int MAX_FREQ = 3200;

	// Dynamic variables
	private boolean screenPaint = true;
	private Dimension graphSize;
	private Dimension printSize;
	/**
	 * Width of each spectrogram cell in the same time units as dynamicSpectrogramTime; static and
	 * therefore shared by all instances.
	 */
	public static double fillTime = 16.0;
	private static int fillFreqPercent = 10;
	/**
	 * Ratio that caps a cell's upper frequency edge: 10 percent gives 1.1, so a bin at 100 extends
	 * to at most 110 unless the next bin begins lower.
	 */
	private static double fillFreq = 1.0 + fillFreqPercent / 100.0;

	/**
	 * Added to the frequency axis as hot values whether the axis is linear or logarithmic.
	 */
	private static final double[] hotValuesForLogarithmicStep = { 1.0, 3.0, 10.0, 30.0, 100.0, 300.0, 1000.0, 2000.0,
			3000.0 };

	public boolean showGyroFreq = true;
	public boolean showPlasmaFreq = true;
	public boolean fillGaps = false;

	private boolean displayQuality = true;
	private boolean interactable = true;

	private GraphBase gb;
	private Rectangle clip;
	private FrameGraph frameGraph;
	private TimeAxis timeAxis;
	private NumericAxis freqAxis;
	private ColorValueLegend colorValueLegend;
	private NumericAxis colorLegendAxis;

	/**
	 * Draws the colored cells of the spectrogram; drawDynamicSpectrogram binds it to the current
	 * frame graph before each use.
	 */
	private Optifont optifont = new Optifont(Float.MIN_VALUE); // optifont for drawing a dynamicSpectrogramImage box

	private IncreasingDoubleArray timeArray;
	private IncreasingFloatArray freqArray;

	private int minZoomFreq;
	private int maxZoomFreq;
	private TimeScale minZoomTime;
	private TimeScale maxZoomTime;
	/**
	 * Zero selects a linear frequency axis, any other value a logarithmic one.
	 */
	private int frequencyScale = 1;

	private TimeScale startTime;
	private TimeScale endTime;

	private TimeScale theDay = new TimeScale(0L);
	/**
	 * When true the description shows theDay instead of startTime as the date.
	 */
	private boolean oneDayDataset = false;

	private FontMetrics basicFontMetrics;
	private FontMetrics titleFontMetrics;
	private int basicFontHeight;
	private int basicFontAscent;
	private int titleFontHeight;
	private int titleFontAscent;

	private String legendTitle1 = "RPI";
	private String legendTitle2 = "Dynamic Spectrogram";
	public static LegendDesc legendDesc;
	private LegendGraphDesc legendGraphDesc;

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

	public static Color bgColor; // background color
	public static Color fgColor; // graphics color
	public static Color gridColor; // grid color
	public static Color progDescColorHigh; // date color in program description
	public static Color progDescColorLow;
	public static Color instantParamColor;
	public static Color curveColor = Color.LIGHT_GRAY;
	public static Color curveAltColor = Color.BLACK;

	/**
	 * Color-scale limits from setColorLegendMinMax, also used to map each cell value to a color.
	 */
	double minColorValue;
	double maxColorValue;

	Frame tmpFrame;

	String mainProgramNameVersion;

	private RPI_ControlPar cp;
	private PredictedOrbit po;
	private MainFrame frame;
	private RpiLXX LXX;
	
	/**
	 * Start and end of the single day that the cutoff file covers; rows outside this window are
	 * skipped on read and write.
	 */
	private TimeScale cutoffStartTime; 
	private TimeScale cutoffEndTime; 
	private File cutoffFile; 
	/**
	 * Set by any drag edit and cleared after a load or a successful save, so Ctrl+S writes only
	 * when something changed.
	 */
	private boolean cutoffModified = false; 
	/**
	 * Parallel to LXX.dynamicSpectrogramTime: entry i tells whether a cutoff frequency has been
	 * set for time i, and the matching dynamicSpectrogramFreq entry holds it.
	 */
	private boolean[] dynamicSpectrogramValueSet; 
	private double[] dynamicSpectrogramFreq; 
	/**
	 * True between drag events of one gesture, so the next drag event can join its point to the
	 * previous one; a release or repaint clears it.
	 */
	private boolean dragged = false;
	/**
	 * Shift state at the previous drag event; a change in shift during a drag restarts the gesture
	 * as a single-point edit.
	 */
	private boolean shiftButtonWasPressed = false;
	private boolean eraseMode = false; 
	/**
	 * Index range and frame offsets of the previous drag event, used to fill in every time between
	 * it and the current event.
	 */
	private int prevDraggedFirstIndex; 
	private int prevDraggedLastIndex; 
	private int prevDraggedXOff; 
	private int prevDraggedYOff; 
	/**
	 * Scratch buffer for interpolated frequencies; interpolateAndDrawCutoffFreq enlarges it on
	 * demand.
	 */
	private int intBufferLen = 10; 
	private double[] intFreqs = new double[intBufferLen]; 


	// Constructor
	public DynamicSpectrogramImage(RPI_ControlPar cp, MainFrame frame) {
		// Font metrics are measured once here; heights leave out leading, and all later layout is
		// built from these figures.
		this.cp = cp;
		this.frame = frame;
		po = cp.getPredictedOrbit();
		basicFontMetrics = getFontMetrics(GraphConstants.BASIC_FONT);
		basicFontHeight = basicFontMetrics.getHeight() - basicFontMetrics.getLeading();
		basicFontAscent = basicFontMetrics.getAscent();
		titleFontMetrics = getFontMetrics(GraphConstants.TITLE_FONT);
		titleFontHeight = titleFontMetrics.getHeight() - titleFontMetrics.getLeading();
		titleFontAscent = titleFontMetrics.getAscent();
		setFont(GraphConstants.BASIC_FONT);

		legendGraphDesc = new LegendGraphDesc();
		oneDayDataset = false;

		// Begins with the screen color scheme and quality drawing turned on.
		setPrinterColors(false);
		setDisplayQuality(true);
		setInteractable(true);
	}

	// Set screen paint mode
	@Override
	public void setScreenPaint() {
		// Screen mode sizes the graph from the component; print mode uses printSize shrunk by five
		// percent.
		screenPaint = true;
	}

	// Set printer paint mode
	@Override
	public void setPrintPaint() {
		screenPaint = false;
	}

	// Set printing dimensions
	public void setPrintDimension(Dimension dimension) {
		printSize = dimension;
	}

	// A new data portion has been acquired
	public void newData(RpiLXX LXX) {
		// Does nothing unless cutoff editing is on, so both arrays stay null while editing is off.
		if (cutoffFreqEnabled) {
			File dir = new File(cutoffFreqDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
			// The editing window is the whole day that holds the first spectrogram time.
			cutoffStartTime = new TimeScale(LXX.dynamicSpectrogramTime[0]).startOfDay();
			cutoffEndTime = cutoffStartTime.endOfDay();
			cutoffFile = new File(cutoffFreqDir, CUTOFF_FREQ_FILE_PREF + cutoffStartTime.get(Calendar.YEAR)
					+ FC.padLeft("" + (cutoffStartTime.get(Calendar.MONTH) + 1), 2, '0')
					+ FC.padLeft("" + (cutoffStartTime.get(Calendar.DAY_OF_MONTH)), 2, '0') + "." + CUTOFF_FREQ_FILE_EXT);
			// Both arrays are sized from LXX.totalTTD but indexed by dynamicSpectrogramTime
			// positions elsewhere, so the two lengths must agree.
			dynamicSpectrogramValueSet = new boolean[LXX.totalTTD];
			dynamicSpectrogramFreq = new double[LXX.totalTTD];
			// Values already saved for that day are loaded before editing; a fresh dataset then
			// counts as unmodified.
			if (cutoffFile.exists()) {
				readCutoffFile(LXX);
			}
			cutoffModified = false;
		}
	}

	public static void setCutoffFreqEnabled(boolean value) {
		cutoffFreqEnabled = value;
	}

	public static void setCutoffFreqDir(String dir) {
		cutoffFreqDir = dir;
	}

	// Called if keyboard key events happen; Ctrl+S saves modified cutoff frequencies
	@Override
	public void keyPressed(KeyEvent evt) {
		// Ctrl+S writes the file only when editing is on and edits are pending, and clears the
		// pending flag only when the write succeeds.
		if (evt.getKeyCode() == KeyEvent.VK_S) {
			if (evt.isControlDown()) {
				if (cutoffFreqEnabled && cutoffModified) {
					if (writeCutoffFile()) {
						cutoffModified = false;
					}
				}
			}
		}
	}

	// All variables settings
	public void setupAll() {
		// Runs at the start of every repaint and refreshes LXX, the program title and the color
		// limits from the main frame and its sliders; with no frame, values set earlier through
		// the setup methods stay.
		if (frame != null) {
			setupLXX(frame.LXX);
			setupTmpFrame(frame);
			setupMainProgramNameVersion(cp.appName + " " + cp.appVersion);
			setColorLegendMinMax(LXX.minDataDynamicSpectrogram, LXX.maxDataDynamicSpectrogram,
					frame.dsPanel.sliMinValueAdjust.getValue(), frame.dsPanel.sliMaxValueAdjust.getValue());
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
	 * Copies the minutes rather than keeping the passed object, so later changes to theD do not
	 * affect the shown date.
	 */
	public void setupOneDayDataset(TimeScale theD) {
		oneDayDataset = true;
		theDay.setTimeInMinutes(theD.getTimeInMinutes());
	}

	public void setColorLegendMinMax(double min, double max, int minPercent, int maxPercent) {
		// A zero minimum is replaced by a share of the maximum: min 0, max 200, minPercent 10
		// gives 20, while min 50 with minPercent -20 gives 40.
		minColorValue = (min == 0 ? (minPercent * (max / 100)) : (min * (1.0 + minPercent / 100.0)));
		// The maximum is scaled up or down by its percent: max 200 with maxPercent 10 gives 220.
		maxColorValue = max * (1.0 + maxPercent / 100.0);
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

	/**
	 * Read by paintComponent, so a new scale takes effect on the next repaint.
	 */
	public void setFreqScale(int scale) {
		frequencyScale = scale;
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

// Called if mouse events happen
	public void mousePressed(MouseEvent event) {
		Point p = event.getPoint();
		// Only a double click inside the graphic legend does anything; the view repaints only when
		// changeColor reports a change.
		if ((event.getClickCount() == 2) && (legendGraphDesc.inside(p))) {
			if (legendGraphDesc.changeColor(this, p))
				repaint();
		}
	}

	/**
	 * Ends a drag gesture, so the next drag starts a new curve segment and is not joined to the
	 * last point.
	 */
	public void mouseReleased(MouseEvent event) {
		dragged = false;
		shiftButtonWasPressed = false;
	}

	/**
	 * Every mouse move redraws the value box at once instead of waiting for a repaint.
	 */
	protected void mouseMoved(MouseEvent e) {
		instantValuesDisplay(e.getPoint());
	}

	protected void instantValuesDisplay(Point p) {
		// The box must be at least 3 pixels tall, which paintComponent may not allow when the
		// legend leaves little room.
		if ((LXX != null) && (LXX.dynamicSpectrogramPossible()) && (showBoxHeight >= 3)) {
			// Points outside the plotting area convert to null and leave the box as it is.
			p = frameGraph.toInternal(p);
			if (p == null)
				return;
			Graphics pnGraphics = getGraphics();
			pnGraphics.setColor(instantParamColor);
			pnGraphics.fillRect(showBoxOffsetX + 1, showBoxOffsetY + 1, showBoxWidth - 2, showBoxHeight - 2);
			pnGraphics.setFont(GraphConstants.BASIC_FONT);
			pnGraphics.setColor(fgColor);
			pnGraphics.drawRect(showBoxOffsetX, showBoxOffsetY, showBoxWidth, showBoxHeight);
			// Text is clipped to the box so long values cannot spill onto the graph, and the old
			// clip is put back afterwards.
			Shape prevClip = pnGraphics.getClip();
			pnGraphics.clipRect(showBoxOffsetX, showBoxOffsetY, showBoxWidth, showBoxHeight);
			// The same internal point is split into a time offset and a frequency offset, one for
			// each axis.
			TimeScale time = timeAxis.offsetToTime(frameGraph.getOffset(p, timeAxis));
			pnGraphics.drawString(time.toShortDateUT(), showBoxOffsetX + 6,
					showBoxOffsetY + 3 + basicFontMetrics.getAscent());
			pnGraphics.drawString(time.toTimeUT(), showBoxOffsetX + 6,
					showBoxOffsetY + 3 + basicFontMetrics.getAscent() + basicFontMetrics.getHeight());
			// Frequency read back from the axis, so on a logarithmic axis it follows the log
			// scale.
			double freq = freqAxis.offsetToValue(frameGraph.getOffset(p, freqAxis));
			pnGraphics.drawString("Fr= " + FC.DoubleToString(freq, 6, 1), showBoxOffsetX + 6,
					showBoxOffsetY + 3 + basicFontMetrics.getAscent() + 2 * basicFontMetrics.getHeight());
			// N is a fixed multiple of the frequency squared, written in scientific form.
			pnGraphics.drawString("N = " + FC.ScientificToString(0.01240694789081886 * Math.pow(freq, 2.0), 8, 4, 1),
					showBoxOffsetX + 6,
					showBoxOffsetY + 3 + basicFontMetrics.getAscent() + 3 * basicFontMetrics.getHeight());

			// Amplitude is looked up in minutes, matching the units of LXX.dynamicSpectrogramTime
			// wrapped in timeArray.
			double timeMinutes = time.getTimeInMinutes();
			double amp = getAmpValue(timeMinutes, freq);
			// Cells found are shown as a truncated integer; times and frequencies no cell covers
			// show N/A.
			if (amp != AMP_NO_VALUE) {
				String s = FC.IntegerToString((int) amp, 8);
				pnGraphics.drawString("Amp= " + s.trim(), showBoxOffsetX + 6,
						showBoxOffsetY + 3 + basicFontMetrics.getAscent() + 4 * basicFontMetrics.getHeight());

			} else {
				pnGraphics.drawString("Amp= N/A", showBoxOffsetX + 6,
						showBoxOffsetY + 3 + basicFontMetrics.getAscent() + 4 * basicFontMetrics.getHeight());
			}

			// L-shell and MLT at the cursor time
			double l, mlt;
			// Values 102 and 104 select the parameters printed as L and MLT, and the same code is
			// passed to isNoValue to spot missing data.
			l = po.getDoubleValue(time, 102);
			if (!po.isNoValue(l, 102)) {
				String s = FC.DoubleToString(l, 6, 2);
				pnGraphics.drawString("L=" + s.trim(), showBoxOffsetX + 6,
						showBoxOffsetY + 3 + basicFontMetrics.getAscent() + 5 * basicFontMetrics.getHeight());
			} else {
				pnGraphics.drawString("L= N/A", showBoxOffsetX + 6,
						showBoxOffsetY + 3 + basicFontMetrics.getAscent() + 5 * basicFontMetrics.getHeight());
			}

			mlt = po.getDoubleValue(time, 104);
			if (!po.isNoValue(mlt, 104)) {
				String s = FC.DoubleToString(mlt, 5, 2);
				pnGraphics.drawString("MLT=" + s.trim(), showBoxOffsetX + 6,
						showBoxOffsetY + 3 + basicFontMetrics.getAscent() + 6 * basicFontMetrics.getHeight());
			} else {
				pnGraphics.drawString("MLT= N/A", showBoxOffsetX + 6,
						showBoxOffsetY + 3 + basicFontMetrics.getAscent() + 6 * basicFontMetrics.getHeight());
			}

			// The font ends as LABEL_FONT rather than the font the graphics had before.
			pnGraphics.setClip(prevClip);
			pnGraphics.setFont(GraphConstants.LABEL_FONT);
		}
	}

	/**
	 * Sets or erases cutoff frequencies while the mouse is dragged, with Shift meaning erase.
	 * Times that fall in one pixel column are handled as one group, and the on-screen curve is
	 * updated by XOR drawing so no full repaint is needed.
	 */
	protected void mouseDragged(MouseEvent evt) {
		// cutoff freq editing
		if (!cutoffFreqEnabled) {
			return;
		}
		if ((LXX != null) && (LXX.dynamicSpectrogramPossible())) {
			Point p = evt.getPoint();
			p = frameGraph.toInternal(p);
			if (p == null) {
				dragged = false;
				shiftButtonWasPressed = false;
				return;
			}
			Graphics g = getGraphics();
			eraseMode = evt.isShiftDown();

			// -1000000 marks a missing left or right neighbor point or a missing old value; real
			// screen coordinates are tested with >= 0 or < 0.
			int xLeft = -1000000, yLeft = -1000000;
			int yOld = -1000000;
			int xRight = -1000000, yRight = -1000000;
			int draggedYOff = frameGraph.getOffset(p, freqAxis);
			double timeInMinutes = timeAxis.offsetToTime(frameGraph.getOffset(p, timeAxis)).getTimeInMinutes();
			// Left nearest or equal
			int index = Search.leftNearest(LXX.dynamicSpectrogramTime, timeInMinutes);
			// A point before the first spectrogram time snaps to index 0.
			if (index < 0)
				index = 0;
			timeInMinutes = LXX.dynamicSpectrogramTime[index];
			int draggedXOff = timeAxis.timeToOffset(timeInMinutes);
			// All indices that share the cursor's pixel column are edited together, so one drag
			// changes every time drawn at that x.
			int draggedFirstIndex = getFarthestLeftVisuallyTheSame(index, draggedXOff);
			int draggedLastIndex = getFarthestRightVisuallyTheSame(index, draggedXOff);
			double draggedFreq = freqAxis.offsetToValue(draggedYOff);

			// When the column already has a value, its averaged frequency gives the old y, which
			// must be XOR-drawn again to erase the old point.
			if (getCutoffValueSet(draggedFirstIndex, draggedLastIndex)) {
				yOld = freqAxis.valueToOffset(getCutoffFreqValue(draggedFirstIndex, draggedLastIndex));
				Point tmp = frameGraph.getScrPoint(draggedXOff, yOld);
				yOld = tmp.y;
			}

			Point tmp = frameGraph.getScrPoint(draggedXOff, draggedYOff);
			int x = tmp.x;
			int y = tmp.y;
			// Set neighbor columns on each side are found so the line segments to them can be
			// erased and redrawn.
			if ((draggedFirstIndex > 0) && getCutoffValueSet(draggedFirstIndex - 1)) {
				xLeft = timeAxis.timeToOffset(LXX.dynamicSpectrogramTime[draggedFirstIndex - 1]);
				yLeft = freqAxis.valueToOffset(getCutoffFreqValue(draggedFirstIndex - 1));
				tmp = frameGraph.getScrPoint(xLeft, yLeft);
				xLeft = tmp.x;
				yLeft = tmp.y;
			}
			if ((draggedLastIndex < LXX.dynamicSpectrogramTime.length - 1) && getCutoffValueSet(draggedLastIndex + 1)) {
				xRight = timeAxis.timeToOffset(LXX.dynamicSpectrogramTime[draggedLastIndex + 1]);
				yRight = freqAxis.valueToOffset(getCutoffFreqValue(draggedLastIndex + 1));
				tmp = frameGraph.getScrPoint(xRight, yRight);
				xRight = tmp.x;
				yRight = tmp.y;
			}

			// XOR with curveAltColor: drawing the same segment a second time restores the pixels
			// below, which is how the old curve is removed.
			Color prevColor = g.getColor();
			g.setXORMode(curveAltColor);
			g.setColor(curveColor);

			// A single-column edit happens at the start of a gesture, when Shift is pressed or
			// released mid-drag, or when the cursor stays in the same column; otherwise the code
			// fills in the columns passed over since the last event.
			if (!dragged || (!shiftButtonWasPressed && eraseMode) || (shiftButtonWasPressed && !eraseMode)
					|| (draggedXOff == prevDraggedXOff)) {
				// With no old value only set mode draws anything: a dot at the new point plus
				// lines to any set neighbors, and erasing an empty column changes nothing on
				// screen.
				if (!getCutoffValueSet(draggedFirstIndex, draggedLastIndex)) {
					if (!eraseMode) { // set
						if ((xLeft >= 0) && (xRight >= 0)) {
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
				} else {
					// With an old value, set mode draws the old segments again to remove them and
					// then the new ones; an unchanged y is skipped because the two would cancel.
					if (!eraseMode) { // set
						if (y != yOld) {
							if ((xLeft >= 0) && (xRight >= 0)) {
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
					} else {
						// Erase mode draws the old point and its segments again to remove them,
						// and draws the neighbor dots again because the line ends covered them.
						if ((xLeft >= 0) && (xRight >= 0)) {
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
				}
				// Only after drawing does the data change, so the averages read above still
				// describe the old state.
				if (!eraseMode) { // set
					for (int i = draggedFirstIndex; i <= draggedLastIndex; i++) {
						dynamicSpectrogramValueSet[i] = true;
						dynamicSpectrogramFreq[i] = draggedFreq;
					}
				} else { // reset
					for (int i = draggedFirstIndex; i <= draggedLastIndex; i++) {
						dynamicSpectrogramValueSet[i] = false;
					}
				}
			} else {
				// The previous group lies at or left of the current one, so the drag moved right
				// and the filled range runs from the previous group toward the current one.
				if (prevDraggedLastIndex <= draggedFirstIndex) { // drag to right
					if (!eraseMode) { // set
						interpolateAndDrawCutoffFreq(g, prevDraggedLastIndex, draggedFirstIndex, prevDraggedXOff,
								prevDraggedYOff, draggedXOff, draggedYOff);
					} else { // reset
						paintCutoffFreq(g, prevDraggedLastIndex, draggedFirstIndex, true);
					}
					// A negative yOld means the current column had no value before the fill, so
					// only the new segment to a right neighbor needs drawing.
					if (yOld < 0) {
						if (!eraseMode) { // set
							if (xRight >= 0) {
								g.drawLine(x, y, x, y);
								g.drawLine(xRight, yRight, xRight, yRight);
								g.drawLine(x, y, xRight, yRight);
							}
						}
					} else {
						// When the column had a value, its old link to the right neighbor is
						// erased; set mode then draws the new link, and erase mode draws the
						// neighbor dot again.
						if (xRight >= 0) {
							g.drawLine(x, yOld, x, yOld);
							g.drawLine(x, yOld, xRight, yRight);
							if (!eraseMode) { // set
								g.drawLine(x, y, x, y);
								g.drawLine(x, y, xRight, yRight);
							} else { // reset
								g.drawLine(xRight, yRight, xRight, yRight);
							}
						}
					}
				} else { // drag to left
					if (!eraseMode) { // set
						interpolateAndDrawCutoffFreq(g, prevDraggedFirstIndex, draggedLastIndex, prevDraggedXOff,
								prevDraggedYOff, draggedXOff, draggedYOff);
					} else { // reset
						paintCutoffFreq(g, prevDraggedFirstIndex, draggedLastIndex, true);
					}
					if (yOld < 0) {
						if (!eraseMode) { // set
							if (xLeft >= 0) {
								g.drawLine(x, y, x, y);
								g.drawLine(xLeft, yLeft, xLeft, yLeft);
								g.drawLine(xLeft, yLeft, x, y);
							}
						}
					} else {
						if (xLeft >= 0) {
							g.drawLine(x, yOld, x, yOld);
							g.drawLine(xLeft, yLeft, x, yOld);
							if (!eraseMode) { // set
								g.drawLine(x, y, x, y);
								g.drawLine(xLeft, yLeft, x, y);
							} else { // reset
								g.drawLine(xLeft, yLeft, xLeft, yLeft);
							}
						}
					}
				}
				// Erasing clears the whole span from the previous group to the current one, ends
				// included, in the direction of the drag.
				if (eraseMode) { // reset
					if (prevDraggedLastIndex <= draggedFirstIndex) { // drag to right
						for (int i = prevDraggedFirstIndex; i <= draggedLastIndex; i++) {
							dynamicSpectrogramValueSet[i] = false;
						}
					} else { // drag to left
						for (int i = draggedFirstIndex; i <= prevDraggedLastIndex; i++) {
							dynamicSpectrogramValueSet[i] = false;
						}
					}
				}
			}

			// These remembered values let the next drag event join on from here.
			prevDraggedFirstIndex = draggedFirstIndex;
			prevDraggedLastIndex = draggedLastIndex;
			prevDraggedXOff = draggedXOff;
			prevDraggedYOff = draggedYOff;
			dragged = true;
			shiftButtonWasPressed = evt.isShiftDown();
			// Any drag counts as a change, even when it leaves values the same.
			cutoffModified = true;
			g.setPaintMode();
			g.setColor(prevColor);
		} else {
			dragged = false;
		}
	}
	
	/**
	 * Fills every pixel column from firstInd to lastInd with frequencies on the straight line
	 * between the two given frame offsets, taking one y per column. It is called only when the two
	 * x offsets differ, so the slope has no division by zero. Example: offsets (10,40) to (20,60)
	 * give a slope of 2, so a column at x=15 gets y=50.
	 */
	private void interpolateAndDrawCutoffFreq(Graphics g, int firstInd, int lastInd, int firstXOff, int firstYOff, int lastXOff, int lastYOff) {
		final int EXT_DIM = 50;

		// Buffer holds one entry per index plus 50 spare; it only grows, never shrinks.
		int qty = Math.abs(lastInd - firstInd) + 1;
		if (intBufferLen < qty + EXT_DIM) {
			intBufferLen = qty + EXT_DIM;
			intFreqs = new double[intBufferLen];
		}

		double tan = (double) (lastYOff - firstYOff) / (double) (lastXOff - firstXOff);
		int inc;
		if (firstInd <= lastInd) {
			inc = 1;
		} else {
			inc = -1;
		}
		int prevInd = firstInd;
		int k = 1, next;
		// The first entry keeps firstInd's current averaged value, so the start of the range is
		// not moved.
		intFreqs[0] = getCutoffFreqValue(firstInd);
		// Each pass handles one pixel column: it works out the line's y there and copies that
		// frequency to every index in the column, then jumps past the column.
		for (int ind = prevInd + inc; k < qty; ind = prevInd + inc) {
			int xOff = timeAxis.timeToOffset(LXX.dynamicSpectrogramTime[ind]);
			int yOff = firstYOff + (int) (tan * (xOff - firstXOff));
			double freq = freqAxis.offsetToValue(yOff);
			if (inc > 0) {
				next = getFarthestRightVisuallyTheSame(ind, xOff);
			} else {
				next = getFarthestLeftVisuallyTheSame(ind, xOff);
			}
			// Walks from ind to next inclusive in the direction inc, filling the buffer after the
			// k entries already done.
			for (int i = ind, j = 0; i != next + inc; i += inc, j++) {
				intFreqs[k + j] = freq;
			}
			k += (Math.abs(next - ind) + 1);
			prevInd = next;
		}

		// First XOR pass removes the old curve over the range; values are then written; the second
		// pass draws the new curve. Both passes leave out the start dot, so it stays as drawn.
		paintCutoffFreq(g, firstInd, firstInd + inc * (k - 1), false);
		for (int i = 0, j = 0; i < k; i++, j += inc) {
			dynamicSpectrogramValueSet[firstInd + j] = true;
			dynamicSpectrogramFreq[firstInd + j] = intFreqs[i];
		}
		paintCutoffFreq(g, firstInd, firstInd + inc * (k - 1), false);
	}

	/**
	 * Draws the whole saved curve in XOR mode and then puts back normal paint mode and the color;
	 * paintComponent calls it last.
	 */
	private void paintCutoffFreq(Graphics g) {
		Color prevColor = g.getColor();
		g.setXORMode(curveAltColor);
		g.setColor(curveColor);
		paintCutoffFreq(g, 0, LXX.dynamicSpectrogramTime.length - 1, true);
		g.setPaintMode();
		g.setColor(prevColor);
	}
	
	/**
	 * Walks pixel column groups from start to end, going backward when start > end. Each set group
	 * gives one point at its averaged frequency, joined to the previous point when the neighboring
	 * index is set. With drawStartPoint false, the first group's dot is not drawn, so an XOR pass
	 * over a range that starts at an already drawn point leaves that dot alone.
	 */
	private void paintCutoffFreq(Graphics g, int start, int end, boolean drawStartPoint) {
		// Painting
		int firstIndex;
		int lastIndex;
		double cutoffFreq;
		int x;
		int y;
		Point tmp;
		int inc = 1;

		if (start > end) {
			inc = -1;
		}
		int xPrev = -1;
		int yPrev = -1;

		// The loop advances by whole groups inside the body, so each pixel column is drawn only
		// once.
		for (int i = start; (inc > 0 && i <= end) || (inc < 0 && i >= end);) {
			x = timeAxis.timeToOffset(LXX.dynamicSpectrogramTime[i]);
			firstIndex = getFarthestLeftVisuallyTheSame(i, x);
			lastIndex = getFarthestRightVisuallyTheSame(i, x);
			// k keeps the group's original index, used to test whether the index just before it in
			// the walk direction has a value.
			int k = i;
			if (inc > 0) {
				i = lastIndex + 1;
			} else {
				i = firstIndex - 1;
			}
			// Columns with no value are skipped but leave xPrev as is; the neighbor test keeps a
			// line from crossing such a gap.
			if (!getCutoffValueSet(firstIndex, lastIndex)) {
				continue;
			}
			cutoffFreq = getCutoffFreqValue(firstIndex, lastIndex);
			y = freqAxis.valueToOffset(cutoffFreq);
			tmp = frameGraph.getScrPoint(x, y);
			x = tmp.x;
			y = tmp.y;
			// Only a set neighbor gets a connecting line, and a zero-length step inside one x is
			// skipped.
			if ((k != start) && getCutoffValueSet(k - inc)) {
				if (x != xPrev) {
					g.drawLine(xPrev, yPrev, xPrev, yPrev);
					g.drawLine(xPrev, yPrev, x, y);
					xPrev = x;
					yPrev = y;
				}
			} else {
				// An unconnected point gets a dot, except for the first group when drawStartPoint
				// is false.
				if ((k != start) || drawStartPoint) {
					g.drawLine(x, y, x, y);
				}
				xPrev = x;
				yPrev = y;
			}
		}
	}

	// index - left nearest or equal
	private boolean getCutoffValueSet(int index) {
		// Widens the index to its whole pixel column first, so the answer covers everything drawn
		// at that x.
		int xOffset = timeAxis.timeToOffset(LXX.dynamicSpectrogramTime[index]);
		int firstIndex = getFarthestLeftVisuallyTheSame(index, xOffset);
		int lastIndex = getFarthestRightVisuallyTheSame(index, xOffset);
		return getCutoffValueSet(firstIndex, lastIndex);
	}

	// index - left nearest or equal
	private double getCutoffFreqValue(int index) {
		// Same widening as above, then averages the column; it throws when nothing in the column
		// is set, so callers check getCutoffValueSet first.
		int xOffset = timeAxis.timeToOffset(LXX.dynamicSpectrogramTime[index]);
		int firstIndex = getFarthestLeftVisuallyTheSame(index, xOffset);
		int lastIndex = getFarthestRightVisuallyTheSame(index, xOffset);
		return getCutoffFreqValue(firstIndex, lastIndex);
	}

	/**
	 * True if any index in the inclusive range is set; a reversed range throws.
	 */
	private boolean getCutoffValueSet(int firstIndex, int lastIndex) {
		boolean valueSet = false;
		if (firstIndex <= lastIndex) {
			for (int i = firstIndex; i <= lastIndex; i++) {
				if (dynamicSpectrogramValueSet[i]) {
					valueSet = true;
					break;
				}
			}
		} else {
			throw new RuntimeException("Internal error: firstIndex > lastIndex ?!");
		}
		return valueSet;
	}

	/**
	 * Averages only the set entries: indices 4..6 with 4 at 100, 5 unset and 6 at 120 give 110.
	 */
	private double getCutoffFreqValue(int firstIndex, int lastIndex) {
		double value = 0.0;
		int count = 0;
		if (firstIndex <= lastIndex) {
			for (int i = firstIndex; i <= lastIndex; i++) {
				if (dynamicSpectrogramValueSet[i]) {
					value += dynamicSpectrogramFreq[i];
					count++;
				}
			}
		} else {
			throw new RuntimeException("Internal error: firstIndex > lastIndex ?!");
		}
		if (count != 0) {
			return value / count;
		} else {
			throw new RuntimeException("Internal error: count == 0 ?!");
		}
	}

	// Get farthest left index drawn at the same x pixel offset as the given index
	private int getFarthestLeftVisuallyTheSame(int index, int xOffset) {
		// Steps left while the previous time still maps to xOffset, then undoes the last step;
		// stops at 0.
		int leftInd = index;
		while (leftInd > 0) {
			leftInd--;
			int xOff = timeAxis.timeToOffset(LXX.dynamicSpectrogramTime[leftInd]);
			if (xOffset != xOff) {
				leftInd++;
				break;
			}
		}

		return leftInd;
	}

	// Get farthest right index drawn at the same x pixel offset as the given index
	private int getFarthestRightVisuallyTheSame(int index, int xOffset) {
		// Mirror of the left search, stopping at the last index of dynamicSpectrogramTime.
		int righInd = index;
		while (righInd < LXX.dynamicSpectrogramTime.length - 1) {
			righInd++;
			int xOff = timeAxis.timeToOffset(LXX.dynamicSpectrogramTime[righInd]);
			if (xOffset != xOff) {
				righInd--;
				break;
			}
		}

		return righInd;
	}

	// Override default getGraphics to enabled setQualityRendering on every graphics created.
	@Override
	public Graphics getGraphics() {
		// Covers graphics taken outside painting, such as the value box and the drag preview.
		Graphics g = super.getGraphics();
		if (displayQuality) {
			setQualityRendering(g);
		}
		return g;
	}
	
	/**
	 * Reads a saved cutoff file into the two arrays. Lines before a header are ignored; a header
	 * starting with TIME picks the older two-column layout, and one starting with YYYY picks the
	 * layout of CUTOFF_COLUMN_HEADER. An I/O error is printed and the values read until then are
	 * kept.
	 */
	private void readCutoffFile(RpiLXX LXX) {
		BufferedReader br = null;
		boolean titleSkipped = false;
		// One second written in minutes, the units of dynamicSpectrogramTime.
		double oneSec = 0.016666666666666666; // 1 seconds in minutes
		boolean oldFormat = false;
		
		try {
			br = new BufferedReader(new FileReader(cutoffFile));

			String line;
			while ((line = br.readLine()) != null) {
				TimeScale time;
				double freq;
				// Only the header test uses the upper-cased line; data lines are parsed as read.
				if (!titleSkipped) {
					line = line.toUpperCase();
					if (line.startsWith("TIME")) {
						titleSkipped = true;
						oldFormat = true;
						continue;
					} else if (line.startsWith("YYYY")) {
						titleSkipped = true;
						oldFormat = false;
						continue;
					} else {
						continue;
					}
				}
				// Older layout: time in columns 0-18 and frequency in columns 21-34.
				if (oldFormat) {
					String strTime = line.substring(CUTOFF_TIME_POS, CUTOFF_TIME_POS + 19);
					String strFreq = line.substring(21, 35).trim();
					time = new TimeScale(strTime);
					freq = FC.StringToDouble(strFreq); 
				} else {
					// Current layout: time and the FCE column, placed by the header offsets, so a
					// file written by writeCutoffFile reads back.
					String strTime = line.substring(CUTOFF_TIME_POS, CUTOFF_TIME_POS + CUTOFF_TIME_WIDTH);
					String strFreq = line.substring(CUTOFF_FCE_POS, CUTOFF_FCE_POS + CUTOFF_FCE_WIDTH);
					time = new TimeScale(strTime);
					freq = FC.StringToDouble(strFreq); 
				}

				// Rows outside the loaded day are dropped.
				if (time.before(cutoffStartTime) || cutoffEndTime.before(time)) {
					continue;
				}
				// Find index of left nearest or equal LXX.dynamicSpectrogramTime -
				// timeInMinutes + oneSec;
				double timeInMinutes = time.getTimeInMinutes();
				// Searching for time plus one second and then requiring a gap of at most one
				// second matches a spectrogram time up to a second either side of the row's time.
				int pos = Search.leftNearest(LXX.dynamicSpectrogramTime, timeInMinutes + oneSec);
				if (pos == -1) {
					pos = 0;
				}
				// Rows with no spectrogram time that close are ignored instead of being attached
				// to the wrong session.
				if (Math.abs(LXX.dynamicSpectrogramTime[pos] - timeInMinutes) > oneSec) {
					continue;
				}
				dynamicSpectrogramFreq[pos] = freq;
				dynamicSpectrogramValueSet[pos] = true;
			}
		} catch (IOException e) {
			System.out.println(e.toString());
		} finally {
			try {
				if (br != null)br.close();
			} catch (IOException e) {
				Util.printThreadStackTrace(e);
			}
		}
	}
	
	/**
	 * Rewrites the whole day's file from every set value and returns false when writing fails.
	 * Each value goes in the FCE column as a truncated integer, and the other columns are filled
	 * from the predicted orbit at the same time.
	 */
	private boolean writeCutoffFile() {
		boolean result = true;
		BufferedWriter bw = null;
		try {
			// The old file is deleted and written again in full, so any entry no longer set
			// vanishes from it.
			if (cutoffFile.exists()) {
				cutoffFile.delete();
			}
			bw = new BufferedWriter(new FileWriter(cutoffFile));
			// A newline is written before each data row, so the file has no trailing newline after
			// its last row.
			bw.write(CUTOFF_COLUMN_HEADER);
			for (int i = 0; i < LXX.dynamicSpectrogramTime.length; i++) {
				if (dynamicSpectrogramValueSet[i]) {
					TimeScale time = new TimeScale(LXX.dynamicSpectrogramTime[i]);
					if (time.before(cutoffStartTime) || cutoffEndTime.before(time)) {
						continue;
					}
					double freq = dynamicSpectrogramFreq[i];

					// Each field is right-padded to its header width and joined with single
					// spaces, so columns line up under the header names that readCutoffFile uses
					// for offsets.
					String strTime = FC.padRight(time.toHumanUT(), CUTOFF_TIME_WIDTH);
					String strRE = FC.padRight("" + FC.DoubleToString(po.getDoubleValue(time, 100), 4, 1).trim(), CUTOFF_RE_WIDTH);
					String strMLT = FC.padRight("" + FC.DoubleToString(po.getDoubleValue(time, 104), 4, 1).trim(), CUTOFF_MLT_WIDTH);
					String strMLAT = FC.padRight("" + FC.DoubleToString(po.getDoubleValue(time, 101), 5, 1).trim(), CUTOFF_MLAT_WIDTH);
					String strILAT = FC.padRight("" + FC.DoubleToString(po.getDoubleValue(time, 103), 5, 1).trim(), CUTOFF_ILAT_WIDTH);
					String strFCE = FC.padRight("" + (int) freq, CUTOFF_FCE_WIDTH);
					String strFPE = FC.padRight("" + FC.DoubleToString(po.getDoubleValue(time, 5), 6, 1), CUTOFF_FPE_WIDTH);
					String strL = FC.padRight("" + FC.DoubleToString(po.getDoubleValue(time, 102), 6, 1).trim(), CUTOFF_L_WIDTH);
					String strXSM = FC.padRight("" + (int) (po.getDoubleValue(time, 1) * 6371.2), CUTOFF_X_SM_WIDTH);
					String strYSM = FC.padRight("" + (int) (po.getDoubleValue(time, 2) * 6371.2), CUTOFF_Y_SM_WIDTH);
					String strZSM = FC.padRight("" + (int) (po.getDoubleValue(time, 3) * 6371.2), CUTOFF_Z_SM_WIDTH);
					String strXGCI = FC.padRight("" + (int) po.getDoubleValue(time, 19), CUTOFF_X_GCI_WIDTH);
					String strYGCI = FC.padRight("" + (int) po.getDoubleValue(time, 20), CUTOFF_Y_GCI_WIDTH);
					String strZGCI = FC.padRight("" + (int) po.getDoubleValue(time, 21), CUTOFF_Z_GCI_WIDTH);
					// Column order must follow the header, because the reader finds fields only by
					// position.
					String line = strTime + CUTOFF_COLUMN_SPACE + strRE + CUTOFF_COLUMN_SPACE + strMLT + CUTOFF_COLUMN_SPACE + strMLAT + CUTOFF_COLUMN_SPACE + strILAT + CUTOFF_COLUMN_SPACE
							+ strFCE + CUTOFF_COLUMN_SPACE + strFPE + CUTOFF_COLUMN_SPACE + strL + CUTOFF_COLUMN_SPACE + strXSM + CUTOFF_COLUMN_SPACE + strYSM + CUTOFF_COLUMN_SPACE + strZSM
							+ CUTOFF_COLUMN_SPACE + strXGCI + CUTOFF_COLUMN_SPACE + strYGCI + CUTOFF_COLUMN_SPACE + strZGCI;
					bw.newLine();
					bw.write(line);
				}
			}
		} catch (IOException e) {
			result = false;
			System.out.println(e.toString());
		} finally {
			try {
				if (bw != null)bw.close();
			} catch (IOException e) {
				System.out.println(e.toString());
			}
		}
		return result;
	}

	/**
	 * Turns on shape and text antialiasing; the cast means the context must be a Graphics2D.
	 */
	private void setQualityRendering(Graphics g) {
		if (g != null) {
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
	}

// Redraw the view, using updated coord system
	@Override
	protected void paintComponent(Graphics g) {
		// A repaint wipes the XOR preview, so the next drag event must start a new gesture.
		dragged = false;
		// Update variables if any
		setupAll();

		// No data acquired, return..
		if (!LXX.dynamicSpectrogramPossible()) {
			// Without spectrogram data nothing is drawn, not even the background.
			return;
		}

		// Graphic context of this component
		Graphics gCopy = g.create();
		// Drawing is done on a copy so rendering hints and colors do not leak into the caller's
		// graphics; the copy is disposed at the end.
		if (displayQuality) {
			setQualityRendering(gCopy);
		}
		// Rebuilt every paint so getAmpValue searches the current time array.
		timeArray = new WrapToIncreasingDoubleArray(LXX.dynamicSpectrogramTime);

		// Set the graph size
		if (screenPaint) {
			// For printing, 5 percent is cut from each side: 1000 by 800 becomes 950 by 760.
			graphSize = getSize();
		} else {
			graphSize = new Dimension(printSize);
			int shiftW = graphSize.width / 20, shiftH = graphSize.height / 20;
			graphSize.width = graphSize.width - shiftW;
			graphSize.height = graphSize.height - shiftH;
		}

		Graphics gDraw = gCopy;
		// frameGraph, the axes and the color legend all draw through this GraphBase.
		gb = new GraphBase(gDraw, graphSize, bgColor, fgColor);

		// Settings for frame graph; user level frame
		legendWidth = titleFontMetrics.stringWidth(legendTitle2) + graphicRegionRightMargin;
		// Zoom times must already be set, because they become the time axis range.
		calcStartEndTime();
		frameGraph = new FrameGraph(gb, 0, 0, graphicRegionUpperMargin, graphicRegionLeftMargin, graphicRegionBottomMargin,
				legendWidth + graphicRegionRightMargin);
		frameGraph.setQuality(displayQuality);
		// The frequency axis spans only the zoom range, and frequencyScale picks linear or
		// logarithmic.
		if (frequencyScale == 0) {
			freqAxis = new LinearAxis(frameGraph, 1, minZoomFreq, maxZoomFreq, "Frequency, kHz");
		} else {
			freqAxis = new LogarithmicAxis(frameGraph, 1, minZoomFreq, maxZoomFreq, "Frequency, kHz");
		}
		freqAxis.addHots(hotValuesForLogarithmicStep);
		freqAxis.setHotValueColor(fgColor);
		freqAxis.setIntegerValuesFlag();
		timeAxis = new TimeAxis(frameGraph, 0, startTime, endTime);
		frameGraph.setAllStuff();
		// The clip region gives the plot's top and height, which the legend column lines up with.
		clip = frameGraph.getClipRegion();

		// color legend axis settings
		legendOffsetY = clip.y;
		// The legend column starts at the plot's top and keeps two text lines free at the bottom
		// for the version string.
		legendHeight = Math.min(clip.height, graphSize.height - clip.y - 2 * basicFontHeight);
		legendOffsetX = graphSize.width - legendWidth + 3;
		colorLegendOffsetX = legendOffsetX + graphicRegionLeftMargin;
		// The color scale starts below the two title lines, the date line and a fixed gap that
		// drawDescription also uses.
		colorLegendOffsetY = legendOffsetY + titleFontAscent + titleFontHeight + graphicRegionUpperMargin + titleFontHeight
				+ 12 + basicFontHeight + 30;
		colorLegendHeight = legendOffsetY + legendHeight - colorLegendOffsetY;
		colorValueLegend = new ColorValueLegend(gb, 1, 0, colorLegendHeight,
				colorLegendOffsetX, colorLegendOffsetY + colorLegendHeight - 1);
		colorLegendAxis = new LinearAxis(colorValueLegend, minColorValue, maxColorValue, LXX.namesDynamicSpectrogram);
		colorLegendAxis.setIntegerValuesFlag();
		colorLegendAxis.setLabelFont(GraphConstants.BASIC_FONT);
		colorValueLegend.setAllStuff();
		colorLegendWidth = colorValueLegend.getSize().width;

		// Graphic legend settings
		gLegendHeight = LegendDesc.getQty() * (basicFontHeight + 3);
		// Wide enough for the 10-pixel color swatch, gaps and the width of "PFMP".
		gLegendWidth = 10 + 3 + basicFontMetrics.stringWidth("PFMP") + 3;
		gLegendOffsetX = colorLegendOffsetX + colorLegendWidth + (legendWidth - graphicRegionLeftMargin - colorLegendWidth
				- gLegendWidth) / 2;
		gLegendOffsetY = colorLegendOffsetY;

		// Instant values box settings
		showBoxHeight = 3 + 7 * basicFontMetrics.getHeight() + 3;
		// Room for seven text lines, cut down so the box fits between the graphic legend and the
		// foot of the color scale.
		showBoxHeight = Math.min(showBoxHeight, colorLegendOffsetY + colorLegendHeight - gLegendOffsetY - gLegendHeight - 1);
		showBoxOffsetX = colorLegendOffsetX + colorLegendWidth;
		showBoxWidth = graphSize.width - showBoxOffsetX - graphicRegionLeftMargin;
		showBoxOffsetY = colorLegendOffsetY + colorLegendHeight - showBoxHeight;

		// Graphic legend
		legendGraphDesc.setRegion(gLegendOffsetX, gLegendOffsetY, gLegendWidth, gLegendHeight);

		// Axis colors and fonts
		if (bgColor == GraphConstants.BG_SCR_COLOR) {
			// The highlight color for the time axis depends on whether the screen background is in
			// use.
			timeAxis.setHighlightAnnot(Color.cyan);
		} else {
			timeAxis.setHighlightAnnot(Color.blue);
		}

		// Clear the background
		gDraw.setColor(bgColor);
		// Drawing order matters: background, frame, cells, color scale, description, legend,
		// predicted curves, then the XOR cutoff curve over all of them.
		gDraw.fillRect(0, 0, graphSize.width, graphSize.height);
		gDraw.setColor(fgColor);

		frameGraph.draw();
		drawDynamicSpectrogram(gDraw);
		colorValueLegend.draw();
		drawDescription(gDraw);

		// Draw gyro and plasma frequencies
		if (showGyroFreq || showPlasmaFreq) {
			drawGraphicLegend(gDraw);
			// The orbit cache setting is switched on only while the curves are drawn and then put
			// back.
			boolean savedCacheDBToDayCacheBuffers = po.getCacheDBToDayCacheBuffers();
			po.setCacheDBToDayCacheBuffers(true);
			drawPredicted(gDraw);
			po.setCacheDBToDayCacheBuffers(savedCacheDBToDayCacheBuffers);
		}
		
		// Drawn last because XOR drawing needs the finished picture underneath to be removable
		// later.
		if (cutoffFreqEnabled) {
			paintCutoffFreq(gCopy);
		}
		
		gCopy.dispose();
	}

	/**
	 * Draws the two titles and the date in the legend column, using the same vertical steps as the
	 * colorLegendOffsetY sum in paintComponent.
	 */
	private void drawDescription(Graphics g) {
		int y = legendOffsetY + titleFontAscent;
		g.setColor(progDescColorLow);
		g.setFont(GraphConstants.TITLE_FONT);
		g.drawString(legendTitle1, legendOffsetX, y);

		y += titleFontHeight + graphicRegionUpperMargin;
		g.drawString(legendTitle2, legendOffsetX, y);

		y += titleFontHeight + 12 + basicFontAscent;
		g.setFont(GraphConstants.BASIC_FONT);
		g.setColor(progDescColorHigh);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy MMM dd");
		formatter.setTimeZone(TimeScale.tzUTC);
		// The date is formatted in UTC.
		String tmpStr = formatter.format(oneDayDataset ? theDay.getTime() : startTime.getTime());
		g.drawString(tmpStr, legendOffsetX, y);
		drawVersions(g);
	}

	/**
	 * Right-aligned on the bottom pixel row, 6 pixels from the right edge.
	 */
	private void drawVersions(Graphics g) {
		// RPI GUI version
		g.setFont(GraphConstants.BASIC_FONT);
		g.setColor(progDescColorLow);
		String tmpStr = mainProgramNameVersion + " / sv " + LXX.preface.softwareVersion;
		g.drawString(tmpStr, graphSize.width - basicFontMetrics.stringWidth(tmpStr) - 6, graphSize.height - 1);
	}

	/**
	 * The shown time range is always the zoom range.
	 */
	private void calcStartEndTime() {
		startTime = minZoomTime;
		endTime = maxZoomTime;
	}

	/**
	 * Draw dynamic spectrogram image
	 */
	private void drawDynamicSpectrogram(Graphics g) {
		// Colors map linearly from minColorValue to maxColorValue; size and its range are passed
		// as fixed values to optifont.
		final float size = 100.0f; // dynamicSpectrogramImage points size
		final float colorMin = (float) minColorValue;
		final float colorDiapason = (float) maxColorValue - colorMin;
		final float sizeMin = 0.0f;
		final float sizeDiapason = 100.0f;

		int xAxisLength = frameGraph.getXAxis().getLength();
		int yAxisLength = frameGraph.getYAxis().getLength();
		Color prevColor = frameGraph.getForeground();

		optifont.setFrameGraphParam(frameGraph);
		// Each session is one time column; its cell runs from its own time to that time plus
		// fillTime.
		for (int sessionIndex = 0; sessionIndex < LXX.dynamicSpectrogramData.length; ++sessionIndex) {
			int x = timeAxis.timeToUnrestrictedOffset(LXX.dynamicSpectrogramTime[sessionIndex]);
			// Session times are taken to increase, so the first session past the right edge ends
			// the loop.
			if (x > xAxisLength - 1) { 
				break;
			}
			double nextTime = LXX.dynamicSpectrogramTime[sessionIndex] + fillTime;
			int xSize = timeAxis.timeToUnrestrictedOffset(nextTime);
			// Cells that end before the axis starts are skipped; the rest are clipped to columns 1
			// through length-2.
			if (xSize >= 0) {
				if (xSize >= xAxisLength - 1) {
					xSize = xAxisLength - 2;
				}
				if (x <= 0) {
					x = 1;
				}
				// xSize becomes an inclusive width in pixels; for example x=1 and end 5 give 5.
				if (x <= xSize) {
					xSize = xSize - x + 1;
					for (int freqIndex = 0; freqIndex < LXX.dynamicSpectrogramData[0].length; freqIndex++) {
						// Stop at the first non-positive frequency of the session
						if (LXX.dynamicSpectrogramFreq[sessionIndex][freqIndex] <= 0.0f
								|| (LXX.dynamicSpectrogramFreq[sessionIndex][freqIndex] == 0.0f)) {
							// The first non-positive frequency ends the session's row, which
							// leaves out unused bins at the end.
							break;
						}
						// Frequencies increase within a row, so a bin above the top of the axis
						// ends the row.
						int y = freqAxis.valueToUnrestrictedOffset(LXX.dynamicSpectrogramFreq[sessionIndex][freqIndex]);
						if (y > yAxisLength - 1 ) { 
							break;
						}
						// The top edge is the bin times fillFreq, but never past the next positive
						// bin: 100 with 10 percent gives 110, and a next bin at 105 cuts it to
						// 105.
						double nextFreq = LXX.dynamicSpectrogramFreq[sessionIndex][freqIndex] * fillFreq;
						if ((freqIndex < LXX.dynamicSpectrogramData[0].length - 1) && (LXX.dynamicSpectrogramFreq[sessionIndex][freqIndex + 1] > 0.0f)) {
							nextFreq = Math.min(nextFreq, LXX.dynamicSpectrogramFreq[sessionIndex][freqIndex + 1]); 
						}
						// Cells whose top is below the axis are skipped, and tops above it are
						// clipped to the last row.
						int yMaxHeight = freqAxis.valueToUnrestrictedOffset(nextFreq);
						if (yMaxHeight < 0) { 
							continue;
						}
						if (yMaxHeight > yAxisLength - 1) { 
							yMaxHeight = yAxisLength - 1; 
						}
						if (y <= 0) {
							y = 1;
						}
						if (y <= yMaxHeight) {
							// Cell height is one pixel less than the span between y and the top
							// edge.
							int ySize = yMaxHeight - y - 1;
							float color = LXX.dynamicSpectrogramData[sessionIndex][freqIndex];
							// When fillGaps is set, cells whose value is exactly Float.MIN_VALUE
							// are not drawn.
							if (!fillGaps || color != Float.MIN_VALUE) {
								optifont.drawRectFont(x, y, size, sizeMin, sizeDiapason, color, colorMin, colorDiapason, xSize, ySize);
							}
						}
					}
				}
			}
		}

		// optifont may change the frame graph's foreground, so it is put back.
		frameGraph.setForeground(prevColor);
	}

	// Amplitude at the given axis offsets
	private double getAmpValue(int xTime, int yFreq) {
		// Converts axis offsets to time and frequency and then uses the value lookup below.
		return getAmpValue(timeAxis.offsetToValue(xTime), freqAxis.offsetToValue(yFreq));
	}

	// Compute amplitude value for the selected time and frequency.
	public double getAmpValue(double time, double freq) {
		// Starts from the session that valueToIndex gives for the time and walks back to older
		// sessions until one covers the point.
		double ampValue = AMP_NO_VALUE;
		int timeInd = timeArray.valueToIndex(time);
		if (timeInd >= 0) {
			for (; timeInd >= 0; timeInd--) {
				int freqLen = getFreqLength(timeInd);
				if (freqLen > 0) {
					// Only the row's positive prefix is searched, so padding at the end of a row
					// never matches.
					freqArray = new WrapToIncreasingFloatArray(LXX.dynamicSpectrogramFreq[timeInd], 0, freqLen - 1);

					int freqInd = freqArray.valueToIndex((float)freq);
					// A frequency below this session's first bin moves on to an older session.
					if (freqInd < 0) {
						continue;
					}
					// Once the time lies past a session's cell width, older sessions lie further
					// back, so the search ends with no value.
					if (time > LXX.dynamicSpectrogramTime[timeInd] + fillTime) {
						break;
					}
					// A frequency above the matched bin's top edge, bin times fillFreq, is treated
					// as a gap in this session.
					if (freq > LXX.dynamicSpectrogramFreq[timeInd][freqInd] * fillFreq) {
						continue;
					}
					ampValue = LXX.dynamicSpectrogramData[timeInd][freqInd];
					break;
				}
			}
		}
		return ampValue;
	}

	// Get frequency length in matrix LXX.dynamicSpectrogramFreq[index] row
	// (index of the last positive element plus one).
	private int getFreqLength(int sessionIndex) {
		// Scans from the end for the last positive frequency: a row 3, 5, 8, 0, 0 gives 3, and a
		// row with no positive value gives 0.
		int freqLen = 0;
		for (int i = LXX.dynamicSpectrogramFreq[sessionIndex].length - 1; i >= 0; i--) {
			if (LXX.dynamicSpectrogramFreq[sessionIndex][i] > 0) {
				freqLen = i + 1;
				break;
			}
		}

		return freqLen;
	}

	// Draw gyro and plasma frequencies.
	private void drawPredicted(Graphics g) {
		// Draws the predicted curves by sampling the orbit once for each pixel column and joining
		// each column to the one before.
		if (!showGyroFreq && !showPlasmaFreq) {
			return;
		}

		Color fceColor = LegendDesc.getColor("fce");
		Color fpeColor = LegendDesc.getColor("fpe");

		int timeAxisLength = frameGraph.getXAxis().getLength();
		boolean gyroFreqExist1 = false;
		boolean gyroFreqExist2 = false;
		boolean plasmaFreqExist1 = false;
		boolean plasmaFreqExist2 = false;
		// Time span of one pixel in milliseconds, from the axis range in minutes.
		double deltaTimeMS = (frameGraph.getXAxis().getEndValue() - frameGraph.getXAxis().getStartValue()) * 60000.00 / timeAxisLength; // 60000 = (60 [sec] * 1000 [millisec])
		// Begins one step before the axis start so that the first increment in the loop lands on
		// the start.
		double pointTimeMSasDouble = frameGraph.getXAxis().getStartValue() * 60000.00 - deltaTimeMS; 
		long pointTimeMS;
		TimeScale tmpUT = new TimeScale(0L);

		double value;
		// Without orbit data nothing is drawn, and the foreground is not touched.
		if(!po.dataExist()) {
			return;
		}
		Color prevColor = frameGraph.getForeground();
		int x2, y2_fce = 0, y2_fpe = 0, x1 = 0, y1_fce = 0, y1_fpe = 0;
		// Codes 4 and 5 give the gyro and plasma frequencies; a missing sample sets its flag
		// false, so no segment touches it.
		for (int i = 0; i < timeAxisLength; i++) {
			pointTimeMSasDouble += deltaTimeMS;
			pointTimeMS = (long) pointTimeMSasDouble;
			tmpUT.setTimeInMilliSeconds(pointTimeMS);
			x2 = i;
			// FCE, i.e. gyro frequency
			if (showGyroFreq) {
				value = po.getDoubleValue(tmpUT, 4);
				if(!po.isNoValue(value, 4)) {
					gyroFreqExist2 = true;
					y2_fce = freqAxis.valueToUnrestrictedOffset(value);
				} else {
					gyroFreqExist2 = false;
					y2_fce = Integer.MAX_VALUE;
				}
			}
			// FPE, i.e. plasma frequency
			if (showPlasmaFreq) {
				value = po.getDoubleValue(tmpUT, 5);
				if(!po.isNoValue(value, 5)) {
					plasmaFreqExist2 = true;
					y2_fpe = freqAxis.valueToUnrestrictedOffset(value);
				} else {
					plasmaFreqExist2 = false;
					y2_fpe = Integer.MAX_VALUE;
				}
			}
			// In the first column the previous sample is the current one, which draws a
			// zero-length segment.
			if (i == 0) {
				gyroFreqExist1 = gyroFreqExist2;
				y1_fce = y2_fce;
				plasmaFreqExist1 = plasmaFreqExist2;
				y1_fpe = y2_fpe;
			}
			// Draw FCE, i.e. gyro frequency
			if (showGyroFreq && gyroFreqExist1 && gyroFreqExist2) {
				// A segment is drawn only when both its ends have values, so data gaps leave
				// breaks in the curve.
				frameGraph.setForeground(fceColor);
				frameGraph.drawLine(x1, y1_fce, x2, y2_fce);
			}
			// Draw FPE, i.e. plasma frequency
			if (showPlasmaFreq && plasmaFreqExist1 && plasmaFreqExist2) {
				frameGraph.setForeground(fpeColor);
				frameGraph.drawLine(x1, y1_fpe, x2, y2_fpe);
			}
			// The current column becomes the previous one for the next step.
			x1 = x2;
			y1_fce = y2_fce;
			gyroFreqExist1 = gyroFreqExist2;
			y1_fpe = y2_fpe;
			plasmaFreqExist1 = plasmaFreqExist2;
		}

		frameGraph.setForeground(prevColor);
	}

	// Draw graphic legend.
	private void drawGraphicLegend(Graphics g) {
		// Skipped when the plot has no height; drawing color and font are put back afterwards.
		if (clip.height < 1) {
			return;
		}
		Color prevColor = g.getColor();
		Font prevFont = g.getFont();
		// Legend rows are spaced evenly over the region set in paintComponent, each swatch
		// centered in its row.
		int step = legendGraphDesc.getHeight() / LegendDesc.getQty();
		int tipPosInPoints = legendGraphDesc.getY() + step / 2;
		for (int i = 0; i < LegendDesc.getQty(); i++) {
			draw1GraphicLegend(g, tipPosInPoints, LegendDesc.getColor(i), LegendDesc.getName(i));
			tipPosInPoints += step;
		}
		g.setColor(prevColor);
		g.setFont(prevFont);
	}

	// Draw one graphic legend in a rectangular.
	private void draw1GraphicLegend(Graphics g, int yPos, Color color, String text) {
		g.setColor(color);
		// A 10 by 2 pixel swatch with its label 3 pixels to the right, lowered by half the font
		// ascent.
		g.fillRect(legendGraphDesc.getX(), yPos, 10, 2);
		g.setColor(fgColor);
		g.drawString(text, legendGraphDesc.getX() + 10 + 3, yPos + basicFontAscent / 2);
	}

	/**
	 * Returns fillTime truncated to whole units.
	 */
	public int getFillTime() {
		return (int) fillTime;
	}

	/**
	 * Changes the shared static cell width for every instance; it shows on the next repaint.
	 */
	public void setFillTime(int time) {
		fillTime = time;
	}

	public int getFillFreqPercent() {
		return fillFreqPercent;
	}

	/**
	 * Keeps the percent for display and the derived ratio for drawing: 25 percent gives 1.25.
	 */
	public void setFillFreq(int freqPercent) {
		fillFreqPercent = freqPercent;
		fillFreq = 1.0 + freqPercent / 100.0;
	}

	/**
	 * Picks the scheme; the colors are static, so every instance changes.
	 */
	public void setPrinterColors(boolean printer) {
		if (printer) {
			setPrinterColorScheme();
		} else {
			setDefaultColorScheme();
		}
	}

	// Set printer colors.
	@Override
	public void setPrinterColorScheme() {
		// Besides the colors, one LegendDesc color entry is set to light gray for printing.
		bgColor = GraphConstants.BG_PRN_COLOR;
		fgColor = GraphConstants.FG_PRN_COLOR;
		gridColor = GraphConstants.GRID_PRN_COLOR;
		progDescColorHigh = GraphConstants.PROG_DESC_PRN_COLOR_HIGH;
		progDescColorLow = GraphConstants.PROG_DESC_PRN_COLOR_LOW;
		instantParamColor = GraphConstants.INSTANT_PARAM_PRN_COLOR;
		LegendDesc.setColor(Color.lightGray, 1);
	}

	// Set default colors.
	@Override
	public void setDefaultColorScheme() {
		// The screen scheme sets that same LegendDesc entry to white.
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

	@Override
	public void setDisplayQuality(boolean value) {
		// frameGraph exists only after the first paint, so before that only the flag is saved, and
		// paintComponent applies it.
		displayQuality = value;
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
		// Saved and returned as given; nothing else in this class reads it.
		interactable = value;
	}

	/**
	 * Gives out the live drawing helper used for the cells, so changes made through it affect
	 * later paints.
	 */
	public Optifont getOptifont() {
		return optifont;
	}
}
