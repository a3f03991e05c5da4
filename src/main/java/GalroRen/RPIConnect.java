package GalroRen;

import Expert.Expert_2;

import General.DBConnect;
import General.DBUtil;
import General.ErrorMsg;
import General.TimeScale;
import General.Util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Class for connection (JDBC) to RPI SQL database.<br>
 */
public class RPIConnect extends DBConnect {

    /**
     * Set only after a successful open. isLocalNetwork() reads it.
     */
    private String databaseURL;
    private boolean isExpert;
    private int expertIdent = -1;
    private String expertFirstName;
    private String expertLastName;
    /**
     * Holds null until isLocalNetwork() first computes it. After that the cached value is reused.
     */
    private Boolean isLocalNetwork;

    public RPIConnect() {
    }

    // --------------------------------------- simple general connection ------------------------------------------

    /**
     * Connects to SQL RDBMS Database.<br>
     * If connection fails, this instance stays in unconnected state.<br>
     *
     * @param     databaseURL database URL.
     * @param     user database user name.
     * @param     password database password.
     * @param     role user role.
     * @return    true for succesfull connection;
     *            false otherwise.
     */
    public boolean open(String databaseURL, String user,
            String password, String role) {
        SQLException sqlEx = null;
        try {
            // Commits and closes any current connection before opening a new one.
            disconnect();
            // getDriverName throws RuntimeException for a non-Firebird URL. Only SQLException is
            // caught here, so that exception propagates.
            super.open(getDriverName(databaseURL),
                adjustDatabaseURL(getDriverName(databaseURL), databaseURL, role), user,
                    password, adjustRole(getDriverName(databaseURL), role));
            if (connect != null) {
                this.databaseURL = databaseURL;
            }
        } catch(SQLException ex) {
            sqlEx = ex;
            // On failure, a half-opened connection is closed and cleared so the instance stays
            // unconnected.
            if (connect != null) {
                try {
                    connect.close();
                } catch(SQLException e) {
                }
                connect = null;
            }
        }
        if (connect != null) {
            // role must be non-null. Expert fields are loaded only for the EXPERT role, and a
            // failed lookup leaves them unchanged.
            if (role.equals("EXPERT")) {
                setExpertProperties();
            }
        } else {
            if (sqlEx != null) {
                Util.printThreadStackTrace(sqlEx);
            } else {
                Util.showError("Can not connect to RPI database");
            }
        }

        if (connect != null) {
            return true;
        } else {
            return false;
        }
    }

    private static String getDriverName(String databaseURL) {
        if (databaseURL.startsWith("jdbc:firebirdsql:")) {
            return RPI_Constants.JAYBIRD_DRIVER;
        } else {
            throw new RuntimeException(
                "unknown driver in URL string: " + databaseURL);
        }
    }

    private static String adjustDatabaseURL(
            String driverName, String databaseURL,
            String role) {
        // Uses reference comparison, which works only because getDriverName returns this same
        // constant.
        if (driverName == RPI_Constants.JAYBIRD_DRIVER) {
            // Firebird receives the role as a URL parameter, for example
            // "...rpi.gdb?sql_role_name=EXPERT". adjustRole then passes null so the role is not
            // given twice.
            return databaseURL + "?sql_role_name=" + role;
        }
        return databaseURL;
    }

    private static String adjustRole(
            String driverName, String role) {
        if (driverName == RPI_Constants.JAYBIRD_DRIVER) {
            return null;
        }
        return role;
    }

    // -------------------------------------- miscellaneous ------------------------------------------

    /**
     * Returns true if database host is in local network and false otherwise:<br>
     * If database host is 127.1.1.0 or LOCALHOST returns true;<br>
     * If LAN part of host IP address matches to LAN part of database host IP
     * address returns true; else returns false.
     */
    public boolean isLocalNetwork() {
        // A computed result, true or false, is cached for the life of the object. A null
        // databaseURL returns false without caching.
        if (isLocalNetwork != null) return isLocalNetwork;
        if (databaseURL == null) return false;
        isLocalNetwork = new Boolean(false);
        // get local ip address:
        InetAddress ipAddress = null;
        try {
            ipAddress = InetAddress.getLocalHost();
        } catch(UnknownHostException e) {
        }
        if (ipAddress != null) {
            String hostAddress = ipAddress.getHostAddress();
            // Uppercased so that "localhost" in any case compares equal to LOCALHOST.
            String databaseIP = databaseURL.toUpperCase();
            int pos = databaseIP.indexOf("://");
            if (pos >= 0) {
                databaseIP = databaseIP.substring(pos + 3);
                pos = databaseIP.indexOf("/");
                if (pos >= 0) {
                    // database host IP address:
                    databaseIP = databaseIP.substring(0, pos);
                    if (databaseIP.equals("LOCALHOST") ||
                            databaseIP.equals("127.1.1.0")) {
                        isLocalNetwork = new Boolean(true);
                    } else {
                        pos = databaseIP.lastIndexOf(".");
                        if (pos >= 0) {
                            databaseIP = databaseIP.substring(0, pos);
                            if (hostAddress.startsWith(databaseIP)) {
                                isLocalNetwork = new Boolean(true);
                            }
                        }
                    }
                }
            }
        }
        return isLocalNetwork;
    }

    /**
     * Sends information about host and user to server.
     */
    public void sendConnectionInformation(String appName, String appVersion) {
        sendConnectionInformation(connect, appName, appVersion);
    }

    private static void sendConnectionInformation(
            Connection conn, String appName, String appVersion) {
        // Values longer than these limits are truncated before they are written to USERREG.
        final int userNameFieldLength = 40;
        final int hostNameFieldLength = 50;
        final int osNameFieldLength = 20;
        ResultSet rs = null;
        PreparedStatement st = null;
        String userName = "";
        String osName = "";
        String osVersion = "";
        InetAddress ipAddress = null;
        String hostName = "";
        String hostAddress = "";
        // -- get parameters from host:
        userName = System.getProperty("user.name");
        if (userName == null) {
            userName = "UNRECOGNIZED";
        }
        if (userName.length() > userNameFieldLength)
            userName = userName.substring(0, userNameFieldLength);
            osName = System.getProperty("os.name");
        if (osName == null) {
            osName = "UNRECOGNIZED";
        }
        if (osName.length() > osNameFieldLength)
            osName = osName.substring(0, osNameFieldLength);
            osVersion = System.getProperty("os.version");
        if (osVersion == null) {
            osVersion = "UNRECOGNIZED";
        }
        String query = "";
        try {
            ipAddress = InetAddress.getLocalHost();
        } catch(UnknownHostException e) {
        }
        if (ipAddress != null) {
            hostName = ipAddress.getHostName();
            if (hostName == null) {
                hostName = "UNRECOGNIZED";
            }
            if (hostName.length() > hostNameFieldLength)
                hostName = hostName.substring(0, hostNameFieldLength);
            hostAddress = ipAddress.getHostAddress();
            if (hostAddress == null) {
                hostAddress = "UNRECOGNIZED";
            }
        }
        try {
            // Works as an upsert keyed on (HOST_ADDR, APP_NAME). An existing row is updated, and
            // otherwise a new row is inserted.
            query = "SELECT HOST_ADDR "
                +" FROM USERREG WHERE HOST_ADDR = ?"
                +" AND APP_NAME = ?";
            st = conn.prepareStatement(query);
            st.setString(1, hostAddress);
            st.setString(2, appName);
            rs = st.executeQuery();
            boolean exists = rs.next();
            // The lookup statement is closed before st is reused for the update or insert.
            close(st);
            st = null;
            if (exists) {
                // update time:
                query = "UPDATE USERREG SET "
                    + "U_NAME = ?, "
                    + "OS_NAME = ?, "
                    + "OS_VERSION = ?, "
                    + "HOST_NAME = ?, "
                    + "TIME_UT = ?, "
                    + "APP_VERSION = ?"
                    + " WHERE HOST_ADDR = ?"
                    + " AND APP_NAME = ?";
                st = conn.prepareStatement(query);
                st.setString(1, userName);
                st.setString(2, osName);
                st.setString(3, osVersion);
                st.setString(4, hostName);
                st.setString(5, String.valueOf(new TimeScale().toTimestamp()));
                st.setString(6, appVersion);
                st.setString(7, hostAddress);
                st.setString(8, appName);
            } else {
                // insert new:
                query = "INSERT INTO USERREG"
                    + " (IDENT, COUNT_ACT,"
                    + " HOST_ADDR, TIME_UT ,"
                    + " U_NAME, OS_NAME ,OS_VERSION, HOST_NAME,"
                    + " APP_NAME, APP_VERSION)"
                    + " VALUES (0, 1, ?, ?, ?, ?, ?, ?, ?, ?)";
                st = conn.prepareStatement(query);
                st.setString(1, hostAddress);
                st.setString(2, String.valueOf(new TimeScale().toTimestamp()));
                st.setString(3, userName);
                st.setString(4, osName);
                st.setString(5, osVersion);
                st.setString(6, hostName);
                st.setString(7, appName);
                st.setString(8, appVersion);
            }
            st.executeUpdate();
            // Commits explicitly. On error the work is rolled back and the exception is only
            // printed, never thrown to the caller.
            conn.commit();
        } catch(SQLException ex) {
            try {
                conn.rollback();
            } catch(SQLException e) {
                ex.printStackTrace();
            }
            ex.printStackTrace();
        } finally {
            close(st);
        }
    }

    public void dbCommit() {
        try {
            // Does nothing when not connected.
            if (isConnected()) commit();
        } catch (SQLException ex) {
            DBUtil.showSQLError(ex);
        }
    }

    public void dbRollback() {
        try {
            if (isConnected()) rollback();
        } catch (SQLException ex) {
            DBUtil.showSQLError(ex);
        }
    }

    // ---------------------------------------------------------------------------------------
    /**
     * Disconnects from SQL.
     */
    public void disconnect() {
        try {
            // Pending work is committed, not rolled back, before closing.
            if (isConnected()) {
                commit();
                close();
            }
        } catch (SQLException ex) {
            DBUtil.showSQLError(ex);
        }
    }

    /**
     * Returns user name, specified in open method. If not connected,
     * returns null.
     */
    public String getUser() {
        if (isConnected()) {
            return user;
        } else {
            return null;
        }
    }

    /**
     * Returns true if this connection was originally connected as expert.
     */
    public boolean isExpert() {
        return isExpert;
    }

    /**
     * Returns expert Ident for this connection.
     */
    public int getExpertIdent() {
        return expertIdent;
    }

    /**
     * Returns first name for this connection.
     * - Returns "" for public user.<br>
     * - Returns null if not connected.
     */
    public String getExpertFirstName() {
        if (isConnected()) {
            if (isExpert) {
                return expertFirstName;
            } else {
                return "";
            }
        } else {
            return null;
        }
    }

    /**
     * Returns last name for this connection.<br>
     * - Returns "" for public user.<br>
     * - Returns null if not connected.
     */
    public String getExpertLastName() {
        if (isConnected()) {
            if (isExpert) {
                return expertLastName;
            } else {
                return "";
            }
        } else {
            return null;
        }
    }

    /**
     * Connects to RPI database as expert.<br>
     *
     * @param     databaseURL database URL.
     * @param     user User name.
     * @param     password Password.
     * @return    true for succesfull connection;
     *            false otherwise.
     */
    public boolean connectRPIExpert(String databaseURL, String user, String password) {
        // first, if already connected with this user, just return true
        boolean connected = false;
        boolean wasConnected = isConnected();
        String prevUser = null;
        String prevPassword = null;
        boolean prevIsExpert = false;
        Expert_2 expert = new Expert_2();
        boolean illegalExpertLogName = false;
        boolean queryError = false;

        if (wasConnected) {
            prevUser = this.user;
            prevPassword = this.password;
            prevIsExpert = isExpert;
            // The same user name, compared case-insensitively, returns true at once when already
            // connected as expert. The password is not checked.
            if (prevIsExpert && prevUser.toUpperCase().equals(user.toUpperCase())) {
                // no changes:
                return true;
            }
        }
        // temporary commit and disconnect:
        disconnect();
        // The EXPERT table is read over a COMMON-role connection before the EXPERT role is tried.
        // This uses the fixed public account, or the previous user if one was connected.
        if (!wasConnected) {
            // reconnect as public user:
            open(databaseURL, "db_reader", "PASSWORD_PLACEHOLDER", "COMMON");
        } else {
            // reconnect as previous user under COMMON role:
            open(databaseURL, prevUser, prevPassword, "COMMON");
        }
        if (isConnected()) {
            // get expert properties
            int status = getExpertProperties(user, expert);
            // Status codes come from getExpertProperties: 0 means found, 1 means unknown name, 2
            // means SQL error.
            if (status == 1) {
                // no such name in expert table:
                illegalExpertLogName = true;
            } else if (status == 2) {
                // SQL error
                System.out.println("Can't reconnect to database");
                queryError = true;
            }
            if ((illegalExpertLogName || queryError) && prevIsExpert) {
                // restore previous expert session:
                reconnectRPI(databaseURL, prevUser, prevPassword, "EXPERT");
                isExpert = isConnected();
            }

            if (illegalExpertLogName) {
                // error illegal user name:
                new ErrorMsg(user.toUpperCase() + " is not expert's name");
            } else if (!queryError) {
                // first connect with given user name and given password
                // under expert role:
                // try connection with Expert role:
                reconnectRPI(databaseURL, user, password, "EXPERT");
                // If the expert login fails, the previous session is restored with its previous
                // role. The method still returns false.
                if (!isConnected()) {
                    // recconect as previous user:
                    if (wasConnected) {
                        // reconnect as previous user name and password:
                        if (!prevIsExpert) {
                            // reconnect as previous user name and password as not expert:
                            reconnectRPI(databaseURL, prevUser, prevPassword, "COMMON");
                        } else {
                            // reconnect as previous user name and password as expert:
                            reconnectRPI(databaseURL, prevUser, prevPassword, "EXPERT");
                        }
                        if (!isConnected()) {
                            isExpert = false;
                            new ErrorMsg("Connection to database is lost");
                        } else {
                            isExpert = prevIsExpert;
                            // The previous session is back, but the requested login was rejected.
                            new ErrorMsg("user name/password illegal");
                        }
                    } else {
                        isExpert = false;
                        new ErrorMsg("user name/password illegal");
                    }
                } else {
                    // succesfull connection with as expert:
                    connected = true;
                    isExpert = true;
                    // Expert fields are set only when the EXPERT-role connection succeeds.
                    expertIdent = expert.getIdent();
                    expertFirstName = expert.getFirstName();
                    expertLastName = expert.getLastName();
                    // all done.
                }
            }
        } else {
            // connection failed:
            isExpert = false;
            new ErrorMsg("Connection to database is lost");
        }

        return connected;
    }

    private void setExpertProperties() {
        Expert_2 expert = new Expert_2();
        int status = getExpertProperties(user, expert);
        if (status == 0) {
            isExpert = true;
            expertIdent = expert.getIdent();
            expertFirstName = expert.getFirstName();
            expertLastName = expert.getLastName();
        }
    }

    // return values:
    //   SQL error: 2
    //   no such name in expert table: 1
    //   success: 0
    private int getExpertProperties(String user, Expert_2 expert) {
        int status = 0;
        String expertFirstName = null;
        String expertLastName = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            int expertIdent;
            statement = connect.prepareStatement("SELECT IDENT, FNAME, LNAME FROM EXPERT"+
                    " WHERE LOGNAME = ?");
            // LOGNAME is matched against the uppercased user name.
            statement.setString(1, user.toUpperCase());
            rs = statement.executeQuery();
            if (rs.next()) {
                // The ident is read as a short and widened to int.
                expertIdent = rs.getShort(1);
                expertFirstName = rs.getString(2).trim();
                expertLastName = rs.getString(3).trim();
                expert.setExpert(expertIdent, user, expertFirstName, expertLastName);
                status = 0;
            } else {
                status = 1;
            }
        } catch (SQLException e) {
            // SQL error:
            DBUtil.showSQLError(e);
            status = 2;
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return status;
    }

    /**
     * Reconnect as public user if not connected as public user.
     */
    public boolean connectRPIUser() {
        // Reconnects unless already connected as a non-expert. An expert session is dropped and
        // reopened with the public account.
        if (!(isConnected() && !isExpert)) {
            // not connected as public user;
            // temporary commit and disconnect:
            disconnect();
            // reconnect as public user:
            open("jdbc:firebirdsql://203.0.113.10//ext/db/ib/rpi.gdb", "db_reader", "PASSWORD_PLACEHOLDER", "COMMON");
            isExpert = false;
        }
        return isConnected();
    }

    /**
     * Reconnects with host/user/password active at current time.
     */
    public void reconnectRPI() {
        // Reopens with the stored URL and credentials, using the role that matches the current
        // isExpert flag.
        if (!isExpert) {
            reconnectRPI(databaseURL, user, password, "COMMON");
        } else {
            reconnectRPI(databaseURL, user, password, "EXPERT");
        }
    }

    private void reconnectRPI(String databaseURL, String user,
            String password, String roleName) {
        disconnect();
        open(databaseURL, user, password, roleName);
    }

    public String getUniqueIndexName(String table, String column) {
        return getUniqueIndexName(table, new String[] {column});
    }

    public String getUniqueIndexName(String table, String[] columns) {
        return getUniIndName(table, columns);
    }

    public String getIndexName(String table, String column) {
        return getIndexName(table, new String[] {column});
    }

    public String getIndexName(String table, String[] columns) {
        return getIndName(table, columns);
    }

    public String[] getTableNames() {
        return getTblNames();
    }

    public boolean isTable(String table) {
        return isTableExist(table);
    }

    /**
     * Should searchinq algorithm search on Rated objects through the Rated
     * object's SNC - or should it search on Rated objects through the
     * candidate list - after inquiring on objects by mags and sizes.
     */
    public boolean searchOnRatedThroughRated() {
        return getBooleanPar("SearchOnRatedThroughRated", true);
    }

    /**
     * Determines sets of parameters to use ("Old" or "New").
     */
    public boolean usePlan() {
        return getBooleanPar("UsePlan", false);
    }

    /**
     * Returns Boolean parameter from AUXPAR table:
     * @param name field Name
     * @param defaultValue default value (if not found)
     */
    public boolean getBooleanPar(String name, boolean defaultValue) {
        // default:
        boolean value = defaultValue;

        String query = "SELECT Val FROM AuxPar WHERE Name = ?";
        PreparedStatement st = null;
        ResultSet rs = null;

        try {
            st = connect.prepareStatement(query);
            st.setString(1, name);
            rs = st.executeQuery();
            if (rs.next()) {
                // Only "YES", after trimming and ignoring case, gives true. Any other value gives
                // false, and a missing row keeps the default.
                value = rs.getString(1).trim().toUpperCase().equals("YES");
            }
        } catch (SQLException e) {
            System.out.println("Error during reading auxiliary parameters!");
            System.out.println(e.toString());
            // On an SQL error the default value is returned.
            return value;
        } finally {
            close(st);
        }

        return value;
    }
} // class RPIConnect
