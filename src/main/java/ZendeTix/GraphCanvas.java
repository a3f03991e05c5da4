/*
 * Draws the table reached through mainFrame.LXX as side-by-side vertical strips, one per column,
 * with row index rising from the bottom, and traces each column's values as a step curve scaled
 * between that column's minData and maxData. paintComponent recomputes every layout field
 * (margins, steps, sizes) on each paint, and mousePressed, drawSpiderLine and drawSpiderLineValues
 * reuse them, so a paint must run before a click is handled. A horizontal spider line marks the
 * selected row currentY, and clicks move it by XOR redrawing instead of a full repaint. With
 * setPrintPaint the same drawing uses the size from setPrintDimension.
 */
package ZendeTix;

import General.AbstractCanvas;
import General.DisplayQualityControllable;
import General.FC;
import General.Interactable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

public class GraphCanvas extends AbstractCanvas implements DisplayQualityControllable, Interactable {
    private MainFrame mainFrame;
    private Dimension graphSize, printSize;

    /**
     * Layout values in pixels, rows or columns, all reset by paintComponent; currentY is the
     * zero-based selected row.
     */
    private int BIG_MARKER, SMALL_MARKER, BETWEEN_COLUMN, TOTAL_COLUMNS, LEFT_MARGIN, TOP_MARGIN, MAX_Y, currentY;
    private FontMetrics font;
    private int line_height;
    private boolean displayQuality=true, interactable=true;
    /**
     * Row counts between long and short y-axis ticks; paintComponent changes them only for row
     * counts from 20 to 1999, otherwise they keep their last values.
     */
    private int bigYAxisStep=1, smallYAxisStep=1;
    /**
     * Pixels per column slot and per row; verticalSize and horizontalSize are the whole plot
     * height and width.
     */
    private float step_x, step_y, verticalSize, horizontalSize;
    private int columnWidth;
    private float dy;
    private Color canvasBg = Color.white;
    private Color panelColor = new Color(214,214, 214);
    private Color axisColor = Color.white;
    private Color markersColor = Color.black;
    private Color curveColor = Color.black;

    /**
     * True draws at the component's size with an XOR spider line; false draws at the print
     * dimension in plain paint mode.
     */
    private boolean screenPaint = true;

    public GraphCanvas(MainFrame mf) {
        super();
        mainFrame = mf;
        setFont(new Font("Dialog", 1, 11));
        font = getFontMetrics(getFont());
        line_height = font.getHeight();
        setBackground(canvasBg);
        currentY = 0;
        setDisplayQuality(true);
        setInteractable(true);
    }

    public void setScreenPaint() {
        screenPaint = true;
    }

    public void setPrintPaint() {
        screenPaint = false;
    }

    public void setPrintDimension(Dimension d) {
        printSize = d;
    }

    public boolean getDisplayQuality() {
        return displayQuality;
    }

    public void setDisplayQuality(boolean f) {
        displayQuality = f;
    }

    public boolean getInteractable() {
        return interactable;
    }

    public void setInteractable(boolean v) {
        interactable = v;
    }

    /**
     * Applies the antialias hints to graphics handed out here, which mousePressed uses for its
     * incremental redraw.
     */
    public Graphics getGraphics() {
        Graphics g = super.getGraphics();
        if (displayQuality) setQualityRendering(g);
        return g;
    }

    public void setPrinterColorScheme() {
    }

    public void setDefaultColorScheme() {
    }

    private void setQualityRendering(Graphics g) {
        if (g!=null) {
            Graphics2D g2D = (Graphics2D) g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }
    }

    protected void paintComponent(Graphics gMaster) {
        float minData, maxData, zeroPosition;
        String strMinData, strMaxData;
        float sX, eX, x1, x2, y1,y2;

        // Nothing is drawn until bin specifications exist; the copy made from gMaster keeps hint
        // and mode changes off the caller's Graphics and is disposed at the end.
        if (mainFrame.LXX.binSpecs==null) return;
        Graphics g = gMaster.create();
        if (displayQuality) setQualityRendering(g);
        if (screenPaint) g.setPaintMode();

        BIG_MARKER = 6;
        SMALL_MARKER = 3;
        BETWEEN_COLUMN = 5;

        TOTAL_COLUMNS = mainFrame.LXX.totalColumns();
        // The left margin fits a five-digit row label plus a long tick and gap; the top margin
        // fits one text line plus two long ticks.
        LEFT_MARGIN = font.stringWidth("00000")+ BIG_MARKER + BETWEEN_COLUMN;
        TOP_MARGIN = line_height + BIG_MARKER *2;
        MAX_Y = mainFrame.LXX.totalRows();
        // Example: 150 rows give long ticks every 10 rows and short ticks every 5.
        if (MAX_Y<20) ;
        else if (MAX_Y<100) {
            bigYAxisStep=5; smallYAxisStep=2;
        } else if (MAX_Y<200) {
            bigYAxisStep=10; smallYAxisStep=5;
        } else if (MAX_Y<600) {
            bigYAxisStep=50; smallYAxisStep=10;
        } else if (MAX_Y<2000) {
            bigYAxisStep=100; smallYAxisStep=20;
        }

        // Keeps the selected row inside 0..MAX_Y-1 in case the row count shrank.
        if (currentY<0) currentY = 0;
        if (currentY>=MAX_Y) currentY = MAX_Y-1;

        if (screenPaint)
            graphSize = getSize();
        else {
            // Print size is shrunk by a twentieth each way, so 800x600 becomes 760x570.
            graphSize = new Dimension(printSize);
            graphSize.height = graphSize.height - graphSize.height/20;
            graphSize.width = graphSize.width - graphSize.width/20;
        }

        g.setColor(canvasBg);
        g.fillRect(0, 0, graphSize.width-1, graphSize.height-1);

        // Example: width 600, LEFT_MARGIN 50 and 4 columns give step_x 125 and columnWidth 120,
        // leaving a 5-pixel gap after each strip.
        step_x = (float) (graphSize.width - 2*LEFT_MARGIN)/TOTAL_COLUMNS;
        columnWidth = Math.round(step_x - BETWEEN_COLUMN);
        step_y = (float) (graphSize.height - 2*TOP_MARGIN)/MAX_Y;
        verticalSize = MAX_Y*step_y;
        horizontalSize = TOTAL_COLUMNS*step_x;

        g.setColor(panelColor);
        int i,j;
        // Fills each column strip and draws a grid line at every long-tick row, restoring the fill
        // colour for the next strip.
        for (i=0; i<TOTAL_COLUMNS; i++) {
            g.fillRect(Math.round(LEFT_MARGIN+i*step_x), TOP_MARGIN, columnWidth, Math.round(verticalSize+1));
            g.setColor(axisColor);
            for (j=bigYAxisStep; j<MAX_Y+1; j+=bigYAxisStep)
                g.drawLine(Math.round(LEFT_MARGIN+i*step_x), Math.round(TOP_MARGIN + verticalSize- j*step_y),
                           Math.round(LEFT_MARGIN+i*step_x+columnWidth), Math.round(TOP_MARGIN + verticalSize - j*step_y));
            g.setColor(panelColor);
        }

        for (i=0; i<TOTAL_COLUMNS; i++) {
            minData = mainFrame.LXX.binSpecs.minData[i];
            maxData = mainFrame.LXX.binSpecs.maxData[i];

            g.setColor(markersColor);
            g.drawLine(Math.round(LEFT_MARGIN + i*step_x),             Math.round(TOP_MARGIN + verticalSize + BETWEEN_COLUMN),
                       Math.round(LEFT_MARGIN + i*step_x),             Math.round(TOP_MARGIN + verticalSize + BETWEEN_COLUMN + BIG_MARKER));
            g.drawLine(Math.round(LEFT_MARGIN + i*step_x),             Math.round(TOP_MARGIN + verticalSize + BETWEEN_COLUMN),
                       Math.round(LEFT_MARGIN + i*step_x + columnWidth),    Math.round(TOP_MARGIN + verticalSize + BETWEEN_COLUMN));
            // A zero line is drawn only when the column's range spans zero; with min -5, max 15
            // and width 120 it sits 30 pixels from the strip's left edge.
            if((minData<0) && (maxData>0)) {
                g.setColor(axisColor);
                zeroPosition = -minData*columnWidth/(maxData-minData);
                g.drawLine(Math.round(i*step_x+zeroPosition+LEFT_MARGIN), TOP_MARGIN,
                           Math.round(i*step_x+zeroPosition+LEFT_MARGIN), Math.round(TOP_MARGIN + verticalSize));

                g.setColor(markersColor);
                g.drawLine(Math.round(LEFT_MARGIN + i*step_x + zeroPosition), Math.round(TOP_MARGIN + verticalSize + BETWEEN_COLUMN),
                           Math.round(LEFT_MARGIN + i*step_x + zeroPosition), Math.round(TOP_MARGIN + verticalSize + BETWEEN_COLUMN + SMALL_MARKER));
            }
            g.drawLine(Math.round(LEFT_MARGIN + i*step_x+columnWidth),    Math.round(TOP_MARGIN + verticalSize + BETWEEN_COLUMN),
                          Math.round(LEFT_MARGIN + i*step_x+columnWidth),    Math.round(TOP_MARGIN + verticalSize + BETWEEN_COLUMN + BIG_MARKER));
            strMaxData = FC.DoubleToString(maxData, mainFrame.LXX.binSpecs.precision[i][0], mainFrame.LXX.binSpecs.precision[i][1]).trim();
            strMinData = FC.DoubleToString(minData, mainFrame.LXX.binSpecs.precision[i][0], mainFrame.LXX.binSpecs.precision[i][1]).trim();
            // The minimum is written under the left end of the strip and the maximum right-aligned
            // to its right end.
            g.drawString(strMinData,
                         Math.round(LEFT_MARGIN + i*step_x),
                         Math.round(TOP_MARGIN + verticalSize + BIG_MARKER + line_height));
            g.drawString(strMaxData,
                         Math.round(LEFT_MARGIN + (i+1)*step_x - font.stringWidth(strMaxData)-BETWEEN_COLUMN),
                         Math.round(TOP_MARGIN + verticalSize + BIG_MARKER + line_height));

        }
        drawSpiderLineValues(g);

        g.setColor(markersColor);
        // Row ticks left of the plot: long ticks numbered at multiples of bigYAxisStep, with 0
        // left unlabelled, and short ticks at the other multiples of smallYAxisStep.
        for (i=0; i<MAX_Y+1; i+=smallYAxisStep) {
            if (i%bigYAxisStep==0) {
                g.drawLine(LEFT_MARGIN - BIG_MARKER - BETWEEN_COLUMN, Math.round(TOP_MARGIN + verticalSize - i*step_y),
                           LEFT_MARGIN - BETWEEN_COLUMN,              Math.round(TOP_MARGIN + verticalSize - i*step_y));
                if (i!=0) g.drawString(Integer.toString(i),
                              LEFT_MARGIN- (font.stringWidth(Integer.toString(i)) + BIG_MARKER+SMALL_MARKER+BETWEEN_COLUMN),
                              Math.round(TOP_MARGIN + verticalSize - i*step_y + step_y/2 + line_height/2));
            } else g.drawLine(LEFT_MARGIN - SMALL_MARKER - BETWEEN_COLUMN, Math.round(TOP_MARGIN + verticalSize - i*step_y),
                              LEFT_MARGIN - BETWEEN_COLUMN,                Math.round(TOP_MARGIN + verticalSize - i*step_y));
        }

        g.drawLine(LEFT_MARGIN - BETWEEN_COLUMN,Math.round(TOP_MARGIN + verticalSize),
                   LEFT_MARGIN- BETWEEN_COLUMN, TOP_MARGIN);

        g.setColor(curveColor);
        // For each adjacent pair of rows, draws a vertical segment at row j's value across that
        // row's height, then a horizontal step to row j+1's value; the last pair also draws the
        // final row's vertical segment. Cells holding Float.MIN_VALUE count as empty and break the
        // curve, and fewer than two rows draw no curve.
        for (i=0; i<TOTAL_COLUMNS; i++) {
            minData = mainFrame.LXX.binSpecs.minData[i];
            maxData = mainFrame.LXX.binSpecs.maxData[i];
            for (j=0; j<MAX_Y-1; j++) {
                sX = mainFrame.LXX.getValue(i, j);
                eX = mainFrame.LXX.getValue(i, j+1);

                if ((sX!=Float.MIN_VALUE) && (eX!=Float.MIN_VALUE)) {
                    // Offset within the strip: value 10 in range 0..20 with width 120 lands 60
                    // pixels from the strip's left edge.
                    x1 = step_x*i + (sX-minData)*columnWidth/(maxData-minData);
                    x2 = step_x*i + (eX-minData)*columnWidth/(maxData-minData);
                    y1 = step_y*j;
                    y2 = step_y*(j+1);

                    g.drawLine(Math.round(x1+LEFT_MARGIN),  Math.round(TOP_MARGIN + verticalSize - y1),
                               Math.round(x1+LEFT_MARGIN),  Math.round(TOP_MARGIN + verticalSize - y1 - step_y));
                    g.drawLine(Math.round(x1+LEFT_MARGIN),  Math.round(TOP_MARGIN + verticalSize - y1 - step_y),
                               Math.round(x2+LEFT_MARGIN),  Math.round(TOP_MARGIN + verticalSize - y1 - step_y));
                    if (j==MAX_Y-2) g.drawLine(Math.round(x2+LEFT_MARGIN),    Math.round(TOP_MARGIN + verticalSize - y2),
                                               Math.round(x2+LEFT_MARGIN),    Math.round(TOP_MARGIN + verticalSize - y2- step_y));
                }
            }
        }

        // XOR mode lets the spider line be erased later by drawing it again
        if (screenPaint && interactable) g.setXORMode(canvasBg);
        drawSpiderLine(g);
        if (screenPaint && interactable) g.setPaintMode();
        g.dispose();
    }

    /**
     * Maps the click height to a row: with MAX_Y 10, step_y 20, TOP_MARGIN 30 and y=50, 10-1-0.5 =
     * 8.5 rounds to row 9, the top row.
     */
    public void mousePressed(MouseEvent e) {
        if (!interactable) return;
        int tmpCurrentY = Math.round((float)(MAX_Y - (e.getY() - TOP_MARGIN)/step_y - 0.5));
        if (tmpCurrentY<0) tmpCurrentY=0;
        if (tmpCurrentY>=MAX_Y) tmpCurrentY=MAX_Y-1;
        if (tmpCurrentY==currentY) return;
        // Erases the old values by writing them in the background colour, XORs away the line
        // paintComponent drew, XORs the new line in, then writes the new values in the marker
        // colour.
        Graphics g = getGraphics();
        g.setColor(canvasBg);
        drawSpiderLineValues(g);
        
        g.setColor(markersColor);
        g.setXORMode(canvasBg);
        drawSpiderLine(g);
        currentY = tmpCurrentY;
        drawSpiderLine(g);
        g.setPaintMode();
        g.setColor(markersColor);
        drawSpiderLineValues(g);
    }

    /**
     * Horizontal line through the middle of row currentY, from the y axis to the plot's right end.
     */
    private void drawSpiderLine(Graphics g) {
        g.drawLine(LEFT_MARGIN-BETWEEN_COLUMN,         Math.round(TOP_MARGIN + verticalSize - currentY*step_y-step_y/2),
                   Math.round(LEFT_MARGIN + horizontalSize), Math.round(TOP_MARGIN + verticalSize - currentY*step_y-step_y/2));

    }

    /**
     * Writes the 1-based row number at top left and, centred over each strip, the column name with
     * its value or --- for an empty cell.
     */
    private void drawSpiderLineValues(Graphics g) {
        float value;
        String text = "N: " + (currentY+1);
        g.drawString(text, BIG_MARKER, TOP_MARGIN - BIG_MARKER);
        for (int i=0; i<TOTAL_COLUMNS; i++) {
            value = mainFrame.LXX.getValue(i, currentY);
            text = mainFrame.LXX.binSpecs.names[i] + ": ";
            if (value==Float.MIN_VALUE) text+="---";
            else {
                text+= FC.DoubleToString(value, mainFrame.LXX.binSpecs.precision[i][0],
                                         mainFrame.LXX.binSpecs.precision[i][1]).trim();
            }
            g.drawString(text, Math.round(i*step_x + step_x/2 + LEFT_MARGIN-font.stringWidth(text)/2),
                         TOP_MARGIN - BIG_MARKER);
        }
    }

    /**
     * One text row: the 1-based row number padded to 5, then each value padded to 15 in the
     * float's plain string form rather than the column precision.
     */
    public String getSpiderlineValues() {
        String strVal, text;
        float value;
        text = FC.padLeft(""+(currentY+1), 5);
        for (int i=0; i<TOTAL_COLUMNS; i++) {
            value = mainFrame.LXX.getValue(i, currentY);
            if (value==Float.MIN_VALUE) strVal = "---";
            else strVal = ""+value;
            text+= FC.padLeft(strVal, 15);
        }
        return text;
    }

    /**
     * Header matching getSpiderlineValues: N padded to 5, then each column name padded to 15.
     */
    public String getSpiderlineTitles() {
        String text;
        text =  FC.padLeft("N", 5);
        for (int i=0; i<TOTAL_COLUMNS; i++) {
            text+= FC.padLeft(mainFrame.LXX.binSpecs.names[i], 15);
        }
        return text;
    }

}
