package LORDELIA;

import static org.junit.jupiter.api.Assertions.*;

import GalroRen.TestDB;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Lordelia -c over the seeded period: session 9001 shows one echo, session 9002 none. */
class ConsoleRunTest {
  /** An SBD session of 20 frequencies and 40 ranges, one packet a frequency; it starts at MET met+1 (tenths of s). */
  static String session(int met, boolean echo) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    DataOutputStream f = new DataOutputStream(b);
    for (int fr = 0; fr < 20; fr++) {
      ByteArrayOutputStream p = new ByteArrayOutputStream();
      DataOutputStream o = new DataOutputStream(p);
      o.write(new byte[] {0x32, 103, 50});
      o.writeInt(met); o.write(new byte[] {1, 7});
      o.writeShort(300); o.writeShort(-100); o.writeShort(490); o.writeShort(0); o.write(1);
      o.write(new byte[] {0,0,0,5, 0,0,0,4, 0,0,0,0, 0,0,0,1, 0,0,0,3, 10, 20, 24});
      o.writeShort(40); o.write(new byte[] {0, 0}); o.writeShort(40);
      o.write(new byte[] {0,0, 0,0,0,5, 0,0,0,0, 0,0,0, 0, 0,0, 1, 0,0});
      o.write(new byte[28]); o.writeShort(29815); o.write(new byte[10]);
      o.writeShort(fr); o.writeShort(fr+1); o.writeInt(0); o.writeInt(40); o.write(0);
      o.write(new byte[10]);
      for (int r = 0; r < 40; r++) o.write((echo && r == 20 + fr/2 ? 28 : r % 3) << 3);
      f.writeShort(0x32); f.writeShort(0); f.writeShort(p.size()+6); f.writeInt(met); f.writeShort(0);
      f.write(p.toByteArray()); f.write(0);
    }
    return HexFormat.of().formatHex(b.toByteArray());
  }

  @AfterAll
  static void clean() throws Exception {
    TestDB.clean();
    TestDB.sql("DELETE FROM SESSIONBLOB WHERE SESSION_ID > 9000", "DELETE FROM TRACE_ID WHERE SESSION_ID > 9000",
               "DELETE FROM USERREG WHERE APP_NAME = 'Lordelia'");
  }

  /** Seeds the two sessions; the ini of a run over their period that saves, in a new directory. */
  static File seedIni() throws Exception {
    clean();
    TestDB.seed();
    TestDB.sql("UPDATE PROGRAM SET ANTENNA_ID = 4, OPMODE_ID = 3, NO_OF_RANGE_STORED = 40 WHERE IDENT = 9001",
               "INSERT INTO SESSIONBLOB VALUES (9001, x'" + session(90012344, true) + "')",
               "INSERT INTO SESSIONBLOB VALUES (9002, x'" + session(90012999, false) + "')");
    File dir = Files.createTempDirectory("lordelia").toFile(), ini = new File(dir, "LORDELIA.ini");
    Files.write(ini.toPath(), List.of("[LORDELIA]", "DatabaseURL=" + TestDB.URL, "LogFileName=" + dir + "/Lordelia.log",
      "ListFileName=" + dir + "/LordeliaPlasmagramList.txt", "StartTime=2001.05.29 03:00:00",
      "EndTime=2001.05.29 03:30:00", "SaveInDatabase=true", "ExpertName=AnnRotor"));
    return ini;
  }

  @Test
  void consoleRunLogsListsAndSavesTheSessionWithATrace() throws Exception {
    File ini = seedIni(), log = new File(ini.getParent(), "Lordelia.log");
    File list = new File(ini.getParent(), "LordeliaPlasmagramList.txt");
    Lordelia.main(new String[] {"-c", "-i:" + ini});
    String text = Files.readString(log.toPath());
    for (String line : new String[] {"New run Lordelia", ", 1\n", ", 0\n", "Saving results in RPI database: ENABLED",
                                     "Sessions processed: 2", "Sessions rated: 1", "Traces added: 1", "End run"})
      assertTrue(text.contains(line), line + " in\n" + text);
    List<String> plasmagrams = Files.readAllLines(list.toPath());
    assertEquals(1, plasmagrams.size());
    assertTrue(plasmagrams.get(0).endsWith(", MET=90012345"), plasmagrams.get(0));
    assertEquals("1", TestDB.value("SELECT COUNT(*) FROM TRACE_ID WHERE EXPERT_ID = 901 AND SESSION_ID = 9001"));
    assertEquals("1", TestDB.value("SELECT RATE FROM ALLRATES WHERE EXPERT_ID = 901 AND SESSION_ID = 9001 AND RATECAT_ID = 91"));
    assertNull(TestDB.value("SELECT RATE FROM ALLRATES WHERE EXPERT_ID = 901 AND SESSION_ID = 9002"));
    assertTrue(TestDB.value("SELECT CAST(COMMENT AS VARCHAR(1000)) FROM ALLSNCOMM WHERE EXPERT_ID = 901 AND SESSION_ID = 9001")
               .contains("Recognizer.RS_MaxEdge(threshold="));
  }

  /** Start over, Step to the end, then the last Step saves (MainFrame.doOneStep): to the session read. */
  @Test
  void steppedSessionIsSavedAfterTheLastStep() throws Exception {
    Processor p = new Processor(null, new Lordelia_ControlPar(new String[] {"-c", "-i:" + seedIni()}));
    p.makeList();
    p.readSession(0);
    p.startOver();
    while (p.nextStep());
    p.paramDesc = p.recognizer.getParamDesc();
    p.saveSessionResult();
    assertEquals("1", TestDB.value("SELECT COUNT(*) FROM TRACE_ID WHERE EXPERT_ID = 901 AND SESSION_ID = 9001"));
  }
}
