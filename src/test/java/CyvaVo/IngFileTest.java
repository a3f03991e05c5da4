/*
 * Reads Digisonde text files through IngFile. A helper writes the text into a temporary file
 * behind a leading noise line. The header pass (mode 0) fills the station and time of sl.SC.DP. A
 * later pass on the same reader fills the ionogram sl.II with frequencies, amplitudes, mpa and
 * colours. Malformed files must raise BadDigisondeFileException, which wraps the specific cause
 * and leaves the ionogram marked not good.
 */
package CyvaVo;

import static org.junit.jupiter.api.Assertions.*;

import General.FileRW;
import General.TimeScale;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IngFileTest {
  static final String PREFACE = "PREFACE IONOGRAM 2005.03.01 12:30:00 3 1 4 2 BC840 40.0 -105.3 4 "
      + "2000.01.01=1,2004.06.01=2 Boulder\n";
  static final String F1 = "FREQ 1000 10 0 2 0 0 10 0 2 0 0 40 1 3 90 1 10 0 2 0 0\n";
  static final String F2 = "FREQ 1050 12 0 2 0 0 50 0 20 100 1 12 0 2 0 0 12 0 2 0 0\n";

  @TempDir File dir;

  /**
   * For modes other than 0 the header is read first on the same FileRW, so the second call resumes
   * after the preface.
   */
  int read(String text, SourcesList sl, int mode) throws Exception {
    File f = new File(dir, "ion.txt");
    Files.writeString(f.toPath(), "noise\n" + text);
    try (FileRW fin = new FileRW(f.getPath(), "r")) {
      IngFile ing = new IngFile();
      // The header pass must return 0 before the requested mode is tried.
      if (mode != 0) assertEquals(0, ing.read(sl, new PZADtoColor(), null, fin, 0));
      return ing.read(sl, new PZADtoColor(), null, fin, mode);
    }
  }

  @Test
  void readsHeaderThenIonogram() throws Exception {
    SourcesList sl = new SourcesList();
    // Mode 0 reads only the preface; the station's system number depends on the date asked for.
    assertEquals(0, read(PREFACE + F1 + F2, sl, 0));
    assertEquals(new TimeScale("2005.03.01 12:30:00"), sl.SC.DP.ts);
    assertEquals("BC840", sl.SC.DP.station.getUrsi());
    assertEquals(2, sl.SC.DP.station.getSys(sl.SC.DP.ts));
    assertEquals(1, sl.SC.DP.station.getSys(new TimeScale("1999.01.01")));

    // A fresh file is read in mode 1, which fills sl.II from the FREQ lines.
    assertEquals(0, read(PREFACE + F1 + F2, sl, 1));
    Ionogram ion = sl.II;
    assertTrue(ion.good);
    assertArrayEquals(new double[] {1000, 1050}, ion.frequency);
    assertArrayEquals(new int[] {0, 0, 40, 0}, ion.amplitude[0]);
    assertArrayEquals(new int[] {0, 50, 0, 0}, ion.amplitude[1]);
    assertArrayEquals(new int[] {10, 12}, ion.mpa);
    assertEquals(3, ion.color[0][2]); // X, vertical, Doppler 1
    assertEquals(6, ion.color[1][1]); // oblique, azimuth sector 2
    // A preface of a different record kind, and a file with no preface at all, both return 3.
    assertEquals(3, read(PREFACE.replace("IONOGRAM", "DRIFT"), new SourcesList(), 0));
    assertEquals(3, read("", new SourcesList(), 0));
  }

  @Test
  void badFilesRaiseBadDigisondeFile() {
    // The four cases are a missing second FREQ line, a non-numeric frequency, one changed field,
    // and a preface missing a field.
    String[] bad = {PREFACE + F1, PREFACE + F1 + F2.replace("1050", "10x0"), PREFACE + F1
        + F2.replace("50 0 20 100 1", "50 2 20 100 1"), PREFACE.replace(" 4 2 ", " 4 ")};
    Class<?>[] causes = {BadUddException.class, General.IllegalDataFieldException.class,
        General.IllegalDataFieldException.class, BadPrefaceException.class};
    for (int i = 0; i < bad.length; i++) {
      String text = bad[i];
      SourcesList sl = new SourcesList();
      BadDigisondeFileException e = assertThrows(BadDigisondeFileException.class,
          () -> read(text, sl, 1));
      // The wrapped cause shows which check rejected each file.
      assertEquals(causes[i], e.getCause().getClass());
      assertFalse(sl.II.good);
    }
  }
}
