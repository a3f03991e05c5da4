/*
 * Turns an SQLException and the exceptions chained behind it into one text and shows it through
 * Util.showError, optionally after a leading message.
 */
package General;

import java.sql.SQLException;

/** Reporting of database errors. */
public final class DBUtil {
  public static void showSQLError(SQLException e) {
    Util.showError(getAllSQLExceptions(e));
  }

  public static void showSQLError(SQLException e, String msg) {
    Util.showError(msg + C.EOL + getAllSQLExceptions(e));
  }

  /** The messages of the exception and of its chained next exceptions, one a line. */
  public static String getAllSQLExceptions(SQLException e) {
    String s = "";
    // Each message ends with C.EOL. Two chained exceptions give two lines, and a null exception
    // gives an empty string.
    for (; e != null; e = e.getNextException()) s += e.getMessage() + C.EOL;
    return s;
  }
}
