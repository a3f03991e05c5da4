/*
 * Maps rows of the Location table to Record objects and resolves location identifiers through
 * JDBC. Queries select the columns in FIELD_LIST order, and fill(Location, ResultSet) reads them
 * back by position, so the two must stay in step. getLocationIdent looks a station up by its
 * trimmed URSI code; if it is absent, it inserts the station and looks it up again.
 */
package CyvaVo;

import General.Record;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

  public class Location extends Record {
    
    /**
     * The column order here defines the positions 1 to 9 read in fill(Location, ResultSet); the
     * spaces at both ends separate the list from SELECT and FROM.
     */
    public static final String FIELD_LIST
        = " l.Ident, l.UrsiCode, l.Name, l.Lat, l.Lon, l.WMOID1, l.WMOID2, l.WMOID3, l.Description ";
    private static final String SELECT_ALL
        = "SELECT" + FIELD_LIST + "FROM Location l";
    private static final String SELECT_WHERE
        = "SELECT" + FIELD_LIST + "FROM Location l WHERE ";
    private static final String SELECT_IDENT_BY_URSI 
            = "SELECT Ident FROM Location WHERE UrsiCode = ?";
    
  /**
   * The measurement identifier is appended directly to this text rather than bound as a parameter.
   */
  private static final String SELECT_IDENT_BY_MEAS_ID
      = "SELECT LocationID FROM Measurement WHERE Ident=";
    
    /**
     * Stays -1 until a row is loaded.
     */
    public int ident = -1;              // 1
    public String ursiCode;             // 2
    public String name;                 // 3
    public float lat;                   // 4
    public float lon;                   // 5
    public String wmoid1;               // 6
    public String wmoid2;               // 7
    public String wmoid3;               // 8
    public String description;          // 9

  /**
   * Loads the first row whose Ident matches and returns whether one was found; the result set is
   * closed even when reading fails.
   */
  public boolean fill(Statement statement,int ident) throws SQLException {
    ResultSet rs = null;
    boolean result = false;
    try {
      rs = select(statement,new StringBuilder()
          .append("Ident = ").append(ident).toString()
          );
      if(rs.next()){
        fill(this,rs);
        result = true;
      }
    } finally {
      if(rs != null) rs.close();
    }
    return result;
  }

    /**
     * String columns go through getTrimmedStringParam, and filled is set only after every column
     * has been copied.
     */
    public static void fill(Location location, ResultSet rs) throws SQLException {
      location.ident            = rs.getInt(1);
      location.ursiCode         = getTrimmedStringParam(2,rs);
      location.name             = getTrimmedStringParam(3,rs);
      location.lat              = rs.getFloat(4);
      location.lon              = rs.getFloat(5);
      location.wmoid1           = getTrimmedStringParam(6,rs);
      location.wmoid2           = getTrimmedStringParam(7,rs);
      location.wmoid3           = getTrimmedStringParam(8,rs);
      location.description      = getTrimmedStringParam(9,rs);
      location.filled           = true;
    }
   
    @Override
    public ResultSet select(Statement statement,String whereStr) throws SQLException {
      // A null or blank condition selects every row; otherwise the trimmed text is appended after
      // WHERE as raw SQL.
      if (whereStr != null && (whereStr= whereStr.trim()).length() > 0) {
        return statement.executeQuery(new StringBuilder()
        .append(SELECT_WHERE)
        .append(whereStr).toString()

        );
      } else return statement.executeQuery(SELECT_ALL);
  }

    /**
     * Returns null, not an unfilled record, when no row has that Ident.
     */
    public static Location read(Statement statement, int ident) throws SQLException {
        Location location = new Location();
        if(!location.fill(statement,ident)) location = null;
        return location;
    }
      /**
       * Returns the measurement's LocationID, or -1 when no Measurement row has that Ident.
       */
      public static int getIdent(Statement statement,long measurementID) throws SQLException{
        int locationIdent = -1;
          ResultSet rs = null;
          try{
            rs = statement.executeQuery(new StringBuilder()
          .append(SELECT_IDENT_BY_MEAS_ID)
          .append(measurementID)
              .toString());
            if (rs.next()) {
              locationIdent = rs.getInt(1);
            }
          } finally {
            if (rs != null) {
              rs.close();
            }
          }
          return locationIdent;
      }
 
 
    /**
     * Looks the station up by URSI code; when it is missing, it inserts the station once and
     * repeats the lookup. The result is -1 only if the inserted row cannot be found again.
     */
    public static int getLocationIdent(Statement statement, StationLocation loc) throws SQLException {
        final int locationID = seekLocationIdent(statement, loc);
        if (locationID == -1) {
                insert(statement, loc);
                return seekLocationIdent(statement, loc);
        } else {
                return locationID;
        }
    }

    public static int seekLocationIdent(Statement statement, StationLocation loc) throws SQLException {
        return seekLocationIdent(statement, loc.ursi.trim());
    }

    /**
     * Binds the code as a parameter and returns the Ident of the first matching row, or -1 if
     * there is none. The result set and the prepared statement are both closed in finally.
     */
    public static int seekLocationIdent(Statement statement, String ursiCode) throws SQLException {
        int ident = -1;
        ResultSet rs = null;
        final PreparedStatement ps = statement.getConnection().prepareStatement(SELECT_IDENT_BY_URSI);
        try {
            ps.setString(1, ursiCode);
            rs = ps.executeQuery();
            if (rs.next()) {
                ident = rs.getInt(1);
            }
        } finally {
          if(rs != null) {
            rs.close();
          }
          ps.close();
        }
        return ident;
    }

    /**
     * Latitude and longitude are written into the SQL text as literals, while the other values are
     * bound. The name is trimmed and upper-cased, and each WMO identifier is passed through
     * String.valueOf.
     */
    public static void insert(Statement statement, StationLocation loc) throws SQLException {
        final StringBuilder sb = new StringBuilder(150);
        sb.append("INSERT INTO Location (UrsiCode,Name,Lat,Lon,WMOID1,WMOID2,WMOID3)")
                .append(" VALUES ")
                .append("(?,?,")
                .append(loc.lat).append(",").append(loc.lon).append(",")
                .append("?,?,?")
                .append(")");
        final PreparedStatement ps = statement.getConnection().prepareStatement(sb.toString());
        try {
            ps.setString(1, loc.ursi);
            ps.setString(2, loc.name.trim().toUpperCase());
            ps.setString(3, String.valueOf(loc.wmoid1));
            ps.setString(4, String.valueOf(loc.wmoid2));
            ps.setString(5, String.valueOf(loc.wmoid3));
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }
  }
