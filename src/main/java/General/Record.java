/*
 * Subclasses supply select for a where clause. filled is a public flag. getTrimmedStringParam
 * reads a text column with its surrounding blanks removed and passes null through.
 */
package General;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** Base of the objects that hold one database row. */
public abstract class Record {
  /** True once the fields were filled from a row. */
  public boolean filled;

  /** Selects the rows that match the where condition. */
  public abstract ResultSet select(Statement statement, String where) throws SQLException;

  /** The column's text trimmed, null if the column is null. */
  public static String getTrimmedStringParam(int col, ResultSet rs) throws SQLException {
    String s = rs.getString(col);
    return s == null ? null : s.trim();
  }
}
