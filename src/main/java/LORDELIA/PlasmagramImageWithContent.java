/*
 * Paints the plasmagram overlaid with the Content most recently produced by the recognition chain.
 * paint decides by content: null or plasmagram content draws data mode plus resonance information,
 * and other content draws process mode and is sent by exact class name to a drawer for images,
 * dots, rotors, clusters, segments or traces. Index positions become pixels through
 * frequencyArray, rangeArray and xToDrawPos/yToDrawPos. Group drawers cycle through segmentColors
 * with currentColor, which setContent and each group drawer reset to zero.
 */
package LORDELIA;

import Recognizer.Clusters;
import Recognizer.Content;
import Recognizer.Dots;
import Recognizer.ImageContent;
import Recognizer.Rotors;
import Recognizer.Trace;
import Recognizer.TraceSegment;
import Recognizer.TraceSegments;
import Recognizer.Traces;

import ResonanceDetector.PlasmagramContentWithRD_SM;
import ResonanceDetector.SignatureMatching_RD;

import GalroRen.RPI_ControlPar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * <p>Description: plasmagram image class </p>
 */

public class PlasmagramImageWithContent extends PlasmagramImageDrawing {
    public static int circleDiameter = 6;
    Content content;
    /**
     * Indexed by dot weight; any weight past the end uses the last entry, lightGray.
     */
    Color echoColors[]={new Color(250,230,230),
                        new Color(230,250,230),
                        new Color(250,210,210),
                        new Color(190,250,212),
                        new Color(244,197,176),
                        new Color(183,244,164),
                        Color.lightGray};

    Color[] segmentColors = { Color.red, Color.green, Color.magenta, Color.orange, Color.blue, Color.cyan, Color.pink,
                                Color.yellow, Color.black, new Color(202, 2, 120), new Color(40, 201, 254), new Color(5, 165, 118) };
    /**
     * Position in segmentColors for the next group; wrapped by incrementSegmentColor.
     */
    int currentColor = 0;

    public double maxAmp, minAmp;
    /**
     * When false, drawImage reuses the previous maxAmp/minAmp, so several images can share one
     * gray scale.
     */
    public boolean recalculateColorMapping = true;

    public PlasmagramImageWithContent(RPI_ControlPar cp) {
        super(cp);
    }

    public void setContent(Content content) {
        this.content = content;
        // Restarts the color cycle so each new content begins with red.
        currentColor = 0;
    }

    public void paint(Graphics g) {
        // With no data sessions there is nothing to scale against, so only the background is
        // filled.
        if (LXX == null || LXX.totalDataSessions() == 0) {
            calcSize();
            setPrinterColors(true);
            fillWithBackground((Graphics2D)g);
            return;
        }
        if (content == null || content instanceof PlasmagramContent) {
            setDrawData(true);
            setDrawProcess(false);
            traceColor = Color.black;
            super.paint(g);
            // Resonances take priority; the detector's progress is drawn only when local plasma is
            // unavailable and the content is the resonance-detector type.
            if (LXX.si.localPlasma.isAvailable())
                drawResonances();
            else if (content != null) {
                String className = content.getClass().getName();
                if (className.equals("ResonanceDetector.PlasmagramContentWithRD_SM"))
                    drawResonanceProcess();
            }
        }
        else {
            setDrawData(false);
            setDrawProcess(true);
            traceColor = Color.black;
            super.paint(g);
            String className = content.getClass().getName();
            // Content types not listed here show only the base and title.
            if (className.equals("Recognizer.ImageContent"))
                drawImage(g);
            else if (className.equals("Recognizer.Dots"))
                drawDots(g);
            else if (className.equals("Recognizer.Rotors"))
                drawRotors(g);
            else if (className.equals("Recognizer.Clusters"))
                drawClusters(g);
            else if (className.equals("Recognizer.TraceSegments"))
                drawSegments(g);
            else if (className.equals("Recognizer.Traces"))
                drawRecognizerTraces(g);
        }

    }
    /**
     * draw result image
     *
     * @param g graphics object of the image
     */

	public void drawImage(Graphics g) {
        ImageContent image = (ImageContent)content;
        if ( image == null || image.data == null) return;
        int x,y;
        frequencyAxis.getLength();
        rangeAxis.getLength();
        double value;

        //Max and Min amp calculation
        if ( recalculateColorMapping) {
            // Skips Double.MAX_VALUE cells and takes the minimum over positive values only; for
            // example, cells {0, 2, 5, MAX} give minAmp 2 and maxAmp 5, so the 0 cell is left
            // undrawn below.
            maxAmp = 0;
            minAmp = Double.MAX_VALUE;
            for (int ht=0;ht<rangeArray.size();ht++)
                for (int fr=0;fr<frequencyArray.size();fr++){
                    value = image.data[fr][ht];
                    if ( value == Double.MAX_VALUE) continue;
                    if ( value > maxAmp) maxAmp = value;
                   if ( value > 0 && value < minAmp) minAmp = value;
                    }
            }

        // Image data is indexed [frequency][range].
        for (int fr=0;fr<frequencyArray.size();fr++) {
            int ax = frequencyAxis.indexToInsideOffset(fr);
            int wx = frequencyAxis.indexToInsideSegmentWidth(fr);
            x = frequencyAxis.getXOrigin() + ax + 1;

        for (int ht=0;ht<rangeArray.size();ht++){
            int ay = rangeAxis.indexToInsideOffset(ht);
            int wy = 1 + rangeAxis.indexToInsideSegmentWidth(ht);
            // Offsets are subtracted from the axis origin because screen y grows downward.
            y = rangeAxis.getYOrigin()- wy - ay + 1;
            value = image.data[fr][ht];
            if ( value < minAmp || value > maxAmp) continue;
            // With minAmp 2 and maxAmp 5, a value of 3.5 gives a ratio of 0.5, which drawRectFont
            // turns into gray 128.
            drawRectFont( g, x, y, (value-minAmp)/(maxAmp - minAmp), wx, wy);
            }
        }
    }

    private void drawRectFont(Graphics g, int x, int y, double ampRatio, int dx, int dy) {
        // Ratio 1 gives black (0) and ratio 0 gives white (255), so stronger cells are darker.
        int gray = (int)Math.round(255*(1-ampRatio));
        g.setColor( new Color(gray, gray, gray));
        g.fillRect(x, y, dx, dy);
    }
    /**
     * draw result dots
     *
     * @param g graphics object of the image
     */

    public void drawDots(Graphics g) {
        Dots dots = (Dots)content;
        if ( dots == null || dots.totalNumber == 0) return;
        setupAll();
        for (int i = 0; i < dots.totalNumber; i++) {
          int iColor = (int)dots.getWeight(i);
          // For example, weight 9 with seven colors falls back to index 6.
          Color color = echoColors[ iColor < echoColors.length ? iColor : echoColors.length - 1];
          drawDot(dots, i, color);
    		}
    }

public void drawDot(int ir, Color color) {}

    public void drawDot(Dots dots, int ir, Color color) {
        // Dot coordinates are grid indices, truncated to int before being looked up as physical
        // values and then as pixels.
        int x = xToDrawPos((float)frequencyArray.element((int)dots.getX(ir)));
        int y = yToDrawPos((float)rangeArray.element( (int)dots.getY(ir) ));
        frameGraph.setForeground(color);
        frameGraph.fillCircle(x, y, 8);
    }

    /**
     * Same as the Dots version, but takes raw index coordinates; used for trace points.
     */
    public void drawDot(double xx, double yy, Color color) {
        int x = xToDrawPos((float)frequencyArray.element((int)xx));
        int y = yToDrawPos((float)rangeArray.element((int)yy));
        frameGraph.setForeground(color);
        frameGraph.fillCircle(x, y, 8);
    }

    /**
     * draw result rotors
     *
     * @param g graphics object of the image
     */
    public void drawRotors(Graphics g) {
        Rotors rotors = (Rotors)content;
        if ( rotors == null || rotors.totalNumber == 0) return;
        int R = 15;
        int xw = frequencyArray.size();
        int yw = rangeArray.size();
        int    xCanvas = frequencyAxis.getLength();
        int    yCanvas = rangeAxis.getLength();
        // The pixels-per-index ratios form a vector that is scaled to length R; for example, a
        // 400x300 canvas over 200x100 indices gives 2 and 3, which become about 8.3 and 12.5.
        double rRatioX = (double)xCanvas/xw;
        double rRatioY = (double)yCanvas/yw;
        double	scale =  Math.sqrt( rRatioX*rRatioX + rRatioY*rRatioY );

        rRatioX = rRatioX/scale*R;
        rRatioY = rRatioY/scale*R;

        int x1,y1,x2,y2;
        for (int i = 0; i < rotors.totalNumber; i++) {
            // Zero-length rotors are skipped, with neither dot nor line.
            if (rotors.getLength(i) == 0) continue;

        	x1 = xToDrawPos((float)frequencyArray.element((int)rotors.getX(i)));
        	y1 = yToDrawPos((float)rangeArray.element( (int)rotors.getY(i)));
        	x2 = x1 + (int)(rotors.getProjX(i)*rRatioX);
        	y2 = y1 + (int)(rotors.getProjY(i)*rRatioY);
        	// Reflects the end point through the dot, so the line is centered on it and spans
        	// twice the projection.
        	x1 = 2*x1 - x2;
        	y1 = 2*y1 - y2;
            drawDot(rotors, i, echoColors[2]);
            frameGraph.setForeground(Color.blue);
        	frameGraph.drawLine(x1,y1,x2,y2);
    	}
    }

    /**
     * draw result clusters
     *
     * @param g graphics object of the image
     */

    public void drawClusters(Graphics g) {
        Clusters clusters = (Clusters)content;
        if ( clusters == null || clusters.number.length == 0) return;

        currentColor=0;
        for (int i = 0; i < clusters.number.length; i++) {
            // Entries whose number equals their own index are cluster roots; only clusters longer
            // than one are drawn, each member found by scanning every entry.
            if ( clusters.number[i] == i && clusters.length(i) > 1) {
                for (int j = 0; j < clusters.number.length; j++)
                    if (clusters.number[j] == i)
                        drawDot(clusters.rotors, j, segmentColors[currentColor]);
                incrementSegmentColor();
            }
        }
    }

    public void drawSegments(Graphics g) {
        TraceSegments traceSegments = (TraceSegments)content;
        if ( traceSegments.list.size() == 0) return;

        currentColor=0;
        for (int i = 0; i < traceSegments.size(); i++) {
            TraceSegment traceSegment = traceSegments.getSegment(i);
            // Each segment holds indices into the shared tracelPool; every segment gets the next
            // color.
            for (int j = 0; j < traceSegment.tracelIndeces.length; j++)
                drawDot( traceSegments.tracelPool, traceSegment.tracelIndeces[j], segmentColors[currentColor]);
            incrementSegmentColor();
        }
    }

    public void drawRecognizerTraces(Graphics g) {
        Traces traces = (Traces)content;
        if ( traces.getSize() == 0) return;

        currentColor = 0;
        Trace trace;
        for (int i = 0; i < traces.getSize(); i++) {
            trace = traces.getTrace(i);
            for (int j = 0; j < trace.size(); j++)
                drawDot(trace.getX(j), trace.getY(j), segmentColors[currentColor]);
            incrementSegmentColor();
        }
    }

    public void incrementSegmentColor() {
        // Wraps after the twelfth color back to red.
        if (++currentColor >= segmentColors.length)
            currentColor = 0;
    }

    public void setForeground(Color c) {
    if (frameGraph != null) frameGraph.setForeground(c);
	}

    /**
     * Takes grid indices rather than pixels, centers the rectangle horizontally on the frequency
     * position and starts it at the range position.
     */
    public void fillRect(int ix, int iy, int wx, int wy) {
        int x = xToDrawPos((float)frequencyArray.element(ix));
        int y = yToDrawPos((float)rangeArray.element(iy));
        frameGraph.fillRect(x - wx/2, y, wx, wy);
	}

    public int xWidth(int ix1, int ix2) {
        // Pixel distance between two frequency indices; negative when ix2 is drawn left of ix1.
        return xToDrawPos((float)frequencyArray.element(ix2)) - xToDrawPos((float)frequencyArray.element(ix1));
    }

    public int yWidth(int iy1, int iy2) {
        return yToDrawPos((float)rangeArray.element(iy2)) - yToDrawPos((float)rangeArray.element(iy1));
    }

    public void drawResonanceProcess() {
        PlasmagramContentWithRD_SM pcRD_SM = (PlasmagramContentWithRD_SM)(content);
        // The white band and valid-frequency marks are drawn only when the detector's stepNumber
        // is 3.
        int step = pcRD_SM.resonanceDetector.stepNumber - 1;
        if (step == 2)
            drawValidFrequencyIntervals(pcRD_SM.resonanceDetector);
    }

    public void drawValidFrequencyIntervals(SignatureMatching_RD resonanceDetector) {
        setForeground(Color.white);
        int totalFreqs = LXX.preface.totalFreqs();
        int totalRangs = LXX.preface.totalRanges();
        // Pixel width from the first to the last frequency, so the white band centered on the
        // middle frequency spans the whole axis, four range indices below the top.
        int xBase = xToDrawPos((float)LXX.preface.indexToFrequency(totalFreqs-1)) - xToDrawPos( (float)LXX.preface.indexToFrequency(0) );
        fillRect(totalFreqs/2, totalRangs - 4, xBase, 7);
        setForeground(Color.gray);
        for (int i = 0; i < totalFreqs; i++) {
            // Each valid frequency gets a 7-pixel gray square on the white band.
            if (resonanceDetector.validFrequency[i])
                fillRect(i, totalRangs-4, 7,7);
        }
    }


}
