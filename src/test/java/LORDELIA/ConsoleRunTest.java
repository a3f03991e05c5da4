/*
 * Runs Lordelia's console mode (-c) end to end: seedIni seeds the test database, stores a session
 * for each of 9001 and 9002 in SESSIONBLOB and writes an ini for a saving run over their period;
 * main then reads the sessions, and the tests check the log, the plasmagram list file and the
 * ALLRATES, TRACE_ID and ALLSNCOMM rows. Each test seeds afresh, then changes the blobs or rows
 * for its case before the run.
 */
package LORDELIA;

import static org.junit.jupiter.api.Assertions.*;

import GalroRen.TestDB;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Lordelia -c over the seeded period: session 9001 shows one echo, session 9002 none. */
class ConsoleRunTest {
  /** An SBD session of 20 frequencies and 40 ranges, one packet a frequency; it starts at MET met+1 (tenths of s). */
  static byte[] session(int met, boolean echo) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    DataOutputStream f = new DataOutputStream(b);
    for (int fr = 0; fr < 20; fr++) {
      byte[] data = new byte[50];  // frequency header, then a byte a range
      // Background ranges hold r % 3, at most 2; with an echo one range holds 28 instead, moving
      // one range every two frequencies, from range 20 at frequency 0 to 29 at frequency 19. Each
      // value is shifted left by 3 before it is stored.
      for (int r = 0; r < 40; r++) data[10 + r] = (byte)((echo && r == 20 + fr/2 ? 28 : r % 3) << 3);
      // Every packet carries met in its header; the frequency's own offset is fr + 1, so the
      // session starts at met + 1.
      TestDB.packet(f, 0x32, met, TestDB.science(0x32, met, 490, 5, 5, 40, fr, fr+1, data));
    }
    return b.toByteArray();
  }

  @AfterAll
  static void clean() throws Exception {
    TestDB.clean();
  }

  /** Seeds the two sessions; the ini of a run over their period that saves, in a new directory. */
  static File seedIni() throws Exception {
    TestDB.seed();
    // Session 9001's PROGRAM row gets 40 stored ranges, matching the 40 ranges of its blob.
    TestDB.sql("UPDATE PROGRAM SET ANTENNA_ID = ?, OPMODE_ID = ?, NO_OF_RANGE_STORED = ? WHERE IDENT = ?", 4, 3, 40, 9001);
    // Session 9001 gets the echo and starts at MET 90012345; 9002 has none and starts at 90013000.
    TestDB.sql("INSERT INTO SESSIONBLOB VALUES (?, ?)", 9001, session(90012344, true));
    TestDB.sql("INSERT INTO SESSIONBLOB VALUES (?, ?)", 9002, session(90012999, false));
    File dir = Files.createTempDirectory("lordelia").toFile(), ini = new File(dir, "LORDELIA.ini");
    // The run's period, 03:00 to 03:30, holds both sessions; saving runs as expert AnnRotor, whose
    // rows the tests look up as expert 901.
    Files.write(ini.toPath(), List.of("[LORDELIA]", "DatabaseURL=" + TestDB.URL, "LogFileName=" + dir + "/Lordelia.log",
      "ListFileName=" + dir + "/LordeliaPlasmagramList.txt", "StartTime=2001.05.29 03:00:00",
      "EndTime=2001.05.29 03:30:00", "SaveInDatabase=true", "ExpertName=AnnRotor"));
    return ini;
  }

  @Test
  void consoleRunLogsListsAndSavesTheSessionWithATrace() throws Exception {
    File ini = seedIni(), log = new File(ini.getParent(), "Lordelia.log");
    File list = new File(ini.getParent(), "LordeliaPlasmagramList.txt");
    // -i: points main at the ini in the temporary folder, where the log and the list file are
    // written too.
    Lordelia.main(new String[] {"-c", "-i:" + ini});
    String text = Files.readString(log.toPath());
    for (String line : new String[] {"New run Lordelia", ", 1\n", ", 0\n", "Saving results in RPI database: ENABLED",
                                     "Sessions processed: 2", "Sessions rated: 1", "Traces added: 1", "End run"})
      assertTrue(text.contains(line), line + " in\n" + text);
    List<String> plasmagrams = Files.readAllLines(list.toPath());
    // The list holds only the session with the echo, 9001 at MET 90012345.
    assertEquals(1, plasmagrams.size());
    assertTrue(plasmagrams.get(0).endsWith(", MET=90012345"), plasmagrams.get(0));
    assertEquals("1", TestDB.value("SELECT COUNT(*) FROM TRACE_ID WHERE EXPERT_ID = ? AND SESSION_ID = ?", 901, 9001));
    // Category 91 carries the rating 1 for the session with a trace, and the session without an
    // echo gets no rating row.
    assertEquals("1", TestDB.value("SELECT RATE FROM ALLRATES WHERE EXPERT_ID = ? AND SESSION_ID = ? AND RATECAT_ID = ?",
                                   901, 9001, 91));
    assertNull(TestDB.value("SELECT RATE FROM ALLRATES WHERE EXPERT_ID = ? AND SESSION_ID = ?", 901, 9002));
    assertTrue(TestDB.value("SELECT CAST(COMMENT AS VARCHAR(1000)) FROM ALLSNCOMM WHERE EXPERT_ID = ? AND SESSION_ID = ?",
                            901, 9001).contains("Recognizer.RS_MaxEdge(threshold="));
  }

  @Test
  void sessionThatCannotBeReadIsSkippedAndTheRunGoesOn() throws Exception {
    File ini = seedIni(), log = new File(ini.getParent(), "Lordelia.log");
    // 9001's blob is cut to 30 bytes so it can not be read, and 9002 gets an echo, so a rating for
    // 9002 shows that the run went on after the failure.
    TestDB.sql("UPDATE SESSIONBLOB SET DATA = ? WHERE SESSION_ID = ?", Arrays.copyOf(session(90012344, true), 30), 9001);
    TestDB.sql("UPDATE SESSIONBLOB SET DATA = ? WHERE SESSION_ID = ?", session(90012999, true), 9002);
    Lordelia.main(new String[] {"-c", "-i:" + ini});
    String text = Files.readString(log.toPath());
    assertTrue(text.contains("Sessions processed: 1"), text);
    assertNull(TestDB.value("SELECT RATE FROM ALLRATES WHERE EXPERT_ID = ? AND SESSION_ID = ?", 901, 9001));
    assertEquals("1", TestDB.value("SELECT RATE FROM ALLRATES WHERE EXPERT_ID = ? AND SESSION_ID = ? AND RATECAT_ID = ?",
                                   901, 9002, 91));
  }

  @Test
  void sessionWhoseCommentCannotBeReadIsNotSaved() throws Exception {
    File ini = seedIni();
    TestDB.sql("UPDATE SESSIONBLOB SET DATA = ? WHERE SESSION_ID = ?", session(90012999, true), 9002);
    // The comment row for 9002 has no text; the run must then save nothing for 9002, while 9001 is
    // saved as usual.
    TestDB.sql("INSERT INTO ALLSNCOMM (EXPERT_ID, SESSION_ID, PUBLISHED) VALUES (?, ?, ?)", 901, 9002, 1);  // no text
    Lordelia.main(new String[] {"-c", "-i:" + ini});
    assertEquals("1", TestDB.value("SELECT RATE FROM ALLRATES WHERE EXPERT_ID = ? AND SESSION_ID = ? AND RATECAT_ID = ?",
                                   901, 9001, 91));
    assertNull(TestDB.value("SELECT RATE FROM ALLRATES WHERE EXPERT_ID = ? AND SESSION_ID = ?", 901, 9002));
  }

  @Test
  void sharedAccountOpensWithThePasswordOfTheIni() throws Exception {
    File ini = seedIni(), log = new File(ini.getParent(), "Lordelia.log");
    // The two keys are appended after those seedIni wrote; with the shared account's password
    // wrong, no session is processed.
    Files.write(ini.toPath(), List.of("SaveInDatabase=false", "CommonPassword=wrong"), StandardOpenOption.APPEND);
    Lordelia.main(new String[] {"-c", "-i:" + ini});
    assertTrue(Files.readString(log.toPath()).contains("Sessions processed: 0"));  // the shared account refused it
  }
}
