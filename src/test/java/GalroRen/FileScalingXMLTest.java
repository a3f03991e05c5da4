/*
 * Round-trips scaled sessions through FileScalingXML. The writer is set up on a stream, a header
 * and records are written, and the output is finalized before the stream closes; the reader is set
 * up on the file and reads one record per call into a session's scaling. The first test writes two
 * records that differ in MET, expert and trace count, and checks that both come back in order with
 * their trace, profile and plasma values. The second test checks that a trace keeps its record's
 * frequency indices when read into a session with different frequency stepping.
 */
package GalroRen;

import static org.junit.jupiter.api.Assertions.*;

import General.GroundCoord;
import General.R3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.jupiter.api.Test;

class FileScalingXMLTest {
  @Test
  void recordsAreWrittenAndReadBackInOrder() throws Exception {
    RpiDataTest.writeFiles();
    RPI_ControlPar cp = new RPI_ControlPar();
    RpiLXX LXX = RpiDataTest.read(cp, RpiDataTest.pkt.getPath());
    RpiDataTest.scale(LXX);
    Trace t = LXX.si.getTrace(0);
    // A one-point profile is put on the first trace so that the profile fields are written and can
    // be compared after reading.
    t.profileLength = 1;
    t.profileRFS[0] = 0.5f;
    t.profileGSM[0] = t.profileSM[0] = new R3(1, 2, 3);
    t.profileGM[0] = new GroundCoord(0, 0);
    File xml = new File(RpiDataTest.dir, "s.xml");
    try (FileOutputStream out = new FileOutputStream(xml)) {
      FileScalingXML.setupWriter(out);
      FileScalingXML.writeHeader("test", "1");
      FileScalingXML.writeOneRecord(LXX.si, 1, 901, "Ann", true);
      // The same si is written again after shifting the session times by 100 and adding a second
      // trace, so the two records differ in MET, trace count and expert.
      LXX.startMET += 100;  // a second session: later, one more trace, another expert
      LXX.endMET += 100;
      LXX.si.addTrace(new Recognizer.Trace(new Recognizer.Dot[] {new Recognizer.Dot(0, 6), new Recognizer.Dot(1, 8)}));
      FileScalingXML.writeOneRecord(LXX.si, 2, 902, "Bob", true);
      FileScalingXML.finalizeWriting();
    }
    // Two fresh sessions from the same packet file receive the two records. Each one is cleared
    // and has its MET and start time zeroed, so the asserted values can only come from the XML.
    RpiLXX[] two = {RpiDataTest.read(cp, RpiDataTest.pkt.getPath()), RpiDataTest.read(cp, RpiDataTest.pkt.getPath())};
    try (FileInputStream in = new FileInputStream(xml)) {
      FileScalingXML.setupReader(in);
      // The static reader setup comes before the instance; each readOneRecord call then takes the
      // next record, the first going into two[0].
      FileScalingXML f = new FileScalingXML(cp, xml.getPath());
      for (RpiLXX x : two) {
        x.si.init();
        x.startMET = 0;
        x.startTime = new General.TimeScale();
        f.readOneRecord(x.si);
      }
    }
    // LXX still holds the shifted times, so the second record carries them and the first record
    // carries them minus 100.
    assertEquals(LXX.startMET, two[1].startMET);
    assertEquals(902, two[1].expertIdent);
    assertEquals(2, two[1].si.totalTraces());
    RpiLXX s = two[0];
    assertEquals(LXX.startMET - 100, s.startMET);
    assertEquals(LXX.startTime.getTimeInMillis(), s.startTime.getTimeInMillis());
    assertEquals(901, s.expertIdent);
    assertEquals(1, s.si.totalTraces());
    Trace b = s.si.getTrace(0);
    assertEquals(1, b.getEndFreqIndex());
    // Values pass through text, so the range at frequency index 1 is compared within 1e-3.
    assertEquals(t.getRangeValue(1), b.getRangeValue(1), 1e-3);
    assertEquals(0.5, b.profileRFS[0], 1e-3);
    assertEquals(3, b.profileGSM[0].getZ(), 1e-3);
    assertTrue(s.si.localPlasma.isAvailable());
    assertEquals(200, s.si.localPlasma.plasmaFrequencyAtStart_kHz());
  }

  /** A record read into a session of other frequency stepping keeps the trace on its own frequencies. */
  @Test
  void traceIsReadAtTheFrequenciesOfItsRecord() throws Exception {
    RpiDataTest.writeFiles();
    RPI_ControlPar cp = new RPI_ControlPar();
    RpiLXX LXX = RpiDataTest.read(cp, RpiDataTest.pkt.getPath());
    RpiDataTest.scale(LXX);  // the trace ends at 310 kHz, index 1 of 300 and 310 kHz
    File xml = new File(RpiDataTest.dir, "t.xml");
    try (FileOutputStream out = new FileOutputStream(xml)) {
      FileScalingXML.setupWriter(out);
      FileScalingXML.writeHeader("test", "1");
      FileScalingXML.writeOneRecord(LXX.si, 1, 901, "Ann", true);
      FileScalingXML.finalizeWriting();
    }
    // The session's stepping is changed before reading, yet the trace must still end at index 1,
    // so readOneRecord places it by the frequencies stored in the record.
    LXX.preface.coarseStep = -50;  // the session shown before had steps of 5 kHz
    try (FileInputStream in = new FileInputStream(xml)) {
      FileScalingXML.setupReader(in);
      new FileScalingXML(cp, xml.getPath()).readOneRecord(LXX.si);
    }
    assertEquals(1, LXX.si.getTrace(0).getEndFreqIndex());
  }
}
