/*
 * Builds the SQL text that selects session data or housekeeping records within a time window from
 * the RPI database. getQuery is the only entry point. It first fills the cached table names and
 * Firebird PLAN clauses from connection metadata, then decides whether the expert ident denotes a
 * robot expert. It then picks one of four SELECT builders and appends the free where clause, an
 * optional plan and an ORDER BY. The builders read the cached session, hkHeader and plan fields,
 * so they must not run before setVersionDependentThings. isRobot is also offered as a static check
 * that needs no builder.
 */
package GalroRen;

import Expert.ArrayOfExperts;
import Expert.Categories;

import General.DBConnect;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RPIQueryBuilder {
    private RPIConnect connect;
    
    
    /**
     * True only for the newer schema when the connection asks for it; getQuery then appends one of
     * the two ThroughRated plans to rated searches.
     */
    private boolean searchOnRatedThroughRated;
    private String qryPlanForAnyRatings_ThroughRated;
    private String qryPlanWithRatings_ThroughRated;
    
    /**
     * When true, the rated builders append qryOuterPlan and pass qryInnerPlan on to the category
     * filter.
     */
    private boolean usePlan;
    private String qryInnerPlan;
    private String qryOuterPlan;    
    
    
    /**
     * Table names chosen by schema: SESSIONHEAD and HKHEAD when SESSIONHEAD exists, otherwise
     * SESSION and HKHEADER.
     */
    private String session;
    private String hkHeader;
    
    /**
     * Set at the start of every getQuery call and read by the rated builders during that call.
     */
    private boolean isRobot;
    
    
    /**
     * Set once the schema-dependent fields are filled and never cleared, so a builder keeps the
     * first schema it saw.
     */
    private transient boolean versionDependentThingsWasSet;


    public RPIQueryBuilder(RPIConnect connect) {
        this.connect = connect;
    }
    
    
    /**
     * Example: DTS_DATA, search on rated enabled, empty on-rated clause and through-rated on gives
     * createDataQueryWithAnyRating, then the any-ratings plan, then ORDER BY Time_UT. Any data
     * type other than DTS_DATA is treated as housekeeping.
     */
    public String getQuery(RPIQueryOptions options) {
        String query = null;
        setVersionDependentThings();
        isRobot = isRobot(options.getExpertIdent());
        if (options.getDataType() == RPIQueryOptions.DTS_DATA) {
            if (!options.getSearchOnRatedEnabled()) {
                query = createDataQuery(options);
                if (options.getWhereClause().length() > 0)
                    query += " AND (" + options.getWhereClause() + ")";
            } else {
                // In rated mode the rated builders add the free where clause themselves, before
                // the expert and time conditions, so it is not appended here.
                if (options.getOnRatedWhereClause().length() == 0)
                    query = createDataQueryWithAnyRating(options);
                else
                    query = createDataQueryWithRating(options);
            }   
        } else {
            query = createHkQuery(options);
            if (options.getWhereClause().length() > 0)
                query += " AND (" + options.getWhereClause() + ")";
        }
        // This plan comes after any outer plan a builder already appended, and its any/with choice
        // mirrors the branch above.
        if (options.getDataType() == RPIQueryOptions.DTS_DATA && 
            options.getSearchOnRatedEnabled() &&
            searchOnRatedThroughRated)
            if (options.getOnRatedWhereClause().length() == 0)
                query += " " + qryPlanForAnyRatings_ThroughRated; 
            else        
                query += " " + qryPlanWithRatings_ThroughRated; 
        if (options.getDataType() == RPIQueryOptions.DTS_DATA)
            query += " ORDER BY Time_UT";
        else
            query += " ORDER BY H.Ident";
        return query;
    }
    

    /**
     * Plain data query joining session, file, program, databin and SPREDICT rows; both time bounds
     * are inclusive.
     */
    private String createDataQuery(RPIQueryOptions options) {
        return "SELECT MET_IN_SEC, F.NAME, OFFSET_M, OFFSET_L, D.NAME, PROGRAM_NO FROM " + 
               session + " S, FILEDESC F, PROGRAM P, DATABIN D, SPREDICT PP" + 
               " WHERE " + 
               "S.FILE_ID = F.IDENT" +
               " AND S.PROGRAM_ID = P.IDENT" +
               " AND P.DATABIN_ID = D.IDENT" +
               " AND S.IDENT = PP.SESSION_ID" + 
               " AND S.TIME_UT >= '" + options.getMinTime().toTimestamp() + "'" +
               " AND S.TIME_UT <= '" + options.getMaxTime().toTimestamp() + "'";
    }
    
                    
    /**
     * Selects sessions with at least one rating; DISTINCT collapses the several rating rows a
     * session can have. Expert connections read ALLRATES, others RATE.
     */
    private String createDataQueryWithAnyRating(RPIQueryOptions options) {
        String rateTable = connect.isExpert() ? "ALLRATES" : "RATE";
        String query = "SELECT DISTINCT MET_IN_SEC, F.NAME, OFFSET_M, OFFSET_L, D.NAME, PROGRAM_NO FROM " + 
               rateTable + " R, " + session + " S, EXPERT E" + 
               ", FILEDESC F, PROGRAM P, DATABIN D, SPREDICT PP" + 
               " WHERE" + 
               " R.SESSION_ID = S.IDENT" +
               " AND R.Expert_ID = E.Ident" +
               " AND S.FILE_ID = F.IDENT" +
               " AND S.PROGRAM_ID = P.IDENT" +
               " AND P.DATABIN_ID = D.IDENT" +
               " AND S.IDENT = PP.SESSION_ID";
        if (options.getWhereClause().length() > 0)
            query += " AND (" + options.getWhereClause() + ")";
        // Example: ident 39, with exclusion enabled for a robot expert, gives " AND R.Expert_ID =
        // 39 AND NOT EXISTS (...)"; ident 0 with exclusion off adds nothing.
        String additionalStr = "";
        // positive ident selects one expert, negative idents select groups of experts
        if (options.getExpertIdent() > 0)
            additionalStr = "R.Expert_ID = " + options.getExpertIdent();
        else if (options.getExpertIdent() == ArrayOfExperts.ANY_HUMAN_EXPERT)
            additionalStr = "E.Cyber = 0";
        else if (options.getExpertIdent() == ArrayOfExperts.ANY_LORDELIA_EXPERT)
            additionalStr = "E.Cyber = 1";
        // Drops sessions that any human expert (Cyber = 0) has rated; applied only when the
        // selected expert is a robot.
        if (options.getExcludeRatedManuallyEnabled() && isRobot)
            additionalStr += (additionalStr.equals("") ? "" : " AND ") + "NOT EXISTS (SELECT * FROM " + rateTable + ", Expert EX" + 
                             " WHERE" + 
                             " Session_ID = S.Ident" +
                             " AND Expert_ID = EX.Ident" +
                             " AND EX.Cyber = 0" +
                             ")";
        if (!additionalStr.equals(""))
            additionalStr = " AND " + additionalStr;
        query += additionalStr; 
        // The outer plan must follow the complete WHERE text, so it is appended last.
        query += " AND S.TIME_UT >= '" + options.getMinTime().toTimestamp() + "'" +
                 " AND S.TIME_UT <= '" + options.getMaxTime().toTimestamp() + "'" +
                 (usePlan ? qryOuterPlan : ""); 
        return query;
    }
    
    
    /**
     * Like the any-rating variant, but Categories.convertToWhereStr builds the expert and category
     * filter. It receives the rate table, the session alias S, the exclusion flag and, when
     * usePlan is set, the inner plan.
     */
    private String createDataQueryWithRating(RPIQueryOptions options) {
        String rateTable = connect.isExpert() ? "ALLRATES" : "RATE";
        String query = "SELECT DISTINCT MET_IN_SEC, F.NAME, OFFSET_M, OFFSET_L, D.NAME, PROGRAM_NO FROM " + 
               rateTable + " R," + session + " S, EXPERT E" + 
               ", FILEDESC F, PROGRAM P, DATABIN D, SPREDICT PP" + 
               " WHERE" + 
               " R.SESSION_ID = S.IDENT" +
               " AND R.Expert_ID = E.Ident" +
               " AND S.FILE_ID = F.IDENT" +
               " AND S.PROGRAM_ID = P.IDENT" +
               " AND P.DATABIN_ID = D.IDENT" +
               " AND S.IDENT = PP.SESSION_ID";
        if (options.getWhereClause().length() > 0)
            query += " AND (" + options.getWhereClause() + ")";
        
        query += " AND (" + 
                 Categories.convertToWhereStr(
                     options.getOnRatedWhereClause(), 
                     options.getExpertIdent(), 
                     rateTable, 
                     "S",
                     isRobot && options.getExcludeRatedManuallyEnabled(),
                     usePlan ? qryInnerPlan : "") + 
                 ")";

        query += 
             " AND S.TIME_UT >= '" + options.getMinTime().toTimestamp() + "'" +
             " AND S.TIME_UT <= '" + options.getMaxTime().toTimestamp() + "'" +
             (usePlan ? qryOuterPlan : ""); 
        return query;
    }
    

    /**
     * Housekeeping query over the header table, joining types through AP_ID and predictions
     * through H.IDENT.
     */
    private String createHkQuery(RPIQueryOptions options) {
        return "SELECT MET_IN_SEC, F.NAME, OFFSET_M, OFFSET_L, AP_ID, H.IDENT FROM " + 
               hkHeader + " H, FILEDESC F, HKTYPE T, HPREDICT PP" + 
               " WHERE " + 
               "H.AP_ID = T.IDENT" +
               " AND H.FILE_ID = F.IDENT" +
               " AND H.IDENT = PP.SESSION_ID" + 
               " AND H.TIME_UT >= '" + options.getMinTime().toTimestamp() + "'" +
               " AND H.TIME_UT <= '" + options.getMaxTime().toTimestamp() + "'";
    }
    
    
    /**
     * Its body runs once per builder. It detects the schema by the presence of SESSIONHEAD and
     * takes the plan switches from the connection only for that schema. It then looks up the index
     * names and assembles the plan strings.
     */
    private void setVersionDependentThings() { 
        if (versionDependentThingsWasSet)
            return;
        String sessionPK = null;
        String sessionUT = null;
        String filedescPK = null;
        String programPK = null;
        String pParSession_ID = null;
        String expertPK = null;
        String ratesPK = null;
        String databinPK = null;
        
        

        if (connect.isTable("SESSIONHEAD")) { //new version
            session = "SESSIONHEAD";
            hkHeader = "HKHEAD"; 
            searchOnRatedThroughRated = connect.searchOnRatedThroughRated();
            usePlan = connect.usePlan();
        } else { // old version
            session = "SESSION";
            hkHeader = "HKHEADER"; 
            searchOnRatedThroughRated = false;
            usePlan = false;
        }
        sessionPK = connect.getUniqueIndexName(session, "IDENT");
        sessionUT = connect.getUniqueIndexName(session, "TIME_UT");
        filedescPK = connect.getUniqueIndexName("FILEDESC", "IDENT");
        programPK = connect.getUniqueIndexName("PROGRAM", "IDENT");
        pParSession_ID = connect.getIndexName("SPREDICT", "SESSION_ID");
        expertPK = connect.getUniqueIndexName("EXPERT", "IDENT");
        ratesPK = connect.getUniqueIndexName("ALLRATES", 
            new String[]{"SESSION_ID", "EXPERT_ID", "RATECAT_ID"});
        databinPK = connect.getUniqueIndexName("DATABIN", "IDENT");
        
        // Both ThroughRated plans share this prefix. The closing parenthesis is added afterwards
        // so the with-ratings form can insert C first, giving "...D NATURAL,C NATURAL)" versus
        // "...D NATURAL)".
        qryPlanForAnyRatings_ThroughRated = 
            " PLAN JOIN (R NATURAL," + 
            "S INDEX (" + sessionPK + ")," +
            "E INDEX (" + expertPK + ")," +
            "PP INDEX (" + pParSession_ID + ")," +
            "F INDEX (" + filedescPK + ")," +
            "P INDEX (" + programPK + ")," +
            "D NATURAL";                
        // Must run before the next line closes the shared prefix.
        qryPlanWithRatings_ThroughRated = qryPlanForAnyRatings_ThroughRated + ",C NATURAL)";
        qryPlanForAnyRatings_ThroughRated += ")";       
        
        qryInnerPlan = 
            " PLAN JOIN (AllRates INDEX (" + ratesPK + ")," + 
            "EX INDEX (" + expertPK + ")" +
            ")";   
        qryOuterPlan = 
            " PLAN SORT (SORT (JOIN (" + 
            "S INDEX (" + sessionUT + ")," +
            "PP INDEX (" + pParSession_ID + ")," +
            "AllRates INDEX (" + ratesPK + ")," + 
            "E INDEX (" + expertPK + ")," +
            "F INDEX (" + filedescPK + ")," +
            "P INDEX (" + programPK + ")," +
            "D INDEX (" + databinPK +  ")" +
            ")))";   
        versionDependentThingsWasSet = true;
    }


    private boolean isRobot(int expertIdent) {
        return isRobot(connect, expertIdent);
    }
    
    
    /**
     * True for the two robot group idents; for a positive ident, true when that EXPERT row has
     * Cyber > 0. Any other ident, a missing row or an SQLException (printed to stdout) gives
     * false. The statement is closed in every case.
     */
    public static boolean isRobot(RPIConnect connect, int expertIdent) {
        boolean res = false;
        if (expertIdent == ArrayOfExperts.ANY_LORDELIA_EXPERT ||
            expertIdent == ArrayOfExperts.LORDELIA_EXCLUSIVE_EXPERT)
            res = true;
        else if (expertIdent > 0) 
        {
            Statement st = null;    
            try {
                st = connect.createStatement();
                ResultSet rs = st.executeQuery(
                    "SELECT Cyber FROM EXPERT WHERE Ident = " + expertIdent);
                if (rs.next()) {
                    res = rs.getInt(1) > 0;
                }    
            } catch (SQLException e) {
                System.out.println(e.toString());
            } finally {
                DBConnect.close(st);
            }        
        }
        return res;
    }
}
