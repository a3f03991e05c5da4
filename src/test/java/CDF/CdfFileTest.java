/*
 * Round-trips one loaded session through each CDF writer and loads the result back. It checks that
 * format, databin type, times, preface fields and raw amplitudes survive. A second test checks
 * that cells holding more repeats than the file has planes are still written and keep their first
 * repeat.
 */
package CDF;

import static org.junit.jupiter.api.Assertions.*;

import GalroRen.RpiLXX;

import java.io.File;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import UDF.FileL05Test;

class CdfFileTest {
  @TempDir File dir;

  @BeforeAll
  static void setUp() {
    // The shared setup must run once before any test loads a file.
    FileL05Test.setUp();
  }

  @Test
  void writtenSessionReadsBack() throws Exception {
    File imr = new File(dir, "IMR_s.dat");
    FileL05Test.writeImr(imr, false, 3, 2);
    RpiLXX src = FileL05Test.load(imr.getPath(), 0);
    CdfFile[] writers = {new CdfFilePL(), new CdfFileDS(), new CdfFileFF()};
    for (int i = 0; i < writers.length; i++) {
      String out = new File(dir, "s" + i + ".cdf").getPath();
      // Each writer is used in the order create, open, write, close, and only then is its file
      // loaded back.
      writers[i].create(out);
      writers[i].open(out);
      writers[i].write(src, 0);
      writers[i].close();
      RpiLXX back = FileL05Test.load(out, 0);
      assertEquals(4, (int)back.vRPIFormatLXXList.get(0));
      // The three writers are expected to record databin types 9, 10 and 11, in array order.
      assertEquals(9 + i, back.databinType);
      assertEquals(src.startMET, (long)back.vRPIMET.get(0));
      assertEquals(src.startMET, back.startMET);
      assertEquals(src.endMET, back.endMET);
      assertEquals(src.preface.met, back.preface.met);
      assertEquals(src.preface.program, back.preface.program);
      for (int f = 0; f < 3; f++) {
        // For the second writer only the first value of the second index is compared; for the
        // others, four values are.
        for (int r = 0; r < (i == 1 ? 1 : 4); r++) {
          assertEquals(FileL05Test.amp(2, f, r), back.raw[f][r][0][0]);
          assertEquals(r, back.raw[f][r][0][3]);
        }
      }
    }
  }

  @Test
  void echoOfFewerRepeatsThanPlanesIsWritten() throws Exception {
    File imr = new File(dir, "IMR_r.dat");
    FileL05Test.writeImr(imr, false, 3, 2);
    RpiLXX src = FileL05Test.load(imr.getPath(), 0);
    for (float[][][] f : src.data)  // a second, empty repeat in every cell
      for (int r = 0; r < f.length; r++) f[r] = new float[][] {f[r][0], {Float.MIN_VALUE, Float.MIN_VALUE}};
    // Only two of the writers are run on the widened data.
    CdfFile[] writers = {new CdfFilePL(), new CdfFileFF()};
    for (int i = 0; i < writers.length; i++) {
      String out = new File(dir, "r" + i + ".cdf").getPath();
      writers[i].create(out);
      writers[i].open(out);
      writers[i].write(src, 0);
      writers[i].close();
      // A cell away from the edges must still read back its original first-repeat amplitude.
      assertEquals(FileL05Test.amp(2, 1, 2), FileL05Test.load(out, 0).raw[1][2][0][0]);
    }
  }
}
