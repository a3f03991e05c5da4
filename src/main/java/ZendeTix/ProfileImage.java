/*
 * Draws one polyline per usable trace of the owning frame's current session, with electron density
 * on a logarithmic horizontal axis and range on a linear vertical axis. paintComponent runs on
 * every repaint. It first scans the session's traces, keeping those with at least two profile
 * points and gathering the axis bounds. It then builds a frame graph with the two axes and draws
 * it. Last, it joins each pair of neighbouring points whose densities are both positive.
 */
package ZendeTix;

import General.GraphConstants;

import Graph.FrameGraph;
import Graph.GraphBase;
import Graph.LinearAxis;
import Graph.LogarithmicAxis;
import Graph.NumericAxis;

import GalroRen.Trace;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Electron-density profiles of the current session's traces: density (log scale) against range
 * from the spacecraft.
 */
public class ProfileImage extends JPanel {
  private MainFrame frame;

  public ProfileImage(MainFrame frame) {
    this.frame = frame;
  }

  @Override
  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    GraphBase gb = new GraphBase(g2, getSize(), GraphConstants.BG_PRN_COLOR, GraphConstants.FG_PRN_COLOR);
    List<Trace> traces = new ArrayList<Trace>();
    // neMax starts at 0 so it stays 0 when no positive density is found, which the check below
    // catches; rMax starts at the most negative double so any range raises it.
    double neMin = Double.MAX_VALUE, neMax = 0, rMin = Double.MAX_VALUE, rMax = -Double.MAX_VALUE;
    if (frame.LXX.si != null) {
      for (int i = 0; i < frame.LXX.si.totalTraces(); i++) {
        Trace t = frame.LXX.si.getTrace(i);
        if (t == null || t.profileLength < 2) continue;
        traces.add(t);
        for (int k = 0; k < t.profileLength; k++) {
          // Only positive densities set the log axis bounds, because a log scale cannot place zero
          // or negatives; ranges are bounded over every point.
          if (t.profileNE[k] > 0) {
            neMin = Math.min(neMin, t.profileNE[k]);
            neMax = Math.max(neMax, t.profileNE[k]);
          }
          rMin = Math.min(rMin, t.profileRFS[k]);
          rMax = Math.max(rMax, t.profileRFS[k]);
        }
      }
    }
    g2.setColor(GraphConstants.FG_PRN_COLOR);
    g2.setFont(GraphConstants.TITLE_FONT);
    // Covers an empty or missing session, traces with fewer than two points, and profiles whose
    // densities are all non-positive.
    if (traces.isEmpty() || neMax <= 0) {
      g2.drawString("NO PROFILE AVAILABLE", 20, 30);
      return;
    }
    // A single distinct density, e.g. 1000, gets the decade 1000 to 10000; a single range r gets r
    // to r+1, so neither axis has zero width.
    if (neMax <= neMin) neMax = neMin * 10;
    if (rMax <= rMin) rMax = rMin + 1;
    FrameGraph fg = new FrameGraph(gb, 0, 0, 12, 6, 6, 12);
    NumericAxis neAxis = new LogarithmicAxis(fg, 0, neMin, neMax, "Electron density,  cm-3");
    NumericAxis rAxis = new LinearAxis(fg, 1, rMin, rMax, "Range from spacecraft,  Re");
    fg.setAnnotFont(GraphConstants.DIGIT_FONT);
    fg.setLabelFont(GraphConstants.LABEL_FONT);
    fg.setAllStuff();
    fg.draw();
    g2.setColor(GraphConstants.FG_PRN_COLOR);
    for (Trace t : traces) {
      for (int k = 0; k < t.profileLength - 1; k++) {
        // Segments touching a non-positive density are skipped, leaving a gap in the line instead
        // of an unplottable log value.
        if (t.profileNE[k] <= 0 || t.profileNE[k + 1] <= 0) continue;
        // The range offset is subtracted from the y origin because Java2D y grows downward, so
        // larger ranges plot higher.
        g2.drawLine(neAxis.getXOrigin() + neAxis.valueToUnrestrictedOffset(t.profileNE[k]),
            rAxis.getYOrigin() - rAxis.valueToUnrestrictedOffset(t.profileRFS[k]),
            neAxis.getXOrigin() + neAxis.valueToUnrestrictedOffset(t.profileNE[k + 1]),
            rAxis.getYOrigin() - rAxis.valueToUnrestrictedOffset(t.profileRFS[k + 1]));
      }
    }
  }
}
