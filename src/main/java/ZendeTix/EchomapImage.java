/*
 * Renders an echo map: a rounded, clipped square frame in Earth radii showing the Earth with its
 * sunlit side and poles, plasmapause and magnetopause curves, range circles, the orbit, the
 * spacecraft and one colored cell per echo sample, next to a legend with a color scale.
 * paintComponent pulls the RpiLXX data holder from the main frame and lays out the frame and
 * legend. It then calls the draw helpers in order, and all of them convert km to pixels through
 * the scale and offset fields it has just set. Plot limits and colors are static, so all instances
 * share them. In trace mode, mouse drags set the current trace's azimuth.
 */
package ZendeTix;

import ColorScale.ColorScale_2;

import General.AbstractCanvas;
import General.DisplayQualityControllable;
import General.ExtMath;
import General.Geopack;
import General.GraphConstants;
import General.Interactable;
import General.Optifont;
import General.geom.CurveBuilder;

import Graph.ColorScaleBar;
import Graph.ColorValueLegend;
import Graph.GraphBase;
import Graph.GraphUtil;
import Graph.NumericAxis;

import GalroRen.RPI_ControlPar;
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
import java.awt.geom.RoundRectangle2D;

/**
 * displayQuality switches the anti-aliasing and the grid style, and interactable decides whether
 * mouse drags are handled.
 */
public class EchomapImage extends AbstractCanvas implements DisplayQualityControllable, Interactable
{
  /**
   * These frequency bounds in kHz are the default display limits and the value range of the
   * frequency colorshow; MIN_THETA and MAX_THETA bound the polar angle in degrees.
   */
  static final int MIN_FREQ = 3;            // kHz
  static final int  MAX_FREQ = 3000;        // kHz
  static final int  MIN_THETA = 0;
  static final int  MAX_THETA = 180;        // deg

   // Values of colorshow variable
   //
   public static final int COLORSHOW_FREQUENCY = 0;
   public static final int COLORSHOW_THETA =  1;

   /**
    * Sizes the per-colorshow tables below, which are indexed by the COLORSHOW_ constants; a new
    * colorshow needs an entry in every table and in LABELS_FOR_COLORSHOW.
    */
   public static final int QTY_OF_COLORSHOWS = 2;

   // Minimal and maximal values of variables which can be represented as colors
   //
   public static final int[] MIN_VALUES_FOR_COLORSHOW;
   public static final int[] MAX_VALUES_FOR_COLORSHOW;

   public static final boolean[] IS_LOG_VALUE_FOR_COLORSHOW;

   /**
    * Only the frequency entries are set explicitly. The theta slot keeps Java's default minimum of
    * 0 and log flag of false, so polar angle maps linearly over 0..180 degrees while frequency
    * maps logarithmically over 3..3000 kHz.
    */
   static
   {
      int[] minValues = new int[QTY_OF_COLORSHOWS];
      minValues[COLORSHOW_FREQUENCY] = EchomapImage.MIN_FREQ;
      MIN_VALUES_FOR_COLORSHOW = minValues;

      MAX_VALUES_FOR_COLORSHOW = new int[]{EchomapImage.MAX_FREQ, EchomapImage.MAX_THETA};

      boolean[] logFlags = new boolean[QTY_OF_COLORSHOWS];
      logFlags[COLORSHOW_FREQUENCY] = true;
      IS_LOG_VALUE_FOR_COLORSHOW = logFlags;
   }

   // Text labels of colorshows (parameters represented by colors)
   //
   public static final String[] LABELS_FOR_COLORSHOW =
   {
      "Frequency, kHz",
      "Polar angle, deg"
   };

  /**
   * Plot extent in Earth radii; setSize derives every limit below from it, and the km values use
   * 6371.2 km per radius. Because these are static, all instances share one extent.
   */
  public static double SIZE_X_RE = 20.0;        // Radii
  public static double SIZE_Y_RE;               // Radii
  public static double XY_RATIO;
  public static double LEFT_LIMIT_X_RE;         // Radii
  public static double RIGHT_LIMIT_X_RE;        // Radii
  public static double BOTTOM_LIMIT_Y_RE;       // Radii
  public static double TOP_LIMIT_Y_RE;          // Radii
  public static double SIZE_X_KM;               // KM
  public static double SIZE_Y_KM;               // KM
  public static double LEFT_LIMIT_X_KM;         // KM
  public static double RIGHT_LIMIT_X_KM;        // KM
  public static double BOTTOM_LIMIT_Y_KM;       // KM
  public static double TOP_LIMIT_Y_KM;          // KM

  /**
   * Geopack fills a polygon of this many vertices with the sunlit-side outline on every paint.
   */
  private int size = 200;                 // number of terminator polygon vertices
  private Polygon pol = new Polygon();

  /**
   * drawFrame rebuilds this on every paint, and paintComponent then uses it as the clip for the
   * grid, Earth, orbit, spacecraft and echoes.
   */
  private RoundRectangle2D.Double roundFrame;

  Frame tmpFrame;
  String mainProgramNameVersion;

  private int LEFT_MARGIN  = 12;        // Margins for drawing in the canvas
  private int TOP_MARGIN = 10;

   static double Min_Freq_Log;
   static double Max_Freq_Log;

   private static final int MODE_DRAW = 0;
   private static final int MODE_XOR = 1;

   private static String titleStr = "RPI ECHOMAP";
   /**
    * When false, paintComponent sizes the drawing from printSize instead of the component size.
    */
   private boolean screenPaint = true;
   private Dimension graphSize, printSize;
   private GraphBase gb;                      // helper class to draw
   private ColorValueLegend colorValueLegend; // class to draw the
                                              // color scale
   private ColorScaleBar colorScaleBar;       // class to draw the
                                              // scale of color legend
   private NumericAxis colorLegendAxis;       // class for the axis
                                              // of scale for value
                                              // of colorshow parameter
   private int colorLegendAxisType;

   /**
    * Draws each echo cell and supplies the color scale used both by the cells and by the color
    * legend bar.
    */
   private Optifont optifont = new Optifont(1.401298464324817e-45);
   private ProgramDescription pd;

   private FontMetrics smallFontMetrics;
   private FontMetrics basicFontMetrics;
   private FontMetrics titleFontMetrics;
   private FontMetrics labelFontMetrics;

   private int line_height;
   private int line_ascent;
   private int labelHeight;

   private int graphicWidth, graphicHeight, frameWidth, frameHeight, legendWidth, legendHeight;
   private int frameOffsetX, frameOffsetY, legendOffsetX, legendOffsetY, colorLegendOffsetX, colorLegendOffsetY,
               colorLegendLength;

   /**
    * Recomputed on every paint; all km-to-pixel helpers read these together with frameOffsetX and
    * frameOffsetY, so their results follow the latest layout.
    */
   private double xFramePixelsPerKm, yFramePixelsPerKm;

   public static Color bgColor;
   public static Color frameColor, frameBgColor, earthColor, sunSideColor, gridColor, orbitColor;
   static Color traceColor;
   public static Color spacecraftColor;
   public static Color legendColorHigh, legendColorLow;

   double semiMajorAxis;
   double eccentricity;

   /**
    * drawEchoes caches the spacecraft's distance from the Earth center and its polar angle in the
    * map plane once per paint, so drawOneEcho can place every cell without recomputing them.
    */
   double rangeToEarthCenter;
   double spacecraftPositionAngle;
   double spacecraftPositionAngleSin;
   double spacecraftPositionAngleCos;

   private RPI_ControlPar cp;
   MainFrame frame;
   RpiLXX LXX;
   int repaintCount;



  /**
   * Index into the COLORSHOW tables: frequency colors each cell by its band, theta colors it by
   * the echo's polar angle.
   */
  public int whatToShowWithColor = COLORSHOW_FREQUENCY;
  public boolean useProjection = false;          // Display semi-flat maps, scaling
                                                 // ranges by the sine of the polar angle
  public boolean useTraceData = false;           // Display echomap plotting along
                                                 // a single direction (no polar angle mix)
  // minFreq and maxFreq are the frequency limits to display the echomap.
  // minFreq and maxFreq are correlated with minValue and maxValue, which are
  // the value limits to display the echomap using colors. So, when
  // whatToShowWithColor is set to COLORSHOW_FREQUENCY, minFreq -> minValue and
  // maxFreq -> maxValue.
  //
  public int minFreq;          // kHz, lower frequency limit, correlated with minValue
  public int maxFreq;          // kHz, upper frequency limit, correlated with maxValue
  public int minValue;         // Minimal value limit (regardless of coordinate axes!)
  public int maxValue;         // Maximal value limit (regardless of coordinate axes!)
  public double min_Log_Value; // Minimal (Log-based) value limit
  public double max_Log_Value; // Maximal (Log-based) value limit
  public int optifontSizeInRangeSteps = 2;

  /**
   * Last point the azimuth line was drawn to; mouseDragged XOR-draws over it again to erase the
   * previous line before drawing the new one.
   */
  public Point oldPoint = new Point();

  /**
   * When set, drawEchoes shows a message in place of the echoes.
   */
  public boolean noTraceData = false;
  /**
   * When a trace azimuth is given, drawOneEcho mirrors echoes that come from the half-plane
   * opposite the trace onto the trace side.
   */
  public boolean attractorEnabled = false;
  private boolean displayQuality = true;
  private boolean interactable = true;

  /**
   * Sets the static extent to 20 Re, the frequency-based value limits and the cached font metrics,
   * then applies the screen colors. setDefaultColorScheme reads displayQuality to pick the grid
   * color; at this point that is still the field's initial true.
   */
  public EchomapImage(RPI_ControlPar cp, MainFrame frame)
  {
    this.cp = cp;
    this.frame = frame;

    setSize((int)Math.round(SIZE_X_RE));
    pd = new ProgramDescription(cp);

    minFreq  = MIN_FREQ;
    maxFreq  = MAX_FREQ;
    minValue = MIN_VALUES_FOR_COLORSHOW[whatToShowWithColor];
    maxValue = MAX_VALUES_FOR_COLORSHOW[whatToShowWithColor];

    setFont(GraphConstants.BASIC_FONT);
    basicFontMetrics = getFontMetrics(GraphConstants.BASIC_FONT);
    line_height = basicFontMetrics.getHeight();
    line_ascent = basicFontMetrics.getAscent();

    titleFontMetrics = getFontMetrics(GraphConstants.TITLE_FONT);
    smallFontMetrics = getFontMetrics(GraphConstants.SMALL_FONT);
    labelFontMetrics = getFontMetrics(GraphConstants.LABEL_FONT);
    labelHeight = labelFontMetrics.getAscent() + basicFontMetrics.getAscent() + 10;
    repaintCount = 0;
    setPrinterColors( false );

    setDisplayQuality(true);   // call only after colors are defined
    setInteractable(true);
  }

    /**
     * Example: sizeInRe 20 gives x from -10 to 10 Re and y from -5 to 15 Re, which is -63712 to
     * 63712 km horizontally. SIZE_Y_RE equals SIZE_X_RE, so XY_RATIO is always 1 and the frame is
     * square.
     */
    public void setSize(int sizeInRe)
    {
      SIZE_X_RE = sizeInRe;
      SIZE_Y_RE = SIZE_X_RE;
      XY_RATIO = SIZE_X_RE / SIZE_Y_RE;

      RIGHT_LIMIT_X_RE = SIZE_X_RE / 2.0;
      LEFT_LIMIT_X_RE = -RIGHT_LIMIT_X_RE;

      // The vertical range puts one quarter below the Earth center and three quarters above it.
      BOTTOM_LIMIT_Y_RE = -SIZE_Y_RE / 4.0;
      TOP_LIMIT_Y_RE = -BOTTOM_LIMIT_Y_RE * 3.0;

      SIZE_X_KM = SIZE_X_RE * 6371.2;
      SIZE_Y_KM = SIZE_Y_RE * 6371.2;

      LEFT_LIMIT_X_KM = LEFT_LIMIT_X_RE * 6371.2;
      RIGHT_LIMIT_X_KM = RIGHT_LIMIT_X_RE * 6371.2;
      BOTTOM_LIMIT_Y_KM = BOTTOM_LIMIT_Y_RE * 6371.2;
      TOP_LIMIT_Y_KM = TOP_LIMIT_Y_RE * 6371.2;
    }

   @Override
   public void setScreenPaint()
   {
      screenPaint = true;
   }
   @Override
   public void setPrintPaint()
   {
      screenPaint = false;
   }

   public void setPrintDimension(Dimension d)
   {
      printSize = d;
   }

  /**
   * Runs on every paint, so a replaced LXX in the main frame is picked up. With no frame nothing
   * is set, and LXX must have been given through setupLXX.
   */
  public void setupAll()
  {
      if (frame != null)
      {
         setupLXX(frame.LXX);
         setupTmpFrame(frame);
         setupMainProgramNameVersion(cp.appName + " " + cp.appVersion);
      }
  }

  public void setupLXX(RpiLXX LXX)
  {
      this.LXX = LXX;
  }

  public void setupTmpFrame(Frame tmpFrame)
  {
      this.tmpFrame = tmpFrame;
  }

  public void setupMainProgramNameVersion(String mainProgramNameVersion)
  {
      this.mainProgramNameVersion = mainProgramNameVersion;
  }

    /**
     * Graphics taken outside painting, as in drawAzimuth, get the same anti-aliasing hints as
     * painting when displayQuality is on.
     */
    @Override
    public Graphics getGraphics()
    {
        Graphics g = super.getGraphics();
        if (displayQuality)
            setQualityRendering(g);
        return g;
    }

    private void setQualityRendering(Graphics g)
    {
        if ( g != null )
        {
            Graphics2D g2D = (Graphics2D) g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }
    }

  /**
   * Draws nothing until LXX has bin specifications. The layout fields are computed first because
   * every draw helper converts km with them. drawFrame must run before the clip is set, since it
   * builds roundFrame. The previous clip is restored afterwards.
   */
  @Override
  protected void paintComponent(Graphics g)
  {
    setupAll();
    if (LXX.binSpecs == null)
    {
        return;
    }
    // Drawing on a copy leaves the caller's hints, clip and stroke untouched; the copy is disposed
    // at the end.
    Graphics graphicsCopy = g.create();
    if (displayQuality)
        setQualityRendering(graphicsCopy);

    if (screenPaint)
    {
      graphSize = getSize();
    }
    else
    {
      // For printing the page is shrunk to 90 percent; for example, a 1000x700 print dimension
      // becomes 900x630.
      graphSize = new Dimension(printSize);
      graphSize.width = (int)(graphSize.width * 0.9);
      graphSize.height = (int)(graphSize.height * 0.9);
    }
    Graphics2D graphics2D = (Graphics2D)graphicsCopy;

    gb = new GraphBase(graphics2D, graphSize, bgColor, frameColor);

      // The value limits are refreshed on every paint: the frequency colorshow follows the user's
      // minFreq and maxFreq, and the others use their fixed table range.
      if (whatToShowWithColor == COLORSHOW_FREQUENCY)
      {
         minValue = minFreq;
         maxValue = maxFreq;
      }
      else
      {
         minValue = MIN_VALUES_FOR_COLORSHOW[whatToShowWithColor];
         maxValue = MAX_VALUES_FOR_COLORSHOW[whatToShowWithColor];
      }

      // Log limits are computed only for log colorshows. valueToColorIndex reads them only when
      // the axis type is 1, and the type set here is replaced by chooseColorLegendAxisType below.
      if (IS_LOG_VALUE_FOR_COLORSHOW[whatToShowWithColor])
      {
         min_Log_Value = Math.log(minValue);
         max_Log_Value = Math.log(maxValue);
         colorLegendAxisType = 1;
      }

    // prog_desc location is calculated
    Dimension dimDesc = pd.getDimension(smallFontMetrics,
                                        LXX);

    // Adds the amounts drawLegend advances by for the title and start-time lines, so the color
    // legend starts below the whole text block.
    dimDesc.height += titleFontMetrics.getAscent() +
                      titleFontMetrics.getHeight() * 4 / 3 +
                      basicFontMetrics.getHeight() * 3 / 2;

    // Fill the background
    //
    graphics2D.setColor( bgColor );
    graphics2D.fillRect( 0, 0,
                         graphSize.width,
                         graphSize.height );

    // Layout example: a 900x600 canvas with a 200 pixel legend text width gives an 876x580 drawing
    // area. Because 676/580 exceeds XY_RATIO 1, the frame shrinks to 580x580 and the legend gets
    // the remaining 296 pixels. That makes frameOffsetX (900-580-296)/2 = 12 and legendOffsetX
    // 900-296+2 = 606.
    graphicWidth = graphSize.width - 2*LEFT_MARGIN;
    graphicHeight = graphSize.height - 2*TOP_MARGIN;

    // The legend column is at least as wide as this sample text in the small font; once the frame
    // is fitted, the legend receives all leftover width.
    legendWidth = smallFontMetrics.stringWidth("Coupler band center frequencies");

    frameWidth = graphicWidth - legendWidth;
    frameHeight = graphicHeight;
    if ((double)frameWidth / (double)frameHeight > XY_RATIO)
        frameWidth = (int)(frameHeight * XY_RATIO);
    else
        frameHeight = (int)(frameWidth / XY_RATIO);
    xFramePixelsPerKm = (double)frameWidth / SIZE_X_KM;
    yFramePixelsPerKm = (double)frameWidth / SIZE_Y_KM;

    legendWidth = graphicWidth - frameWidth;
    legendHeight = graphicHeight;

    frameOffsetX = (graphSize.width - frameWidth - legendWidth) / 2;
    frameOffsetY = (graphSize.height - frameHeight) / 2;

    legendOffsetX = graphSize.width - legendWidth + 2;
    legendOffsetY = (graphSize.height - legendHeight) / 2;

    colorLegendOffsetX = legendOffsetX + (graphSize.width - legendWidth) / 30;
    colorLegendOffsetY = legendOffsetY + dimDesc.height + 6;

    // The color bar runs from below the text block to 6 pixels plus one text line above the
    // bottom, which leaves room for the version string there. It is anchored at its bottom end,
    // colorLegendOffsetY + length - 1.
    colorLegendLength = graphSize.height - colorLegendOffsetY - 6 - basicFontMetrics.getHeight();
    colorValueLegend = new ColorValueLegend(gb, 1, 0,
                                colorLegendLength,
                                colorLegendOffsetX, colorLegendOffsetY + colorLegendLength - 1);

      colorScaleBar = new ColorScaleBar(colorValueLegend,
                                        optifont.getColorScale() );

      // Chosen after minValue and maxValue are set, because the log choice depends on their ratio;
      // valueToColorIndex uses the same field, so cell colors match the axis.
      colorLegendAxisType = chooseColorLegendAxisType();
      colorLegendAxis = GraphUtil.createAxis(colorLegendAxisType, colorValueLegend,
                                             minValue, maxValue,
                                             LABELS_FOR_COLORSHOW[whatToShowWithColor]     );
      colorLegendAxis.setIntegerValuesFlag();
      colorLegendAxis.setLabelFont(GraphConstants.BASIC_FONT);

    drawFrame(graphics2D);

    // Legend is drawn starting from left-upper corner

    drawLegend(graphics2D);

    // Draw small scale for the value of parameter represented
    // by the colorshow
    //
    colorValueLegend.setAllStuff();
    colorValueLegend.draw();

    // Clip the drawing of grid, Earth, orbit, spacecraft and echoes
    // to the rounded frame
    Shape prevClip = graphics2D.getClip();
    graphics2D.setClip(roundFrame);

    drawFrameGrid(graphics2D);

    drawEarth(graphics2D);
    drawOrbit(graphics2D);
    drawSpacecraft(graphics2D);
    drawEchoes(graphics2D);

    graphics2D.setClip(prevClip);
    graphicsCopy.dispose();
  }

  /**
   * Fills and outlines a rounded rectangle 2 pixels outside the frame, with corner arcs a tenth of
   * its size. It then shrinks roundFrame by one pixel, so the clip set from it keeps later drawing
   * inside the outline.
   */
  private void drawFrame(Graphics2D g)
  {
    int arcWidth = frameWidth / 10;
    int arcHeight = frameHeight / 10;

    roundFrame = new RoundRectangle2D.Double();
    roundFrame.setRoundRect( frameOffsetX - 2,
                             frameOffsetY - 2,
                             frameWidth + 4,
                             frameHeight + 4,
                             arcWidth,
                             arcHeight );

    g.setColor( frameBgColor );
    g.fill(roundFrame);
    g.setColor( frameColor );
     g.draw( roundFrame );
    roundFrame.setRoundRect( frameOffsetX - 1,
                             frameOffsetY - 1,
                             frameWidth + 3,
                             frameHeight + 3,
                             arcWidth,
                             arcHeight );

  }

  /**
   * Writes top to bottom from legendOffsetY, advancing y by the same amounts paintComponent
   * reserved in dimDesc.
   */
  private void drawLegend(Graphics2D g)
  {
    // Start from left-upper corner
    int y = legendOffsetY + titleFontMetrics.getAscent();

    g.setColor(legendColorLow);
    g.setFont(GraphConstants.TITLE_FONT);
    g.drawString(titleStr, legendOffsetX,  y);
    y += titleFontMetrics.getHeight() * 4 / 3;

    g.setFont(GraphConstants.BASIC_FONT);
    g.setColor(legendColorHigh);
    g.drawString(LXX.getControlPar().getMet().toUT(LXX.startMET), legendOffsetX, y);
    y += basicFontMetrics.getHeight() * 3 / 2;

    g.setFont(GraphConstants.SMALL_FONT);
    g.setColor(legendColorLow);

    // The program description is drawn with LXX switched to the echomap representation and then
    // switched back, leaving the representation as it was for the rest of the program.
    int oldRepresentation = LXX.binSpecs.currentRepresentation;
    LXX.setRepresentation(LXX.binSpecs.echomapRepresentation());
    y = pd.draw(g, legendOffsetX, y, LXX);
    LXX.setRepresentation(oldRepresentation);

    drawVersions(g);
  }

  /**
   * Right-aligns the program name and version plus the data's software version along the bottom
   * edge, 6 pixels from the right.
   */
  private void drawVersions(Graphics2D g)
    {
      g.setFont(GraphConstants.BASIC_FONT);
      g.setColor(legendColorLow);
    String tmpStr = mainProgramNameVersion + " / sv " + LXX.preface.softwareVersion;
      g.drawString(tmpStr, graphSize.width - basicFontMetrics.stringWidth(tmpStr) - 6, graphSize.height - 1);
    }

   /**
    * Maps a value to 0..max on the same scale as the color legend axis. Log example with limits 3
    * and 3000 kHz and max 100: (ln 95 - ln 3) / (ln 3000 - ln 3) is about 3.455/6.908 = 0.5,
    * giving 50. Linear example for theta 45 over 0..180 with max 100: 0.25 of 100 gives 25.
    */
   private int valueToColorIndex(double value, int max)
   {
       if (colorLegendAxisType == 1)
         return (int)( (Math.log(value) - min_Log_Value)
                       / (max_Log_Value - min_Log_Value)
                       * max );
      else
         return (int)( (value - minValue)
                       / (maxValue - minValue)
                       * max );
   }

  /**
   * Draws the plasmapause and magnetopause first, then the Earth disc of 6371 km radius, then its
   * sunlit part, then the pole marks, so later items cover earlier ones.
   */
  private void drawEarth(Graphics2D g)
  {
    g.setColor(frameColor);

    // Draw magnetopause & plasmapause

    drawMpPp(g);

    // Draw Earth

    g.setColor(earthColor);
    // The hotspot helpers turn the center and the 12742 km diameter into the upper-left corner in
    // km, -6371 and +6371, because y grows upward in km but downward in pixels.
    g.fillOval(x_kmToFrameCoord(x_centerToHotspot(0, 12742)),
               y_kmToFrameCoord(y_centerToHotspot(0, 12742)),
               2 * x_kmToFramePixels(6371.0),
               2 * y_kmToFramePixels(6371.0));

    // Draw the Earth hemisphere facing the Sun.

      double[] sun = new double[3];
      LXX.geopack.sunGEI(sun);
    g.setColor(sunSideColor);
    // A fresh polygon is built each time because drawTerminatorPoligon overwrites its km vertices
    // with pixel coordinates.
    pol = new Polygon(new int[size], new int[size], size);
    Geopack geopack = LXX.geopack;
    geopack.terminatorPoligon(LXX.SD.angleToSunZ_EMAP(sun), LXX.SD.angleToSunX_EMAP(sun), pol);
    // Convert the terminator polygon vertices to frame coordinates and fill it
    drawTerminatorPoligon(g, pol);

    // Draw the Earth North Pole & South Pole

    g.setColor(frameColor);

    // The GEI z axis scaled to one Earth radius and converted to map coordinates marks the North
    // Pole; the South Pole is drawn at the point mirrored through the Earth center.
    double[] geiPole = new double[3];
    double[] pole = new double[3];
    geiPole[0] = 0.0;
    geiPole[1] = 0.0;
    geiPole[2] = 6371.2;
    LXX.SD.GeiToEmap(geiPole, pole);

    // Draw North Pole
    g.fillRect(x_kmToFrameCoord(pole[0]), y_kmToFrameCoord(pole[1]), 2, 2);
    String tmpStr = "NP";
    g.drawString(tmpStr, x_kmToFrameCoord(pole[0]), y_kmToFrameCoord(pole[1]) - 2);

    // Draw South Pole
    g.fillRect(x_kmToFrameCoord(-pole[0]) - 1, y_kmToFrameCoord(-pole[1]) - 1, 2, 2);
    tmpStr = "SP";
    g.drawString(tmpStr, x_kmToFrameCoord(-pole[0]) - basicFontMetrics.stringWidth(tmpStr) , y_kmToFrameCoord(-pole[1]) + basicFontMetrics.getAscent());
  }

   /**
    * Converts in place, so pol holds pixels afterwards; its integer km vertices carry no
    * fractional km into the conversion.
    */
   private void drawTerminatorPoligon(Graphics2D g, Polygon pol)
   {
      int len = pol.xpoints.length;
      for (int i = 0; i < len; i++)
      {
         pol.xpoints[i] = x_kmToFrameCoord(pol.xpoints[i]);
         pol.ypoints[i] = y_kmToFrameCoord(pol.ypoints[i]);
      }
      g.fillPolygon(pol);
   }

  /**
   * Both curves use the same three arrays. Each intersect call refills them in Earth radii, and
   * drawAsSmoothedCurve then overwrites x and y with pixels, so each draw must follow its own
   * intersect call. The plasmapause is stroked 1.3 pixels wide and the magnetopause 1.5.
   */
  public void drawMpPp(Graphics2D g)
  {
     double[] v = new double[3];
     double[] w = new double[3];

      // Fill vertices v and w with coordinates of two vectors which
       // constitute a basis on the drawing plane
       Geopack.con_basis_2(LXX.SD.orbitNormal_GEI, v, w);

       // Create arrays of vertex coordinates
       //
       int initSize = 128;
       // Step passed to CurveBuilder.buildClosedCurve when it builds the closed path from the 128
       // points.
       int takeEveryNth = 4;
       double[] xOPI = new double[initSize];
       double[] yOPI = new double[initSize];
       double[] zOPI = new double[initSize];

       // Fill arrays with the plasmapause vertice coordinates and draw the plasmapause
       //
       LXX.geopack.ppOrbitPlaneIntersect(LXX.SD.orbitNormal_GEI, xOPI, yOPI, zOPI);

      drawAsSmoothedCurve(xOPI, yOPI, zOPI, takeEveryNth, g, 1.3);

      // Fill arrays with the magnetopause vertice coordinates and draw it
      //
      LXX.geopack.mpOrbitPlaneIntersect(LXX.SD.orbitNormal_GEI, xOPI, yOPI, zOPI);

      drawAsSmoothedCurve(xOPI, yOPI, zOPI, takeEveryNth, g, 1.5);
  }


   /**
    * Converts the points to pixels in place, strokes a closed path through them with round caps
    * and joins, and restores the caller's stroke afterwards.
    */
   protected void drawAsSmoothedCurve(double[] x, double[] y, double[] z,
                                      int takeEveryNth, Graphics2D g, double width)
   {
      convertToFrameCoord(x, y, z);
      GeneralPath path = CurveBuilder.buildClosedCurve(x, y, takeEveryNth);
      Stroke stroke = g.getStroke();
      g.setStroke( new BasicStroke( (float)width,
                                    BasicStroke.CAP_ROUND,
                                    BasicStroke.JOIN_ROUND ) );
      g.draw(path);
      g.setStroke(stroke);
   }

   /**
    * Inputs are in Earth radii. Each point is scaled to km and converted by LXX.SD.GeiToEmap into
    * map coordinates, and its x and y are replaced by fractional pixel positions; z is left as it
    * was.
    */
   protected void convertToFrameCoord(double[] x, double[] y, double[] z)
   {
      double[] tmpIn = new double[3];
      double[] tmpOut = new double[3];
      for (int i = 0; i < x.length; i++)
      {
         tmpIn[0] = x[i] * 6371.2;
         tmpIn[1] = y[i] * 6371.2;
         tmpIn[2] = z[i] * 6371.2;
         LXX.SD.GeiToEmap(tmpIn, tmpOut);
         x[i] = x_kmToFrameCoord_AsDouble(tmpOut[0]);
         y[i] = y_kmToFrameCoord_AsDouble(tmpOut[1]);
      }
   }

   /**
    * Sums the straight segment lengths between consecutive points given in Earth radii and returns
    * km; for example, points (0,0,0) and (1,0,0) give 6371.2, and fewer than two points give 0.
    */
   public static double calcLength(double[] x, double[] y, double[] z)
   {
      double len = 0.0;
      for (int i = 1; i < x.length; i++)
      {
         len += Math.sqrt((x[i] - x[i - 1]) * (x[i] - x[i - 1]) +
                          (y[i] - y[i - 1]) * (y[i] - y[i - 1]) +
                          (z[i] - z[i - 1]) * (z[i] - z[i - 1]));
      }
      return len * 6371.2;
   }

  private void drawOrbitPlaneIntersect(Graphics2D g, double[] xOPI, double[] yOPI, double[] zOPI)
  {
      drawOrbitPlaneIntersect(LXX, g, xOPI, yOPI, zOPI);
  }

  /**
   * Marks each point, given in Earth radii, with a 1.3 pixel square centered on its map position,
   * using the given context's conversion rather than the current LXX.
   */
  private void drawOrbitPlaneIntersect(RpiLXX context, Graphics2D g, double[] xOPI, double[] yOPI, double[] zOPI)
  {
    double[] tmpIn = new double[3];
    double[] tmpOut = new double[3];
    for (int i = 0; i < xOPI.length; i++)
    {
       tmpIn[0] = xOPI[i] * 6371.2;
       tmpIn[1] = yOPI[i] * 6371.2;
       tmpIn[2] = zOPI[i] * 6371.2;
       context.SD.GeiToEmap(tmpIn, tmpOut);

      g.fill(new Rectangle2D.Double( x_kmToFrameCoord_AsDouble(tmpOut[0]) - 0.65,
                                     y_kmToFrameCoord_AsDouble(tmpOut[1]) - 0.65,
                                     1.3, 1.3 ));
    } // for (i)
  }


    /**
     * Draws range circles every 2 Re up to TOP_LIMIT_Y_RE, which is 2 to 14 Re for a 20 Re plot,
     * and then labels them.
     */
    private void drawFrameGrid(Graphics2D g)
    {
        String text = new String();
        g.setColor(gridColor);

        if (displayQuality)
        {
            Stroke prevStroke = g.getStroke();
            // Zero-length dashes with round caps and 3 pixel gaps render each circle as a row of
            // dots.
            g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[]{0,3}, 0));
            for (int j = 2; j <= TOP_LIMIT_Y_RE; j += 2)
            {
              double rad = j * 6371.2;
              g.drawOval(x_kmToFrameCoord(x_centerToHotspot(0, 2 * (int)rad)),
                         y_kmToFrameCoord(y_centerToHotspot(0, 2 * (int)rad)),
                        2 * x_kmToFramePixels(rad),
                       2 * y_kmToFramePixels(rad ));
            }
            g.setStroke(prevStroke);
        }
        else
        {
            // Without quality rendering, each circle becomes single points every 4 degrees, and
            // only points inside the km limits are kept.
            for (int i = 0; i < 360; i += 4)
            {
              // Dotted grid: one point every 4 degrees on each range circle
              double rad = (double)i * Math.PI / 180.0;
              double cos = Math.cos(rad);
              double sin = Math.sin(rad);
              for (int j = 2; j <= TOP_LIMIT_Y_RE; j += 2)
              {
                // Now check if we are into the plane
                double x = j * 6371.2 * cos;
                double y = j * 6371.2 * sin;
                if (insideFrame_km(x, y))
                {
                   g.drawRect(x_kmToFrameCoord(x), y_kmToFrameCoord(y), 1, 1);
                } // if (insideFrame_km(x, y))
              } // for (j)
            } // for (i)
        } // if (displayQuality)

         // Mark grid lines (ranges)
         //
         double rad = Math.atan2(TOP_LIMIT_Y_RE, LEFT_LIMIT_X_RE);
         double cos = Math.cos(rad);
         double sin = Math.sin(rad);
        g.setFont(GraphConstants.SMALL_FONT);
        for (int j = 2; j <= TOP_LIMIT_Y_RE; j += 2)
        {
          double x = j * 6371.2 * cos;
          double y = j * 6371.2 * sin;
          text = j + " Re";
          g.setColor(frameBgColor);
          g.fillRect(x_kmToFrameCoord(x) - 1, y_kmToFrameCoord(y) - smallFontMetrics.getAscent(),
                     smallFontMetrics.stringWidth(text) + 2, smallFontMetrics.getHeight());
          g.setColor(gridColor);
          g.drawString(text, x_kmToFrameCoord(x), y_kmToFrameCoord(y));
        }
    }

  /**
   * The orbit is an ellipse centered horizontally on the Earth with its major axis vertical; its
   * bounding box starts at x = -semiMinorAxis and at the apogee height, and it spans twice each
   * semi-axis.
   */
  private void drawOrbit(Graphics2D g)
  {
    g.setColor(orbitColor);
    Stroke prevStroke = g.getStroke();
    g.setStroke(new BasicStroke(1.5f));
    g.drawOval(x_kmToFrameCoord(-LXX.SD.semiMinorAxis), y_kmToFrameCoord(LXX.SD.apogee),
        x_kmToFramePixels(2.0 * LXX.SD.semiMinorAxis), y_kmToFramePixels(2.0 * LXX.SD.semiMajorAxis));
    g.setStroke(prevStroke);
  }

  /**
   * A 6x6 pixel square centered on the spacecraft's map position.
   */
  private void drawSpacecraft(Graphics2D g)
  {
    g.setColor(spacecraftColor);
    g.fillRect(x_kmToFrameCoord(LXX.SD.position_EMAP_km[0]) - 3, y_kmToFrameCoord(LXX.SD.position_EMAP_km[1]) - 3, 6, 6);
  }

  /**
   * echomapData[frequency][range] holds amplitude, azimuth and polar angle, passed in that order
   * to drawOneEcho. Without a trace, every range cell of every frequency from minFreq to maxFreq
   * is drawn. In trace mode only the trace's range at each of its frequencies is drawn, and the
   * trace azimuth enables mirroring.
   */
  private void drawEchoes(Graphics2D g)
  {
  // Draw echoes. For each band, draw an array of rectangles, one
  // rectangle per "hot spot", i.e. display cell.

      if (!LXX.binSpecs.echomapPossible() || noTraceData)
      {
          String text = null;
         if (noTraceData)
            text = "NO TRACE DATA AVAILABLE TO PLOT ECHOMAP";
         else
            text = "NO ECHOMAP AVAILABLE";
         g.setColor(frameColor);
        g.setFont(GraphConstants.TITLE_FONT);
        g.drawString(text, x_kmToFrameCoord(0.0) - titleFontMetrics.stringWidth(text) / 2,
                          y_kmToFrameCoord(4 * 6371.2));
        return;
      }

      ColorScale_2 colorScale = optifont.getColorScale();

      // Cell side in pixels: optifontSizeInRangeSteps range steps converted to km and then to
      // pixels.
      float nominalSize = x_kmToFramePixels(LXX.preface.rangeToKm(optifontSizeInRangeSteps));

      rangeToEarthCenter = Math.sqrt((LXX.SD.position_EMAP_km[0]) * (LXX.SD.position_EMAP_km[0]) +
                                     (LXX.SD.position_EMAP_km[1]) * (LXX.SD.position_EMAP_km[1]));
      spacecraftPositionAngle = Math.atan2(LXX.SD.position_EMAP_km[1], LXX.SD.position_EMAP_km[0]);
      spacecraftPositionAngleSin = Math.sin(spacecraftPositionAngle);
      spacecraftPositionAngleCos = Math.cos(spacecraftPositionAngle);

      // Frequency colors depend only on the band, so the index is computed once per frequency;
      // theta colors are computed per cell in drawOneEcho.
      int minFreqIndex = LXX.preface.frequencyToLegalIndex(minFreq);
      int maxFreqIndex = LXX.preface.frequencyToLegalIndex(maxFreq);
      int minHeightIndex = 0;
      int maxHeightIndex =    LXX.preface.totalRanges();

      int colorIndex = 0;

      if (useTraceData)
      {
        // No trace is drawn when currentTrace is -1 or equals totalTraces().
        if ( (LXX.si.currentTrace == -1) ||
             (LXX.si.currentTrace == LXX.si.totalTraces()))
          return;

       Trace trace = LXX.si.getTrace(LXX.si.currentTrace);
       for (int frIndex = trace.getStartFreqIndex(); frIndex <= trace.getEndFreqIndex(); frIndex++)
         {
          double freq = LXX.preface.indexToFrequency(frIndex);
          if (whatToShowWithColor == COLORSHOW_FREQUENCY)
            colorIndex = valueToColorIndex(freq, colorScale.MAX_COLORS - 1);

          // Take the stronger of the two nearest range cells of the trace

          minHeightIndex =    LXX.preface.rangeReToIndex(trace.getRangeValue(frIndex));
          if (minHeightIndex >= 0)
          {
            int htIndex = minHeightIndex;
            if ((htIndex + 1 < LXX.preface.totalRanges()) &&
                (LXX.echomapData[frIndex][htIndex][0] < LXX.echomapData[frIndex][htIndex + 1][0]))
                htIndex++;

            // Now draw the result at the proper screen location
             drawOneEcho(g, htIndex, colorIndex,
                         LXX.echomapData[frIndex][htIndex][0],
                         LXX.echomapData[frIndex][htIndex][1],
                         LXX.echomapData[frIndex][htIndex][2],
                         colorScale.MAX_COLORS - 1, nominalSize, trace.azimuth    );
          } // if (minHeightIndex >= 0)
        } // for (frIndex)
        return;
      } // if (useTraceData)

      for (int frIndex = minFreqIndex; frIndex <= maxFreqIndex; frIndex++)
      {
        double freq = LXX.preface.indexToFrequency(frIndex);
          if (whatToShowWithColor == COLORSHOW_FREQUENCY)
            colorIndex = valueToColorIndex(freq, colorScale.MAX_COLORS - 1);

        for (int htIndex = minHeightIndex; htIndex < maxHeightIndex; htIndex++)
        {
           drawOneEcho(g, htIndex, colorIndex,
                      LXX.echomapData[frIndex][htIndex][0],
                      LXX.echomapData[frIndex][htIndex][1],
                      LXX.echomapData[frIndex][htIndex][2],
                      colorScale.MAX_COLORS - 1, nominalSize, -1);
      } // for (htIndex)
    } // for (frIndex)
  } // private void drawEchoes(Graphics2D g)

    /**
     * Places a cell at its range from the spacecraft along the azimuth, where azimuth 0 points
     * toward the Earth center, then rotates the result by the spacecraft's position angle.
     * Example: with the spacecraft at (40000, 0) km and a range of 10000 km, azimuth 0 gives
     * (30000, 0) and azimuth 90 gives (40000, -10000).
     */
    private void drawOneEcho(Graphics2D g, int rangeIndex, int colorIndex,
                             float amplitude, float azimuth, float theta, int maxColor,
                             float nominalSize, float traceAzimuth)
{
      // Amplitudes of zero or Float.MIN_VALUE mark empty cells, which are not drawn.
      if ((amplitude == Float.MIN_VALUE) || (amplitude == 0))
          return;
      // traceAzimuth is negative outside trace mode. With attraction on, an echo azimuth outside
      // the 180-degree interval centered on the trace azimuth is mirrored. For example, trace 30
      // and echo 250 degrees give azimuth 70 and polar angle 180 - theta.
      if (     (traceAzimuth >= 0) &&
                attractorEnabled &&
                        (!ExtMath.containsInAngleInterval(azimuth, traceAzimuth - 90, traceAzimuth + 90)))
      {
         azimuth += 180;
         azimuth %= 360;
         theta = 180 - theta;
      }

    double dAzimuth = Math.toRadians(azimuth);
    double dTheta = Math.toRadians(theta);

    // With projection, the range is scaled by sin(theta), so an echo at theta 30 degrees is drawn
    // at half its range.
    double projCoef = useProjection ?
                      Math.sin(dTheta) :
                      1.0D;

    double range = LXX.preface.indexToRangeKm(rangeIndex);

    if (whatToShowWithColor == COLORSHOW_THETA)
    {
      colorIndex = valueToColorIndex(theta, maxColor);
    }

    // Now draw the result
    double A = rangeToEarthCenter - range * projCoef * Math.cos(dAzimuth);
    double B = -range * projCoef * Math.sin(dAzimuth);
    double x = A * spacecraftPositionAngleCos - B * spacecraftPositionAngleSin;
    double y = A * spacecraftPositionAngleSin + B * spacecraftPositionAngleCos;
    // Cells outside the km limits are skipped. A drawn cell is centered on its position, and its
    // amplitude is passed with the data minimum and span from binSpecs.
    if (insideFrame_km(x, y))
      optifont.drawRectFont
      (
        g,
        x_kmToFrameCoord(x) - (int)(nominalSize / 2),
        y_kmToFrameCoord(y) - (int)(nominalSize / 2),
        amplitude,
        LXX.binSpecs.minData[0],
        LXX.binSpecs.maxData[0] - LXX.binSpecs.minData[0],
        colorIndex,
        0,
        maxColor,
        nominalSize, nominalSize
      );
  } // private void drawOneEcho(Graphics2D g, int rangeIndex, ...


   /**
    * In trace mode, with a trace selected and the pointer inside the frame, erases the previous
    * azimuth line by XOR-drawing it again and draws the new one. Each draw also stores the azimuth
    * in the current trace.
    */
   public void mouseDragged(MouseEvent e)
   {
      if (!interactable)
         return;

      if (useTraceData)
      {
         if ( (LXX.si.currentTrace == -1) ||
             (LXX.si.currentTrace == LXX.si.totalTraces()))
            return;

       Point p = e.getPoint();
       if (!insideFrame(p.x, p.y))
            return;

       drawAzimuth(oldPoint);

       oldPoint.x = p.x;
       oldPoint.y = p.y;

       drawAzimuth(p);
    } // if (useTraceData)
  } // public void mouseDragged(MouseEvent e)

  /**
   * Draws the line from the spacecraft to p in XOR mode, so a second call with the same point
   * removes it, and sets the current trace's azimuth from p.
   */
  public void drawAzimuth(Point p)
  {
    Graphics g = getGraphics();
    Trace trace = LXX.si.getTrace(LXX.si.currentTrace);

      g.setXORMode(bgColor);
      g.setColor(traceColor);
      g.drawLine(x_kmToFrameCoord(LXX.SD.position_EMAP_km[0]), y_kmToFrameCoord(LXX.SD.position_EMAP_km[1]), p.x, p.y);

    // The azimuth is measured in pixels. phi is the screen angle of the spacecraft-to-Earth
    // vector, and the drag vector is rotated by phi. atan2 of the rotated parts gives the angle
    // from the Earth direction, moved into 0..360 degrees, so dragging straight toward the Earth
    // gives 0.
    double xe = x_kmToFrameCoord(0.0);
    double ye = y_kmToFrameCoord(0.0);

    double xs = x_kmToFrameCoord(LXX.SD.position_EMAP_km[0]);
    double ys = y_kmToFrameCoord(LXX.SD.position_EMAP_km[1]);

    double x2 = (double)p.x - xs;
    double y2 = (double)p.y - ys;
    double x0 = xe - xs;
    double y0 = ye - ys;
    double phi = Math.atan2(x0, y0);

    double y2i = y2 * Math.cos(phi) + x2 * Math.sin(phi);
    double x2i = - y2 * Math.sin(phi) + x2 * Math.cos(phi);
    double azimuth = Math.atan2(x2i, y2i);
    if (azimuth < 0.0)
       azimuth = azimuth + 2 * Math.PI;
    trace.azimuth = (float)Math.toDegrees(azimuth);
      // Restores normal painting, then asks the echomap panel to show the trace azimuth
      // information.
      g.setPaintMode();
   frame.echomapPanel.showTraceAzimuthInfo(true);
  } // public void drawAzimuth(Point p)

    /**
     * Comparisons are strict, so a point exactly on a limit counts as outside.
     */
    private boolean insideFrame_km(double x, double y)
    {
        if ( (x < RIGHT_LIMIT_X_KM) && (x > LEFT_LIMIT_X_KM) &&
             (y < TOP_LIMIT_Y_KM) && (y > BOTTOM_LIMIT_Y_KM) )
            return true;
        return false;
    }

 /**
  * Pixel version with inclusive bounds; the y tests are reversed because the top km limit maps to
  * the smaller pixel row.
  */
 private boolean insideFrame(int x, int y)
  {
    if ((x <= x_kmToFrameCoord(RIGHT_LIMIT_X_KM)) && (x >= x_kmToFrameCoord(LEFT_LIMIT_X_KM)) &&
        (y >= y_kmToFrameCoord(TOP_LIMIT_Y_KM)) && (y <= y_kmToFrameCoord(BOTTOM_LIMIT_Y_KM)))
      return true;
    return false;
  }


  /**
   * Upper-left corner from a center and size in km: x moves left by half the size, and y moves up,
   * which is the positive km direction.
   */
  private int x_centerToHotspot(int center, int width)
  {
    return center - width / 2;
  }

  private int y_centerToHotspot(int center, int width)
  {
    return center + width / 2;
  }

  private int x_kmToFrameCoord(double value_km)
  {
    // Converts the X coordinate measured in km
    // to the plot internal "pixel" coordinate which is used
    // for drawing.

      return (int)x_kmToFrameCoord_AsDouble(value_km);
  }

  private int y_kmToFrameCoord(double value_km)
  {
    // Y km --> frame Y conversion

      return (int)y_kmToFrameCoord_AsDouble(value_km);
  }

    /**
     * Adding 0.5 makes the int casts round non-negative results to the nearest pixel. Example: a
     * 580 pixel frame on a 20 Re extent gives 580/127424 pixels per km, putting x = 0 at
     * frameOffsetX + 290.5.
     */
    private double x_kmToFrameCoord_AsDouble(double value_km)
    {
        return frameOffsetX + (value_km - LEFT_LIMIT_X_KM) * xFramePixelsPerKm + 0.5;

    }
    /**
     * y is flipped, so BOTTOM_LIMIT_Y_KM maps to the frame's bottom row. With the 580 pixel frame,
     * y = 0 lies 31856 km, or 145 pixels, above the bottom limit, at frameOffsetY + 435.5.
     */
    private double y_kmToFrameCoord_AsDouble(double value_km)
    {
        return frameOffsetY + frameHeight - (value_km - BOTTOM_LIMIT_Y_KM) * yFramePixelsPerKm + 0.5;

    }

  /**
   * Converts a length, not a position, so no offset is added; it sizes ovals and echo cells.
   */
  private int x_kmToFramePixels(double value_km)
  {
    // Converts the range measured in km to the range measured in "pixels"
    // ready to be drawn.

    return (int)(value_km * xFramePixelsPerKm + 0.5);
  }

  private int y_kmToFramePixels(double value_km)
  {
    return (int)(value_km * yFramePixelsPerKm + 0.5);
  }

   /**
    * Returns 1 (log) only for a log colorshow when LXX's frequency axis choice is 4 or 1 and the
    * limits span at least a decade; otherwise it returns 0. Example: 3 to 3000 kHz passes since 3
    * <= 300, while 300 to 1000 kHz fails since 300 > 100.
    */
   private int chooseColorLegendAxisType()
   {

      int colorLegendAxisType = LXX.chooseAxisForFrequency();

      if (IS_LOG_VALUE_FOR_COLORSHOW[whatToShowWithColor] &&
          ((colorLegendAxisType == 4) ||
           (colorLegendAxisType == 1)) &&
           (minValue <= 0.1*maxValue))
          colorLegendAxisType = 1;
      else
         colorLegendAxisType = 0;

      return colorLegendAxisType;
   }

   /**
    * The colors are static, so switching the scheme here changes them for every instance.
    */
   public void setPrinterColors(boolean printer)
   {
       if (printer) setPrinterColorScheme();
       else setDefaultColorScheme();
   }

    @Override
    public void setPrinterColorScheme()
    {
        bgColor = GraphConstants.BG_PRN_COLOR;

        frameColor = GraphConstants.FG_PRN_COLOR;
        frameBgColor = GraphConstants.FRAME_BG_PRN_COLOR;

        earthColor = GraphConstants.EARTH_COLOR;
        sunSideColor = GraphConstants.SUN_SIDE_COLOR;
        gridColor = GraphConstants.GRID_PRN_COLOR;
        orbitColor = GraphConstants.ORBIT_COLOR;
        traceColor = GraphConstants.XOR_ELEMENT_PRN_COLOR;

        spacecraftColor = GraphConstants.SPACECRAFT_COLOR;

        legendColorHigh = GraphConstants.PROG_DESC_PRN_COLOR_HIGH;
        legendColorLow = GraphConstants.PROG_DESC_PRN_COLOR_LOW;
    }

    @Override
    public void setDefaultColorScheme()
    {
        bgColor = GraphConstants.BG_SCR_COLOR;

        frameColor = GraphConstants.FG_SCR_COLOR;
        frameBgColor = GraphConstants.BG_SCR_COLOR;

        earthColor = GraphConstants.EARTH_COLOR;
        sunSideColor = GraphConstants.SUN_SIDE_COLOR;
        // The grid color follows displayQuality as it is when the scheme is applied; a later
        // change to displayQuality leaves the grid color as it was until the scheme is applied
        // again.
        if (!displayQuality) gridColor = GraphConstants.GRID_SCR_COLOR;
        else gridColor = new Color(200, 200, 200);
        orbitColor = GraphConstants.ORBIT_COLOR;
        traceColor = GraphConstants.XOR_ELEMENT_SCR_COLOR;

        spacecraftColor = GraphConstants.SPACECRAFT_COLOR;

        legendColorHigh = GraphConstants.PROG_DESC_SCR_COLOR_HIGH;
        legendColorLow = GraphConstants.PROG_DESC_SCR_COLOR_LOW;
    }

    @Override
    public boolean getDisplayQuality()
    {
        return displayQuality;
    }

    /**
     * Depending on the argument value, enables/disables features that slow down the display
     */
    @Override
    public void setDisplayQuality(boolean value)
    {
        // Takes effect on the next paint or getGraphics call, choosing the anti-aliasing hints and
        // the dotted-circle or point grid.
        displayQuality = value;
    }

    @Override
    public boolean getInteractable()
    {
        return interactable;
    }

    @Override
    public void setInteractable(boolean value)
    {
        interactable = value;
    }

   public Optifont getOptifont()
   {
      return optifont;
   }

   /**
    * Cell size in range steps, read by drawEchoes on the next paint.
    */
   public void setOptifontSize(int value)
   {
      optifontSizeInRangeSteps = value;
   }



} // public class EchomapImage extends AbstractCanvas
