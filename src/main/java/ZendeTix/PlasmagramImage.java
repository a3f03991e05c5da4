/*
 * Draws a plasmagram as a grid of cells on frequency and virtual-range axes, where each cell's
 * colour and glyph size come from two chosen data elements. Around the grid it draws a colour
 * legend, a description block, predicted orbit values, a small orbit and Earth scheme, resonance
 * marks and editable scaling traces. paintComponent calls drawBase and then drawSignals. drawBase
 * calls preparedForPaint, which pulls the current settings from the main window, rebuilds the
 * graph, axes and colour legend, and stores layout offsets in fields. The mouse handlers and the
 * scheme routines read those fields, so they only work after at least one paint. The colour scheme
 * and the scheme's km limits are static, so they are shared by every instance.
 */
package ZendeTix;

import General.AbstractCanvas;
import General.DisplayQualityControllable;
import General.FC;
import General.Geopack;
import General.GraphConstants;
import General.Interactable;
import General.Optifont;
import General.TimeScale;
import General.geom.CurveBuilder;

import Graph.ColorScaleBar;
import Graph.ColorValueLegend;
import Graph.DiscreteAxis;
import Graph.FrameGraph;
import Graph.GraphBase;
import Graph.GraphUtil;
import Graph.LinearAxis;
import Graph.MonotonicAxis;
import Graph.NumericAxis;

import GalroRen.FrequencyArray;
import GalroRen.LocalPlasma;
import GalroRen.PlasmagramDataArray;
import GalroRen.PredictedOrbit;
import GalroRen.RPI_ControlPar;
import GalroRen.RangeArray;
import GalroRen.RpiLXX;
import GalroRen.Trace;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * The canvas is also the mouse target. mousePressed picks the edit mode, mouseDragged either
 * reshapes the selected trace or moves its bounds, and mouseMoved refreshes the instant-value box.
 */
public class PlasmagramImage extends AbstractCanvas implements DisplayQualityControllable, Interactable {
	// Margins for specgram region
	private static final int graphicRegionUpperMargin = 12;
	private static final int graphicRegionLeftMargin = 6;
	private static final int graphicRegionBottomMargin = 6;
	private static final int graphicRegionRightMargin = 6;

	private static final boolean START_BOUND = false;
	private static final boolean END_BOUND = true;
	/**
	 * When the drag point is equally far from both bounds of a trace, changeTraceBound moves the
	 * bound recorded here. Because the field is static, that memory is shared by all instances.
	 */
	private static boolean lastBoundWas = START_BOUND;

	/**
	 * When true, calcSize takes the component size and trace drawing uses XOR. When false, the
	 * size comes from printSize and traces are drawn in normal paint mode.
	 */
	private boolean screenPaint = true;

	protected Dimension graphSize; // size of whole window
	/**
	 * Stays null until setPrintDimension is called. calcSize copies it into graphSize in print
	 * mode.
	 */
	protected Dimension printSize;
	protected GraphBase gb; // primary graph

	protected FrameGraph frameGraph;

	protected NumericAxis frequencyAxis;
	protected NumericAxis rangeAxis;

	protected RangeArray rangeArray;
	protected FrequencyArray frequencyArray;

	protected ColorValueLegend colorValueLegend;
	private ColorScaleBar colorScaleBar;
	private NumericAxis colorLegendAxis;

	private int rangeAxisType;
	private int freqAxisType;

	/**
	 * Draws the plasmagram cells and supplies the colour scale for the legend bar. getOptifont
	 * exposes it.
	 */
	protected Optifont optifont = new Optifont(Float.MIN_VALUE);

	private boolean showEchomap = true;
	private boolean showPredictedValues = true;

	public boolean showScalings = true;
	public boolean showResonances = true;
	public boolean putResonanceTickOnTop = false;

	private boolean abbreviatedDisplay = false;

	private boolean displayQuality = true;
	private boolean interactable = true;

	/**
	 * Both arrays are indexed as (frequency index, range index) over the current index window.
	 * drawPlasmagram and the instant-value box read them.
	 */
	protected PlasmagramDataArray colorDataArray;
	protected PlasmagramDataArray sizeDataArray;

	// These variables control viewable part of plasmagram
	public double startFreq = 0.0;
	/**
	 * A negative end value is only the starting state. preparedForPaint replaces it with an
	 * axis-derived value while the matching init flag is true.
	 */
	public double endFreq = -1.0;
	public double startRange = 0.0;
	public double endRange = -1.0;

	/**
	 * While a flag is true, every preparedForPaint resets that bound from the axis ends.
	 * dontInitZooming clears all four flags so that values set by the caller are kept on the axes.
	 */
	public boolean initStartFreq = true;
	public boolean initEndFreq = true;
	public boolean initStartRange = true;
	public boolean initEndRange = true;

	/**
	 * 
	 * these variables are used when zooming image
	 */
	private int minFreqIndex = 0;
	/**
	 * setupLXX sets these to the whole data set. They also offset the 1-based numbers shown as Re#
	 * and Fr#, so index 0 in a window starting at 5 shows as 6.
	 */
	private int maxFreqIndex = -1;
	private int minRangeIndex = 0;
	private int maxRangeIndex = -1;

	// data from main window
	protected int fixedOptifontSizeInPercenteges;
	protected int elementAsColor;
	protected int elementAsSize;
	protected boolean isFixedOptifontSize;

	/**
	 * preparedForPaint passes this to FrameGraph as orientation 1 when true and 0 when false.
	 * setColorLegendPosition picks the vertical axis length from it.
	 */
	private boolean swapAxis = false; // swap: false == horizontal axis is frequency true == horizontal axis is range

	private FontMetrics smallFontMetrics;
	protected FontMetrics basicFontMetrics;
	private FontMetrics titleFontMetrics;
	private FontMetrics digitFontMetrics;
	private FontMetrics labelFontMetrics;

	// Current layout geometry

	// Legend/program description width and vertical offset of graphics of all programs
	private int legendWidth;
	private int legendHeight;
	private int legendOffsetX;
	/**
	 * Fixed at the upper graphic margin by the constructor. Every description and legend offset
	 * below is measured from it.
	 */
	private int legendOffsetY;

	// Color scale bar width and vertical offset
	private int colorLegendWidth;
	private int colorLegendHeight;
	private int colorLegendOffsetX;
	/**
	 * Computed in preparedForPaint. The legend's bottom edge sits at colorLegendOffsetY +
	 * colorLegendHeight, and the boxes for instant and predicted values are laid out against that
	 * edge.
	 */
	private int colorLegendOffsetY;

	/**
	 * mouseMoved sets this while the pointer is inside the frame, so the scheme is redrawn only
	 * once after the pointer leaves. It is static, so the state is shared between instances.
	 */
	private static boolean showEchomapScheme = true;

	/**
	 * setSize recomputes these limits. drawEchomapScheme calls setSize(12) before each scheme,
	 * which replaces the initial SIZE_X_RE of 20.
	 */
	public static double SIZE_X_KM;
	public static double SIZE_Y_KM;
	public static double LEFT_LIMIT_X_KM;
	public static double RIGHT_LIMIT_X_KM;
	public static double BOTTOM_LIMIT_Y_KM;
	public static double TOP_LIMIT_Y_KM;

	public static double SIZE_X_RE = 20;
	public static double SIZE_Y_RE;
	public static double XY_RATIO;
	public static double LEFT_LIMIT_X_RE;
	public static double RIGHT_LIMIT_X_RE;
	public static double BOTTOM_LIMIT_Y_RE;
	public static double TOP_LIMIT_Y_RE;

	/**
	 * Set in drawEchomapScheme. The km-to-pixel helpers use them to map scheme coordinates into
	 * the instant-value box.
	 */
	private double xFramePixelsPerKm;
	private double yFramePixelsPerKm;

	private int size = 1001;
	/**
	 * Reused buffer of 1001 points that Geopack.terminatorPoligon fills for the day-side polygon
	 * on each scheme draw.
	 */
	private Polygon pol = new Polygon(new int[size], new int[size], size);
	private Rectangle2D.Double rectFrame; // this is in screen coordinates, not in frame coordinates

	/**
	 * The instant-value box. Its area is shared with the echomap scheme, which is drawn there when
	 * the pointer is outside the frame.
	 */
	private int showBoxWidth;
	private int showBoxHeight;
	private int showBoxOffsetX;
	private int showBoxOffsetY;

	/**
	 * The area for predicted orbit values, anchored to the bottom of the legend column below the
	 * instant-value box.
	 */
	private int showDistWidth;
	private int showDistHeight;
	private int showDistOffsetX;
	private int showDistOffsetY;

	/**
	 * The width of the start timestamp string. It is one of the widths that decide legendWidth.
	 */
	private int timestampWidth;

	/**
	 * The last drag point. changeTrace interpolates from it to the current point. mousePressed
	 * sets it to the press point when the press lands inside the range axis span, and to 0
	 * otherwise.
	 */
	private int prevDragX = 0;
	private int prevDragY = 0;

	/**
	 * Set by mousePressed when the press lies outside the range axis span and scalings are shown.
	 * Drags then move a trace bound instead of redrawing its values.
	 */
	private boolean changeTraceBound = false;

	private static final String freqLabel = "F r e q u e n c y,  kHz";
	/**
	 * Extra tick values added to the frequency axis only when the frequency axis type is 4.
	 */
	private static final double[] hotValuesForLogarithmicStep = {1.0, 3.0, 5.0, 10.0, 30.0, 50.0, 100.0, 300.0, 500.0,
			1000.0, 3000.0};

	private static final String rangeLabel = "V i r t u a l  R a n g e,  Re";

	// Current color scheme
	protected static Color bgColor;
	protected static Color fgColor;
	protected static Color gridColor;
	protected static Color progDescColorHigh;
	protected static Color progDescColorLow;
	protected static Color instantParamColor;
	protected static Color gaugeColor;
	protected static Color traceColor;
	protected static Color profileColor;
	protected static Color axisHotValueColor;

	/**
	 * Set by setColorLegendMinMax. They give the bounds of the legend axis and colorMin and the
	 * range width in drawPlasmagram.
	 */
	protected double minColorValue;
	protected double maxColorValue;

	// Indices of predicted orbit fields shown in the predicted values area
	private static int[] predictToShow = new int[] { 102, 103, 104, 101, 4, 5, 8, 7, 105, 106 };

	/**
	 * The frame may be null, in which case setupAll does nothing and LXX must be supplied through
	 * setupLXX.
	 */
	Frame tmpFrame;
	String mainProgramNameVersion;

	protected RPI_ControlPar cp;
	private PredictedOrbit po;

	MainFrame frame;

	protected RpiLXX LXX;

	private ProgramDescription pd;

	/**
	 * The font metrics are fetched once here and reused for all layout arithmetic. Because the
	 * colour fields are static, setPrinterColors(false) resets the screen scheme for every
	 * instance.
	 */
	public PlasmagramImage(RPI_ControlPar cp, MainFrame frame) {
		this.frame = frame;
		this.cp = cp;
		po = cp.getPredictedOrbit();

		pd = new ProgramDescription(cp);
		basicFontMetrics = getFontMetrics(GraphConstants.BASIC_FONT);
		digitFontMetrics = getFontMetrics(GraphConstants.DIGIT_FONT);
		labelFontMetrics = getFontMetrics(GraphConstants.LABEL_FONT);
		titleFontMetrics = getFontMetrics(GraphConstants.TITLE_FONT);
		smallFontMetrics = getFontMetrics(GraphConstants.SMALL_FONT);
		setFont(GraphConstants.BASIC_FONT);

		legendOffsetY = graphicRegionUpperMargin;

		setPrinterColors(false);

		setDisplayQuality(true);
		setInteractable(true);
	}

	@Override
	public void setScreenPaint() {
		screenPaint = true;
	}

	@Override
	public void setPrintPaint() {
		screenPaint = false;
	}

	public void setPrintDimension(Dimension dimension) {
		printSize = dimension;
	}

	/**
	 * Called at the start of every preparedForPaint. It pulls data, element choices and slider
	 * values from the main window. The colour bounds are recomputed from the sliders each time, so
	 * bounds set by setOptimalColorLegend or setNaturalColorLegend are replaced at the next paint
	 * when a frame is present.
	 */
	public void setupAll() {
		if (frame != null) {
			setupLXX(frame.LXX);
			setupFixedOptifontSizeInPercenteges(frame.plasmagramPanel.fixedSizeInPercenteges);
			setupElementAsColor(frame.plasmagramPanel.cbValueAsColor.getSelectedIndex());
			setupElementAsSize(frame.plasmagramPanel.cbValueAsSize.getSelectedIndex());
			setupIsFixedOptifontSize(frame.plasmagramPanel.ckbFixOptifontSize.isSelected());
			setupTmpFrame(frame);
			setupMainProgramNameVersion(cp.appName + " " + cp.appVersion);

			// This step is skipped when LXX has no binSpecs, leaving the previous colour bounds in
			// place.
			if (LXX.binSpecs != null) {
				setColorLegendMinMax(LXX.binSpecs.minData[elementAsColor], LXX.binSpecs.maxData[elementAsColor],
						frame.plasmagramPanel.sliMinValueAdjust.getValue(),
						frame.plasmagramPanel.sliMaxValueAdjust.getValue());
			}
		}
	}

	/**
	 * When binSpecs is null it returns early, keeping the old arrays and index window. Otherwise
	 * it resets the window to every frequency and range and rebuilds all four arrays from it,
	 * which preparedForPaint triggers on every paint.
	 */
	public void setupLXX(RpiLXX LXX) {
		this.LXX = LXX;

		if (LXX.binSpecs == null) {
			return;
		}

		showEchomapScheme = true;

		minFreqIndex = 0;
		maxFreqIndex = LXX.preface.totalFreqs() - 1;
		minRangeIndex = 0;
		maxRangeIndex = LXX.preface.totalRanges() - 1;

		rangeArray = new RangeArray(LXX, minRangeIndex, maxRangeIndex);
		frequencyArray = new FrequencyArray(LXX, minFreqIndex, maxFreqIndex);

		// mode 0 = color data, mode 1 = size data
		colorDataArray = new PlasmagramDataArray(LXX, 0, minFreqIndex,
				maxFreqIndex, minRangeIndex, maxRangeIndex);
		sizeDataArray = new PlasmagramDataArray(LXX, 1, minFreqIndex,
				maxFreqIndex, minRangeIndex, maxRangeIndex);
	}

	/**
	 * Sets the start and end values to the first and last data frequencies and ranges, and re-arms
	 * the init flags. As a result, preparedForPaint derives these bounds from the axes again on
	 * the next paint.
	 */
	public void setupZooming(RpiLXX LXX) {

		startFreq = LXX.preface.indexToFrequency(0);
		endFreq = LXX.preface.indexToFrequency(LXX.preface.totalFreqs() - 1);

		initStartFreq = true;
		initEndFreq = true;

		startRange = LXX.preface.indexToRangeRe(0);
		endRange = LXX.preface.indexToRangeRe(LXX.preface.totalRanges() - 1);

		initStartRange = true;
		initEndRange = true;
	}

	/**
	 * Used after the caller has set the zoom bounds, so that preparedForPaint applies them instead
	 * of recomputing them.
	 */
	public void dontInitZooming() {
		initStartFreq = false;
		initEndFreq = false;
		initStartRange = false;
		initEndRange = false;
	}

	/**
	 * 
	 * it converts x coordinate to frequency index, if x outside grid it converts to left or right grid boundary
	 */
	private int calcFreqIndex(int coord) {
		double value;
		// The pixel is made relative to the axis origin. A NaN value means it lies off the axis.
		// Then the first or last axis pixel is used, depending on which side of the origin the
		// point is.
		value = frequencyAxis.offsetToValue(coord - frequencyAxis.getXOrigin());

		if (Double.isNaN(value)) {
			if (coord <= frequencyAxis.getXOrigin()) {
				value = frequencyAxis.offsetToValue(0);
			} else {
				value = frequencyAxis.offsetToValue(frequencyAxis.getLength() - 1);
			}
		}

		// frequencyToLegalIndex maps the value to an index, so a drag far outside the grid still
		// yields the nearest edge frequency.
		return LXX.preface.frequencyToLegalIndex(value);
	}

	public void setupFixedOptifontSizeInPercenteges(int fixedOptifontSizeInPercenteges) {
		this.fixedOptifontSizeInPercenteges = fixedOptifontSizeInPercenteges;
	}

	public void setupElementAsColor(int elementAsColor) {
		this.elementAsColor = elementAsColor;
	}

	public void setupElementAsSize(int elementAsSize) {
		this.elementAsSize = elementAsSize;
	}

	public void setupIsFixedOptifontSize(boolean isFixedOptifontSize) {
		this.isFixedOptifontSize = isFixedOptifontSize;
	}

	public void setupTmpFrame(Frame tmpFrame) {
		this.tmpFrame = tmpFrame;
	}

	public void setupMainProgramNameVersion(String mainProgramNameVersion) {
		this.mainProgramNameVersion = mainProgramNameVersion;
	}

	public boolean getSwapAxis() {
		return swapAxis;
	}

	public void setSwapAxis(boolean swapAxis) {
		this.swapAxis = swapAxis;
	}

	/**
	 * Chooses percentages that make the legend span the colour values found in this plasmagram
	 * rather than the full data range.
	 */
	public void setOptimalColorLegend() {
		setColorLegendMinMax(getMinOptimalColorAdjust(LXX, elementAsColor), getMaxOptimalColorAdjust(LXX, elementAsColor));
	}

	/**
	 * Returns the percentage that setColorLegendMinMax turns back into minColorInThisPlasmagram.
	 * With minData 0, maxData 200 and a plasmagram minimum of 30, it gives 15, and 15 * 200 / 100
	 * = 30. With minData 10 and a minimum of 30, it gives 200, and 10 * (1 + 2) = 30. The int cast
	 * truncates the result.
	 */
	public static int getMinOptimalColorAdjust(RpiLXX LXX, int elementAsColor) {
		if (LXX.binSpecs.minData[elementAsColor] == 0.0f) {
			return (int) (100.0f * LXX.minColorInThisPlasmagram / LXX.binSpecs.maxData[elementAsColor]);
		} else {
			return (int) (100.0f * ((LXX.minColorInThisPlasmagram / LXX.binSpecs.minData[elementAsColor]) - 1.0f));
		}
	}

	/**
	 * With maxData 200 and a plasmagram maximum of 150, it gives 100 * (0.75 - 1) = -25, and
	 * setColorLegendMinMax turns that into 200 * 0.75 = 150.
	 */
	public static int getMaxOptimalColorAdjust(RpiLXX LXX, int elementAsColor) {
		return (int) (100.0f * ((LXX.maxColorInThisPlasmagram / LXX.binSpecs.maxData[elementAsColor]) - 1.0f));
	}

	/**
	 * Zero percentages leave the data maximum unchanged. They also keep a nonzero data minimum
	 * unchanged, and a zero minimum stays 0.
	 */
	public void setNaturalColorLegend() {
		setColorLegendMinMax(0, 0);
	}

	public void setColorLegendMinMax(int percentMin, int percentMax) {
		setColorLegendMinMax(LXX.binSpecs.minData[elementAsColor], LXX.binSpecs.maxData[elementAsColor], percentMin,
				percentMax);
	}

	/**
	 * A zero minimum cannot be scaled by a factor, so percentMin is read as a share of max
	 * instead. For example, min 0, max 200 and 10% give 20. A nonzero minimum is scaled: min 50
	 * and -20% give 40. The maximum is always scaled by its own percentage.
	 */
	public void setColorLegendMinMax(double min, double max, int percentMin, int percentMax) {
		minColorValue = ((min == 0.0) ? percentMin * (max / 100.0) : min * (1 + (percentMin / 100.0)));
		maxColorValue = max * (1 + (percentMax / 100.0));
	}

	/**
	 * Draws straight onto the component graphics outside the paint cycle. It needs frameGraph and
	 * the box layout from an earlier paint. A showBoxHeight below 3 also covers the state before
	 * the first layout, when the height is still 0.
	 */
	protected void mouseMoved(java.awt.event.MouseEvent e) {
		if (interactable == false) {
			return;
		}

		if (LXX == null) {
			return;
		}

		if (LXX.binSpecs == null) {
			return;
		}

		if (showBoxHeight < 3 || abbreviatedDisplay) {
			return;
		}

		Point p = e.getPoint();
		Graphics2D g = (Graphics2D) getGraphics();

		// Inside the frame, the box shows values under the pointer. On leaving the frame, the box
		// is cleared and the scheme is drawn once, guarded by showEchomapScheme.
		if (frameGraph.contains(p)) {
			instantValuesDisplay(g, p);
			showEchomapScheme = true;
		} else {
			if (showEchomapScheme) {
				g.setColor(bgColor);
				g.fillRect(showBoxOffsetX, showBoxOffsetY, showBoxWidth + 1, showBoxHeight + 1);
				drawEchomapScheme(g);
				showEchomapScheme = false;
			}
		}
	}

	/**
	 * Text row k has its baseline at showBoxOffsetY + 3 + ascent + k * font height. Row 6 (Size)
	 * is added only when glyph size is not fixed, which matches the extra row that
	 * preparedForPaint reserves. The clip keeps long strings inside the box, and it is restored
	 * afterwards.
	 */
	private synchronized void instantValuesDisplay(Graphics g, Point p) {
		// A null result from toInternal ends the update, leaving the box unchanged.
		p = frameGraph.toInternal(p);

		if (p == null) {
			return;
		}

		g.setColor(instantParamColor);

		// The interior is filled inset by one pixel and then outlined, so the border is drawn last
		// at the box edge.
		g.fillRect(showBoxOffsetX + 1, showBoxOffsetY + 1, showBoxWidth - 1, showBoxHeight - 1);

		g.setFont(GraphConstants.BASIC_FONT);
		g.setColor(fgColor);

		g.drawRect(showBoxOffsetX, showBoxOffsetY, showBoxWidth, showBoxHeight);

		Shape prevClip = g.getClip();
		g.clipRect(showBoxOffsetX, showBoxOffsetY, showBoxWidth, showBoxHeight);

		// R# and R values
		int rangeIndex = rangeAxis.offsetToIndex(Math.min(frameGraph.getOffset(p, 1), rangeAxis.getLength() - 2));

		if (rangeIndex > -1) {
			g.drawString("Re# = " + Integer.toString(minRangeIndex + rangeIndex + 1),
					showBoxOffsetX + graphicRegionLeftMargin, showBoxOffsetY + 3 + basicFontMetrics.getAscent());

			// The Re value comes from the exact pointer offset, while Re# names the cell that
			// contains it.
			g.drawString("Re  = "
					+ FC.DoubleToString(rangeAxis.offsetToValue(frameGraph.getOffset(p, 1)), 6, 3),
					showBoxOffsetX + graphicRegionLeftMargin,
					showBoxOffsetY + 3 + basicFontMetrics.getAscent() + basicFontMetrics.getHeight());
		}

		// F# and F values
		int freqIndex = frequencyAxis.offsetToIndex(Math.min(frameGraph.getOffset(p, 0), frequencyAxis
				.getLength() - 2));

		if (freqIndex > -1) {
			g.drawString("Fr# = " + Integer.toString(minFreqIndex + freqIndex + 1), showBoxOffsetX
					+ graphicRegionLeftMargin,
					showBoxOffsetY + 3 + basicFontMetrics.getAscent() + 2 * basicFontMetrics.getHeight());

			// Fr shows the cell's own frequency rather than the pointer's exact frequency.
			g.drawString("Fr   = " + FC.DoubleToString(frequencyArray.element(freqIndex), 6, 1), showBoxOffsetX
					+ graphicRegionLeftMargin,
					showBoxOffsetY + 3 + basicFontMetrics.getAscent() + 3 * basicFontMetrics.getHeight());

			// Electron density derived from the frequency
			g.drawString("N   = "
					+ FC.ScientificToString(0.01240694789081886 * Math.pow(frequencyArray.element(freqIndex), 2), 8, 4,
							1), showBoxOffsetX + graphicRegionLeftMargin,
					showBoxOffsetY + 3 + basicFontMetrics.getAscent() + 4 * basicFontMetrics.getHeight());
		}

		// COLOR and SIZE values
		if ((rangeIndex > -1) && (freqIndex > -1)) {
			g.drawString("Color=" + FC.DoubleToString(colorDataArray.element(freqIndex, rangeIndex), 7, 1),
					showBoxOffsetX + graphicRegionLeftMargin,
					showBoxOffsetY + 3 + basicFontMetrics.getAscent() + 5 * basicFontMetrics.getHeight());

			if (!isFixedOptifontSize) {
				g
						.drawString("Size=" + FC.DoubleToString(sizeDataArray.element(freqIndex, rangeIndex), 7, 1),
								showBoxOffsetX + graphicRegionLeftMargin,
								showBoxOffsetY + 3 + basicFontMetrics.getAscent() + 6 * basicFontMetrics.getHeight());
			}
		}

		g.setClip(prevClip);

		// Leaves LABEL_FONT set on the graphics that were passed in.
		g.setFont(GraphConstants.LABEL_FONT);
	}

	@Override
	public Graphics getGraphics() {
		Graphics g = super.getGraphics();

		if (displayQuality) {
			setQualityRendering(g);
		}

		return g;
	}

	private void setQualityRendering(Graphics g) {
		// super.getGraphics returns null for a component that is not displayable, so the hints are
		// only set on a real context.
		if (g != null) {
			Graphics2D g2D = (Graphics2D) g;

			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
	}

	@Override
	protected void paintComponent(Graphics master) {
		// Drawing goes to a copy, so the rendering hints, colours and XOR mode do not leak into
		// the caller's context. The copy is disposed at the end. The base is drawn before the
		// signals so that cells and marks lie on top of the frame.
		Graphics g = master.create();

		if (displayQuality) {
			setQualityRendering(g);
		}

		drawBase((Graphics2D) g);
		drawSignals((Graphics2D) g);

		g.dispose();
	}

	/**
	 * Draw only background image
	 */
	public void drawBase(Graphics2D g) {
		preparedForPaint(g);

		if ((LXX == null) || (LXX.binSpecs == null)) {
			return;
		}

		fillWithBackground(g);
		frameGraph.draw();
		colorValueLegend.draw();
		drawDescription(g);

		if (!abbreviatedDisplay && showPredictedValues) {
			drawPredictedValues(g);
		}

		if (!abbreviatedDisplay && showEchomap) {
			drawEchomapScheme(g);
		}
	}

	/**
	 * Returns the previous value so that a caller can restore it after a temporary change.
	 */
	public boolean showPredictedValues(boolean flag) {
		boolean oldFlag = showPredictedValues;
		showPredictedValues = flag;
		return oldFlag;
	}

	public boolean showEchomap(boolean flag) {
		boolean oldFlag = showEchomap;
		showEchomap = flag;
		return oldFlag;
	}

	/**
	 * Draw plasmagram, scaling information and resonance identification marker
	 */
	public void drawSignals(Graphics2D g) {
		if ((LXX == null) || (LXX.binSpecs == null)) {
			return;
		}

		drawPlasmagram(g);

		if (showScalings) {
			drawScalingInfo(g);
		}

		if (showResonances) {
			drawResonances();
		}
	}

	/**
	 * graphSize is null in print mode until setPrintDimension has been called.
	 */
	protected void calcSize() {
		if (screenPaint) {
			graphSize = getSize();
		} else {
			graphSize = printSize;
		}
	}

	/**
	 * Calculate image geometry
	 */
	public void preparedForPaint(Graphics2D g) {
		setupAll();

		if (LXX == null) {
			return;
		}

		if (LXX.binSpecs == null) {
			return;
		}

		calcSize();

		// The leading is removed, so predicted-value rows are packed more tightly than normal text
		// lines.
		int basicFontHeight = basicFontMetrics.getHeight() - basicFontMetrics.getLeading();

		gb = new GraphBase(g, graphSize, bgColor, fgColor);

		Dimension dimDesc = pd.getDimension(smallFontMetrics, LXX);
		// These additions repeat the y steps that drawDescription takes for the title, the
		// timestamp and the gap before the program description. The two must be changed together.
		dimDesc.height += titleFontMetrics.getAscent() + (titleFontMetrics.getHeight() * 4) / 3
				+ (basicFontMetrics.getHeight() * 3) / 2;
		timestampWidth = basicFontMetrics.stringWidth(cp.getMet().toUT(LXX.startMET));

		colorValueLegend = new ColorValueLegend(gb, 1, 0, graphSize.height, 0, 0);
		colorScaleBar = new ColorScaleBar(colorValueLegend, optifont.getColorScale());
		colorLegendAxis = new LinearAxis(colorValueLegend, minColorValue, maxColorValue, LXX.binSpecs.names[elementAsColor]);
		colorLegendAxis.setIntegerValuesFlag();
		colorLegendAxis.setLabelFont(GraphConstants.LEGEND_LABEL_FONT);
		colorLegendAxis.setAnnotFont(GraphConstants.LEGEND_DIGIT_FONT);
		colorValueLegend.setAllStuff();

		colorLegendWidth = colorValueLegend.getSize().width;
		legendWidth = Math.max(colorLegendWidth, dimDesc.width);

		legendWidth = Math.max(legendWidth, timestampWidth);

		int orientation = swapAxis ? 1 : 0;

		// The right margin reserves the legend column plus margins. For example, a legendWidth of
		// 200 leaves 12 + 6 + 200 + 6 = 224 pixels.
		frameGraph = new FrameGraph(gb, 0, orientation, graphicRegionUpperMargin, graphicRegionLeftMargin,
				graphicRegionBottomMargin,
				graphicRegionUpperMargin + graphicRegionLeftMargin + legendWidth + graphicRegionRightMargin);
		frameGraph.setQuality(displayQuality);

		rangeAxisType = LXX.chooseAxisForRange();
		// The range axis is always cast to MonotonicAxis, so the axis type chosen for range must
		// produce one. The frequency axis is checked with instanceof first.
		rangeAxis = GraphUtil.createAxis(rangeAxisType, frameGraph, 1, rangeArray, rangeLabel);

		// With the init flag set, the start becomes the axis value at the first cell's
		// unrestricted offset. setStartValue is applied in either case, so a kept startRange takes
		// effect.
		if (initStartRange) { // initial startRange
			int offset = ((MonotonicAxis) rangeAxis).indexToUnrestrictedOffset(0);
			startRange = ((MonotonicAxis) rangeAxis).unrestrictedOffsetToValue(offset);
		}
		((MonotonicAxis) rangeAxis).setStartValue(startRange);

		if (initEndRange) { // initial endRange
			int offset = ((MonotonicAxis) rangeAxis).indexToUnrestrictedOffset(rangeArray.size() - 1);
			endRange = ((MonotonicAxis) rangeAxis).unrestrictedOffsetToValue(offset);
		}
		((MonotonicAxis) rangeAxis).setEndValue(endRange);

		freqAxisType = LXX.chooseAxisForFrequency();
		frequencyAxis = GraphUtil.createAxis(freqAxisType, frameGraph, 0, frequencyArray, freqLabel);

		frequencyAxis.setIntegerValuesFlag();

		// Axis type 3 drops both margin values. Type 4 adds the hot tick values and drops only the
		// end margin value.
		if (freqAxisType == 3) {
			frequencyAxis.clearDrawStartMarginValue();
			frequencyAxis.clearDrawEndMarginValue();
		} else if (freqAxisType == 4) {
			frequencyAxis.addHots(hotValuesForLogarithmicStep);
			frequencyAxis.setHotValueColor(axisHotValueColor);
			frequencyAxis.clearDrawEndMarginValue();
		}

		// Only monotonic frequency axes take start and end values. For a DiscreteAxis,
		// drawPlasmagram filters cells by startFreq and endFreq instead.
		if (frequencyAxis instanceof MonotonicAxis) {
			if (initStartFreq) { // initial startFreq
				int offset = ((MonotonicAxis) frequencyAxis).indexToUnrestrictedOffset(0);
				startFreq = ((MonotonicAxis) frequencyAxis).unrestrictedOffsetToValue(offset);
			}
			((MonotonicAxis) frequencyAxis).setStartValue(startFreq);

			if (initEndFreq) { // initial endFreq
				// The end uses the End variant of the index-to-offset call, unlike the range axis,
				// which uses indexToUnrestrictedOffset for its last cell.
				int offset = ((MonotonicAxis) frequencyAxis).indexToUnrestrictedOffsetEnd(frequencyArray.size() - 1);
				endFreq = ((MonotonicAxis) frequencyAxis).unrestrictedOffsetToValue(offset);
			}
			((MonotonicAxis) frequencyAxis).setEndValue(endFreq);
		}

		frameGraph.setAnnotFont(GraphConstants.DIGIT_FONT);
		frameGraph.setLabelFont(GraphConstants.LABEL_FONT);
		frameGraph.setAllStuff();

		// Runs after setAllStuff and compares colour identity with the screen background. It
		// replaces the hot value colour set earlier for axis type 4.
		if (bgColor == GraphConstants.BG_SCR_COLOR) {
			frequencyAxis.setHotValueColor(Color.cyan);
		} else {
			frequencyAxis.setHotValueColor(Color.blue);
		}

		// Set offsets for drawing of description and predicted space of data
		legendOffsetX = graphSize.width - legendWidth - graphicRegionRightMargin;
		colorLegendOffsetX = legendOffsetX;
		colorLegendOffsetY = legendOffsetY + dimDesc.height + graphicRegionBottomMargin;
		// One basic text line is kept free at the bottom for the version string that drawVersions
		// draws.
		colorLegendHeight = graphSize.height - colorLegendOffsetY - graphicRegionBottomMargin
				- basicFontMetrics.getHeight();

		// Set offsets and size for display area of instant values
		showBoxHeight = 3 + 6 * basicFontMetrics.getHeight() + 3;
		if (!isFixedOptifontSize) {
			showBoxHeight += basicFontMetrics.getHeight();
		}
		showBoxHeight = Math.min(showBoxHeight, colorLegendOffsetY + colorLegendHeight - showBoxOffsetY);
		// The box starts 3 pixels to the right of the colour legend and runs to the right margin.
		showBoxOffsetX = colorLegendOffsetX + colorLegendWidth + 3;
		showBoxWidth = graphSize.width - showBoxOffsetX - graphicRegionRightMargin;
		showBoxOffsetY = colorLegendOffsetY;

		// Set offsets and size for display area of predicted values
		showDistHeight = Math.min(predictToShow.length * basicFontHeight, colorLegendOffsetY + colorLegendHeight
				- showBoxOffsetY - showBoxHeight - 1);
		showDistOffsetX = showBoxOffsetX;
		showDistWidth = graphSize.width - showDistOffsetX - graphicRegionRightMargin;
		showDistOffsetY = colorLegendOffsetY + colorLegendHeight - showDistHeight + 3;
		// This is called last because it needs the colour legend offsets and height computed
		// above.
		setColorLegendPosition();
	}

	/**
	 * Before the first paint the legend does not exist yet, so the method does nothing. In
	 * abbreviated mode the origin is moved up by half the difference between the window height and
	 * the length of the vertical axis (the frequency axis when the axes are swapped), and the
	 * legend is made 20 pixels longer.
	 */
	private void setColorLegendPosition() {
		if (colorValueLegend == null) {
			return;
		}

		if (abbreviatedDisplay && (graphSize != null)) {
			colorValueLegend.setOrigin(new Point( //
					colorLegendOffsetX, //
					colorLegendOffsetY + colorLegendHeight
							- (graphSize.height - (swapAxis ? frequencyAxis.getLength() : rangeAxis.getLength())) / 2 //
					));
			colorValueLegend.setLength(colorLegendHeight + 20);
		} else {
			colorValueLegend.setOrigin(new Point(colorLegendOffsetX, colorLegendOffsetY + colorLegendHeight - 1));
			colorValueLegend.setLength(colorLegendHeight);
		}

		colorValueLegend.setAllStuff();
	}

	/**
	 * Draw echo map scheme
	 */
	protected void drawEchomapScheme(Graphics2D g) {
		if ((LXX == null) || (LXX.binSpecs == null) || (showBoxHeight < 3)) {
			return;
		}

		setSize(12);
		xFramePixelsPerKm = showBoxWidth / SIZE_X_KM;
		yFramePixelsPerKm = showBoxWidth / SIZE_Y_KM;

		rectFrame = new Rectangle2D.Double(showBoxOffsetX, showBoxOffsetY, showBoxWidth + 1, showBoxHeight + 1);

		Shape prevClip = g.getClip();
		g.setClip(rectFrame);

		drawEarth(g);
		drawOrbit(g);
		drawSpacecraft(g);

		g.setClip(prevClip);
	}

	/**
	 * Draw predicted orbit data
	 */
	protected void drawPredictedValues(Graphics2D g) {
		// Nothing is drawn unless predicted data exists and has a value at the plasmagram start
		// time.
		if (!po.dataExist()) {
			return;
		}

		if (LXX == null) {
			return;
		}

		TimeScale time = cp.getMet().toTimeScaleUT(LXX.startMET);

		if (po.valueExist(time)) {
			double value; // predicted value
			String strValue = null;

			int basicFontHeight = basicFontMetrics.getHeight() - basicFontMetrics.getLeading();
			int yOffset = showDistOffsetY;
			int restOfHeight = showDistHeight;

			for (int i = 0; i < predictToShow.length; i++) {
				int ind = predictToShow[i];

				// Drawing stops at the first row that would not fit the remaining height, so the
				// later fields in predictToShow are dropped first.
				if (basicFontHeight > restOfHeight) {
					return;
				}

				g.setColor(fgColor);

				value = po.getDoubleValue(time, ind);
				// Values that the predictor marks as missing are shown as UNDEF instead of a
				// number.
				if (!po.isNoValue(value, ind)) {
					int decimals = po.predictFieldDecimals(ind);
					strValue = FC.DoubleToString(value, 6, decimals);
				} else {
					strValue = "UNDEF";
				}

				g.drawString(po.predictFieldName(ind) + " = " + strValue, showDistOffsetX, yOffset
						+ basicFontMetrics.getAscent());

				yOffset += basicFontHeight;
				restOfHeight -= basicFontHeight;

			}
		}
	}

	/**
	 * Fill window with background
	 */
	protected void fillWithBackground(Graphics2D g) {
		g.setColor(bgColor);
		g.fillRect(0, 0, graphSize.width, graphSize.height);
	}

	/**
	 * Draw program identification and timestamp
	 */
	protected void drawDescription(Graphics2D g) {
		int y = legendOffsetY + titleFontMetrics.getAscent();

		if (!abbreviatedDisplay) {
			g.setColor(progDescColorLow);
			g.setFont(GraphConstants.TITLE_FONT);
			g.drawString("RPI PLASMAGRAM", legendOffsetX, y);
			y += (titleFontMetrics.getHeight() * 4) / 3;
		}

		g.setColor(progDescColorHigh);

		if (abbreviatedDisplay) {
			g.setFont(GraphConstants.LABEL_FONT);
			y = legendOffsetY + digitFontMetrics.getAscent();

			// Draw date "yyyy-MMM-dd"
			TimeScale time = cp.getMet().toTimeScaleUT(LXX.startMET);
			g.drawString(time.toFormatUT("yyyy-MMM-dd"), legendOffsetX, y);

			// Draw time
			y += digitFontMetrics.getHeight();
			g.drawString(time.toFormatUT("HH:mm") + " UT", legendOffsetX, y);
		} else {
			g.setFont(GraphConstants.BASIC_FONT);
			g.drawString(cp.getMet().toUT(LXX.startMET), legendOffsetX, y);
		}

		y += (basicFontMetrics.getHeight() * 3) / 2;

		if (!abbreviatedDisplay) {
			g.setFont(GraphConstants.SMALL_FONT);
			g.setColor(progDescColorLow);
			y = pd.draw(g, legendOffsetX, y, LXX);

			drawVersions(g);
		}
	}

	/**
	 * Right-aligned on the last pixel row of the window, inside the line that preparedForPaint
	 * keeps free below the colour legend.
	 */
	private void drawVersions(Graphics2D g) {
		g.setFont(GraphConstants.BASIC_FONT);
		g.setColor(progDescColorLow);

		String tmpStr = mainProgramNameVersion + " / sv " + LXX.preface.softwareVersion;
		g.drawString(tmpStr, //
				graphSize.width - basicFontMetrics.stringWidth(tmpStr) - graphicRegionRightMargin, //
				graphSize.height - 1);
	}

	private void drawScalingInfo(Graphics2D g) {
		if (LXX.si == null) {
			return;
		}

		// When currentTrace equals the trace count, no single trace is selected, and all traces
		// are drawn without their bounds.
		if (LXX.si.currentTrace == LXX.si.totalTraces()) { // if no single trace selected, draw all traces
			drawTraces(g);
			return;
		}

		Trace trace = LXX.si.getTrace(LXX.si.currentTrace);

		if (trace == null) {
			return;
		}

		drawTraceBounds(g, trace);
		drawTrace(g, trace);
		drawProfile(g, trace);
	}

	/**
	 * A null Graphics means the call comes from a mouse handler, and the component graphics are
	 * used. In interactive screen mode it draws in XOR, so drawing the same bounds twice erases
	 * them, which changeTraceBound relies on. The method does not switch back to paint mode
	 * itself.
	 */
	void drawTraceBounds(Graphics2D g, Trace trace) {
		if (g == null) {
			g = (Graphics2D) getGraphics();
		}

		if (screenPaint && interactable) {
			g.setXORMode(bgColor);
		}

		g.setColor(traceColor);

		drawOneTraseBound(g, trace.getStartFreqIndex());
		drawOneTraseBound(g, trace.getEndFreqIndex());
	}

	/**
	 * Draws a vertical line at the cell centre across the full range axis, with a 6x6 handle below
	 * the origin and another above the top. A negative offset means the index is not visible, and
	 * nothing is drawn.
	 */
	private void drawOneTraseBound(Graphics2D g, int freq) {
		int offset = frequencyAxis.indexToOffsetCenter(freq); // offset på freq

		if (offset >= 0) {
			int x1 = frequencyAxis.getXOrigin() + offset;
			int x2 = x1;
			int y1 = rangeAxis.getYOrigin();
			int y2 = rangeAxis.getYOrigin() - rangeAxis.getLength();

			g.drawLine(x1, y1, x2, y2);
			g.drawRect(x1 - 3, y1, 6, 6);
			g.drawRect(x1 - 3, y2 - 6, 6, 6);
		}
	}

	/**
	 * Draw single scaling trace range values along frequencies
	 */
	public void drawTrace(Graphics2D g, Trace trace) {
		if (g == null) {
			g = (Graphics2D) getGraphics();
		}

		if (screenPaint && interactable) {
			g.setXORMode(bgColor);
		}

		g.setColor(traceColor);

		// Draw trace
		for (int fr = trace.getStartFreqIndex(); fr < trace.getEndFreqIndex(); fr++) {
			double rangeStart = trace.getRangeValue(fr); // Re
			double rangeEnd = trace.getRangeValue(fr + 1); // Re

			int x1 = frequencyAxis.getXOrigin() + frequencyAxis.indexToUnrestrictedOffsetCenter(fr);
			int x2 = frequencyAxis.getXOrigin() + frequencyAxis.indexToUnrestrictedOffsetCenter(fr + 1);

			if (x2 < x1) {
				break;
			}

			int y1 = rangeAxis.getYOrigin() - rangeAxis.valueToUnrestrictedOffset(rangeStart);
			int y2 = rangeAxis.getYOrigin() - rangeAxis.valueToUnrestrictedOffset(rangeEnd);

			// The segment stops one pixel before x2, so consecutive segments never share an end
			// pixel, which under XOR would cancel out.
			g.drawLine(x1, y1, x2 - 1, y2);
		}

		if (screenPaint && interactable) {
			g.setPaintMode();
		}
	}

	public void drawTraces() {
		drawTraces((Graphics2D) getGraphics());
	}

	/**
	 * Stops at the first null trace. Traces after it are not drawn.
	 */
	public void drawTraces(Graphics2D g) {
		if ((LXX == null) || (LXX.si == null)) {
			return;
		}

		for (int i = 0; i < LXX.si.totalTraces(); i++) {
			Trace trace = LXX.si.getTrace(i);

			if (trace == null) {
				return;
			}

			drawTrace(g, trace);
			drawProfile(g, trace);
		}
	}

	/**
	 * Draws profileLength - 1 segments joining profileFN frequencies to profileRFS ranges, using
	 * unrestricted offsets. Unlike trace drawing it does not set XOR mode itself.
	 */
	void drawProfile(Graphics2D g, Trace trace) {
		if (g == null) {
			g = (Graphics2D) getGraphics();
		}

		g.setColor(profileColor);

		// Draw electron density profile
		for (int i = 0; i < trace.profileLength - 1; i++) {
			double rangeStart = trace.profileRFS[i];
			double rangeEnd = trace.profileRFS[i + 1];

			int x1 = frequencyAxis.getXOrigin() + frequencyAxis.valueToUnrestrictedOffset(trace.profileFN[i]); // kHz
			int x2 = frequencyAxis.getXOrigin() + frequencyAxis.valueToUnrestrictedOffset(trace.profileFN[i + 1]); // kHz

			int y1 = rangeAxis.getYOrigin() - rangeAxis.valueToUnrestrictedOffset(rangeStart);
			int y2 = rangeAxis.getYOrigin() - rangeAxis.valueToUnrestrictedOffset(rangeEnd);

			g.drawLine(x1, y1, x2 - 1, y2);
		}
	}

	/**
	 * Draw plasmagram measurement cell at frequency / virtual range coordinates, using given size and color
	 */
	protected void drawPlasmagram(Graphics2D g) {
		// Retrieve image scaling parameters
		float size = fixedOptifontSizeInPercenteges;
		// Colour is scaled between minColorValue and maxColorValue. When glyph size is fixed, size
		// is the fixed percentage on a 0..100 scale. Otherwise it comes from the size element,
		// scaled between that element's data minimum and maximum.
		float colorMin = (float) minColorValue;
		float colorDiapason = (float) maxColorValue - colorMin;

		float sizeMin = 0f;
		float sizeDiapason = 100f;

		int freqAxisLength = frequencyAxis.getLength();
		int rangeAxisLength = rangeAxis.getLength();

		if (!isFixedOptifontSize) {
			sizeMin = LXX.binSpecs.minData[elementAsSize];
			sizeDiapason = LXX.binSpecs.maxData[elementAsSize] - sizeMin;
		}

		// Fit cell size into Optifont codes
		optifont.setFrameGraphParam(frameGraph);

		// Draw cells
		for (int fr = 0; fr < frequencyArray.size(); fr++) { // points along frequency axis
			// A discrete frequency axis takes no start and end values, so zooming is applied here
			// by skipping frequencies outside [startFreq, endFreq].
			if (frequencyAxis instanceof DiscreteAxis) {
				double freq = LXX.preface.indexToFrequency(fr);

				if ((freq < startFreq) || (freq > endFreq)) {
					continue;
				}
			}

			int freqOffset = frequencyAxis.indexToInsideOffset(fr);

			int freqWidth = frequencyAxis.indexToInsideSegmentWidth(fr);

			// A cell at offset 0 is shifted to 1 and narrowed by one pixel, which keeps it off the
			// axis line. A cell that reaches the axis length is cut to end at length - 1. For
			// example, offset 95 with width 8 on a 100-pixel axis becomes width 4. Cells left with
			// no width are skipped.
			if (freqOffset == 0) {
				freqOffset = 1;
				freqWidth--;
			}

			if (freqOffset + freqWidth >= freqAxisLength) {
				freqWidth = freqAxisLength - freqOffset - 1;
			}

			if (freqWidth > 0) {
				for (int ht = 0; ht < rangeArray.size(); ht++) { // points along range axis
					float color = (float) colorDataArray.element(fr, ht); // signal intensity

					if (!isFixedOptifontSize) {
						size = (float) sizeDataArray.element(fr, ht);
					}

					// Cells at or below the colour minimum are not drawn unless
					// RpiLXX.drawMinColor is set.
					if ((color > colorMin) || RpiLXX.drawMinColor) {
						int rangeOffset = rangeAxis.indexToInsideOffset(ht);

						int rangeWidth = rangeAxis.indexToInsideSegmentWidth(ht);

						if (rangeOffset == 0) {
							rangeOffset = 1;
							rangeWidth--;
						}

						if (rangeOffset + rangeWidth >= rangeAxisLength) {
							rangeWidth = rangeAxisLength - rangeOffset - 1;
						}

						if (rangeWidth > 0) {
							optifont.drawRectFont(freqOffset, rangeOffset, size, sizeMin, sizeDiapason, color, colorMin,
									colorDiapason, freqWidth, rangeWidth);
						}
					}
				}
			}
		}
	}

	/**
	 * Draw resonance indicating marks along the freguency axis
	 */
	public void drawResonances() {
		if (!LXX.si.localPlasma.isAvailable()) {
			return;
		}

		// Calculate drawing constants (medium, heavy, very heavy)

		int triSize1 = 7;
		int triSize2 = 11;
		int triSize3 = 15;

		int fontHeight, fontWidth1, fontWidth2;
		int boxHeight, boxWidth1, boxWidth2;
		int boxShift1;

		frameGraph.setFont(GraphConstants.BASIC_FONT);

		fontHeight = basicFontMetrics.getHeight();
		fontWidth1 = basicFontMetrics.stringWidth("P");
		fontWidth2 = basicFontMetrics.stringWidth("Q4");
		boxWidth1 = fontWidth1 * 4 / 3;
		boxWidth2 = fontWidth2 * 4 / 3;
		boxHeight = fontHeight * 4 / 3;
		boxShift1 = -10;

		// Draw unmatched peaks
		int i;
		// Unmatched peaks get only a small triangle, with no label box.
		for (i = 0; i < LXX.si.localPlasma.totalUnmatchedResonances(); i++) {
			double frequency = LXX.si.localPlasma.unmatchedFrequency_kHz(i);
			if (frequency > frequencyAxis.getEndValue()) {
				continue;
			}
			if (frequency < frequencyAxis.getStartValue()) {
				continue;
			}

			int freqIndex = LXX.preface.frequencyToIndex(frequency);

			if (freqIndex == -1) {
				continue;
			}

			int x = xToDrawPos((float) frequencyArray.element(freqIndex));
			int y = rangeAxis.getLength();

			frameGraph.setForeground(GraphConstants.RES_UNMATCHED_COLOR);
			frameGraph.fillTriangleUnbound(x, y, triSize1, 3);
		}

		// Draw Bernstein, electron resonances

		if (LocalPlasma.showBernsteinResonances && (LXX.si.localPlasma.firstQHarmonicWithinPlasmagram > 0)) {
			// The Q harmonics are drawn only when firstQHarmonicWithinPlasmagram is positive.
			// Visible ones use the hit colour and a lowered tick, others use the miss colour.
			// Their label box starts at the mark (xShift 1).
			for (i = LXX.si.localPlasma.firstQHarmonicWithinPlasmagram; i <= LXX.si.localPlasma.lastQHarmonicWithinPlasmagram; i++) {
				double frequency = LXX.si.localPlasma.frequency_kHz(LocalPlasma.BERNSTEIN_HARMONIC + i);
				if (frequency > frequencyAxis.getEndValue()) {
					continue;
				}
				if (frequency < frequencyAxis.getStartValue()) {
					continue;
				}

				int freqIndex = LXX.preface.frequencyToIndex(frequency);

				if (freqIndex == -1) {
					continue;
				}

				int x = xToDrawPos((float) frequencyArray.element(freqIndex));
				int y = rangeAxis.getLength();

				if (LXX.si.localPlasma.isVisible(LocalPlasma.BERNSTEIN_HARMONIC + i)) {
					frameGraph.setForeground(GraphConstants.RES_Q_HIT_COLOR);

					double upperRange = LXX.si.localPlasma
							.sustainRange_Re(LocalPlasma.BERNSTEIN_HARMONIC + i);

					if ((upperRange != -1) && (upperRange < rangeAxis.getEndValue()) && !putResonanceTickOnTop) {
						y = yToDrawPos((float) upperRange);
					}
				} else {
					frameGraph.setForeground(GraphConstants.RES_Q_MISS_COLOR);
				}

				drawResonanceMark(x, y, triSize2, 3, 1f, boxShift1, boxWidth2, boxHeight,
						"Q" + i, fontWidth2, fontHeight);
			}
		}

		// Draw Dn resonances (D, D+ and D- marks)
		if (LocalPlasma.showDnResonances) {
			int y = rangeAxis.getLength();
			// D, D+ and D- use indices 42+i, 47+i and 52+i, so for i = 1..5 they cover 43-47,
			// 48-52 and 53-57. A continue in an earlier group also skips the later groups for that
			// i.
			for (i = 1; i <= LocalPlasma.MAX_DN_HARMONICS; i++) {
				// The three variants differ only in label and box alignment: D is centred, D+
				// starts at the mark and D- ends at it.
				if (LXX.si.localPlasma.isVisible(LocalPlasma.DN_HARMONIC + i)) {
					double frequency = LXX.si.localPlasma.frequency_kHz(LocalPlasma.DN_HARMONIC + i);
					if (frequency > frequencyAxis.getEndValue()) {
						continue;
					}
					if (frequency < frequencyAxis.getStartValue()) {
						continue;
					}

					int freqIndex = LXX.preface.frequencyToIndex(frequency);

					if (freqIndex == -1) {
						continue;
					}

					int x = xToDrawPos((float) frequencyArray.element(freqIndex));

					frameGraph.setForeground(GraphConstants.DN_COLOR);
					drawResonanceMark(x, y, triSize1, 3, 0.5f, boxShift1, boxWidth2, boxHeight, "D" + i,
							fontWidth2, fontHeight);
				}

				if (LXX.si.localPlasma.isVisible(LocalPlasma.DN_PLUS_HARMONIC + i)) {
					double frequency = LXX.si.localPlasma.frequency_kHz(LocalPlasma.DN_PLUS_HARMONIC + i);
					if (frequency > frequencyAxis.getEndValue()) {
						continue;
					}
					if (frequency < frequencyAxis.getStartValue()) {
						continue;
					}

					int freqIndex = LXX.preface.frequencyToIndex(frequency);

					if (freqIndex == -1) {
						continue;
					}

					int x = xToDrawPos((float) frequencyArray.element(freqIndex));

					frameGraph.setForeground(GraphConstants.DN_COLOR);
					drawResonanceMark(x, y, triSize1, 3, 1f, boxShift1, boxWidth2, boxHeight, "D" + i + "+",
							fontWidth2, fontHeight);
				}

				if (LXX.si.localPlasma.isVisible(LocalPlasma.DN_MINUS_HARMONIC + i)) {
					double frequency = LXX.si.localPlasma.frequency_kHz(LocalPlasma.DN_MINUS_HARMONIC + i);
					if (frequency > frequencyAxis.getEndValue()) {
						continue;
					}
					if (frequency < frequencyAxis.getStartValue()) {
						continue;
					}

					int freqIndex = LXX.preface.frequencyToIndex(frequency);

					if (freqIndex == -1) {
						continue;
					}

					int x = xToDrawPos((float) frequencyArray.element(freqIndex));

					frameGraph.setForeground(GraphConstants.DN_COLOR);
					drawResonanceMark(x, y, triSize1, 3, 0f, boxShift1, boxWidth2, boxHeight, "D" + i + "-",
							fontWidth2, fontHeight);

				}
			}
		}

		// Draw gyro harmonics
		if (LocalPlasma.showGyroResonances) {
			for (i = LXX.si.localPlasma.firstGyroHarmonicWithinPlasmagram; i <= LXX.si.localPlasma.lastGyroHarmonicWithinPlasmagram; i++) {
				double frequency = LXX.si.localPlasma.frequency_kHz(LocalPlasma.GYRO_HARMONIC + i);
				if (frequency > frequencyAxis.getEndValue()) {
					continue;
				}
				if (frequency < frequencyAxis.getStartValue()) {
					continue;
				}

				int freqIndex = LXX.preface.frequencyToIndex(frequency);

				if (freqIndex == -1) {
					continue;
				}

				int x = xToDrawPos((float) frequencyArray.element(freqIndex));
				int y = rangeAxis.getLength();

				if (LXX.si.localPlasma.isVisible(LocalPlasma.GYRO_HARMONIC + i)) {
					frameGraph.setForeground(GraphConstants.RES_H_HIT_COLOR);

					double upperRange = LXX.si.localPlasma
							.sustainRange_Re(LocalPlasma.GYRO_HARMONIC + i);
					if ((upperRange != -1) && (upperRange < rangeAxis.getEndValue()) && !putResonanceTickOnTop) {
						y = yToDrawPos((float) upperRange);
					}
				} else {
					frameGraph.setForeground(GraphConstants.RES_H_MISS_COLOR);
				}

				// The triangle is 7 pixels by default, 11 inside the tested harmonic range and 15
				// for the first harmonic, which overrides the tested size. Harmonics above 9 need
				// two digits, so they use the wider box.
				int size = triSize1;

				if ((i >= LXX.si.localPlasma.firstTestedGyroHarmonic)
						&& (i <= LXX.si.localPlasma.lastTestedGyroHarmonic)) {
					size = triSize2;
				}

				if (i == 1) {
					size = triSize3;
				}

				int boxWidth = (i > 9) ? boxWidth2 : boxWidth1;
				int fontWidth = (i > 9) ? fontWidth2 : fontWidth1;

				drawResonanceMark(x, y, size, 3, 0f, boxShift1, boxWidth, boxHeight, i + "", fontWidth,
						fontHeight);
			}
		}

		// Draw plasma resonance
		if (LocalPlasma.showPlasmaResonance) {
			// Plasma and upper hybrid marks use the large and medium triangles with a centred
			// one-letter box.
			frameGraph.setForeground(GraphConstants.RES_P_HIT_COLOR);

			double frequency = LXX.si.localPlasma.plasmaFrequency_kHz();

			int freqIndex = LXX.preface.frequencyToIndex(frequency);

			if ((frequency <= frequencyAxis.getEndValue()) && (frequency >= frequencyAxis.getStartValue())
					&& (freqIndex != -1)) {
				int x = xToDrawPos((float) frequencyArray.element(freqIndex));
				int y = rangeAxis.getLength();

				double upperRange = LXX.si.localPlasma.sustainRange_Re(LocalPlasma.PLASMA_FREQUENCY);

				if ((upperRange != -1) && (upperRange < rangeAxis.getEndValue()) && !putResonanceTickOnTop) {
					y = yToDrawPos((float) upperRange);
				}

				drawResonanceMark(x, y, triSize3, 3, 0.5f, boxShift1, boxWidth1, boxHeight, "P", fontWidth1,
						fontHeight);
			}
		}

		if (LocalPlasma.showUpperHybridResonance) {
			frameGraph.setForeground(GraphConstants.RES_T_HIT_COLOR);

			double frequency = LXX.si.localPlasma.upperHybridFrequency_kHz();

			int freqIndex = LXX.preface.frequencyToIndex(frequency);

			if ((frequency <= frequencyAxis.getEndValue()) && (frequency >= frequencyAxis.getStartValue())
					&& (freqIndex != -1)) {
				int x = xToDrawPos((float) frequencyArray.element(freqIndex));
				int y = rangeAxis.getLength();

				double upperRange = LXX.si.localPlasma.sustainRange_Re(LocalPlasma.UPPER_HYBRID_FREQUENCY);

				if ((upperRange != -1) && (upperRange < rangeAxis.getEndValue()) && !putResonanceTickOnTop) {
					y = yToDrawPos((float) upperRange);
				}
				drawResonanceMark(x, y, triSize2, 3, 0.5f, boxShift1, boxWidth1, boxHeight, "U", fontWidth1,
						fontHeight);
			}
		}

		// Cutoff marks are triangles at y 0 with direction 1 and a 9x6 box holding x or z. The x
		// letter is white and the z letter is black.
		if (LocalPlasma.showCutoffs) {
			frameGraph.setForeground(GraphConstants.CUTOFF_X_COLOR);

			double frequency = LXX.si.localPlasma.xCutoffFrequency_kHz();

			int freqIndex = LXX.preface.frequencyToIndex(frequency);

			if ((frequency <= frequencyAxis.getEndValue()) && (frequency >= frequencyAxis.getStartValue())
					&& (freqIndex != -1)) {

				int x = xToDrawPos((float) frequencyArray.element(freqIndex));

				frameGraph.fillTriangleUnbound(x, 0, triSize2, 1);
				frameGraph.fillRectUnbound(x - 4, -16, 9, 6);
				frameGraph.setForeground(Color.white);
				frameGraph.drawStringUnbound("x", x - 2, -14);
			}

			frameGraph.setForeground(GraphConstants.CUTOFF_Z_COLOR);

			frequency = LXX.si.localPlasma.zCutoffFrequency_kHz();

			freqIndex = LXX.preface.frequencyToIndex(frequency);

			if ((frequency <= frequencyAxis.getEndValue()) && (frequency >= frequencyAxis.getStartValue())
					&& (freqIndex != -1)) {

				int x = xToDrawPos((float) frequencyArray.element(freqIndex));

				frameGraph.fillTriangleUnbound(x, 0, triSize2, 1);
				frameGraph.fillRectUnbound(x - 4, -16, 9, 6);
				frameGraph.setForeground(Color.black);
				frameGraph.drawStringUnbound("z", x - 2, -14);
			}
		}
	}

	/**
	 * Draw backgrounded resonance mark
	 */
	public void drawResonanceMark(int x, int y, int triSize, int dir, float xShift, int yShift, int boxWidth,
			int boxHeight, String label, int fontWidth, int fontHeight) {
		int xStart;

		if (xShift == 0f) {
			xStart = x - boxWidth;
		} else {
			xStart = (xShift == 1f) ? x : x - boxWidth / 2;
		}

		// Draw triangle
		frameGraph.fillTriangleUnbound(x, y, triSize, dir);

		// Draw backgrounded box
		frameGraph.fillRectUnbound(xStart, yShift - boxHeight, boxWidth, boxHeight);
		frameGraph.drawLineUnbound(x, 0, xStart + boxWidth / 2, yShift);
		frameGraph.setForeground(Color.white);

		frameGraph.drawStringUnbound(label, xStart + (boxWidth - fontWidth) / 2, yShift - boxHeight + 1
				+ (boxHeight - fontHeight) / 2);

		frameGraph.setForeground(bgColor);
		frameGraph.drawLineUnbound(xStart - 1, yShift - boxHeight, xStart - 1, yShift);
		frameGraph.drawLineUnbound(xStart + boxWidth, yShift - boxHeight, xStart + boxWidth, yShift);
	}

	/**
	 * Forwards to mouseMoved first so that the instant values follow the drag. In bound mode the
	 * bound moves even when the pointer leaves the frame. Trace values are changed only while the
	 * pointer is inside the frame.
	 */
	public void mouseDragged(MouseEvent e) {
		if (interactable == false) {
			return;
		}

		if (LXX.si == null) {
			return;
		}

		Point p = e.getPoint();

		mouseMoved(e);

		if (!showScalings) {
			return;
		}

		if (changeTraceBound) {
			changeTraceBound(p);
			return;
		}

		if (!frameGraph.contains(p)) {
			return;
		}

		changeTrace(e);
	}

	public void mousePressed(MouseEvent e) {
		if (interactable == false) {
			return;
		}

		Point p = e.getPoint();
		prevDragX = 0;
		prevDragY = 0;
		changeTraceBound = false;

		// Only the y coordinate is tested. A press strictly between the range axis origin and its
		// top starts value editing and becomes the first drag anchor.
		if ((p.y < rangeAxis.getYOrigin()) && (p.y > rangeAxis.getYOrigin() - rangeAxis.getLength())) {
			prevDragX = p.x;
			prevDragY = p.y;
			return;
		}

		if (!showScalings) {
			return;
		}

		// Any other press switches to bound moving, but only while scalings are shown.
		changeTraceBound = true;
	}

	/**
	 * Erases the trace and bounds by redrawing them in XOR, moves the bound nearer to the pointer,
	 * and draws them again. With bounds 10 and 30, index 25 moves the end bound. Index 20 is
	 * equally far from both, so it moves the bound recorded in lastBoundWas.
	 */
	private void changeTraceBound(Point p) {
		if (LXX.si.currentTrace == LXX.si.totalTraces()) {
			return;
		}

		Trace trace = LXX.si.getTrace(LXX.si.currentTrace);

		if (trace == null) {
			return;
		}

		// Dra ut spor og sporgrenser
		int freqIndex = calcFreqIndex(p.x);

		drawTrace(null, trace);
		drawTraceBounds(null, trace);

		if (Math.abs(freqIndex - trace.getStartFreqIndex()) < //
				Math.abs(freqIndex - trace.getEndFreqIndex())) {
			lastBoundWas = START_BOUND;
			trace.setStartFreq(freqIndex);
		} else if (Math.abs(freqIndex - trace.getStartFreqIndex()) > //
				Math.abs(freqIndex - trace.getEndFreqIndex())) {
			lastBoundWas = END_BOUND;
			trace.setEndFreq(freqIndex);
		} else if (!lastBoundWas) {
			trace.setStartFreq(freqIndex);
		} else {
			trace.setEndFreq(freqIndex);
		}

		LXX.setEditFlag(1);

		drawTraceBounds(null, trace);
		drawTrace(null, trace);
	}

	/**
	 * Modify existing range/frequency scale
	 */
	public void changeTrace(MouseEvent e) {
		if (LXX.si == null) {
			return;
		}

		if (LXX.si.currentTrace == LXX.si.totalTraces()) {
			return;
		}

		Point p = e.getPoint(); // new pressed point position
		int curFreqIndex = frequencyAxis.offsetToIndex(p.x - frequencyAxis.getXOrigin()); // current freq index
		double curHeight = rangeAxis.offsetToValue(rangeAxis.getYOrigin() - p.y); // current virtual range Re

		if (curFreqIndex == -1) {
			return;
		}

		int prevFreqIndex = frequencyAxis.offsetToIndex(prevDragX - frequencyAxis.getXOrigin()); // previous freq index
		double prevHeight = rangeAxis.offsetToValue((rangeAxis.getYOrigin() - prevDragY)); // previous virtual range Re

		/*
		 * if the current cursor position has a lower frequency than the previous one, swap them, because
		 * fillHeightArray needs the lower frequency first.
		 */

		if (prevFreqIndex > curFreqIndex) {
			int tmpFreqIndex = curFreqIndex;
			curFreqIndex = prevFreqIndex;
			prevFreqIndex = tmpFreqIndex;

			double tmpHeight = curHeight;
			curHeight = prevHeight;
			prevHeight = tmpHeight;
		}

		LXX.setEditFlag(1);

		Trace trace = LXX.si.getTrace(LXX.si.currentTrace);

		if (trace == null) {
			return;
		}

		// XOR drawing erases the old trace before the values change, and the second call draws the
		// new one.
		drawTrace(null, trace);
		fillHeightArray(trace, prevFreqIndex, curFreqIndex, prevHeight, curHeight);
		drawTrace(null, trace);

		prevDragX = p.x;
		prevDragY = p.y;
	}

	/**
	 * Set trace range values linearly between the given frequency/range points
	 */
	private void fillHeightArray(Trace trace, int startFreqIndex, int endFreqIndex, //
			double startHeight, double endHeight) {

		double inclination, offset;

		// compute inclination and offset

		if (endFreqIndex == startFreqIndex || (float) endHeight == (float) startHeight) {
			inclination = 0.0;
		} else {
			inclination = (double) (endFreqIndex - startFreqIndex) / (endHeight - startHeight);
		}

		offset = startFreqIndex - inclination * startHeight;

		// Fill trace with new values

		for (int x = startFreqIndex; x <= endFreqIndex; x++) {
			if (x < trace.getStartFreqIndex() || x > trace.getEndFreqIndex()) {
				continue;
			}

			if ((float) inclination == 0f) {
				trace.setRangeValue(x, (float) endHeight);
			} else {
				trace.setRangeValue(x, (float) ((x - offset) / inclination));
			}
		}
	}

	/**
	 * Replaces the static colour set shared by every instance. The change shows at the next paint.
	 */
	public void setPrinterColors(boolean printer) {
		if (printer) {
			setPrinterColorScheme();
		} else {
			setDefaultColorScheme();
		}
	}

	@Override
	public void setPrinterColorScheme() {
		bgColor = GraphConstants.BG_PRN_COLOR;
		fgColor = GraphConstants.FG_PRN_COLOR;
		gridColor = GraphConstants.GRID_PRN_COLOR;
		progDescColorHigh = GraphConstants.PROG_DESC_PRN_COLOR_HIGH;
		progDescColorLow = GraphConstants.PROG_DESC_PRN_COLOR_LOW;
		instantParamColor = GraphConstants.INSTANT_PARAM_PRN_COLOR;
		gaugeColor = GraphConstants.GAUGE_SCR_COLOR;
		traceColor = GraphConstants.XOR_ELEMENT_PRN_COLOR;
		profileColor = GraphConstants.FG_PRN_COLOR;
		axisHotValueColor = GraphConstants.AXIS_HOT_VALUES_PRN_COLOR;
	}

	@Override
	public void setDefaultColorScheme() {
		bgColor = GraphConstants.BG_SCR_COLOR;
		fgColor = GraphConstants.FG_SCR_COLOR;
		gridColor = GraphConstants.GRID_SCR_COLOR;
		progDescColorHigh = GraphConstants.PROG_DESC_SCR_COLOR_HIGH;
		progDescColorLow = GraphConstants.PROG_DESC_SCR_COLOR_LOW;
		instantParamColor = GraphConstants.INSTANT_PARAM_SCR_COLOR;
		gaugeColor = GraphConstants.GAUGE_SCR_COLOR;
		traceColor = GraphConstants.XOR_ELEMENT_SCR_COLOR;
		profileColor = GraphConstants.FG_SCR_COLOR;
		axisHotValueColor = GraphConstants.AXIS_HOT_VALUES_SCR_COLOR;
	}

	@Override
	public boolean getDisplayQuality() {
		return displayQuality;
	}

	@Override
	public void setDisplayQuality(boolean value) {
		displayQuality = value;

		if (frameGraph != null) {
			frameGraph.setQuality(displayQuality);
		}
	}

	@Override
	public boolean getInteractable() {
		return interactable;
	}

	@Override
	public void setInteractable(boolean value) {
		interactable = value;
	}

	public Optifont getOptifont() {
		return optifont;
	}

	// / SCHEME ROUTINES ///

	/**
	 * Draw Earth with its day side, poles and mp/pp curves
	 */
	private void drawEarth(Graphics2D g) {
		g.setColor(fgColor);
		drawMpPp(g);

		// Draw Earth
		g.setColor(GraphConstants.EARTH_COLOR);

		g.fillOval(x_kmToFrameCoord(x_centerToHotspot(0, 12742)), //
				y_kmToFrameCoord(y_centerToHotspot(0, 12742)), //
				2 * x_kmToFramePixels(6371.0), //
				2 * y_kmToFramePixels(6371.0));

		double[] sun = new double[3];
		LXX.geopack.sunGEI(sun);

		// Draw day side
		g.setColor(GraphConstants.SUN_SIDE_COLOR);

		Geopack.terminatorPoligon(LXX.SD.angleToSunZ_EMAP(sun), LXX.SD.angleToSunX_EMAP(sun), pol);

		drawTerminatorPoligon(g, pol);

		// Draw poles
		g.setColor(fgColor);

		g.setFont(GraphConstants.SMALL_FONT);

		double[] geiPole = new double[3];
		double[] pole = new double[3];

		geiPole[0] = 0.0;
		geiPole[1] = 0.0;
		geiPole[2] = 6371.2;

		LXX.SD.GeiToEmap(geiPole, pole);

		g.fillRect(x_kmToFrameCoord(pole[0]), y_kmToFrameCoord(pole[1]), 2, 2);

		String tmpStr = "NP";
		g.drawString(tmpStr, x_kmToFrameCoord(pole[0]), y_kmToFrameCoord(pole[1]) - 2);

		g.fillRect(x_kmToFrameCoord(-pole[0]) - 1, y_kmToFrameCoord(-pole[1]) - 1, 2, 2);

		tmpStr = "SP";
		g.drawString(tmpStr, x_kmToFrameCoord(-pole[0]) - basicFontMetrics.stringWidth(tmpStr),
				y_kmToFrameCoord(-pole[1]) + basicFontMetrics.getAscent());
	}

	/**
	 * Converts the polygon's points to screen pixels in place over the full array length, then
	 * fills it. The points no longer hold km values after this call.
	 */
	private void drawTerminatorPoligon(Graphics2D g, Polygon pol) {
		int len = pol.xpoints.length;

		for (int i = 0; i < len; i++) {
			pol.xpoints[i] = x_kmToFrameCoord(pol.xpoints[i]);
			pol.ypoints[i] = y_kmToFrameCoord(pol.ypoints[i]);
		}

		g.fillPolygon(pol);
	}

	/**
	 * Draw plasmapause and magnetopause intersections with the orbit plane
	 */
	public void drawMpPp(Graphics2D g) {
		double[] v = new double[3], w = new double[3];
		Geopack.con_basis_2(LXX.SD.orbitNormal_GEI, v, w);

		int initSize = 128; // initial dimension of output
		int takeEveryNth = 4;

		double[] xOPI = new double[initSize];
		double[] yOPI = new double[initSize];
		double[] zOPI = new double[initSize];

		LXX.geopack.ppOrbitPlaneIntersect(LXX.SD.orbitNormal_GEI, xOPI, yOPI, zOPI);

		drawAsSmoothedCurve(xOPI, yOPI, zOPI, takeEveryNth, g, 1.3);

		LXX.geopack.mpOrbitPlaneIntersect(LXX.SD.orbitNormal_GEI, xOPI, yOPI, zOPI);

		drawAsSmoothedCurve(xOPI, yOPI, zOPI, takeEveryNth, g, 1.5);
	}

	/**
	 * The input arrays are converted in place, so after the call they hold pixel coordinates. The
	 * previous stroke is restored after the path is drawn.
	 */
	protected void drawAsSmoothedCurve(double[] x, double[] y, double[] z, int takeEveryNth, Graphics2D g, double width) {
		convertToFrameCoord(x, y, z);

		GeneralPath path = CurveBuilder.buildClosedCurve(x, y, takeEveryNth);

		Stroke stroke = g.getStroke();
		g.setStroke(new BasicStroke((float) width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(path);
		g.setStroke(stroke);
	}

	/**
	 * Converts arrays of GEI 0-EMAP coordinates in Earth radii units to the frame coordinates system as double[]
	 */
	protected void convertToFrameCoord(double[] x, double[] y, double[] z) {
		double[] tmpIn = new double[3];
		double[] tmpOut = new double[3];

		for (int i = 0; i < x.length; i++) {
			tmpIn[0] = x[i] * 6371.2;
			tmpIn[1] = y[i] * 6371.2;
			tmpIn[2] = z[i] * 6371.2;

			LXX.SD.GeiToEmap(tmpIn, tmpOut);

			x[i] = x_kmToFrameCoord_AsDouble(tmpOut[0]);
			y[i] = y_kmToFrameCoord_AsDouble(tmpOut[1]);
		}
	}

	private void drawOrbitPlaneIntersect(Graphics2D g, double[] xOPI, double[] yOPI, double[] zOPI) {
		double[] tmpIn = new double[3];
		double[] tmpOut = new double[3];

		for (int i = 0; i < xOPI.length; i++) {
			tmpIn[0] = xOPI[i] * 6371.2;
			tmpIn[1] = yOPI[i] * 6371.2;
			tmpIn[2] = zOPI[i] * 6371.2;

			LXX.SD.GeiToEmap(tmpIn, tmpOut);

			g.fill(new Rectangle2D.Double(x_kmToFrameCoord_AsDouble(tmpOut[0]) - 0.65,
					y_kmToFrameCoord_AsDouble(tmpOut[1]) - 0.65, 1.3, 1.3));
		}
	}

	private boolean insideFrame(int x, int y) {
		if ((x <= x_kmToFrameCoord(RIGHT_LIMIT_X_KM)) && (x >= x_kmToFrameCoord(LEFT_LIMIT_X_KM))
				&& (y >= y_kmToFrameCoord(TOP_LIMIT_Y_KM)) && (y <= y_kmToFrameCoord(BOTTOM_LIMIT_Y_KM))) {
			return true;
		}

		return false;
	}

	/**
	 * The y helper adds half the width because screen y grows downward, so the top edge has the
	 * larger km value. Centre 0 and width 12742 give -6371 for x and +6371 for y.
	 */
	private int x_centerToHotspot(int center, int width) {
		return center - width / 2;
	}

	private int y_centerToHotspot(int center, int width) {
		return center + width / 2;
	}

	/**
	 * Convert x coordinate in km units to x coordinate of the current display
	 */
	private int x_kmToFrameCoord(double value_km) {
		return (int) x_kmToFrameCoord_AsDouble(value_km);
	}

	/**
	 * Convert y coordinate in km units to y coordinate of the current display
	 */
	private int y_kmToFrameCoord(double value_km) {
		return (int) y_kmToFrameCoord_AsDouble(value_km);
	}

	/**
	 * LEFT_LIMIT_X_KM maps to the box's left edge. Adding 0.5 makes the int cast in
	 * x_kmToFrameCoord round rather than truncate for non-negative results.
	 */
	private double x_kmToFrameCoord_AsDouble(double value_km) {
		return showBoxOffsetX + (value_km - LEFT_LIMIT_X_KM) * xFramePixelsPerKm + 0.5;
	}

	/**
	 * Flipped so that BOTTOM_LIMIT_Y_KM lands on the box's bottom edge and larger km values move
	 * up.
	 */
	private double y_kmToFrameCoord_AsDouble(double value_km) {
		return showBoxOffsetY + showBoxHeight - (value_km - BOTTOM_LIMIT_Y_KM) * yFramePixelsPerKm + 0.5;
	}

	private int x_kmToFramePixels(double value_km) {
		return (int) (value_km * xFramePixelsPerKm + 0.5);
	}

	private int y_kmToFramePixels(double value_km) {
		return (int) (value_km * yFramePixelsPerKm + 0.5);
	}

	/**
	 * The width is split evenly around 0, and the height runs from -size/4 to 3*size/4. For 12 Re
	 * that is -6..6 and -3..9. XY_RATIO is 1 because both sizes are set equal. The km limits
	 * multiply by 6371.2.
	 */
	public void setSize(int sizeInRe) {
		SIZE_X_RE = sizeInRe;
		SIZE_Y_RE = SIZE_X_RE;
		XY_RATIO = SIZE_X_RE / SIZE_Y_RE;

		RIGHT_LIMIT_X_RE = SIZE_X_RE / 2;
		LEFT_LIMIT_X_RE = -RIGHT_LIMIT_X_RE;

		BOTTOM_LIMIT_Y_RE = -SIZE_Y_RE / 4;
		TOP_LIMIT_Y_RE = -BOTTOM_LIMIT_Y_RE * 3;

		// Earth radius in km
		SIZE_X_KM = SIZE_X_RE * 6371.2;
		SIZE_Y_KM = SIZE_Y_RE * 6371.2;

		LEFT_LIMIT_X_KM = LEFT_LIMIT_X_RE * 6371.2;
		RIGHT_LIMIT_X_KM = RIGHT_LIMIT_X_RE * 6371.2;
		BOTTOM_LIMIT_Y_KM = BOTTOM_LIMIT_Y_RE * 6371.2;
		TOP_LIMIT_Y_KM = TOP_LIMIT_Y_RE * 6371.2;
	}

	/**
	 * Draw orbit ellipses
	 */
	private void drawOrbit(Graphics2D g) {
		g.setColor(GraphConstants.ORBIT_COLOR);

		Stroke prevStroke = g.getStroke();

		g.setStroke(new BasicStroke(1.5f));
		g.drawOval(x_kmToFrameCoord(-LXX.SD.semiMinorAxis), y_kmToFrameCoord(LXX.SD.apogee),
				x_kmToFramePixels(2 * LXX.SD.semiMinorAxis), y_kmToFramePixels(2 * LXX.SD.semiMajorAxis));

		g.setStroke(prevStroke);
	}

	/**
	 * A 6x6 square centred on the spacecraft's EMAP x and y position.
	 */
	private void drawSpacecraft(Graphics g) {
		g.setColor(GraphConstants.SPACECRAFT_COLOR);
		g.fillRect(x_kmToFrameCoord(LXX.SD.position_EMAP_km[0]) - 3,
				y_kmToFrameCoord(LXX.SD.position_EMAP_km[1]) - 3, 6, 6);
	}

	/**
	 * Returns unrestricted offsets from the axis origin, the coordinates that the Unbound drawing
	 * calls of frameGraph take in drawResonances.
	 */
	public int xToDrawPos(float x) {
		return frequencyAxis.valueToUnrestrictedOffset(x);
	}

	public int yToDrawPos(float y) {
		return rangeAxis.valueToUnrestrictedOffset(y);
	}

	/**
	 * Moves the colour legend at once. The other abbreviated-mode changes appear at the next
	 * paint.
	 */
	public void setAbbreviatedDisplay(boolean value) {
		abbreviatedDisplay = value;
		setColorLegendPosition();
	}

	public boolean isAbbreviatedDisplay() {
		return abbreviatedDisplay;
	}
}
