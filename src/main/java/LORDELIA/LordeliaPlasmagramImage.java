/*
 * Extends PlasmagramImage into an editable view: a title is drawn over the inherited plasmagram,
 * and mouse drags paint, erase or pick the value for single cells. mouseDragged sends a drag
 * inside the graph frame to drawOnePixel, which converts the point to frequency and range indices,
 * writes the value into the bin data for every repeat and into the plasmagram size and colour
 * elements, then redraws only that cell. Dragging over the colour legend instead sets the value
 * that later drags paint.
 */
package LORDELIA;

import ZendeTix.PlasmagramImage;

import General.GraphConstants;

import GalroRen.RPI_ControlPar;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

public class LordeliaPlasmagramImage extends PlasmagramImage {
    protected String title = "";
    /**
     * Value painted by a normal drag, 10000.0 until a drag over the colour legend replaces it.
     */
    private double drawingValue = 10000.0;

//---------------------------------------------------------------------------------------------------------
    public LordeliaPlasmagramImage(RPI_ControlPar cp) {
        super(cp, null);
    }

    @Override
    public void paint(Graphics g) {
        // Nothing, not even the title, is drawn until LXX is set.
        if(LXX == null) return;
        super.paint(g);
        drawTitle(g);
    } // paint

    public void setTitle(String title) {
        this.title = title;
    } // setTitle

    protected void drawTitle(Graphics g) {
        g.setColor(gridColor);
        g.setFont(GraphConstants.BASIC_FONT);
        // Drawn after the plasmagram so it stays on top, two pixels in from the left with its
        // baseline two pixels above the bottom.
        g.drawString(title, 2, graphSize.height - 2);
    }
//---------------------------------------------------------------------------------------------------------
    /*
     * Draws one pixel at the dragged point (the right button erases it).
     * Dragging over colorValueLegend selects the drawing value.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        if(LXX == null) return;
        Point p = e.getPoint();
        // Draws at once with the component's current Graphics rather than through repaint.
        Graphics g = getGraphics();

        if(frameGraph.contains(p)) {
            // Exact equality means the right button with no modifier keys, so a right drag while
            // holding Shift or Ctrl paints instead of erasing.
            if(e.getModifiers() == (InputEvent.BUTTON3_MASK))
                drawOnePixel(g, p, 0.0f); // erase pixel
            else
                drawOnePixel(g, p, (float)drawingValue);
        }
        else if(colorValueLegend.inside(p)) {
            drawingValue = colorValueLegend.getValue(p);
        }
    } // mouseDragged

    /**
     * Called when need to automatically draw a pixel.
     * @param g Graphics
     * @param p Point
     * @param value float
     */
    public void drawOnePixel(Graphics g, Point p, float value) {
        // For bin specs:
        float[] tmp = new float[LXX.binSpecs.totalElements];
        // Only the first element carries the value; every other element of the bin spec stays
        // zero.
        tmp[0] = value;
        // Screen offsets become cell indices; the range offset is measured upward from the axis
        // origin because screen y grows downward.
        int freqIndex = frequencyAxis.offsetToIndex(p.x -
                frequencyAxis.getXOrigin());
        int rangeIndex = rangeAxis.offsetToIndex(rangeAxis.getYOrigin() - p.y);
        // A point outside either axis yields -1 and returns before any data is changed.
        if((freqIndex == -1) || (rangeIndex == -1)) return;
        //-------------------------------------------------------------
        // Updating BinSpecs and model data array.
        // We assign the same data to all elements in repeat dimension.
        for(int repeatIndex = 0; repeatIndex < LXX.data[0][0].length; repeatIndex ++) {
            // The repeat count comes from cell [0][0], so every cell is assumed to have the same
            // number of repeats.
            LXX.binSpecs.putBin(LXX.data[freqIndex][rangeIndex][repeatIndex], tmp, freqIndex, LXX);
        }
        // For Plasmagram
        // Here must be changed to change drawing value according to the legend.
        LXX.plasmagramData[freqIndex][rangeIndex][elementAsSize] = value;
        // The size and colour elements receive the same value.
        LXX.plasmagramData[freqIndex][rangeIndex][elementAsColor] = value;

        // Updating plasmagram image
        float size = (float)fixedOptifontSizeInPercenteges;
        float colorMin, colorDiapason, sizeMin = 0.0f, sizeDiapason = 100.0f;
        int freqOffset, freqWidth, rangeOffset, rangeWidth;
        int freqAxisLength = frequencyAxis.getLength();
        int rangeAxisLength = rangeAxis.getLength();

        colorMin = (float)minColorValue;
        colorDiapason = (float)maxColorValue - colorMin;
        // With a fixed optifont size the size range stays 0 to 100 and the size stays the fixed
        // percentage; otherwise the range comes from the bin spec minimum and maximum of the size
        // element.
        if(!isFixedOptifontSize) {
            sizeMin = LXX.binSpecs.minData[elementAsSize];
            sizeDiapason = LXX.
                                  binSpecs.maxData[elementAsSize] - sizeMin;
        }
        frameGraph.setGraphics(g);
        optifont.setFrameGraphParam(frameGraph);

        // Column
        freqOffset = frequencyAxis.indexToInsideOffset(freqIndex);
        freqWidth = frequencyAxis.indexToInsideSegmentWidth(freqIndex);
        // Cell edges are pulled in to stay off the axis lines: offset 0 with width 5 becomes
        // offset 1 with width 4, and on an axis of length 100 a cell at offset 96 with width 6 is
        // cut to width 3; a non-positive width leaves the data updated but draws nothing.
        if(freqOffset == 0) {
            freqOffset++;
            freqWidth--;
        }
        if(freqOffset + freqWidth >= freqAxisLength)
            freqWidth = freqAxisLength - freqOffset - 1;
        if(freqWidth <= 0) return;

        // Colour and size are read back from colorDataArray and sizeDataArray at the cell rather
        // than taken from value.
        float color = (float)colorDataArray.element(freqIndex, rangeIndex);
        if(!isFixedOptifontSize)
            size = (float)sizeDataArray.element(freqIndex, rangeIndex);

        // Inside cell
        rangeOffset = rangeAxis.indexToInsideOffset(rangeIndex);
        rangeWidth = rangeAxis.indexToInsideSegmentWidth(rangeIndex);
        if(rangeOffset == 0) {
            rangeOffset++;
            rangeWidth--;
        }
        if(rangeOffset + rangeWidth >= rangeAxisLength)
            rangeWidth = rangeAxisLength - rangeOffset - 1;
        if(rangeWidth <= 0) return;

        // Draw
        optifont.drawRectFont(freqOffset, rangeOffset,
                              size, sizeMin, sizeDiapason,
                              color, colorMin, colorDiapason,
                              freqWidth, rangeWidth);
    } // drawOnePixel
}
