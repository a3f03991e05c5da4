/*
 * Support code for tests on the shared database. seed first cleans, then inserts the sessions,
 * experts, rating categories, one rate and the clock-drift rows; clean deletes rows by the keys in
 * ROWS and restores the launch clock-drift row. sql and value open a new owner connection for each
 * call, apart from any connection a test holds. packet and science build the binary L0 packets
 * that the file tests write.
 */
package GalroRen;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * The local RPI database of the tests (system property DatabaseURL) and the rows they use,
 * written as the owner (environment ISC_USER/ISC_PASSWORD, as for isql-fb); and the L0 packets of their files.
 */
public class TestDB {
  /**
   * Can be overridden with -DDatabaseURL; the default is a local Firebird database.
   */
  public static final String URL =
    System.getProperty("DatabaseURL", "jdbc:firebirdsql://localhost//var/lib/firebird/3.0/data/rpi.fdb");
  /**
   * Each entry is the tail of a DELETE followed by its parameter values. The limits 9000, 900 and
   * 90 cover the seeded idents and those tests add themselves, such as session 9101.
   */
  private static final Object[][] ROWS = {{"FILEDESC WHERE IDENT = ?", 9001}, {"DATABIN WHERE IDENT = ?", 91},
    {"PROGRAM WHERE IDENT = ?", 9001}, {"SESSIONHEAD WHERE IDENT > ?", 9000}, {"SPREDICT WHERE SESSION_ID > ?", 9000},
    {"SESSIONBLOB WHERE SESSION_ID > ?", 9000}, {"MEASUREMENT WHERE IDENT > ?", 9000}, {"TRACE_ID WHERE SESSION_ID > ?", 9000},
    {"EXPERT WHERE IDENT > ?", 900}, {"RATECAT WHERE IDENT > ?", 90}, {"ALLRATES WHERE SESSION_ID > ?", 9000},
    {"ALLSNCOMM WHERE SESSION_ID > ?", 9000}, {"SNBBVPAR WHERE SESSION_ID > ?", 9000},
    {"CLOCKDRIFT WHERE MET_IN_SEC = ?", 8640000}, {"USERREG WHERE APP_NAME IN (?, ?)", "RPITest", "Lordelia"}};

  static {
    // Set when the class initializes, so Swing code run after it does not need a display.
    System.setProperty("java.awt.headless", "true");
  }

  /** Base of the tests on the seeded rows: they are there for the class and removed after it. */
  public abstract static class Seeded {
    @BeforeAll
    static void seedRows() throws SQLException {
      seed();
    }

    @AfterAll
    static void cleanRows() throws SQLException {
      clean();
    }
  }

  /**
   * Session 9001 (MET 9001234.5 s) and 9002 rated TRA 2 by human expert 902; expert 901 is AnnRotor.
   * The clock drift (UT runs 1.001 times MET) puts session 9001's MET at its TIME_UT.
   */
  public static void seed() throws SQLException {
    // Cleaning first keeps leftovers from a run that stopped before its AfterAll from making the
    // inserts fail on duplicate keys.
    clean();
    sql("INSERT INTO FILEDESC VALUES (?, ?)", 9001, "RPI_L0_PK_200105290310.pkt");
    sql("INSERT INTO DATABIN VALUES (?, ?)", 91, "SMD");
    sql("INSERT INTO PROGRAM (IDENT, DATABIN_ID, PROGRAM_NO) VALUES (?, ?, ?)", 9001, 91, 7);
    // Columns are positional: session 9001 is at MET 9001234.5 s and 9002 at 9001300 s.
    sql("INSERT INTO SESSIONHEAD VALUES (?, ?, ?, ?, ?, ?, ?)", 9001, 9001234.5, "2001-05-29 03:10:00", 9001, 9001, 0, 100);
    sql("INSERT INTO SESSIONHEAD VALUES (?, ?, ?, ?, ?, ?, ?)", 9002, 9001300, "2001-05-29 03:20:00", 9001, 9001, 0, 200);
    sql("INSERT INTO SPREDICT (SESSION_ID) VALUES (?)", 9001);
    sql("INSERT INTO SPREDICT (SESSION_ID) VALUES (?)", 9002);
    sql("INSERT INTO EXPERT VALUES (?, ?, ?, ?, ?)", 901, "ANNROTOR", "Ann", "Rotor", 1);
    sql("INSERT INTO EXPERT VALUES (?, ?, ?, ?, ?)", 902, "HUMAN", "Hu", "Man", 0);
    sql("INSERT INTO RATECAT VALUES (?, ?, ?)", 91, "TRA", "Traces");
    sql("INSERT INTO RATECAT VALUES (?, ?, ?)", 92, "RES", "Resonances");
    sql("INSERT INTO ALLRATES VALUES (?, ?, ?, ?, ?)", 9002, 902, 91, 2, 1);
    // MET 8640000 s is 100 days; the new row lies 100 days plus 8640 s of UT after the moved MET 0
    // row, a rate of 1.001.
    sql("UPDATE CLOCKDRIFT SET GMT = ? WHERE MET_IN_SEC = ?", "2001-02-13 20:19:24.2655", 0);
    sql("INSERT INTO CLOCKDRIFT VALUES (?, ?)", 8640000, "2001-05-24 22:43:24.2655");
  }

  /** Removes the test rows and puts back the launch row of CLOCKDRIFT as db/rpi.sql has it. */
  public static void clean() throws SQLException {
    // copyOfRange passes the values after the clause; the USERREG entry has two of them.
    for (Object[] r : ROWS) sql("DELETE FROM " + r[0], Arrays.copyOfRange(r, 1, r.length));
    // UPDATE OR INSERT restores the MET 0 row whether seed changed it or it is missing.
    sql("UPDATE OR INSERT INTO CLOCKDRIFT VALUES (?, ?)", 0, "2000-03-25 21:30:32.000");
  }

  /** Runs the statement with the values for its ? marks. */
  public static void sql(String statement, Object... values) throws SQLException {
    try (Connection c = owner(); PreparedStatement st = prepare(c, statement, values)) {
      // With JDBC's default auto-commit the change is committed at once and visible to other
      // connections.
      st.executeUpdate();
    }
  }

  /** The first column of the first row. */
  public static String value(String query, Object... values) throws SQLException {
    try (Connection c = owner(); ResultSet rs = prepare(c, query, values).executeQuery()) {
      // Returns null when the query gives no row.
      return rs.next() ? rs.getString(1) : null;
    }
  }

  private static PreparedStatement prepare(Connection c, String statement, Object... values) throws SQLException {
    PreparedStatement st = c.prepareStatement(statement);
    // JDBC parameter indices start at 1.
    for (int i = 0; i < values.length; i++) st.setObject(i + 1, values[i]);
    return st;
  }

  private static Connection owner() throws SQLException {
    // Credentials come from ISC_USER and ISC_PASSWORD; an unset variable is passed as null.
    return DriverManager.getConnection(URL, System.getenv("ISC_USER"), System.getenv("ISC_PASSWORD"));
  }

  /** Appends an L0 packet: preamble, payload and the byte the reader reads past it. */
  public static void packet(DataOutputStream f, int apid, int met, byte[] payload) throws IOException {
    // Preamble fields: ApID, a zero short, the payload length plus 6, the MET and a zero short,
    // written big-endian by DataOutputStream.
    f.writeShort(apid); f.writeShort(0); f.writeShort(payload.length+6); f.writeInt(met); f.writeShort(0);
    f.write(payload); f.write(0);
  }

  /**
   * A science payload: general header, the preface as FileL0 reads it (300 kHz down to upFreq, the waveform
   * and data format codes, ranges), the data header of frequency indices first to last, then the data.
   */
  public static byte[] science(int apid, int met, int upFreq, int waveform, int format, int ranges,
                               int first, int last, byte[] data) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    DataOutputStream o = new DataOutputStream(b);
    o.write(new byte[] {(byte)apid, 103, 50});
    o.writeInt(met); o.write(new byte[] {1, 7});
    o.writeShort(300); o.writeShort(-100); o.writeShort(upFreq); o.writeShort(0); o.write(1);
    o.write(new byte[] {0,0,0,(byte)waveform, 0,0,0,4, 0,0,0,0, 0,0,0,1, 0,0,0,3, 10, 20, 24});
    o.writeShort(ranges); o.write(new byte[] {0, 0}); o.writeShort(ranges);
    o.write(new byte[] {0,0, 0,0,0,(byte)format, 0,0,0,0, 0,0,0, 0, 0,0, 1, 0,0});
    o.write(new byte[28]); o.writeShort(29815); o.write(new byte[10]);
    o.writeShort(first); o.writeShort(last); o.writeInt(0); o.writeInt(ranges); o.write(0);
    o.write(data);
    return b.toByteArray();
  }
}
