/*
 * Writes IMR files of SBD sessions word by word and reads them back through RpiFile with RpiLXX,
 * or through FileL05, checking the session list, MET bounds and raw samples. met and amp give each
 * program a known MET and per-cell amplitude that writeImr encodes and the assertions recompute.
 * writeImr gathers each session's 16-bit words in a list so it can prefix their count. setUp fixes
 * static RpiLXX settings once for all tests.
 */
package UDF;

import static org.junit.jupiter.api.Assertions.*;

import GalroRen.RPI_ControlPar;
import GalroRen.RpiFile;
import GalroRen.RpiLXX;
import General.CommonConst;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FileL05Test {
  /** Session MET of program p; frequency f was sounded at MET(p) + 20f + 5. */
  public static long met(int p) {
    // Programs sit 3000 apart, e.g. met(2) = 1006000, so the listed order by MET is known whatever
    // order the file holds.
    return 1000000 + 3000 * p;
  }

  /** SBD amplitude and Doppler of program p, frequency f (3) and range r (4, original 6 to 9). */
  public static int amp(int p, int f, int r) {
    // For example, amp(2, 1, 3) = 1 + 2 + 4 + 3 = 10. The largest the tests build, amp(4, 3, 3) =
    // 20, stays below 32, so amp shifted left by 11 still fits the 16 bits writeShort keeps.
    return 1 + p + 4 * f + r;
  }

  @TempDir File dir;

  @BeforeAll
  public static void setUp() {
    CommonConst.setShareResourcesDir(new File("share").getAbsolutePath());
    RpiLXX.removeTxPulse = false;
    RpiLXX.enableMPA(false);
  }

  /** Writes an IMR file with one SBD session per program: 100-120 kHz in 3 steps, 4 ranges. */
  public static void writeImr(File file, boolean little, int freqs, int... programs) throws IOException {
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
      for (int p : programs) {
        List<Integer> w = new ArrayList<>();
        add(w, 30, (int)(met(p) >> 16), (int)met(p), 1, p, 100, -100, 120, 0, 1, // ... numSteps
            5, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 3, 0, 0, 0, // wvForm ... opMode
            10, 0, 24, 10, 0, 0, 10, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0); // ... flags
        add(w, new int[20]); // spin, star tracker and orbit
        for (int f = 0; f < freqs; f++) {
          add(w, f, 0, 0, 0, 0, 0, 0, 0, 0, 20 * f + 5, 0, 4);
          // Each range is three words. In the last word, r fills three low bits with the amplitude
          // above them, all shifted up a byte, which is how raw[fr][r][0][0] reads back amp and
          // raw[fr][r][0][1] reads back r.
          for (int r = 0; r < 4; r++) add(w, 0, r + 6, (amp(p, f, r) << 3 | r) << 8);
        }
        // Each session is prefixed by its word count as two shorts, high half first. With little
        // set, every short, the count included, is byte-reversed.
        for (int v : new int[] {w.size() >> 16, w.size()}) out.writeShort(little ? Short.reverseBytes((short)v) : v);
        for (int v : w) out.writeShort(little ? Short.reverseBytes((short)v) : v);
      }
    }
  }

  static void add(List<Integer> w, int... v) {
    for (int x : v) w.add(x);
  }

  /** Lists the file through RpiFile and RpiLXX and loads session s. */
  public static RpiLXX load(String file, int s) throws Exception {
    RPI_ControlPar cp = new RPI_ControlPar();
    RpiLXX lxx = new RpiLXX(cp);
    lxx.createList(null, new RpiFile(cp, file).getFileLXX());
    lxx.setSessionPosition(s);
    lxx.readProgram();
    return lxx;
  }

  @Test
  void listsAndReadsImrSessions() throws Exception {
    File f = new File(dir, "IMR_test.dat");
    // Programs 2 then 1 are written, yet the list holds met(1) + 5 first, so index 1 is program
    // 2's session, ending at met(2) + 45 after three frequencies 20 apart.
    writeImr(f, false, 3, 2, 1);
    RpiLXX lxx = load(f.getPath(), 1);
    assertEquals(List.of(met(1) + 5, met(2) + 5), lxx.vRPIMET);
    assertEquals(3, (int)lxx.vRPIFormatLXXList.get(1));
    assertTrue(lxx.vRPIList.get(1).contains("SBD pr2"));
    assertEquals(2, lxx.preface.program);
    assertEquals(met(2) + 5, lxx.startMET);
    assertEquals(met(2) + 45, lxx.endMET);
    for (int fr = 0; fr < 3; fr++) {
      for (int r = 0; r < 4; r++) {
        assertEquals(amp(2, fr, r), lxx.raw[fr][r][0][0]);
        assertEquals(r, lxx.raw[fr][r][0][1]);
      }
    }
  }

  @Test
  void endianAndBrokenRecords() throws Exception {
    File f = new File(dir, "IMR_le.dat");
    writeImr(f, true, 3, 4);
    FileL05 l05 = new FileL05(new RPI_ControlPar(), f.getPath());
    // Endian 1 lists the byte-reversed file's one session. Setting 2 on the same object makes
    // createList throw.
    l05.setEndian(1);
    l05.createList(null);
    assertEquals(List.of(met(4) + 5), l05.vRPIMET);
    l05.setEndian(2);
    assertThrows(IOException.class, () -> l05.createList(null));
    l05.close();

    writeImr(f, false, 4, 4); // a fourth frequency the preface has no room for
    assertThrows(IOException.class, () -> load(f.getPath(), 0));
  }
}
