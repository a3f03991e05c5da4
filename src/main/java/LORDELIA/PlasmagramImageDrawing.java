/*
 * Extends the base plasmagram image with two paint modes, index-to-physical conversions and
 * drawing primitives that forward to frameGraph. In data mode it paints the full plasmagram plus
 * its traces; otherwise it paints only the base and the title, so subclasses can overlay process
 * results. The conversions interpolate linearly over frequencyArray and rangeArray and clamp at
 * both ends.
 */
package LORDELIA;

import Recognizer.Drawing;

import GalroRen.RPI_ControlPar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

/**
 * <p>Description: plasmagram image class </p>
 */

abstract public class PlasmagramImageDrawing extends LordeliaPlasmagramImage implements Drawing {
    /**
     * Chooses the paint mode; subclasses set it through setDrawData before calling paint.
     */
    boolean drawData = true;
    protected boolean drawProcess = false;

    public PlasmagramImageDrawing(RPI_ControlPar cp) {
        super(cp);
    }
    public void paint(Graphics g) {
        if ( drawData) {
            super.paint(g);
            drawTraces((Graphics2D)g);
            }
        else {
            drawBase((Graphics2D)g);
            drawTitle(g);
        }
    }

	public void setDrawData(boolean drawData) { this.drawData = drawData; }
    public void setDrawProcess(boolean drawProcess) { this.drawProcess = drawProcess; }
    public void erase() {frameGraph.erase();}
    //translations
    public double xIndexToPhysical(double floatIndex){
        double xPhysical;
        int index = (int)floatIndex;
        if (index > 0 && index < frequencyArray.size()-1)
            xPhysical = frequencyArray.element(index) + (frequencyArray.element(index+1)-frequencyArray.element(index))*(floatIndex - index);
        else if (index <= 0)
            xPhysical = frequencyArray.element(0);
        else
            xPhysical = frequencyArray.element(frequencyArray.size()-1);
        return xPhysical;
    }

    /**
     * Same interpolation and clamping as xIndexToPhysical, applied over rangeArray.
     */
    public double yIndexToPhysical(double floatIndex){
        double yPhysical;
        int index = (int)floatIndex;
        if (index > 0 && index < rangeArray.size()-1)
            yPhysical = rangeArray.element(index) + (rangeArray.element(index+1)-rangeArray.element(index))*(floatIndex - index);
        else if (index <= 0)
            yPhysical = rangeArray.element(0);
        else
            yPhysical = rangeArray.element(rangeArray.size()-1);
        return yPhysical;
    }

    public void setForeground(Color c) {
        if (frameGraph != null)
            frameGraph.setForeground(c);
    }

    /**
     * Writes the graph base's background field directly, and is skipped when frameGraph is null;
     * the primitives below have no such check.
     */
    public void setBackground(Color c) {
        if (frameGraph != null)
            frameGraph.getGraphBase().background = c;
    }

    //simple primitives
    public void drawLine(int x1, int y1, int x2, int y2) {
        frameGraph.drawLine(x1, y1, x2, y2);
    }

    public void drawRect(int x, int y, int w, int h) {
        frameGraph.drawRect(x, y, w, h);
    }
    public void fillRect(int x, int y, int w, int h) {
        frameGraph.fillRect(x, y, w, h);
    }

    public void drawOval(int x, int y, int w, int h) {
        frameGraph.drawOval(x, y, w, h);
    }
    public void fillOval(int x, int y, int w, int h) {
        frameGraph.fillOval(x, y, w, h);
    }
    public void drawCircle(int x, int y, int r) {
        frameGraph.drawCircle(x, y, r);
    }
    public void fillCircle(int x, int y, int r) {
        frameGraph.fillCircle(x, y, r);
    }
    public void fillPolygon(Polygon pol) {
      frameGraph.fillPolygon(pol);
  }
}
