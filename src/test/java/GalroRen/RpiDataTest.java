/*
 * Writes a small packet file and a clock-drift table to a temporary folder, then reads them
 * through RpiFile and RpiLXX as the programs do: listing, raw and thresholded data, calibrated
 * amplitudes under the correction tables, housekeeping, scaling saved to a file or to the
 * database, orbit parameters and MET to UT. writeFiles runs once before the tests; MainFrameTest
 * also calls it by reflection and reads the pkt field, so both names are relied on there. Static
 * settings (threshold, MPA, correction table version) are reset in finally blocks, since later
 * reads in the same JVM would see them.
 */
package GalroRen;

import static org.junit.jupiter.api.Assertions.*;

import General.TimeScale;
import Recognizer.Dot;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Instant;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** L0 packet file, thresholding, calibration, scaling file and MET, as RpiFile and RpiLXX serve the programs. */
class RpiDataTest {
  /**
   * Packet MET of every packet in the file; the listed session reports MET + 5, the offset passed
   * to TestDB.science below.
   */
  static final int MET = 110000000;
  static File dir, pkt;

  /** An LTD chirp session of 2 frequencies and 16 ranges, or its calibration packet (ApID 12). */
  static byte[] science(int apid) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    for (int f = 0; f < 2; f++) {
      b.write(new byte[10]);  // frequency header
      // The calibration packet's 12 bytes hold 6 for each of the 2 frequencies at once, so the
      // loop stops after the first frequency header.
      if (apid == 12)  // 6 calibration bytes per frequency
        { b.write(new byte[] {(byte)150, 0, (byte)150, 0, 0, 0, (byte)150, 0, (byte)150, 0, 0, 0}); break; }
      for (int r = 0; r < 16; r++) b.write(new byte[] {6, 0, 0x40, 0,0,0, 0,0,0});  // X = 100 + 0i
    }
    return TestDB.science(apid, MET, 310, 2, 3, 16, 0, 5, b.toByteArray());
  }

  @BeforeAll
  static void writeFiles() throws IOException {
    // The clockdrift.asc table's two entries lie 100000 MET units and 100080 s of UT apart
    // (2000/03/25 21:30:32 to 2000/03/27 01:18:32), which the MET test interpolates.
    dir = Files.createTempDirectory("rpi").toFile();
    Files.writeString(new File(dir, "clockdrift.asc").toPath(),
      "; test table\nMET=0 GMT=2000/03/25 21:30:32.000\nMET=100000 GMT=2000/03/27 01:18:32.000\n");
    pkt = new File(dir, "session.pkt");
    try (DataOutputStream f = new DataOutputStream(Files.newOutputStream(pkt.toPath()))) {
      // The science packet, then its calibration packet, then one housekeeping packet of ApID 2
      // whose body carries MET + 100 and the value 1234 that readHk returns as lastSst.
      TestDB.packet(f, 30, MET, science(30));
      TestDB.packet(f, 12, MET, science(12));
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      DataOutputStream o = new DataOutputStream(b);
      o.write(new byte[] {2, 50}); o.writeInt(0); o.writeInt(MET+100); o.writeShort(0);
      o.writeInt(1234); o.write(new byte[61]);
      TestDB.packet(f, 2, MET, b.toByteArray());
    }
  }

  static RpiLXX read(RPI_ControlPar cp, String file) throws Exception {
    // Lists the file's sessions through its FileLXX, closes the file, and only then reads the
    // program; every test reads in this order.
    RpiLXX LXX = new RpiLXX(cp);
    FileLXX f = new RpiFile(cp, file).getFileLXX();
    LXX.createList(null, f);
    f.close();
    LXX.readProgram();
    return LXX;
  }

  @Test
  void packetFileIsListedAndRead() throws Exception {
    RpiLXX LXX = read(new RPI_ControlPar(), pkt.getPath());
    assertEquals(1, LXX.vRPIList.size());
    assertEquals(MET+5, LXX.vRPIMET.get(0));
    assertEquals(1, LXX.vRPIHKList.size());
    assertEquals(7, LXX.preface.program);
    assertEquals(310, LXX.preface.indexToFrequency(1));
    assertEquals(10, LXX.preface.totalRanges());
    // the 16 equal chirp samples go to FFT bin 0, which the half swap puts on range 8-6
    assertEquals(1600, LXX.raw[1][2][0][0], 0.5);
    assertEquals(0, LXX.raw[1][3][0][0], 0.5);
    LXX.readHk();
    assertEquals(1234, LXX.hk.lastSst);
    String out = new File(dir, "no/such/folder.pkt").getPath();  // a copy of the session that can not be written
    // readProgram with an output path writes a copy of the session, so a folder that does not
    // exist must end in IOException.
    assertThrows(IOException.class, () -> LXX.readProgram(out, RpiLXX.REREAD_ALL));
  }

  @Test
  void thresholdChangesData() throws Exception {
    RpiLXX.enableMPA(true);
    try {
      // With threshold 0 the data keep the 1600 of the raw bin; after setThreshold(1000) the
      // session is read again and that value is 0.
      RpiLXX.setThreshold(0);
      RpiLXX LXX = read(new RPI_ControlPar(), pkt.getPath());
      assertEquals(1600, LXX.data[0][2][0][0], 0.5);
      RpiLXX.setThreshold(1000);
      LXX.readProgram();
      assertEquals(0, LXX.data[0][2][0][0]);
    } finally {
      // Both settings are static, so they are put back even when an assertion fails and later
      // tests read unthresholded data.
      RpiLXX.enableMPA(false);
      RpiLXX.setThreshold(0);
    }
  }

  @Test
  void correctionTablesChangeCalibratedAmplitude() throws Exception {
    RpiLXX LXX = read(new RPI_ControlPar(), pkt.getPath());
    // getBin fills out with the bin's values in physical units; out[0] is the amplitude compared
    // below.
    LXX.setRepresentation(LtdBinSpecs.REP_PHYSUNITS_AA);
    float[] out = new float[6];
    LXX.binSpecs.getBin(LXX.data[0][2][0], out, 0, LXX);
    float v5 = out[0];
    // The version is static and is set back to bestRecalibration before the assertion, so a
    // failure does not leave VERSION_01 for other tests.
    GroundCorrectionTable.setVersion(GroundCorrectionTable.VERSION_01);
    LXX.binSpecs.getBin(LXX.data[0][2][0], out, 0, LXX);
    GroundCorrectionTable.setVersion(GroundCorrectionTable.bestRecalibration);
    // The two table versions differ by an amplitude factor of 5, that is 20·log10(5) ≈ 13.98 dB.
    assertEquals(20*Math.log10(5), v5-out[0], 0.01);
    LXX.binSpecs.setUncalibration(false, LXX);  // on-board calibrated data as sent
    LXX.binSpecs.getBin(LXX.data[0][2][0], out, 0, LXX);
    double cal = LXX.freqHeader[0].calXam;
    assertNotEquals(1, cal, 0.01);
    // The data as sent differ from the best recalibration by a factor 5/(8·calXam) in amplitude;
    // calXam is checked not to be 1 so that the term cannot drop out of the check.
    assertEquals(20*Math.log10(5/(8*cal)), v5-out[0], 0.01);
  }

  @Test
  void correctionTableRowIsUsedAtItsOwnFrequency() {
    GroundCorrectionTable.setVersion(GroundCorrectionTable.VERSION_06);
    // setFrequency sets static coefficients such as xRe for the given frequency; the version is
    // restored in finally.
    try {
      GroundCorrectionTable.setFrequency(374.08);  // the third row of the table
      assertEquals(-6.96046, GroundCorrectionTable.xRe);
    } finally {
      GroundCorrectionTable.setVersion(GroundCorrectionTable.bestRecalibration);
    }
  }

  /** A recognized trace over range indices 2 to 4 and a local plasma. */
  static void scale(RpiLXX LXX) {
    // Dots are (frequency index, range index): frequency 0 at range 2 and frequency 1 at range 4,
    // which assertScaled checks as end index 1 and range indexToRangeRe(4).
    LXX.si.addTrace(new Recognizer.Trace(new Dot[] {new Dot(0, 2), new Dot(1, 4)}));
    LXX.si.localPlasma.setGyroFrequencyAtStart(50);
    LXX.si.localPlasma.setPlasmaFrequencyAtStart(200);
    LXX.si.localPlasma.addUnmatchedResonance(305);
    LXX.si.localPlasma.setAvailable(true);
    LXX.CM.setPerSecGradients(0, 0);  // the drift of a session without duration is NaN
  }

  static void assertScaled(RpiLXX s) {
    // Checks that what scale() set survived the round trip, through a file or the database.
    assertEquals(1, s.si.totalTraces());
    Trace t = s.si.getTrace(0);
    assertEquals(1, t.getEndFreqIndex());
    assertEquals(s.preface.indexToRangeRe(4), t.getRangeValue(1), 1e-3);
    assertTrue(s.si.localPlasma.isAvailable());
    assertEquals(200, s.si.localPlasma.plasmaFrequencyAtStart_kHz());
    assertEquals(305, s.si.localPlasma.unmatchedFrequency_kHz(0));
  }

  @Test
  void scalingFileIsWrittenAndReadBack() throws Exception {
    RPI_ControlPar cp = new RPI_ControlPar();
    RpiLXX LXX = read(cp, pkt.getPath());
    scale(LXX);
    // The temporary name receives the session's scaling and is deleted in finally, whatever the
    // outcome.
    String name = LXX.createTempScalingFileName();
    LXX.si.writeToFile(name);
    try {
      // Reading the scaling file alone gives the session MET of the packet file, with the trace
      // and plasma written.
      RpiLXX s = read(cp, name);
      assertEquals(LXX.vRPIMET.get(0), s.vRPIMET.get(0));
      assertScaled(s);
    } finally {
      new File(name).delete();
    }
  }

  @Test
  void scalingIsSavedInAndReadFromDatabase() throws Exception {
    RPIConnect c = new RPIConnect();
    // Saving to the database runs as AnnRotor, expert 901, with the EXPERT role.
    assertTrue(c.open(TestDB.URL, "AnnRotor", "PASSWORD", "EXPERT"));
    RpiLXX LXX = read(new RPI_ControlPar(c), pkt.getPath());
    scale(LXX);
    // Saved under expert 901 and session 9101 and committed; the finally block saves an emptied
    // scaling (init) over it so the rows do not stay for other tests.
    LXX.si.saveInDB(901, 9101, true, true);
    c.dbCommit();
    try {
      LXX.si.readFromDB(901, 9101);
      assertScaled(LXX);
    } finally {
      LXX.si.init();
      LXX.si.saveInDB(901, 9101, true, true);
      c.dbCommit();
    }
  }

  @Test
  void orbitParametersWithoutPositionsPutTheSpacecraftOnTheirOrbit() throws Exception {
    RPIConnect c = new RPIConnect();
    assertTrue(c.open(TestDB.URL, "AnnRotor", "PASSWORD", "EXPERT"));
    // A row of orbit parameters for this test only, deleted again in finally.
    TestDB.sql("INSERT INTO ORBITPAR VALUES (?, ?, ?, ?, ?, ?)", "2000-01-01 00:00:00", 26625.32, 0.7229, 90.0, 0.0, 0.0);
    try {
      SpacecraftData sd = read(new RPI_ControlPar(c), pkt.getPath()).SD;  // no PosVel rows: the ellipsoid model
      assertTrue(sd.isDefinitiveOrbitalParam());
      double r = Math.hypot(sd.position_EMAP_km[0], sd.position_EMAP_km[1]);
      // The distance in the x-y plane must lie between perigee and apogee, with a margin of 1.
      assertTrue(r >= sd.perigee - 1 && r <= sd.apogee + 1, "r = " + r);
    } finally {
      TestDB.sql("DELETE FROM ORBITPAR WHERE TIME_UT = ?", "2000-01-01 00:00:00");
    }
  }

  @Test
  void metToUtFromClockDrift() throws Exception {
    // MET takes the share folder of clockdrift.asc when its class loads, maybe in another test
    // before; so MET and CommonConst are loaded afresh here.
    ClassLoader parent = getClass().getClassLoader();
    // Defines MET and CommonConst itself from the parent's class bytes and delegates every other
    // name, so these two classes start with fresh static state; the lock and findLoadedClass make
    // a second request return the same class, since defining one name twice in a loader throws
    // LinkageError.
    ClassLoader fresh = new ClassLoader(parent) {
      protected Class<?> loadClass(String n, boolean r) throws ClassNotFoundException {
        if (!n.equals("GalroRen.MET") && !n.equals("General.CommonConst")) return super.loadClass(n, r);
        synchronized (getClassLoadingLock(n)) {
          Class<?> c = findLoadedClass(n);
          if (c != null) return c;
          try (InputStream in = parent.getResourceAsStream(n.replace('.', '/')+".class")) {
            byte[] b = in.readAllBytes();
            return defineClass(n, b, 0, b.length);
          } catch (IOException e) { throw new ClassNotFoundException(n, e); }
        }
      }
    };
    // Reflection is needed because these CommonConst and MET classes are not the ones the test
    // code is linked against; the fresh MET resolves CommonConst through this loader and so sees
    // the share folder set here.
    fresh.loadClass("General.CommonConst").getMethod("setShareResourcesDir", String.class).invoke(null, dir.getPath());
    Class<?> m = fresh.loadClass("GalroRen.MET");
    Object met = m.getConstructor().newInstance();
    // reload gets no connection; the expected UT follows from the clockdrift.asc table that
    // writeFiles wrote.
    m.getMethod("reload", RPIConnect.class).invoke(met, (Object)null);
    // half way between the entries: 50000 s of MET are 50040 s of UT
    assertEquals(Instant.parse("2000-03-26T11:24:32Z").toEpochMilli(),
                 ((TimeScale)m.getMethod("toTimeScaleUT", long.class).invoke(met, 500000L)).getTimeInMillis());
  }
}
