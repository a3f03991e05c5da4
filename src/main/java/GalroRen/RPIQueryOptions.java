/*
 * Holds the settings for one RPI query: time window, data type, free and on-rated where clauses,
 * expert ident and flags. Values can be reset to fixed defaults, or loaded from and saved to
 * ApplicationProperties under keys carrying a per-instance prefix. They can also be copied from
 * another instance and compared. RPIQueryBuilder reads them through the getters to build its SQL.
 */
package GalroRen;

import General.ApplicationProperties;
import General.TimeScale;

/**
    <br><b>QueryPathToData</b> - path to the data files
    <br><b>QueryWhereClause</b> - string like "TITLE LIKE '%A%B%'"
    (added to the WHERE part of the query)
    <br><b>QueryOnRatedWhereClause</b> - string like "PGN=0003" or 
    "(ALL,E=#1)" or "E=-10$((PGN=0003) & (ALL,E=39))" or
    "E=-10&PGN=0001-0003" or ""
    <br><b>QueryExpertIdent</b> - expert ident like 30000
    <br><b>QueryOutputThreshold</b> - value like 1000
 **/
public class RPIQueryOptions {
    /**
     * getQuery treats every value other than DTS_DATA as housekeeping; RPI_Constants repeats these
     * codes.
     */
    public static final int DTS_DATA = 1; //data from SESSION
    public static final int DTS_HK = 2;   //data from HKHEADER

    /**
     * Property key suffixes; the full key is the prefix followed by this name.
     */
    private static final String NAME_PATH_TO_DATA = "QueryPathToData";
    private static final String NAME_WHERE_CLAUSE = "QueryWhereClause";
    private static final String NAME_ON_RATED_WHERE_CLAUSE = "QueryOnRatedWhereClause";
    private static final String NAME_EXPERT_IDENT = "QueryExpertIdent";
    private static final String NAME_SEARCH_ON_RATED = "QuerySearchOnRated";
    private static final String NAME_EXCLUDE_RATED_MANUALLY = "QueryExcludeRatedManually";
    private static final String NAME_MIN_TIME = "QueryMinTime";
    private static final String NAME_MAX_TIME = "QueryMaxTime";
    private static final String NAME_DATA_TYPE = "QueryDataType";
    private static final String NAME_OUTPUT_THRESHOLD = "QueryOutputThreshold";
    private static final String DEFAULT_PATH_TO_DATA = "";
    private static final String DEFAULT_WHERE_CLAUSE = "";
    private static final String DEFAULT_ON_RATED_WHERE_CLAUSE = "";
    private static final int DEFAULT_EXPERT_IDENT = 0;
    private static final boolean DEFAULT_SEARCH_ON_RATED = false;
    private static final boolean DEFAULT_EXCLUDE_RATED_MANUALLY = false;
    /**
     * Fixed default window, not relative to the current time.
     */
    private static final TimeScale DEFAULT_MIN_TIME = new TimeScale(2000, 6, 9, 0, 0, 0);
    private static final TimeScale DEFAULT_MAX_TIME = new TimeScale(2000, 6, 10, 0, 0, 0);
    private static final int DEFAULT_DATA_TYPE = DTS_DATA;
    private static final int DEFAULT_OUTPUT_THRESHOLD = 5000;

    private String pathToData = DEFAULT_PATH_TO_DATA;
    private String whereClause = DEFAULT_WHERE_CLAUSE;
    private String onRatedWhereClause = DEFAULT_ON_RATED_WHERE_CLAUSE;
    private int expertIdent = DEFAULT_EXPERT_IDENT;
    private boolean searchOnRated = DEFAULT_SEARCH_ON_RATED; 
    private boolean excludeRatedManually = DEFAULT_EXCLUDE_RATED_MANUALLY;
    private TimeScale minTime = DEFAULT_MIN_TIME;
    private TimeScale maxTime = DEFAULT_MAX_TIME;
    private int dataType = DEFAULT_DATA_TYPE;
    private int outputThreshold = DEFAULT_OUTPUT_THRESHOLD;
    /**
     * Key prefix that lets several option sets share one properties store; setDefaults keeps it
     * and equals ignores it.
     */
    private String prefix = "";

    
    public RPIQueryOptions() {
        this("");
    }


    /**
     * The prefix is stored first; setDefaults then resets every other field.
     */
    public RPIQueryOptions(String prefix) { 
        this.prefix = prefix;        
        setDefaults();
    }


    public String getPrefix() {
        return prefix;
    }
    
    
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
    

    /**
     * Resets every field except prefix.
     */
    public void setDefaults() {
        pathToData = DEFAULT_PATH_TO_DATA;
        whereClause = DEFAULT_WHERE_CLAUSE;
        onRatedWhereClause = DEFAULT_ON_RATED_WHERE_CLAUSE;
        expertIdent = DEFAULT_EXPERT_IDENT;
        searchOnRated = DEFAULT_SEARCH_ON_RATED; 
        excludeRatedManually = DEFAULT_EXCLUDE_RATED_MANUALLY;
        minTime = DEFAULT_MIN_TIME;
        maxTime = DEFAULT_MAX_TIME;
        dataType = DEFAULT_DATA_TYPE;
        outputThreshold = DEFAULT_OUTPUT_THRESHOLD;
    }
    
    
    /**
     * Reads each field under the prefix plus its name, for example prefix "A" reads
     * "AQueryMinTime", passing the current value along with each key. Clause strings read here are
     * not upper-cased the way the setters upper-case them.
     */
    public void get(ApplicationProperties properties) {
        pathToData = properties.get(prefix + NAME_PATH_TO_DATA, pathToData);
        whereClause = properties.get(prefix + NAME_WHERE_CLAUSE, whereClause);
        onRatedWhereClause = properties.get(prefix + NAME_ON_RATED_WHERE_CLAUSE, onRatedWhereClause); 
        expertIdent  = properties.get(prefix + NAME_EXPERT_IDENT, expertIdent);
        searchOnRated = properties.get(prefix + NAME_SEARCH_ON_RATED, searchOnRated);
        excludeRatedManually = properties.get(prefix + NAME_EXCLUDE_RATED_MANUALLY, excludeRatedManually);
        minTime = properties.get(prefix + NAME_MIN_TIME, minTime);
        maxTime = properties.get(prefix + NAME_MAX_TIME, maxTime);
        dataType = properties.get(prefix + NAME_DATA_TYPE, dataType);
        outputThreshold = properties.get(prefix + NAME_OUTPUT_THRESHOLD, outputThreshold);
    }

    
    /**
     * Writes every field except prefix under the same keys that get reads.
     */
    public void put(ApplicationProperties properties) {
        properties.put(prefix + NAME_PATH_TO_DATA, pathToData);
        properties.put(prefix + NAME_WHERE_CLAUSE, whereClause);
        properties.put(prefix + NAME_ON_RATED_WHERE_CLAUSE, onRatedWhereClause); 
        properties.put(prefix + NAME_EXPERT_IDENT, expertIdent);
        properties.put(prefix + NAME_SEARCH_ON_RATED, searchOnRated);
        properties.put(prefix + NAME_EXCLUDE_RATED_MANUALLY, excludeRatedManually);
        properties.put(prefix + NAME_MIN_TIME, minTime);
        properties.put(prefix + NAME_MAX_TIME, maxTime);
        properties.put(prefix + NAME_DATA_TYPE, dataType);
        properties.put(prefix + NAME_OUTPUT_THRESHOLD, outputThreshold);
    }

    
    /**
     * Copies every field including prefix; the TimeScale references are shared, not copied.
     */
    public void set(RPIQueryOptions options) {
        this.prefix = options.prefix;
        pathToData = options.pathToData;
        whereClause = options.whereClause;
        onRatedWhereClause = options.onRatedWhereClause;
        expertIdent = options.expertIdent;
        searchOnRated = options.searchOnRated;
        excludeRatedManually = options.excludeRatedManually;
        minTime = options.minTime;
        maxTime = options.maxTime;
        dataType = options.dataType;
        outputThreshold = options.outputThreshold;
    }
    
    
    /**
     * The no-argument constructor starts with an empty prefix, which set then overwrites with this
     * instance's prefix.
     */
    @Override
    public Object clone() {
        RPIQueryOptions options = new RPIQueryOptions();
        options.set(this);
        return options;
    }

    
    /**
     * Compares every field except prefix, so instances with different prefixes can be equal. The
     * string and time fields are dereferenced directly, so they must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof RPIQueryOptions) {
            RPIQueryOptions options = (RPIQueryOptions)obj;
            result = pathToData.equals(options.pathToData) &&
                     whereClause.equals(options.whereClause) &&
                     onRatedWhereClause.equals(options.onRatedWhereClause) &&
                     expertIdent == options.expertIdent &&
                     searchOnRated == options.searchOnRated &&
                     excludeRatedManually == options.excludeRatedManually &&
                     minTime.equals(options.minTime) &&
                     maxTime.equals(options.maxTime) &&
                     dataType == options.dataType &&
                     outputThreshold == options.outputThreshold;
        }
        return result;
    }
    
    
    public String getPathToData() {
        return pathToData;
    }

    
    public void setPathToData(String path) {
        pathToData = path;
    }
    

    public String getWhereClause() {
        return whereClause;
    }
    

    /**
     * Upper-cases the clause; a null argument throws NullPointerException.
     */
    public void setWhereClause(String clause) {
        whereClause = clause.toUpperCase();
    }


    public String getOnRatedWhereClause() {
        return onRatedWhereClause;
    }
    

    /**
     * Also upper-cased, matching the forms in the class notes such as "PGN=0003".
     */
    public void setOnRatedWhereClause(String clause) {
        onRatedWhereClause = clause.toUpperCase();
    }
    

    public int getExpertIdent() {
        return expertIdent;
    }
    

    /**
     * Positive values name one expert; negative values select groups of experts in
     * RPIQueryBuilder.
     */
    public void setExpertIdent(int value) {
        expertIdent = value;
    }

    /**
     * In RPIQueryBuilder this chooses between the plain data query and the rated ones; it is
     * ignored for housekeeping.
     */
    public boolean getSearchOnRatedEnabled() {
        return searchOnRated;
    }
    

    public void setSearchOnRatedEnabled(boolean flag) {
        searchOnRated = flag;
    }
    

    /**
     * Takes effect only when the expert ident denotes a robot expert.
     */
    public boolean getExcludeRatedManuallyEnabled() {
        return excludeRatedManually;
    }
    

    public void setExcludeRatedManuallyEnabled(boolean flag) {
        excludeRatedManually = flag;
    }
    

    public TimeScale getMinTime() {
        return minTime;
    }
    

    /**
     * Not checked against maxTime; the builder uses both as inclusive bounds.
     */
    public void setMinTime(TimeScale time) {
        minTime = time;
    }
    

    public TimeScale getMaxTime() {
        return maxTime;
    }
    

    public void setMaxTime(TimeScale time) {
        maxTime = time;
    }
    

    public int getDataType() {
        return dataType;
    }
    

    /**
     * The builder gives meaning only to DTS_DATA and DTS_HK.
     */
    public void setDataType(int value) {
        dataType = value;
    }
    

    public int getOutputThreshold() {
        return outputThreshold;
    }
    

    public void setOutputThreshold(int value) {
        outputThreshold = value;
    }
}
