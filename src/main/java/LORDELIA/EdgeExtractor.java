package LORDELIA;

import Recognizer.Dots;

/**
 * Picks edge rows, one column at a time, from a nonzero amplitude grid and records them in the
 * Dots.
 */
public class EdgeExtractor {

  public static final String FIRST_RANGE_EDGE = "First range";
  public static final String MAX_AMPLITUDE_EDGE = "Max within p/width";
  public static final String NONE_EDGE = "None";
  public static final String ALL_PEAKS = "All peaks";
  public static final String ALL_STRONG_PEAKS = "All strong peaks";

  /**
   * Names offered for selection. The algorithm field is matched against these with equals, and any
   * other string falls into the run-scanning branch.
   */
  public static final String[] edgeExtractors = {FIRST_RANGE_EDGE, MAX_AMPLITUDE_EDGE, NONE_EDGE,
      ALL_PEAKS, ALL_STRONG_PEAKS};

  public String algorithm = MAX_AMPLITUDE_EDGE;
  public boolean ignoreBottomDots = true;
  /**
   * Used only by ALL_STRONG_PEAKS. It is the minimum rise of a peak above its left base.
   */
  public float strengthThreshold = 14;

  private float[] xPhysUnits;
  private float[] yPhysUnits;
  private float[][] data;
  private Dots dots;


  public EdgeExtractor() {
  }

  /**
   * Must be called before selectEdges. Data is indexed [col][row] and needs x.length columns of at
   * least y.length rows.
   */
  public void setInputOutput(float[] x, float[] y, float[][] data, Dots dots) {
    xPhysUnits = x;
    yPhysUnits = y;
    this.data = data;
    this.dots = dots;
  }

  /**
   * Performs the edge selection.
   * @param firstAllowedEchoRange the closest to the bottom range allowed
   */
  void selectEdges(int firstAllowedEchoRange) {
    // get the edges
    // go over the columns
    int row, col;
    float sum = 0;
    // Clears earlier results, so each call replaces the dots instead of adding to them.
    dots.reset();

    int j_save = 0;

    // first find maximum if no segmentation is used
    float maxAmp = 0;
    if (algorithm.equals(NONE_EDGE)) {
      // This is the smallest positive float, so maxAmp ends as the largest positive sample.
      maxAmp = Float.MIN_VALUE;
      for (col = 0; col < xPhysUnits.length; col++) {
        for (row = 0; row < yPhysUnits.length; row++) {
          if (data[col][row] > maxAmp) {
            maxAmp = data[col][row];
          }
        }
      }
    }


    for (col = 0; col < xPhysUnits.length; col++) {
      for (row = 0; row < yPhysUnits.length; row++) {
        // Zero cells carry no echo and are never reported.
        if (data[col][row] == 0) {
          continue;
        }

        if (algorithm.equals(NONE_EDGE)) {
          // each point is used separately, weighted by its amplitude relative to the maximum
          sum = data[col][row];
          // Example: a sample of 5 with a maximum of 20 gives a weight of 0.25.
          sum /= maxAmp;
          j_save = row;
        } else if (algorithm.equals(ALL_PEAKS)) {
          // getting all peaks except two last ones ...
          if (row < yPhysUnits.length - 2 && data[col][row] < data[col][row + 1]
              && data[col][row + 1] >= data[col][row + 2]) {
            // The bound check keeps row+2 inside the column. Stepping to row+1 reports the peak
            // itself, and the loop increment then moves past it.
            row++;
            j_save = row;
          } else {
            continue;
          }
        } else if (algorithm.equals(ALL_STRONG_PEAKS)) {
          // getting peaks that rise above their left base by more than the threshold
          if (row < yPhysUnits.length - 2 && data[col][row] < data[col][row + 1]
              && data[col][row + 1] >= data[col][row + 2]) {
            // Example: for the column 3,2,5,20,10 at row 2, the walk stops at x 0 and left is 1.
            // The rise 20-2=18 exceeds 14, so row 3 is reported.
            int x = row - 1;
            while (x > 0 && data[col][x - 1] <= data[col][row + 1]) {
              x--;
            }
            int left = x + 1;
            if (data[col][row + 1] - data[col][left] > strengthThreshold) {
              row++;
              j_save = row;
            } else {
              continue;
            }
          } else {
            continue;
          }
        } else {
          // setting edge position
          j_save = row++;
          // Handles FIRST_RANGE_EDGE, MAX_AMPLITUDE_EDGE and unknown names, and sum counts the run
          // length. Example: the run 4,9,6 gives sum 3, with the edge at its start or at the 9.
          sum = 1;
          while (row < yPhysUnits.length && data[col][row] != 0) {

            // determine the maximum
            if (algorithm.equals(MAX_AMPLITUDE_EDGE)) {
              if (data[col][row] > data[col][j_save]) {
                j_save = row;
              }
            }
            // area between the edges
            sum++;
            // Stops on a zero or at the column end, and the outer increment then skips that zero.
            row++;
          }
        }

        // add echo range and area at this point to the dots for saving
        if (ignoreBottomDots) {
          // Rows below firstAllowedEchoRange are dropped only while ignoreBottomDots is set.
          if (j_save >= firstAllowedEchoRange) {
            dots.add(col, j_save, sum);
          }
        } else {
          dots.add(col, j_save, sum);
        }
      }
    }
  }
}
