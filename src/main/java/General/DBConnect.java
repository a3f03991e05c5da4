/*
 * Wraps one JDBC Connection. open loads the driver, connects with auto-commit turned off, and
 * keeps the credentials. Callers then create statements and end each unit of work with commit or
 * rollback. The catalog helpers read the database metadata to look up indexes and tables; they
 * report SQL errors through DBUtil and return what they gathered rather than throwing.
 */
package General;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * JDBC connection to an SQL database. Work is committed or rolled back by the caller.
 */
public class DBConnect {
  protected Connection connect;
  protected String user;
  protected String password;

  /** Loads the driver and connects; the role may be null. */
  public void open(String driver, String url, String user, String password, String role) throws SQLException {
    try {
      // A missing driver class is turned into an SQLException, so callers handle a single
      // exception type.
      Class.forName(driver);
    } catch (ClassNotFoundException e) {
      throw new SQLException("JDBC driver not found: " + driver);
    }
    Properties props = new Properties();
    props.setProperty("user", user);
    props.setProperty("password", password);
    // The role is passed as the roleName connection property only when one is given.
    if (role != null) props.setProperty("roleName", role);
    connect = DriverManager.getConnection(url, props);
    // With auto-commit off, nothing written through this connection persists until commit is
    // called.
    connect.setAutoCommit(false);
    this.user = user;
    this.password = password;
  }

  public boolean isConnected() {
    return connect != null;
  }

  public void commit() throws SQLException {
    connect.commit();
  }

  public void rollback() throws SQLException {
    connect.rollback();
  }

  public void close() throws SQLException {
    // The field is cleared before closing, so isConnected reports false even if close throws.
    Connection c = connect;
    connect = null;
    c.close();
  }

  public Statement createStatement() throws SQLException {
    // Returns null when no connection is open, instead of failing.
    return connect == null ? null : connect.createStatement();
  }

  public PreparedStatement prepareStatement(String sql) throws SQLException {
    return connect.prepareStatement(sql);
  }

  /** Closes the statement (null allowed), ignoring errors. */
  public static void close(Statement st) {
    if (st != null) {
      try {
        st.close();
      } catch (SQLException e) {
      }
    }
  }

  /** Name of the unique index on exactly these columns, null if none. */
  public String getUniIndName(String table, String[] cols) {
    return indName(table, cols, true);
  }

  /** Name of an index on exactly these columns, null if none. */
  public String getIndName(String table, String[] cols) {
    return indName(table, cols, false);
  }

  private String indName(String table, String[] cols, boolean unique) {
    Map<String, List<String>> indexes = new LinkedHashMap<String, List<String>>();
    // The unique flag limits the metadata to unique indexes; approximate = false asks for accurate
    // statistics.
    try (ResultSet rs = connect.getMetaData().getIndexInfo(null, null, table, unique, false)) {
      while (rs.next()) {
        // Names are trimmed, so blank-padded catalog values compare equal to plain names.
        String name = rs.getString("INDEX_NAME").trim();
        // The LinkedHashMap keeps indexes in the order they are first reported, so the first index
        // that matches is the one returned.
        if (!indexes.containsKey(name)) indexes.put(name, new ArrayList<String>());
        indexes.get(name).add(rs.getString("COLUMN_NAME").trim());
      }
    } catch (SQLException e) {
      DBUtil.showSQLError(e);
    }
    // Columns are compared as ordered lists. An index on (A, B) matches cols {A, B} but not {B, A}
    // or {A}.
    for (Map.Entry<String, List<String>> e : indexes.entrySet())
      if (e.getValue().equals(Arrays.asList(cols))) return e.getKey();
    return null;
  }

  /** Names of the tables and views. */
  public String[] getTblNames() {
    List<String> names = new ArrayList<String>();
    // The pattern "%" matches every table name; only tables and views are listed.
    try (ResultSet rs = connect.getMetaData().getTables(null, null, "%", new String[] {"TABLE", "VIEW"})) {
      while (rs.next()) names.add(rs.getString("TABLE_NAME").trim());
    } catch (SQLException e) {
      DBUtil.showSQLError(e);
    }
    return names.toArray(new String[0]);
  }

  public boolean isTableExist(String table) {
    // The match is exact and case-sensitive on the trimmed names.
    return Arrays.asList(getTblNames()).contains(table);
  }
}
