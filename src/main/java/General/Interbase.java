/*
 * Reads timestamps through their text form so the sub-second digits survive.
 */
package General;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Helpers for Firebird/InterBase data. */
public final class Interbase {
  /**
   * UT time of a TIMESTAMP column, read from its CAST(... AS CHAR(24)) text
   * (yyyy-MM-dd HH:mm:ss.ffff) to keep the milliseconds; null for NULL.
   */
  public static TimeScale getTimescale(ResultSet rs, int timestampCol, int textCol) throws SQLException {
    String text = rs.getString(textCol);
    // The timestamp column is used only for the null test. The first 23 characters of the text,
    // down to three fraction digits, go to the TimeScale string parser.
    return rs.getTimestamp(timestampCol) == null ? null : new TimeScale(text.trim().substring(0, 23));
  }
}
