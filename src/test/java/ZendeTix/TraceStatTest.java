/*
 * Seeds the test database with rates from two experts on seven sessions and runs
 * ZendeTix.TraceStat against it in a child JVM inside a temporary folder. It then checks the
 * LordeliaStat.txt written there: sixteen data rows, with the first and the seventh compared in
 * full.
 */
package ZendeTix;

import static org.junit.jupiter.api.Assertions.*;

import GalroRen.TestDB;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.firebirdsql.jdbc.FBDriver;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TraceStatTest {
  @AfterAll
  static void clean() throws Exception {
    TestDB.clean();
  }

  /**
   * Gives the folder or jar a class was loaded from; TraceStat's and the Firebird driver's are
   * added to the child class path so the child finds both even outside java.class.path.
   */
  private static String where(Class<?> c) throws Exception {
    return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
  }

  /** TRA rates of human 902 and LORDELIA V1: TP, FP, FN, TN, TN (V1 TRA 0); then TP, FP a window later. */
  @Test
  void statisticsCountedPerWindow(@TempDir Path dir) throws Exception {
    TestDB.seed();
    TestDB.sql("UPDATE PROGRAM SET OPMODE_ID = ?, ANTENNA_ID = ?, WAVEFORM_ID = ? WHERE IDENT = ?", 3, 0, 0, 9001);
    TestDB.sql("INSERT INTO EXPERT VALUES (?, ?, ?, ?, ?)", 903, "V1", "LOR", "DELIA", 1);
    TestDB.sql("INSERT INTO EXPERT VALUES (?, ?, ?, ?, ?)", 904, "DB_USER", "Db", "User", 0);
    // Each row is a session id, a start time, the rate of expert 902 and the rate of expert 903,
    // where null means no ALLRATES row. Five sessions fall in August 2000 and two in February
    // 2001, matching the 5 and 2 after the dates in rows[0] and rows[6].
    Object[][] s = {{9011, "2000-08-01 10:00:00", 2, 1}, {9012, "2000-08-02 10:00:00", 0, 1},
        {9013, "2000-08-02 11:00:00", 1, null}, {9014, "2000-08-02 12:00:00", null, null},
        {9015, "2000-08-02 13:00:00", null, 0}, {9021, "2001-02-01 10:00:00", 3, 2},
        {9022, "2001-02-02 10:00:00", null, 1}};
    for (Object[] r : s) {
      TestDB.sql("INSERT INTO SESSIONHEAD VALUES (?, ?, ?, ?, ?, ?, ?)", r[0], r[0], r[1], 9001, 9001, 0, 0);
      TestDB.sql("INSERT INTO SPREDICT (SESSION_ID) VALUES (?)", r[0]);
      if (r[2] != null) TestDB.sql("INSERT INTO ALLRATES VALUES (?, ?, ?, ?, ?)", r[0], 902, 91, r[2], 1);
      if (r[3] != null) TestDB.sql("INSERT INTO ALLRATES VALUES (?, ?, ?, ?, ?)", r[0], 903, 91, r[3], 1);
    }
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path") + File.pathSeparator + where(TraceStat.class)
          + File.pathSeparator + where(FBDriver.class),
        "-DDatabaseURL=" + TestDB.URL, "ZendeTix.TraceStat").directory(dir.toFile()).inheritIO().start();
    // The child is killed whether or not it finished, and before the assert, so a hung TraceStat
    // never outlives a failed test.
    boolean done = p.waitFor(60, TimeUnit.SECONDS);
    p.destroyForcibly();
    assertTrue(done);
    String out = Files.readString(dir.resolve("LordeliaStat.txt"));
    // Drops everything before the first data row, then splits on any kind of line break.
    String[] rows = out.substring(out.indexOf("2000.08.01,")).split("\\R");
    assertEquals(16, rows.length);
    assertEquals("2000.08.01,    5,    2,    3,    1,    2,    1,    1,    2,  60.00,  50.00,  66.67,  50.00,  66.67,  40.00", rows[0]);
    assertEquals("2001.02.01,    2,    1,    1,    1,    2,    1,    0,    0,  50.00, 100.00,   0.00,  50.00,    NaN,  50.00", rows[6]);
  }
}
