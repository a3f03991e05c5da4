/*
 * exportFileTriplet writes three files under one prefix: raw floats, a byte mask of valid cells,
 * and a text file of dimensions, time and axis labels. Double.MAX_VALUE marks a cell with no data.
 */
package Recognizer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class RHSEGTest {
  @Test
  void tripletHoldsImageMaskAndLabels() throws Exception {
    File dir = Files.createTempDirectory("hseg").toFile();
    ImageContent image = new ImageContent();
    // data[x][y]: 3 columns of 2 rows, with one no-data cell at column 1, row 1.
    image.data = new double[][] {{1, 2}, {3, Double.MAX_VALUE}, {5, 6}};
    new RHSEG().exportFileTriplet("im", dir.getPath(), image, "2001-05-29 (149) 03:10:00", "300 310 320\n", "0.1 0.2\n");
    try (DataInputStream raw = new DataInputStream(new FileInputStream(new File(dir, "im.raw")))) {
      // DataInputStream reads big-endian floats. Rows are written from the last y down: row 1 (2,
      // no data as 0, 6), then row 0 (1, 3, 5).
      for (float v : new float[] {2, 0, 6, 1, 3, 5}) assertEquals(v, raw.readFloat());
      // Exactly six floats are written, nothing after them.
      assertEquals(-1, raw.read());
    }
    // The mask follows the same order, with 0 only for the no-data cell.
    assertArrayEquals(new byte[] {1, 0, 1, 1, 1, 1}, Files.readAllBytes(new File(dir, "im.mask").toPath()));
    String txt = Files.readString(new File(dir, "im.txt").toPath());
    // ncols is the outer array length (3) and nrows the inner one (2).
    assertTrue(txt.contains("ncols=3\nnrows=2\n"), txt);
    assertTrue(txt.contains("time=2001-05-29 (149) 03:10:00\nx_axis_labels:\n300 310 320\ny_axis_labels:\n0.1 0.2\n"), txt);
  }
}
