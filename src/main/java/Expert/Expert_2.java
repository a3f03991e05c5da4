/*
 * Holds one expert's ident and names, where the idents -1 to -4 stand for aggregate pseudo-experts
 * (average, maximum, minimum, count) instead of a person. Each name getter branches on
 * isAggregateIdent: person experts return the stored fields, while aggregates return text built
 * from static tables and ignore the stored fields. aggregateIdentToIndex uses Search.scan to turn
 * an ident into a position in AGGREGATE_IDENTS, and that position selects the matching name, full
 * name and value type.
 */
package Expert;

import General.Search;

// Data about a paper's expert. An expert is either an actual person who is the expert or an aggregate ones.

public class Expert_2 {
    private int ident;
    private String logName;   // converted to uppercase when assigned
    private String firstName;
    private String lastName;
    
// constant

    public static final int INTEGER = 0;           // used to indicate aggregate data type - integer value
    public static final int DOUBLE = 1;            // used to indicate aggregate data type - double value
    public static final int INHERITED = 2;         // used to indicate aggregate data type - data type inherited from rate

    /**
     * These four arrays are aligned by position: entry i of AGGREGATE_IDENTS gets its short name,
     * full name and value type from entry i of the other three, so adding an aggregate means
     * extending all four together.
     */
    private static final int[] AGGREGATE_IDENTS = {-1, -2, -3, -4};
    private static final String[] AGGREGATE_NAME = {"AVG", "MAX", "MIN", "COUNT"};
    private static final String[] AGGREGATE_FULL_NAME = {"AVERAGE", "MAXIMUM", "MINIMUM", "COUNT"};
    private static final int[] AGGREGATE_TYPE = {DOUBLE, INHERITED, INHERITED, INTEGER};
    
    /**
     * These public values repeat the entries of AGGREGATE_IDENTS so callers can name a specific
     * aggregate; they must stay equal to the array entries for the lookups to succeed.
     */
    public static final int AVERAGE = -1;
    public static final int MAXIMUM = -2;
    public static final int MINIMUM = -3;
    public static final int COUNT = -4;

    
// constructors

    public Expert_2() {}

    public Expert_2(int ident, String logName, String firstName, String lastName) {
        setExpert(ident, logName, firstName, lastName);
    }

    
// set methods

    public void setExpert(int ident, String logName, String firstName, String lastName) {
        this.ident = ident;
        // The log name is trimmed and uppercased so that name lookups compare against uppercase
        // text; a null argument throws NullPointerException from trim.
        this.logName = logName.trim().toUpperCase();
        this.firstName = firstName.trim();
        this.lastName = lastName.trim();
    }

    
// get methods

    public int getIdent() { return ident; }

    /**
     * For an aggregate the stored field is ignored and a built name is returned, e.g. ident -2
     * sits at position 1 and gives MAX_LOG_NAME.
     */
    public String getLogName() {
        if (!isAggregateIdent(ident))
            return logName;
        else
            return getAggregateLogName(ident);
    }

    public String getFirstName() {
        if (!isAggregateIdent(ident))
            return firstName;
        else
            return getAggregateFirstName(ident);
    }

    public String getLastName() {
        if (!isAggregateIdent(ident))
            return lastName;
        else
            return getAggregateLastName(ident);
    }

    public String getFullName() {
        if (!isAggregateIdent(ident))
            return getFirstName() + " " + getLastName();
        else
            return getAggregateFullName(ident);
    }

    
// other methods

    public boolean equals(Expert_2 another) {
        if (ident == another.getIdent() && logName.equals(another.getLogName()) &&
                firstName.equals(another.getFirstName()) && lastName.equals(another.getLastName()))
            return true;
        else
            return false;
    }

    public boolean isAggregate() { return isAggregateIdent(ident); }

    public static boolean isAggregate(Expert_2 expert) { return isAggregateIdent(expert.getIdent()); }

    public static boolean isAggregateIdent(int ident) {
        boolean result = false;
        
        // The parameter is reused to hold the position found in AGGREGATE_IDENTS, and only a
        // position from 0 to 3 counts as an aggregate.
        ident = aggregateIdentToIndex(ident);
        if (ident >= 0 && ident < AGGREGATE_NAME.length)
            result = true;

        return result;
    }

    public boolean isCountAggregate() {
        if (isAggregate() && ident == COUNT)
            return true;
        else
            return false;
    }

    public static String getAggregateLogName(int ident) { return getAggregateName(ident) + "_LOG_NAME"; }

    public static String getAggregateFirstName(int ident) { return getAggregateName(ident) + "_FIRST_NAME"; }

    public static String getAggregateLastName(int ident) { return getAggregateName(ident) + "_LAST_NAME"; }

    public static String getAggregateName(int ident) { return AGGREGATE_NAME[aggregateIdentToIndex(ident)]; }

    public static String getAggregateFullName(int ident) { return AGGREGATE_FULL_NAME[aggregateIdentToIndex(ident)]; }

    public int getTypeForAggregate() { return getTypeForAggregateIdent(ident); }

    public static int getTypeForAggregate(Expert_2 expert) { return getTypeForAggregateIdent(expert.getIdent()); }
    
    public static int getTypeForAggregateIdent(int ident) {
        // Non-aggregate idents default to INTEGER, and aggregates take their type from
        // AGGREGATE_TYPE, so -1 gives DOUBLE, -2 and -3 give INHERITED and -4 gives INTEGER.
        int type = INTEGER;
        
        if (isAggregateIdent(ident))
            type = AGGREGATE_TYPE[aggregateIdentToIndex(ident)];

        return type;
    }
    
    private static int aggregateIdentToIndex(int ident) { return Search.scan(AGGREGATE_IDENTS, ident); }
}
