package GalroRen;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The local RPI database of the tests (system property DatabaseURL) and the rows they use,
 * written as the owner (environment ISC_USER/ISC_PASSWORD, as for isql-fb).
 */
public class TestDB {
  public static final String URL =
    System.getProperty("DatabaseURL", "jdbc:firebirdsql://localhost//var/lib/firebird/3.0/data/rpi.fdb");
  private static final String[] ROWS = {"FILEDESC WHERE IDENT = 9001", "DATABIN WHERE IDENT = 91",
    "PROGRAM WHERE IDENT = 9001", "SESSIONHEAD WHERE IDENT > 9000", "SPREDICT WHERE SESSION_ID > 9000",
    "EXPERT WHERE IDENT > 900", "RATECAT WHERE IDENT > 90", "ALLRATES WHERE SESSION_ID > 9000",
    "ALLSNCOMM WHERE SESSION_ID > 9000", "SNBBVPAR WHERE SESSION_ID > 9000",
    "CLOCKDRIFT WHERE MET_IN_SEC IN (0, 8640000)", "USERREG WHERE APP_NAME = 'RPITest'"};

  static {
    System.setProperty("java.awt.headless", "true");
  }

  /**
   * Session 9001 (MET 9001234.5 s) and 9002 rated TRA 2 by human expert 902; expert 901 is AnnRotor.
   * The clock drift (UT runs 1.001 times MET) puts session 9001's MET at its TIME_UT.
   */
  public static void seed() throws SQLException {
    clean();
    sql("INSERT INTO FILEDESC VALUES (9001, 'RPI_L0_PK_200105290310.pkt')",
        "INSERT INTO DATABIN VALUES (91, 'SMD')",
        "INSERT INTO PROGRAM (IDENT, DATABIN_ID, PROGRAM_NO) VALUES (9001, 91, 7)",
        "INSERT INTO SESSIONHEAD VALUES (9001, 9001234.5, '2001-05-29 03:10:00', 9001, 9001, 0, 100)",
        "INSERT INTO SESSIONHEAD VALUES (9002, 9001300, '2001-05-29 03:20:00', 9001, 9001, 0, 200)",
        "INSERT INTO SPREDICT (SESSION_ID) VALUES (9001)",
        "INSERT INTO SPREDICT (SESSION_ID) VALUES (9002)",
        "INSERT INTO EXPERT VALUES (901, 'ANNROTOR', 'Ann', 'Rotor', 1)",
        "INSERT INTO EXPERT VALUES (902, 'HUMAN', 'Hu', 'Man', 0)",
        "INSERT INTO RATECAT VALUES (91, 'TRA', 'Traces')",
        "INSERT INTO RATECAT VALUES (92, 'RES', 'Resonances')",
        "INSERT INTO ALLRATES VALUES (9002, 902, 91, 2, 1)",
        "INSERT INTO CLOCKDRIFT VALUES (0, '2001-02-13 20:19:24.2655')",
        "INSERT INTO CLOCKDRIFT VALUES (8640000, '2001-05-24 22:43:24.2655')");
  }

  public static void clean() throws SQLException {
    for (String r : ROWS) sql("DELETE FROM " + r);
  }

  public static void sql(String... statements) throws SQLException {
    try (Connection c = owner(); Statement st = c.createStatement()) {
      for (String s : statements) st.executeUpdate(s);
    }
  }

  /** The first column of the first row. */
  public static String value(String query) throws SQLException {
    try (Connection c = owner(); ResultSet rs = c.createStatement().executeQuery(query)) {
      return rs.next() ? rs.getString(1) : null;
    }
  }

  private static Connection owner() throws SQLException {
    return DriverManager.getConnection(URL, System.getenv("ISC_USER"), System.getenv("ISC_PASSWORD"));
  }
}
