package GalroRen;

import General.DBConnect;
import General.DBUtil;
import General.ErrorMsg;
import General.InputStreamAssured;
import General.StrDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * RPI database utility class for miscellaneous queries.
 */
public final class QueryUtil {

    /**
     * Empty string (for comments, etc).
     */
    public static final String EMPTY_STRING =
        "\r\n\r\n\r\n<<<EMPTY>>>\n\r\n\r\n\r";

    /* Cache: */
    private static long LAST_TIME_IN_MET = -1;
    /**
     * One-entry caches for each lookup. They are keyed only on the MET value, not on the
     * connection, and are shared by all callers.
     */
    private static int LAST_SESSION_IDENT = -1;
    private static long LAST_HK_TIME_IN_MET = -1;
    private static int LAST_HK_IDENT = -1;

    /**
     * Returns session ident for specified timeInMet. Return -1 if
     * there is no such session.
     */
    public static int getSessionIdent(RPIConnect connect,
            long time_in_met) {
        return getSessionIdent(connect, time_in_met, false);
    }

    /**
     * Returns session ident for specified timeInMet. Return -1 if
     * there is no such session.
     */
    public static int getSessionIdent(RPIConnect connect,
            long time_in_met, boolean issueMessage) {
        // The cache check runs before the -1 guard. This is harmless because a time of -1 is never
        // stored, so LAST_TIME_IN_MET is -1 only while LAST_SESSION_IDENT is still -1.
        if (time_in_met == LAST_TIME_IN_MET) return LAST_SESSION_IDENT;
        int sessionIdent = -1;
        boolean queryWithoutError = true;
        if (time_in_met == -1) return sessionIdent;
        // time_in_met is in tenths of a second and MET_in_Sec is in seconds. For example, 12345
        // becomes 1234.5.
        String queryStr = "SELECT Ident FROM SessionHead WHERE MET_in_Sec = "
                + (time_in_met / 10.0);
        Statement st = null;
        try {
            st = connect.createStatement();
            ResultSet rs = st.executeQuery(queryStr);
            if (rs.next()) {
                sessionIdent = rs.getInt(1);
            } else {
                if (issueMessage) new ErrorMsg(
                    "Can't find Session with MET = " + (time_in_met / 10.0));
            }
        } catch (SQLException e) {
            queryWithoutError = false;
            DBUtil.showSQLError(e, "Unable to execute query: \n" + queryStr);
        } finally {
            DBConnect.close(st);
        }
        // Only queries that ran without an SQL error are cached, including a "not found" result of
        // -1. A missing session is therefore not queried again for the same time.
        if (queryWithoutError) {
            LAST_TIME_IN_MET = time_in_met;
            LAST_SESSION_IDENT = sessionIdent;
        }
        return sessionIdent;
    }

    /**
     * Returns newest hk ident for specified timeInMet. Return -1 if
     * there is no such hk.
     */
    public static int getHkIdent(RPIConnect connect,
            long time_in_met) {
        return getHkIdent(connect, time_in_met, false);
    }

    /**
     * Returns newest hk ident for specified timeInMet. Return -1 if
     * there is no such hk.
     */
    public static int getHkIdent(RPIConnect connect,
            long time_in_met, boolean issueMessage) {
        // The same one-entry cache rule as getSessionIdent, using the housekeeping cache fields.
        if (time_in_met == LAST_HK_TIME_IN_MET) return LAST_HK_IDENT;
        int hkIdent = -1;
        boolean queryWithoutError = true;
        if (time_in_met == -1) return hkIdent;
        // The first row after ORDER BY Ident is taken, which is the lowest Ident stored for that
        // MET.
        String queryStr = "SELECT Ident FROM HkHead WHERE MET_in_Sec = "
                + (time_in_met / 10.0) + " ORDER BY Ident";
        Statement st = null;
        try {
            st = connect.createStatement();
            ResultSet rs = st.executeQuery(queryStr);
            if (rs.next()) {
                hkIdent = rs.getInt(1);
            } else {
                if (issueMessage) new ErrorMsg(
                    "Can't find Housekeeping with MET = " + (time_in_met / 10.0));
            }
        } catch (SQLException e) {
            queryWithoutError = false;
            DBUtil.showSQLError(e, "Unable to execute query: \n" + queryStr);
        } finally {
            DBConnect.close(st);
        }
        if (queryWithoutError) {
            LAST_HK_TIME_IN_MET = time_in_met;
            LAST_HK_IDENT = hkIdent;
        }
        return hkIdent;
    }

    /**
     * Returns session SN comment text BLOB input stream.
     * @return Returns:
     *         null for error;
     *                        
     *         Object[0] - input stream (InputStream); or
     *         null - no comment defined.
     *                        
     *         Object[1] - Boolean object containing is SN comment
     *                     published or not.
     */
    public static Object[] getSessionCommentBlobInputStream(
            Statement st, int expertIdent, int sessionIdent) {
        return getSessionCommentBlobInputStream(st, expertIdent, sessionIdent, true);
    }

    /**
     * Returns session SN comment text BLOB input stream.
     * @return Returns:
     *         null for error;
     *                        
     *         Object[0] - input stream (InputStream); or
     *         null - no comment defined.
     *                        
     *         Object[1] - Boolean object containing is SN comment
     *                     published or not.
     */
    public static Object[] getSessionCommentBlobInputStream(
            Statement st, int expertIdent, int sessionIdent, boolean readOnly) {
        Object[] result = new Object[2];
        InputStream blobInputStream = null;
        boolean published = false;
        String queryStr = null;
        // The read-only query uses SNCOMMENT and has no PUBLISHED column. Only the ALLSNCOMM query
        // returns column 2.
        if (readOnly) {
            queryStr = "SELECT COMMENT FROM SNCOMMENT WHERE " +
                "EXPERT_ID = " + expertIdent + " AND SESSION_ID = " + sessionIdent;
        } else {
            queryStr = "SELECT COMMENT, PUBLISHED FROM ALLSNCOMM WHERE " +
                "EXPERT_ID = " + expertIdent + " AND SESSION_ID = " + sessionIdent;
        }
        try {
            ResultSet rs = st.executeQuery(queryStr);
            if (rs.next()) {
                if (!readOnly) {
                    // Column 2 exists only in the non-readOnly query. A value of 1 means
                    // published, and anything else means not published.
                    published = rs.getInt(2) == 1;
                }
                blobInputStream = rs.getBinaryStream(1);
            } else {
                // With no row, a stream over the EMPTY_STRING marker is returned instead of null,
                // and published stays false.
                blobInputStream = new ByteArrayInputStream(
                    EMPTY_STRING.getBytes());
            }
        } catch (SQLException e) {
            System.out.println("Unable to execute QUERY " + queryStr);
            DBUtil.showSQLError(e);
            // A null result signals an SQL error. Callers must check for null before indexing.
            result = null;
        }
        if (result != null) {
            result[0] = blobInputStream;
            result[1] = new Boolean(published);
        }
        return result;
    }

    /**
     * Returns text of text blob as String.
     */
    public static String getTextBlobToString(InputStream inputStream,
            Charset charset) {
        String blobStr = "";
        try {
            inputStream = new InputStreamAssured(inputStream);  // a blob tells no available bytes
            // Reads only what available() reports, so the result depends on the stream reporting
            // its remaining bytes.
            ByteArrayOutputStream blobBytes = new ByteArrayOutputStream();
            while (inputStream.available() > 0) {
                int nBytes = inputStream.read(buffer);
                // Collects all chunks, then decodes them together with the given charset.
                blobBytes.write(buffer, 0, nBytes);
            }
            blobStr = StrDecoder.run(blobBytes.toByteArray(), 0, blobBytes.size(), charset);
        } catch (IOException e) {
            System.out.println(e.getMessage());
            // Returns null on a read error, which differs from the "" returned for an empty
            // stream.
            blobStr = null;
        }
        return blobStr;
    }

    /**
     * One buffer is shared by all calls to getTextBlobToString, so calls must not overlap.
     */
    private static byte[] buffer = new byte[2000];

    /**
     * Get latest version of specified application from server.
     */
    public static String getLatestVersion(RPIConnect connect, String application) {
        String version = null;
        // Sorted descending and only the first row is read, so this is the highest APP_VERSION by
        // the column's own ordering. Returns null when no row or an error occurs.
        String queryStr = "SELECT APP_VERSION FROM VERSION WHERE APP_NAME = ?"
                + " ORDER BY APP_VERSION DESC";
        Statement st = null;
        PreparedStatement ps = null;
        try {
            st = connect.createStatement();
            // The prepared statement comes from the same connection as the plain statement. Both
            // are closed in finally.
            ps = st.getConnection().prepareStatement(queryStr);
            ps.setString(1, application);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                version = rs.getString(1);
            }
        } catch (SQLException e) {
            DBUtil.showSQLError(e, "Unable to execute query: \n" + queryStr);
        } finally {
            DBConnect.close(ps);
            DBConnect.close(st);
        }
        return version;
    }

} // QueryUtil
