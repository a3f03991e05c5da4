/*
 * Writes one image to three sibling files for a segmentation program: pixels and mask in one pass
 * in the same cell order, then the parameter text naming them. All three streams are opened
 * together and closed by try-with-resources. An IOException is shown through Util.showError and
 * not thrown, so the caller gets no failure signal.
 */
package Recognizer;

import General.Util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Exports an image as a file triplet for hierarchical segmentation, in the directory given:
 * <ul>
 * <li>name.raw: the image, ncols x nrows big-endian 32-bit floats, row by row from the top range
 *   down, each row by frequency up; a cell with no data is 0;</li>
 * <li>name.mask: one byte per cell in the same order, 1 for data and 0 for no data;</li>
 * <li>name.txt: the parameters, one "key=value" a line (input_image, mask, ncols, nrows,
 *   nbands=1, dtype=Float32, time), then the line "x_axis_labels:" and the frequency labels, and
 *   the line "y_axis_labels:" and the range labels.</li>
 * </ul>
 */
public class RHSEG {

  public void exportFileTriplet(String fileName, String dir, ImageContent image, String timeStamp,
                                String xAxisLabels, String yAxisLabels) {
    double[][] data = image.data;
    // nrows comes from column 0 alone; the loop below reads every column up to that length.
    int ncols = data.length, nrows = data[0].length;
    try (DataOutputStream raw = new DataOutputStream(new FileOutputStream(new File(dir, fileName + ".raw")));
         FileOutputStream mask = new FileOutputStream(new File(dir, fileName + ".mask"));
         PrintWriter txt = new PrintWriter(new File(dir, fileName + ".txt"))) {
      // Ranges run from the highest index down, so the first raster row is the largest range; e.g.
      // nrows=3 writes r=2, 1, 0.
      for (int r = nrows - 1; r >= 0; r--)
        for (int f = 0; f < ncols; f++) {
          boolean valid = data[f][r] != Double.MAX_VALUE;
          // No-data cells become 0 in the raster and are told apart only by the mask byte written
          // for the same cell.
          raw.writeFloat(valid ? (float) data[f][r] : 0);
          mask.write(valid ? 1 : 0);
        }
      txt.println("input_image=" + fileName + ".raw");
      txt.println("mask=" + fileName + ".mask");
      txt.println("ncols=" + ncols);
      txt.println("nrows=" + nrows);
      txt.println("nbands=1");
      txt.println("dtype=Float32");
      txt.println("time=" + timeStamp);
      txt.println("x_axis_labels:");
      // The labels are written as given with no line break added, so any line ending has to come
      // with the string.
      txt.print(xAxisLabels);
      txt.println("y_axis_labels:");
      txt.print(yAxisLabels);
    } catch (IOException e) {
      Util.showError("Can not export " + fileName + ": " + e);
    }
  }
}
