/*
 * Serves predicted orbit parameters for any instant. It reads them either from per-day text files
 * in a folder or from a Prediction table, and interpolates linearly between the two records that
 * bracket the requested time. Whole days are loaded into a few cache buffers, where the buffer
 * with the oldest load time is reused, and a hit-counted table remembers which days exist. In
 * database mode the class can instead fetch only the bracketing pair of rows. initParam builds
 * these structures on first data access, and the setters reset them through initControl. Derived
 * values are computed per record from the SM coordinates and then interpolated like stored fields.
 */
package GalroRen;

import General.CommonConst;
import General.DBConnect;
import General.Dipole;
import General.ExtFilter;
import General.FC;
import General.Geopack;
import General.Interbase;
import General.Sort;
import General.StrUtil;
import General.TimeScale;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Enumeration;

public class PredictedOrbit {

    public static final double MAX_PFMP = 1e-15;
    public static final double MIN_PFMP = 1e-18;
    /**
     * Shared sentinel for several no-value markers below; isNoValue treats a field as missing only
     * when it equals its marker exactly.
     */
    public static final double BIG_NUMBER = 1E+8;
    /**
     * 86,400,000 ms, which still fits in an int, so every ms-of-day value in this class is an int.
     */
    private static final int NUMBER_OF_MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;
    /**
     * 8,640,000 ms (2.4 hours). getIndexScatter scans linearly from the previous lookup's index
     * when the new time lies within this distance of it, or when the previous lookup was this
     * close to either end of the day; otherwise it bisects.
     */
    private static final int MUCH_FOR_SCAN = NUMBER_OF_MILLISECONDS_PER_DAY / 10;

    /**
     * Markers written in place of data for fields where noValueIsPossible is set. They are used
     * when a file cell reads NaN, or when a footprint column is missing from the header and
     * needFootprintData is false.
     */
    private static final double NOVALUE_FMP  = BIG_NUMBER;
    private static final double NOVALUE_DMP  = BIG_NUMBER;
    private static final double NOVALUE_PFMP = BIG_NUMBER;
    private static final double NOVALUE_XMP  = BIG_NUMBER;
    private static final double NOVALUE_YMP  = BIG_NUMBER;
    private static final double NOVALUE_ZMP  = BIG_NUMBER;
    /**
     * The footprint markers 999 lie outside the ranges listed in descRealFields, and DN/DS use -1
     * below their lower bound of 0, so interpolation can tell them apart from data.
     */
    private static final double NOVALUE_LATN = 999.0d;
    private static final double NOVALUE_LONN = 999.0d;
    private static final double NOVALUE_DN   = -1.0d;
    private static final double NOVALUE_LATS = 999.0d;
    private static final double NOVALUE_LONS = 999.0d;
    private static final double NOVALUE_DS   = -1.0d;
    private static final double NOVALUE_XGCI = 1E+8;
    private static final double NOVALUE_YGCI = 1E+8;
    private static final double NOVALUE_ZGCI = 1E+8;
    private static final double NOVALUE_DF   = 999.0d;

    /**
     * wantFromDatabase keeps the caller's request. fromDatabase is the mode actually used: true
     * only when requested and the connection was up when setReadFromDatabase ran.
     */
    private boolean wantFromDatabase = false;
    private boolean fromDatabase = false;

    /**
     * When true, footprint columns (LATN through DF) are parsed from each line even if the header
     * did not name them. When false, unnamed ones read as their no-value markers.
     */
    private boolean needFootprintData = false;

    /**
     * Indexed [buffer][record][field]. Each of NUMBER_OF_CACHES buffers holds one day, at most
     * cacheLength rows of RECORD_SIZE doubles; the arrays are allocated by initParam or
     * setDataArrays.
     */
    private double[][][] cacheBuffers = null;
    private static final int NUMBER_OF_CACHES = 10;
    /**
     * Sets the row capacity of each day buffer: 1 + 1440 / 2 = 721 rows. A day may therefore hold
     * at most one record per 2 minutes plus one.
     */
    private int minRecordIntervalInMinutes = 2;
    private int cacheLength = 0;

    // The order of values of a record of the file/database
    private static final int RECORD_SIZE = 23;
    /**
     * Each IND_* is a field's position in a cached record. Plus 2, it is also the column in the
     * SQL result, because Time_UT takes columns 1 and 2 (e.g. IND_XSM = 1 reads column 3).
     */
    public static final int IND_TIME = 0;
    public static final int IND_XSM = 1;
    public static final int IND_YSM = 2;
    public static final int IND_ZSM = 3;
    public static final int IND_FCE = 4;
    public static final int IND_FPE = 5;
    public static final int IND_FMP = 6;
    public static final int IND_DMP = 7;
    public static final int IND_DPLA = 8;
    public static final int IND_PFMP = 9;
    public static final int IND_XMP = 10;
    public static final int IND_YMP = 11;
    public static final int IND_ZMP = 12;
    public static final int IND_LATN = 13;
    public static final int IND_LONN = 14;
    public static final int IND_DN = 15;
    public static final int IND_LATS = 16;
    public static final int IND_LONS = 17;
    public static final int IND_DS = 18;
    public static final int IND_XGCI = 19;
    public static final int IND_YGCI = 20;
    public static final int IND_ZGCI = 21;
    public static final int IND_DF = 22;

    /**
     * In database mode, false means getDoubleValue fetches only the rows bracketing the time into
     * leftFromDB/rightFromDB; true means whole days are cached as in file mode.
     */
    private boolean cacheDBToDayCacheBuffers = false;
    /**
     * The last bracketing pair read from the table. Either side may be null when the time lies
     * before the first row or after the last one.
     */
    private double[] leftFromDB;
    private double[] rightFromDB;
    /**
     * Set when the pair query found no rows at all. isPairRead then answers false, so every later
     * lookup queries again.
     */
    private boolean noDataInDB;

    /**
     * noValueIsPossible marks the fields that may carry a marker, and noValues holds that marker
     * per IND_* position.
     */
    private boolean[] noValueIsPossible = new boolean[RECORD_SIZE];
    private double[] noValues;

    /**
     * Per record field: short name, minimum, maximum and decimal places. The array is indexed by
     * IND_* and returned by predictFieldDesc.
     */
    private final DescPredictField[] descRealFields =
    {
     new DescPredictField("TIME", 0.,          Double.MAX_VALUE, 0),
     new DescPredictField("XSM",  -2.,         8.,               2),
     new DescPredictField("YSM",  -2.,         8.,               2),
     new DescPredictField("ZSM",  -2.,         8.,               2),
     new DescPredictField("FCE",  0.,          1000.,            2),
     new DescPredictField("FPE",  0.,          1000.,            1),
     new DescPredictField("FMP",  35.,         60.,              1),
     new DescPredictField("DMP",  0.,          12.,              1),
     new DescPredictField("DPLA", 0.,          12.,              1),
     new DescPredictField("PFMP", 2.7e-18,     5.e-15,           2),
     new DescPredictField("XMP",  -12.,        12.,              3),
     new DescPredictField("YMP",  -12.,        12.,              3),
     new DescPredictField("ZMP",  -12.,        12.,              3),
     new DescPredictField("LATN", -90.,        90.,              3),
     new DescPredictField("LONN", 0.,          360.,             3),
     new DescPredictField("DN",   0.,          12.,              3),
     new DescPredictField("LATS", -90.,        90.,              3),
     new DescPredictField("LONS", 0.,          360.,             3),
     new DescPredictField("DS",   0.,          12.,              3),
     new DescPredictField("XGCI", -60000.,     60000.,           0),
     new DescPredictField("YGCI", -60000.,     60000.,           0),
     new DescPredictField("ZGCI", -60000.,     60000.,           0),
     new DescPredictField("DF",   0.,          1.,               0)
    };

  // Indices of the calculated parameters (100-106)
    private static final int QTY_OF_CALC_FIELDS = 7;
    /**
     * Calculated indices start at 100, so they never overlap record positions 0 to 22. The
     * per-record getter treats any index of RECORD_SIZE or above as calculated.
     */
    private static final int CALC_INDEX_BASE = 100;
    private static final int CALC_RE = CALC_INDEX_BASE + 0;
    private static final int CALC_MLAT = CALC_INDEX_BASE + 1;
    private static final int CALC_L = CALC_INDEX_BASE + 2;
    private static final int CALC_ILAT = CALC_INDEX_BASE + 3;
    private static final int CALC_MLT = CALC_INDEX_BASE + 4;
    private static final int CALC_LON = CALC_INDEX_BASE + 5;
    private static final int CALC_LAT = CALC_INDEX_BASE + 6;
    public static final int IND_RE = CALC_RE;
    public static final int IND_MLAT = CALC_MLAT;
    public static final int IND_L = CALC_L;
    public static final int IND_ILAT = CALC_ILAT;
    public static final int IND_MLT = CALC_MLT;
    public static final int IND_LON = CALC_LON;
    public static final int IND_LAT = CALC_LAT;
    /**
     * Indexed by CALC_* minus CALC_INDEX_BASE, e.g. CALC_MLT (104) maps to entry 4.
     */
    private final DescPredictField[] descCalcFields =
    {
     new DescPredictField("RE",   1.15,        8.2,              2),
     new DescPredictField("MLAT", -90.,        90.,              2),
     new DescPredictField("L",    0.,          500.,             2),
     new DescPredictField("ILAT", 0.,          90.,              2),
     new DescPredictField("MLT",  0.,          24.,              2),
     new DescPredictField("LON",  0.,          360.,             1),
     new DescPredictField("LAT",  -90.,        90.,              1)
    };

 // The beginning of line will be compared with this string
    private final String startOfFieldDescLine = "YYYY DDD"; // There is beginning for File!
    /**
     * existNextRecord accepts only lines starting with this text as data lines; header and other
     * lines are skipped.
     */
    private static final String startOfLineOfValues = "20"; // Starting with year number

 // The description of format by sub-strings (there are patterns for comparison)
    private static final String FIELDNAME_YEAR = "YYYY";
    private static final String FIELDNAME_DAY_OF_YEAR = "DDD";
    private static final String FIELDNAME_HOUR = "HH";
    private static final String FIELDNAME_MIN = "MM";
    private static final String FIELDNAME_XSM = "XSM";
    private static final String FIELDNAME_YSM = "YSM";
    private static final String FIELDNAME_ZSM = "ZSM";
    private static final String FIELDNAME_FCE = "FCE";
    private static final String FIELDNAME_FPE = "FPE";
    private static final String FIELDNAME_FMP = "FMP";
    private static final String FIELDNAME_DMP = "DMP";
    private static final String FIELDNAME_DPLA = "DPLA";
    private static final String FIELDNAME_PFMP = "PFMP";
    private static final String FIELDNAME_XMP = "XMP";
    private static final String FIELDNAME_YMP = "YMP";
    private static final String FIELDNAME_ZMP = "ZMP";
    private static final String FIELDNAME_LATN = "LATN";
    private static final String FIELDNAME_LONN = "LONN";
    private static final String FIELDNAME_DN = "DN";
    private static final String FIELDNAME_LATS = "LATS";
    private static final String FIELDNAME_LONS = "LONS";
    private static final String FIELDNAME_DS = "DS";
    private static final String FIELDNAME_XGCI = "XGCI";
    private static final String FIELDNAME_YGCI = "YGCI";
    private static final String FIELDNAME_ZGCI = "ZGCI";
    private static final String FIELDNAME_DF = "DF";
    /**
     * Column offset and width of each field in a data line, taken from the header by
     * setupFieldPos1, with -1 meaning the header has not named the field. Each opened file
     * rewrites the entries its header names, and entries it does not name keep earlier values.
     */
    private int STR_YEAR_OFF = -1;
    private int STR_YEAR_LEN = -1;
    private int STR_DAY_OF_YEAR_OFF = -1;
    private int STR_DAY_OF_YEAR_LEN = -1;
    private int STR_HOUR_OFF = -1;
    private int STR_HOUR_LEN = -1;
    private int STR_MIN_OFF = -1;
    private int STR_MIN_LEN = -1;
    private int STR_XSM_OFF = -1;
    private int STR_XSM_LEN = -1;
    private int STR_YSM_OFF = -1;
    private int STR_YSM_LEN = -1;
    private int STR_ZSM_OFF = -1;
    private int STR_ZSM_LEN = -1;
    private int STR_FCE_OFF = -1;
    private int STR_FCE_LEN = -1;
    private int STR_FPE_OFF = -1;
    private int STR_FPE_LEN = -1;
    private int STR_FMP_OFF = -1;
    private int STR_FMP_LEN = -1;
    private int STR_DMP_OFF = -1;
    private int STR_DMP_LEN = -1;
    private int STR_DPLA_OFF = -1;
    private int STR_DPLA_LEN = -1;
    private int STR_PFMP_OFF = -1;
    private int STR_PFMP_LEN = -1;
    private int STR_XMP_OFF = -1;
    private int STR_XMP_LEN = -1;
    private int STR_YMP_OFF = -1;
    private int STR_YMP_LEN = -1;
    private int STR_ZMP_OFF = -1;
    private int STR_ZMP_LEN = -1;
    private int STR_LATN_OFF = -1;
    private int STR_LATN_LEN = -1;
    private int STR_LONN_OFF = -1;
    private int STR_LONN_LEN = -1;
    private int STR_DN_OFF = -1;
    private int STR_DN_LEN = -1;
    private int STR_LATS_OFF = -1;
    private int STR_LATS_LEN = -1;
    private int STR_LONS_OFF = -1;
    private int STR_LONS_LEN = -1;
    private int STR_DS_OFF = -1;
    private int STR_DS_LEN = -1;
    private int STR_XGCI_OFF = -1;
    private int STR_XGCI_LEN = -1;
    private int STR_YGCI_OFF = -1;
    private int STR_YGCI_LEN = -1;
    private int STR_ZGCI_OFF = -1;
    private int STR_ZGCI_LEN = -1;
    private int STR_DF_OFF = -1;
    private int STR_DF_LEN = -1;

 // Constants for files
    static final String namePrefix = "image_par_"; 
 // File name is "prefix_yyyy_ddd.ext"
    static final String fileExt = ".txt"; 
 // Desired folder for prediction files
    private static final String dirPredictions = "Predictions";

    /**
     * initialized stops initParam from repeating its setup until initControl clears it. exist
     * holds that setup's outcome, and it gates every data access through dataExist.
     */
    private boolean initialized = false;
    private boolean exist = false;
    /**
     * Folder of the day files. It is discovered under the shared resources folder unless set
     * through setFilePath, in which case specificFilePath is true.
     */
    private String filePath = null;
    private boolean specificFilePath = false;
    /**
     * Sorted day-file names and the current position in them, used by getFirstDate and getNextDate
     * while walking the days.
     */
    private String[] listOfFiles = null;
    /**
     * The buffer currently in use and its day. getCacheNumber checks this pair before scanning all
     * descriptors, and the index helpers read cacheBuffers[cacheNumber].
     */
    private int cacheNumber = -1;
    private int cacheYear = 0;
    private int cacheDayOfYear = 0;
    private boolean readInCache = false;

 // Caches descriptions
    private int[][] cacheDesc;
    /**
     * Positions inside a cacheDesc row. The load time is a long split into a high half (M) and a
     * low half (L) so it fits the int table.
     */
    private static final int CACHE_YEAR = 0;
    private static final int CACHE_DAYOFYEAR = 1;
    private static final int CACHE_LOADTIMESTAMP_M = 2;
    private static final int CACHE_LOADTIMESTAMP_L = 3;
    private static final int CACHE_DATALENGTH = 4;
    /**
     * 1 while every step between records of the day is the same number of minutes; it chooses
     * arithmetic indexing over searching.
     */
    private static final int CACHE_IS_EVENLY_SPACED = 5;
    private static final int CACHE_FIRST_REC_IN_MILLISECONDS = 6;
    private static final int CACHE_RECORD_INTERVAL_IN_MILLISECONDS = 7;
    /**
     * The previous lookup in ms of day and the index it produced, so the next nearby lookup starts
     * from there. -1 means no lookup yet.
     */
    private static final int CACHE_LAST_MILLISECONDS = 8;
    private static final int CACHE_LAST_INDEX = 9;
    private static final int CACHE_DESC_LEN = 10;

 // Days database
    private static final int NUMBER_OF_DAYS = 50;
    /**
     * Columns of dayDesc, a 50-entry table of days with an exists flag and a hit count. HITS -1
     * marks a free slot, and the entry with the fewest hits is replaced when a new day is probed.
     */
    private static final int DAY_YEAR = 0;
    private static final int DAY_DAYOFYEAR = 1;
    private static final int DAY_EXISTS = 2;
    private static final int DAY_HITS = 3;
    private static final int DAY_DESC_LEN = 4;
    private int[][] dayDesc;
    /**
     * The last day found to be missing, checked first by dayExists so repeated requests for it
     * cost no search.
     */
    private int absentYear = 0;
    private int absentDayOfYear = 0;

 // Supplementary buffers:
    private TimeScale timeForReading = null;
    /**
     * State of the read in progress: the reader, result set and current data line are shared by
     * initReading, existNextRecord, getTime and readDouble, so those calls must happen in that
     * order for one read at a time.
     */
    private String fileName = null;
    private BufferedReader in = null;
    private ResultSet rsForCache = null;
    private String tmpStr = null;
    /**
     * Scratch time shared by calcMilliSeconds and calcDateInMinutes; both lock on it before use.
     * geopack, sm and geomap are scratch for the geographic conversions.
     */
    private TimeScale tmForCalc = new TimeScale();
    private Geopack geopack = new Geopack();
    private double sm[] = new double[3];
    private double geomap[] = new double[3];

 // Variables for reading day with ensured data in cache
    private TimeScale dayReadTime = null;
    /**
     * Cursor of the day-by-day walk: the day being read and the record number, with -1 meaning
     * before that day's first record.
     */
    private int dayReadRecNo = -1;

 // Variables for current state of iteration by prediction files
    private int fileIndex = -1;

    /**
     * Control parameters supply the database connection. The object starts in file mode with no
     * buffers, and those appear on first data access.
     */
    private RPI_ControlPar cp;
    private RPIConnect connect;

    public PredictedOrbit(RPI_ControlPar cp) {
        this.cp = cp;
        this.connect = cp.getConnect();
        noDataInDB = false;
        leftFromDB = new double[RECORD_SIZE];
        rightFromDB = new double[RECORD_SIZE];

     // The value fields are: IND_FMP, IND_DMP, IND_PFMP, IND_XMP, IND_YMP, IND_ZMP, IND_LATN,
     //                       IND_LONN, IND_DN, IND_LATS, IND_LONS, IND_DS, IND_XGCI, IND_YGCI, IND_ZGCI, IND_DF
        noValueIsPossible[IND_FMP] = true;
        // Only these fields may hold a marker; for all others isNoValue never reports missing and
        // getNoValue returns NaN.
        noValueIsPossible[IND_DMP] = true;
        noValueIsPossible[IND_PFMP] = true;
        noValueIsPossible[IND_XMP] = true;
        noValueIsPossible[IND_YMP] = true;
        noValueIsPossible[IND_ZMP] = true;
        noValueIsPossible[IND_LATN] = true;
        noValueIsPossible[IND_LONN] = true;
        noValueIsPossible[IND_DN] = true;
        noValueIsPossible[IND_LATS] = true;
        noValueIsPossible[IND_LONS] = true;
        noValueIsPossible[IND_DS] = true;
        noValueIsPossible[IND_XGCI] = true;
        noValueIsPossible[IND_YGCI] = true;
        noValueIsPossible[IND_ZGCI] = true;
        noValueIsPossible[IND_DF] = true;
        // Ordered by IND_*. The 0 entries belong to fields without markers and are never
        // consulted, since both readers check noValueIsPossible first.
        noValues = new double []
        {
            0., 0., 0., 0., 0., 0.,
            NOVALUE_FMP, NOVALUE_DMP, 0., NOVALUE_PFMP, NOVALUE_XMP, NOVALUE_YMP,
            NOVALUE_ZMP, NOVALUE_LATN, NOVALUE_LONN, NOVALUE_DN, NOVALUE_LATS,
            NOVALUE_LONS, NOVALUE_DS, NOVALUE_XGCI, NOVALUE_YGCI, NOVALUE_ZGCI,
            NOVALUE_DF
        };
    }

    /**
     * Reads L, MLAT and ILAT at the time through the interpolating getter and evaluates the first
     * model with them.
     */
    public double getModel1PlasmaFreq(TimeScale time) {
        double l = getDoubleValue(time, CALC_L);
        if (isNoValue(l, CALC_L)) return 0.0;
        double mlat = getDoubleValue(time, CALC_MLAT);
        if (isNoValue(mlat, CALC_MLAT)) return 0.0;
        double ilat = getDoubleValue(time, CALC_ILAT);
        if (isNoValue(ilat, CALC_ILAT)) return 0.0;
        return getModel1PlasmaFreq(time, l, mlat, ilat);
    }

    /**
     * nEq = 322.23 * 10^(0.49029 * (4 - L)), n = nEq * cos(pi * mlat / (2 * ilat))^-0.65, and the
     * result is sqrt(80.6 * n). Example: L = 4 and mlat = 0 give n = 322.23, so the result is
     * sqrt(25971.7), about 161.2. The time argument is not used by the formula.
     */
    public double getModel1PlasmaFreq(TimeScale time, double l, double mlat, double ilat) {
        double nEq = 322.23 * Math.pow(10.0, 0.49029 * (4.0 - l));
        double n = nEq * Math.pow(Math.cos(Math.PI * mlat * 1.0 / (2.0 * ilat)), -0.65);
        double freq = Math.sqrt(n * 80.6);
        return freq;
    }

    /**
     * Reads L and the radius RE at the time and evaluates the second model with them.
     */
    public double getModel2PlasmaFreq(TimeScale time) {
        double l = getDoubleValue(time, CALC_L);
        if (isNoValue(l, CALC_L)) return 0.0;
        double r = getDoubleValue(time, CALC_RE);
        if (isNoValue(r, CALC_RE)) return 0.0;
        return getModel2PlasmaFreq(time, l, r);
    }

    /**
     * For L < 4, n = (2288.5 ln r - 3089.4) * L + (-9286.7 ln r + 12832), clamped at 0; for L of 4
     * or more n is 0. Example: r = 1, L = 3 give n = 12832 - 9268.2 = 3563.8, so the result is
     * sqrt(287242), about 536.0. The time argument is unused.
     */
    public double getModel2PlasmaFreq(TimeScale time, double l, double r) {
        double n;
        if (l < 4) {
            double p1 = 2288.5 * Math.log(r) - 3089.4;
            double p0 = -9286.7 * Math.log(r) + 12832;
            n = p1 * l + p0;
        }
        else n = 0;
        if (n < 0) n = 0;
        double freq = Math.sqrt(n * 80.6);
        return freq;
    }

 // Sets to get prediction data from the database
    public void setReadFromDatabase(boolean wantFromDatabase) {
        // The effective mode changes only when "requested and connected" differs from the current
        // mode. The switch then resets all cache state through initControl, so days cached from
        // the other source are not reused.
        this.wantFromDatabase = wantFromDatabase;
     // The change mode only on change of the flag
        if (this.fromDatabase != (wantFromDatabase && connect.isConnected())) {
            this.fromDatabase = !this.fromDatabase;
            initControl();
        }
    }

    /**
     * null returns to discovering the folder under the shared resources folder; a non-null path
     * fixes the folder. The state is reset only when this actually changes the folder or the mode.
     */
    public void setFilePath(String filePath) {
     // The change is done only if the new value is not equal the previous one
        boolean isChanged = false;
        if (filePath == null) {
            if (specificFilePath) isChanged = true;
        }
        else {
            if (!specificFilePath) isChanged = true;
            else {
                if (!filePath.equals(this.filePath)) isChanged = true;
            }
        }

        if (isChanged) {
            this.filePath = filePath;
            specificFilePath = (filePath != null);
            initControl();
        }
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * In file mode this is the folder path, which stays null until initParam has discovered it; in
     * database mode it is a fixed label.
     */
    public String getSource() {
        if (!fromDatabase) return filePath;
        else return "RPI DATABASE";
    }

    public boolean isFromDatabase() {
        return fromDatabase;
    }

    public String getPath() {
        return filePath;
    }

    public boolean getCacheDBToDayCacheBuffers() {
        return cacheDBToDayCacheBuffers;
    }

    public void setCacheDBToDayCacheBuffers(boolean value) {
        cacheDBToDayCacheBuffers = value;
    }

    public void setNeedFootprintData(boolean flag) {
        needFootprintData = flag;
    }

    /**
     * Clears the flags so the next data access runs initParam again, which reallocates the buffers
     * and the day table; the database pair state is reset as well.
     */
    private void initControl() {
        initialized = false;
        exist = false;
        cacheNumber = -1;
        cacheYear = 0;
        cacheDayOfYear = 0;
        readInCache = false;
     // Some data for database
        absentYear = 0;
        absentDayOfYear = 0;
        leftFromDB = new double[RECORD_SIZE];
        rightFromDB = new double[RECORD_SIZE];
        noDataInDB = false;
    }

 // All getters. They will extract predicted values after interpolation taking into account
 // supposed dates and times of predictions. For calculated parameters they will firstly
 // calculate data from geomagnetic field (Geopack, Dipole, etc.).
    public double getXSM(TimeScale time) {
        return getDoubleValue(time, IND_XSM);
    }

    public double getYSM(TimeScale time) {
        return getDoubleValue(time, IND_YSM);
    }

    public double getZSM(TimeScale time) {
        return getDoubleValue(time, IND_ZSM);
    }

    public double getFCE(TimeScale time) {
        return getDoubleValue(time, IND_FCE);
    }

    public double getFPE(TimeScale time) {
        return getDoubleValue(time, IND_FPE);
    }

    public double getFMP(TimeScale time) {
        return getDoubleValue(time, IND_FMP);
    }

    public double getDMP(TimeScale time) {
        return getDoubleValue(time, IND_DMP);
    }

    public double getDPLA(TimeScale time) {
        return getDoubleValue(time, IND_DPLA);
    }

    public double getPFMP(TimeScale time) {
        return getDoubleValue(time, IND_PFMP);
    }

    public double getXMP(TimeScale time) {
        return getDoubleValue(time, IND_XMP);
    }

    public double getYMP(TimeScale time) {
        return getDoubleValue(time, IND_YMP);
    }

    public double getZMP(TimeScale time) {
        return getDoubleValue(time, IND_ZMP);
    }

    public double getLATN(TimeScale time) {
        return getDoubleValue(time, IND_LATN);
    }

    public double getLONN(TimeScale time) {
        return getDoubleValue(time, IND_LONN);
    }

    public double getDN_RE(TimeScale time) {
        return getDoubleValue(time, IND_DN);
    }

    public double getLATS(TimeScale time) {
        return getDoubleValue(time, IND_LATS);
    }

    public double getLONS(TimeScale time) {
        return getDoubleValue(time, IND_LONS);
    }

    public double getDS_RE(TimeScale time) {
        return getDoubleValue(time, IND_DS);
    }

    public double getXGCI_KM(TimeScale time) {
        return getDoubleValue(time, IND_XGCI);
    }

    public double getYGCI_KM(TimeScale time) {
        return getDoubleValue(time, IND_YGCI);
    }

    public double getZGCI_KM(TimeScale time) {
        return getDoubleValue(time, IND_ZGCI);
    }

    public double getDF(TimeScale time) {
        return getDoubleValue(time, IND_DF);
    }

    public double getRE(TimeScale time) {
        return getDoubleValue(time, CALC_RE);
    }

    public double getMLAT(TimeScale time) {
        return getDoubleValue(time, CALC_MLAT);
    }

    public double getL(TimeScale time) {
        return getDoubleValue(time, CALC_L);
    }

    public double getILAT(TimeScale time) {
        return getDoubleValue(time, CALC_ILAT);
    }

    public double getMLT(TimeScale time) {
        return getDoubleValue(time, CALC_MLT);
    }

    public double getLON(TimeScale time) {
        return getDoubleValue(time, CALC_LON);
    }

    public double getLAT(TimeScale time) {
        return getDoubleValue(time, CALC_LAT);
    }

    /**
     * The name is upper-cased first, so "mlt" selects getMLT. Any name not listed gives NaN.
     */
    public double get(TimeScale time, String parameterName) {
        double value = Double.NaN;

        parameterName = parameterName.toUpperCase();
        if (parameterName.equals(FIELDNAME_XSM)) value = getXSM(time); else
        if (parameterName.equals(FIELDNAME_YSM)) value = getYSM(time); else
        if (parameterName.equals(FIELDNAME_ZSM)) value = getZSM(time); else
        if (parameterName.equals(FIELDNAME_FCE)) value = getFCE(time); else
        if (parameterName.equals(FIELDNAME_FPE)) value = getFPE(time); else
        if (parameterName.equals(FIELDNAME_FMP)) value = getFMP(time); else
        if (parameterName.equals(FIELDNAME_DMP)) value = getDMP(time); else
        if (parameterName.equals(FIELDNAME_DPLA)) value = getDPLA(time); else
        if (parameterName.equals(FIELDNAME_PFMP)) value = getPFMP(time); else
        if (parameterName.equals("RE")) value = getRE(time); else
        if (parameterName.equals("MLAT")) value = getMLAT(time); else
        if (parameterName.equals("L")) value = getL(time); else
        if (parameterName.equals("ILAT")) value = getILAT(time); else
        if (parameterName.equals("MLT")) value = getMLT(time); else
        if (parameterName.equals("XMP")) value = getXMP(time); else
        if (parameterName.equals("YMP")) value = getYMP(time); else
        if (parameterName.equals("ZMP")) value = getZMP(time); else
        if (parameterName.equals("LON")) value = getLON(time); else
        if (parameterName.equals("LAT")) value = getLAT(time); else
        if (parameterName.equals("LATN")) value = getLATN(time); else
        if (parameterName.equals("LONN")) value = getLONN(time); else
        if (parameterName.equals("DN")) value = getDN_RE(time); else
        if (parameterName.equals("LATS")) value = getLATS(time); else
        if (parameterName.equals("LONS")) value = getLONS(time); else
        if (parameterName.equals("DS")) value = getDS_RE(time); else
        if (parameterName.equals("XGCI")) value = getXGCI_KM(time); else
        if (parameterName.equals("YGCI")) value = getYGCI_KM(time); else
        if (parameterName.equals("ZGCI")) value = getZGCI_KM(time); else
        if (parameterName.equals("DF")) value = getDF(time);
        return value;
    }

    /**
     * Returns NaN wherever no data or no interpolation is possible. The next variant instead
     * reports a missing value as the field's marker, and as NaN for fields without a marker.
     */
    public double getDoubleValue(TimeScale time, int indVal) {
        return getDoubleValue(time, indVal, false);
    }

    public double getIntDoubleValue(TimeScale time, int indVal) {
        return getDoubleValue(time, indVal, true);
    }

    /**
     * Finds ms of day, then interpolates from the day buffer or from the database pair. When the
     * time falls before the day's first record or after its last, it interpolates across midnight
     * with the neighbouring day's edge record. Without such a record, the edge value is kept only
     * within 10 minutes of it.
     */
    public double getDoubleValue(TimeScale time, int indVal, boolean internalValue) {
        double value = Double.NaN;
        int index = -1;
        int mSec;
        int cacheNo = -1;

        // Built from the calendar fields of the time, so it ranges from 0 to 86,399,999.
        mSec = calcMilliSeconds(time);
        // In pair mode a day buffer loaded earlier can still answer; otherwise the pair is re-read
        // only when the time has left it. When the pair still covers the time, cacheNo stays -1
        // and the pair branch below is used.
        if (isFromDatabase() && !cacheDBToDayCacheBuffers) {
         // If data is read from DB point by point - ensure the pair [left, right] around the time for interpolation
         // (the pair is read only on the first call or when going beyond it)
            if (!isPairRead(time)) {
             // Is there an appropriate day cache?
                cacheNo = getCacheNumber(time);
                if (cacheNo >= 0) setCurrentCacheBuffer(cacheNo);
                else readPairFromDB(time);
            }
        }
        else {
            // A day that cannot be loaded gives NaN here. On success cacheNumber is the current
            // buffer for that day.
            if (!ensureDataInCache(time)) return value;
            cacheNo = cacheNumber;
        }

        // index i means records i and i+1 bracket the time; -1 and Integer.MAX_VALUE are the
        // before-first and after-last markers handled at the edge block below.
        if (cacheNo >= 0) {
            index = getIndex(mSec);
            value = getDoubleValue(mSec, index, indVal);
        }
        else {
            // The pair is interpolated directly on minutes since the time origin.
            value = getDoubleValue(time.getTimeInMinutes(), indVal, leftFromDB, rightFromDB);
        }

        // The marker replaces NaN before the edge block, and that block skips marker values, so
        // the marker is what the caller receives.
        if (internalValue) {
            if (Double.isNaN(value)) value = getNoValue(indVal);
        }

     // Additional data from the neighbouring day when the time is at the edge of the day:
     // index == -1 means before the first record, index == MaxInt means after the last record
        if ((cacheNo >= 0) && ((index == -1) || (index == Integer.MAX_VALUE)) &&
            !Double.isNaN(value) && !isNoValue(value, indVal)) {

            // params is this day's edge record. delta is the distance from the interpolation start
            // and interval the span, both in ms; diff is the distance from the time to this day's
            // edge record.
            double[] params = null;
            double[] params1 = null;
            TimeScale otherTime = new TimeScale(time.getTimeInMinutes());
            boolean start;
            int delta;
            int interval;
            int diff;
            // Example: the first record is at 00:02 and the time is 00:01. Then delta = 60,000
            // (from midnight), interval = 120,000 (midnight to the first record), and diff =
            // 60,000.
            if (index == -1) {
             // data of the left record
                start = false;
                // ms since midnight.
                delta = mSec; // ms since the start of the day
                params = cacheBuffers[cacheNumber][0];
                interval = calcMilliSeconds(params[0]);
                diff = interval - delta;
                otherTime.add(Calendar.DATE, -1);
                otherTime = otherTime.endOfDay();
            }
            else {
             // Data of the right record
                start = true;
                // Example: the last record is at 23:58 and the time is 23:59. Then delta = diff =
                // 60,000, and interval = 120,000 up to midnight.
                int ind = cacheDesc[cacheNumber][CACHE_DATALENGTH] - 1;
                params = cacheBuffers[cacheNumber][ind];
                delta = mSec - calcMilliSeconds(params[0]);
                interval = NUMBER_OF_MILLISECONDS_PER_DAY - calcMilliSeconds(params[0]);
                diff = delta;
                otherTime.add(Calendar.DATE, 1);
                otherTime = otherTime.startOfDay();
            }

         // Ensure data of the neighbouring day for the second value
            cacheNo = -1;
            // ensureDataInCache or setCurrentCacheBuffer can switch cacheNumber to the
            // neighbouring day, so later reads of cacheBuffers[cacheNumber] refer to that day.
            if (isFromDatabase() && !cacheDBToDayCacheBuffers) {
                cacheNo = getCacheNumber(otherTime);
                if (cacheNo >= 0) setCurrentCacheBuffer(cacheNo);
                else if (!start) {
                    params1 = params;
                    params = readLeft(time);
                }
                else params1 = readRight(time);
            }
            else {
             // Try to read data for this day
                if (ensureDataInCache(otherTime)) cacheNo = cacheNumber;
            }
            // In pair mode, for the left edge this day's record becomes the right end and readLeft
            // supplies the previous row; for the right edge readRight supplies the next row. A
            // null row leaves the 10-minute test to decide.
            if (cacheNo >= 0) {
                index = getIndex(calcMilliSeconds(otherTime));
             // Get the value of the second parameter
                double value1;
                // The next day contributes its first record and the previous day its last;
                // cacheNumber now points at that neighbouring day.
                if (start) value1 = getDoubleValue(0, indVal);
                else value1 = getDoubleValue(cacheDesc[cacheNumber][CACHE_DATALENGTH] - 1, indVal);
                if (!Double.isNaN(value1)) {
                    // Completes the after-last example: with the next day's first record at 00:02,
                    // interval becomes 240,000, and 23:59 is weighted 60,000 / 240,000 = 0.25
                    // toward it.
                    if (start) interval += calcMilliSeconds(cacheBuffers[cacheNumber][0][0]);
                    else {
                     // The second value belongs to the previous day: swap the values and shift delta and interval
                        double tmp = value1;
                        value1 = value;
                        value = tmp;
                        int ind = cacheDesc[cacheNumber][CACHE_DATALENGTH] - 1;
                        // Completes the before-first example: with the previous day's last record
                        // at 23:58, 120,000 is added to both, so delta = 180,000 and interval =
                        // 240,000. The result is the previous value plus 0.75 of the step to this
                        // day's first value.
                        delta += NUMBER_OF_MILLISECONDS_PER_DAY - calcMilliSeconds(cacheBuffers[cacheNumber][ind][0]);
                        interval += NUMBER_OF_MILLISECONDS_PER_DAY - calcMilliSeconds(cacheBuffers[cacheNumber][ind][0]);
                    }

                 // Interpolate between the first and the second value
                    value += (value1 - value) * delta / interval;
                }
                else {
                 // If it's past by more than 10 minutes - do not return a value
                    if (diff > 10 * 60 * 1000) value = Double.NaN;
                }
            }
            else {
             // Interpolate by records read from DB, otherwise if it's past by more than 10 minutes - do not return a value
                if (params != null && params1 != null) {
                    // Interpolates between the two rows read from the table, using their own
                    // stored times.
                    value = getDoubleValue(time.getTimeInMinutes(), indVal, params, params1);
                }
                else {
                    // 600,000 ms: beyond 10 minutes from this day's edge record, a one-sided value
                    // is not returned.
                    if (diff > 10 * 60 * 1000) value = Double.NaN;
                }
            }
        }

        return value;
    }

    /**
     * Counts every record from all days and sources without time bounds.
     */
    public int countEntries() {
        return countEntries(null, null);
    }

    /**
     * File mode walks the records with the enumeration below and counts them. Database mode runs
     * COUNT(*) with the optional bounds. An SQL error is printed and the count stays 0.
     */
    public int countEntries(TimeScale start, TimeScale end) {
        int count = 0;

        if (!fromDatabase) {
            EnumeratePredictionEntries enumer = new EnumeratePredictionEntries(start, end);
            while (enumer.hasMoreElements()) {
                enumer.nextElement();
                ++count;
            }
        }
        else {
            Statement st = null;
            try {
                String where = getTimeRestrictionWhereString(start, end);
                if (!where.equals("")) where = new StringBuilder(" WHERE").append(where).toString();
                st = connect.createStatement();
                ResultSet rs = st.executeQuery(new StringBuilder("SELECT COUNT(*) FROM Prediction").append(where).toString());
                rs.next();
                count = rs.getInt(1);
            }
            catch (SQLException e) {
                System.out.println(e.toString());
            } finally {
                DBConnect.close(st);
            }
        }

        return count;
    }

    /**
     * Builds " Time_UT >= '…' AND Time_UT <= '…'" with a leading space so callers can prefix "
     * WHERE". Both bounds are inclusive, and the result is empty when both are null.
     */
    private String getTimeRestrictionWhereString(TimeScale start, TimeScale end) {
        String where = "";
        if (start != null) where = where + " Time_UT >= '" + start.toTimestamp() + "'";
        if (end != null) {
            if (!where.equals("")) where = where + " AND";
            where = where + " Time_UT <= '" + end.toTimestamp() + "'";
        }
        return where;
    }

    /**
     * Yields the stored record times, in minutes and wrapped as Double, within optional inclusive
     * bounds. It drives the outer object's day cursor, file index and current buffer, so starting
     * a second walk on the same object restarts that cursor.
     */
    public class EnumeratePredictionEntries implements Enumeration {

        private boolean nextElementExist = false;
        private double time;
        private TimeScale end = null;

        public EnumeratePredictionEntries() {
            this(null, null);
        }

        /**
         * Prefetches the first record inside the bounds. Records before start are skipped, and the
         * walk stops at the first record after end; e.g. with start 10:00, a record at 09:58 is
         * skipped and one at 10:00 is taken.
         */
        public EnumeratePredictionEntries(TimeScale start, TimeScale end) {
            if (end != null) this.end = end;

            nextElementExist = initAllRead(start);
            while (nextElementExist) {
                nextElementExist = nextEntryDayRead();
                if (!nextElementExist) {
                    nextElementExist = nextDayRead(end);
                    if (nextElementExist) nextEntryDayRead();
                }
                if (nextElementExist) {
                    time = cacheBuffers[cacheNumber][dayReadRecNo][IND_TIME];
                    if ((start != null && !(start.getTimeInMinutes() <= time)) ||
                        (end != null && !(time <= end.getTimeInMinutes()))) {
                        // The record is out of bounds. If start is satisfied it must lie past end,
                        // so the walk ends; otherwise it lies before start and the scan continues.
                        if (start == null || start.getTimeInMinutes() <= time) nextElementExist = false;
                        continue;
                    }
                    break;
                }
            }
        }

        public boolean hasMoreElements() {
            return nextElementExist;
        }

        /**
         * Returns the prefetched time, then advances to the next record, moving to the next day
         * when the current one is used up. It stops once a record passes end, and returns 0.0 when
         * nothing is left.
         */
        public Object nextElement() {
            double time = 0.;

            if (nextElementExist) {
                time = this.time;
                nextElementExist = nextEntryDayRead();
                if (!nextElementExist) {
                    nextElementExist = nextDayRead(end);
                    if (nextElementExist) nextEntryDayRead();
                }
                if (nextElementExist) {
                    if (end == null || cacheBuffers[cacheNumber][dayReadRecNo][IND_TIME] <= end.getTimeInMinutes()) {
                        this.time = cacheBuffers[cacheNumber][dayReadRecNo][IND_TIME];
                    }
                    else {
                        nextElementExist = false;
                    }
                }
            }

            return new Double(time);
        }
    }

    public boolean initAllRead() {
        return initAllRead(null);
    }

    /**
     * Positions the day cursor on the first day at or after start's day (file mode) or on the time
     * of the first row at or after start (database mode). It is false when there is no data.
     */
    public boolean initAllRead(TimeScale start) {
        TimeScale time;
        boolean result = false;
        if (dataExist()) {
            time = getFirstDate(start);
            if (time != null) result = initDayRead(time);
        }
        return result;
    }

    public boolean nextDayRead() {
        return nextDayRead(null);
    }

    /**
     * Moves the day cursor to the next day with data. It is false when there are no more days or
     * the next one lies after end.
     */
    public boolean nextDayRead(TimeScale end) {
        return initDayRead(getNextDate(end));
    }

    public TimeScale getFirstDate() {
        return getFirstDate(null);
    }

    /**
     * File mode lists the files matching the name pattern, sorts them, and returns the day of the
     * first file not earlier than start's day. It returns null when the folder is unknown, empty,
     * or has no such file. Database mode returns the earliest Time_UT, at or after start when
     * given.
     */
    public TimeScale getFirstDate(TimeScale start) {
        TimeScale time = null;
        if (!fromDatabase) {
            if (filePath == null) return null; // Not initialized
            TimeScale startOfDay = null;
            if (start != null) startOfDay = start.startOfDay();

            // fileIndex stays -1 when no file qualifies, which also makes getNextDate return null.
            fileIndex = -1;
          // Get the list of prediction files
            PredictedFileNameFilter filter = new PredictedFileNameFilter();
            File fileObj = new File(filePath);
            listOfFiles = fileObj.list(filter);
            if (listOfFiles != null) {
                // Year and day have fixed widths in the names, so the sorted order of the names
                // follows the order of the days.
                Sort.qsort(listOfFiles);
                if (startOfDay != null) {
                 // Looking for file for this day
                    fileIndex = -1;
                    for (int i = 0; i < listOfFiles.length; ++i) {
                     // Get the date from the file name
                        TimeScale timeOfFile = getTimeOfFile(listOfFiles[i]);
                        // A day equal to or after the start day qualifies; days are compared at
                        // their start of day.
                        if (timeOfFile.equals(startOfDay) || timeOfFile.after(startOfDay)) {
                            fileIndex = i;
                            break;
                        }
                    }
                }
                else fileIndex = 0;
                if (fileIndex >= 0) time = getTimeOfFile(listOfFiles[fileIndex]);
            }
        }
        else {
            // Columns 1 and 2 are the timestamp and its text form, the same pair the day query
            // reads.
            String query = "SELECT MIN(Time_UT), CAST(MIN(Time_UT) AS CHAR(24)) FROM Prediction";
            if (start != null) query = query + " WHERE Time_UT >= '" + start.toTimestamp() + "'";
            Statement st = null;
            try {
                st = connect.createStatement();
                ResultSet rs = st.executeQuery(query);
                if (rs.next()) time = Interbase.getTimescale(rs, 1, 2);
            } catch (SQLException e) {
                System.out.println(e.toString());
            } finally {
                DBConnect.close(st);
            }
        }
        return time;
    }

    public TimeScale getNextDate() {
        return getNextDate(null);
    }

    /**
     * Advances to the next file and returns its day, or null after the last file or past end.
     * Database mode takes the first row after the end of the day being read and compares that
     * row's day with end.
     */
    public TimeScale getNextDate(TimeScale end) {
        TimeScale time = null;
        if (fileIndex >= 0) {
            if (!fromDatabase) {
                if (fileIndex < listOfFiles.length) {
                    ++fileIndex;
                    if (fileIndex < listOfFiles.length) {
                        time = getTimeOfFile(listOfFiles[fileIndex]);
                        if (end != null && !time.equals(end) && time.after(end)) time = null;
                    }
                }
            }
            else {
                // dayReadTime must be set by an earlier initDayRead.
                String query = "SELECT MIN(Time_UT), CAST(MIN(Time_UT) AS CHAR(24)) FROM Prediction"
                             + " WHERE Time_UT > '" + dayReadTime.endOfDay().toTimestamp() + "'";
                Statement st = null;
                try {
                    st = connect.createStatement();
                    ResultSet rs = st.executeQuery(query);
                    if (rs.next()) {
                        time = Interbase.getTimescale(rs, 1, 2);
                        if (end != null && time != null) {
                            TimeScale time0 = time.startOfDay();
                            if (!time0.equals(end) && time0.after(end)) time = null;
                        }
                    }
                } catch (SQLException e) {
                    System.out.println(e.toString());
                } finally {
                    DBConnect.close(st);
                }
            }
        }
        return time;
    }

    /**
     * Resets the record cursor to before the first record; the result says whether the day has
     * data.
     */
    public boolean initDayRead(TimeScale time) {
        boolean result = false;
        dayReadTime = time;
        dayReadRecNo = -1;
        if (time != null && dataExist(time)) result = true;
        return result;
    }

    /**
     * Loads the day into a buffer if needed and advances the record number. It answers false once
     * past the last record; the number then stays at the record count, so repeated calls keep
     * answering false.
     */
    public boolean nextEntryDayRead() {
        boolean result = false;
        if (dataExist(dayReadTime)) {
            if (!ensureDataInCache(dayReadTime)) return false;
            if (dayReadRecNo < cacheDesc[cacheNumber][CACHE_DATALENGTH]) {
                ++dayReadRecNo;
                if (dayReadRecNo < cacheDesc[cacheNumber][CACHE_DATALENGTH]) result = true;
            }
        }
        return result;
    }

  // Checking functions - to ensure the possibility of data calculation
  // Returns 'false' if there is no file (and it may then appear) or
  // the file is erroneous (which may be corrected)
    public boolean dataExist() {
        // Runs the one-time setup lazily; exist reflects whether the files or the connection were
        // usable at that moment.
        initParam();
        return exist;
    }

    /**
     * Uses the day table, which probes the file or the table only for days not seen before.
     */
    public boolean dataExist(TimeScale time) {
        if (!dataExist()) return false;
        return dayExists(time);
    }

    /**
     * DMP serves as the presence test. A DMP equal to its marker still counts as present here,
     * since only NaN is rejected.
     */
    public boolean valueExist(TimeScale time) {
        return !Double.isNaN(getDMP(time));
    }

    /**
     * Requires DMP and an XGCI different from its marker.
     */
    public boolean footprintValueExist(TimeScale time) {
     // If the parameter exists then check XGCI
        if (!valueExist(time)) return false;

        if (getXGCI_KM(time) != NOVALUE_XGCI) return true;
        else return false;
    }

  // Returns true if there is no value
    public boolean isNoValue(double value, int indValue) {
        // Example: isNoValue(1E+8, IND_FMP) is true, isNoValue(1E+8, IND_XSM) is false because XSM
        // has no marker, and an index of 50 always counts as no value.
        boolean result = false;
        if ((indValue >= 0) && (indValue < RECORD_SIZE)) {
            if (noValueIsPossible[indValue]) result = (value == noValues[indValue]);
        }
     // Calculated fields have no special "no value"; any other index is treated as no value
        else {
            // Indices 100 to 106 fall through with false; every other index outside the record
            // counts as no value.
            if ((indValue < CALC_RE) || (indValue >= CALC_LAT + 1)) result = true;
        }
        return result;
    }

    /**
     * NaN for fields without a marker, for calculated fields and for unknown indices.
     */
    public double getNoValue(int indValue) {
        double noValue = Double.NaN;
        if ((indValue >= 0) && (indValue < RECORD_SIZE)) {
            if (noValueIsPossible[indValue]) noValue = noValues[indValue];
        }
        return noValue;
    }

  // This function is to get information about the fields of parameters
    public DescPredictField predictFieldDesc(int fieldIndex) {
        // Accepts 0 to 22 and 100 to 106. Other indices throw with the offset already subtracted,
        // so 23 is reported as -77.
        if ((fieldIndex >= 0) && (fieldIndex < RECORD_SIZE)) return descRealFields[fieldIndex];
        fieldIndex -= CALC_INDEX_BASE;
        if ((fieldIndex < 0) || (fieldIndex >= QTY_OF_CALC_FIELDS)) throw new RuntimeException("Illegal decription field of predicted information: " + fieldIndex);
        return descCalcFields[fieldIndex];
    }

    public String predictFieldName(int fieldIndex) {
        return predictFieldDesc(fieldIndex).shortName;
    }

    public double predictFieldMinValue(int fieldIndex) {
        return predictFieldDesc(fieldIndex).minValue;
    }

    public double predictFieldMaxValue(int fieldIndex) {
        return predictFieldDesc(fieldIndex).maxValue;
    }

    public int predictFieldDecimals(int fieldIndex) {
        return predictFieldDesc(fieldIndex).decimals;
    }

    /**
     * Picks the bracketing records by index; at an edge one side is null, so the single edge
     * record's value is returned unchanged. The requested time is rebuilt as the record's day
     * start plus mSec, e.g. mSec = 90,000 adds 1.5 minutes.
     */
    private double getDoubleValue(int mSec, int index, int indVal) {
        double[] left = null;
        double[] right = null;
        double time;

     // index -1 means before the first record, MaxInt means after the last one;
     // the requested time is rebuilt from the day of the record and mSec
        if (index == -1) {
            right = cacheBuffers[cacheNumber][0];
            time = right[0];
        }
        else if (index == Integer.MAX_VALUE) {
            left = cacheBuffers[cacheNumber][cacheDesc[cacheNumber][CACHE_DATALENGTH] - 1];
            time = left[0];
        }
        else {
            left = cacheBuffers[cacheNumber][index];
            right = cacheBuffers[cacheNumber][index + 1];
            time = left[0];
        }
        time = new TimeScale(time).startOfDay().getTimeInMinutes() + mSec / 60000.0;

        return getDoubleValue(time, indVal, left, right);
    }

    /**
     * Linear interpolation on minutes: left + (right - left) * delta / interval. With only one
     * record its value is returned, and delta == 0 returns the left value as stored, marker
     * included. A NaN or marker at either end of a real interpolation gives NaN.
     */
    private double getDoubleValue(double time, int indVal, double[] left, double[] right) {
        double value;
        if (left == null && right == null) return Double.NaN;
        else if (left == null) {
            value = getDoubleValue(right, indVal);
        }
        else if (right == null) {
            value = getDoubleValue(left, indVal);
        }
        else {
            value = getDoubleValue(left, indVal);
            double value1 = getDoubleValue(right, indVal);
            // Example: left 10 at minute 0, right 14 at minute 2, time 0.5 gives 10 + 4 * 0.25 =
            // 11.
            double delta = time - left[IND_TIME];
            double interval = right[IND_TIME] - left[IND_TIME];
            if (delta != 0) {
                if (delta == interval) value = value1;
                else if (Double.isNaN(value) || Double.isNaN(value1) ||
                         isNoValue(value, indVal) || isNoValue(value1, indVal)) value = Double.NaN;
                else {
                 // MLT wraps around midnight (e.g. 23.x and 0.x hours) - interpolate across the 24-hour boundary
                    if (indVal == CALC_MLT && (value > 23 && value1 < 1 || value1 > 23 && value < 1)) {
                        // Example: 23.5 and 0.5 at halfway become 23.5 and 24.5, giving 24.0,
                        // which wraps to 0.0.
                        if (value > 23 && value1 < 1) value1 += 24; else value += 24;
                        value += (value1 - value) * (delta / interval);
                        if (value >= 24) value -= 24;
                    }
                    else value += (value1 - value) * (delta / interval);
                }
            }
        }

        return value;
    }

    private double getDoubleValue(int index, int indVal) {
        return getDoubleValue(cacheBuffers[cacheNumber][index], indVal);
    }

    /**
     * Record fields are returned raw. Calculated fields are computed only when the record's DMP is
     * not NaN, and an index with no case gives NaN.
     */
    private double getDoubleValue(double[] params, int indVal) {
        double value = Double.NaN;
     // Values of the record are returned as they are
        if (indVal < RECORD_SIZE) value = params[indVal];
     // Calculated values need DMP to be set
        else if (!Double.isNaN(params[IND_DMP])) {
            switch(indVal) {
                case(IND_RE): value = getRE(params); break;
                case(IND_MLAT): value = getMLAT(params); break;
                case(IND_L): value = getL(params); break;
                case(IND_ILAT): value = getILAT(params); break;
                case(IND_MLT): value = getMLT(params); break;
                case(IND_LON): value = getLON(params); break;
                case(IND_LAT): value = getLAT(params); break;
            }
        }
        return value;
    }

    /**
     * Both strategies share the same result convention: -1 at or before the first record,
     * Integer.MAX_VALUE at or after the last.
     */
    private int getIndex(int mSec) {
        int index;

        if (cacheDesc[cacheNumber][CACHE_IS_EVENLY_SPACED] == 1) index = getIndexUniform(mSec);
        else index = getIndexScatter(mSec);

        return index;
    }

    /**
     * Example: first record at 0 ms, step 120,000 ms and 720 records, so the last is at
     * 86,280,000. mSec = 250,000 gives (250,000 - 0) / 120,000 = 2, i.e. records 2 and 3. With one
     * record the step stays 0, and every time lands on a marker without dividing.
     */
    private int getIndexUniform(int mSec) {
        int index;

     // Returns -1 before the first record, MaxInt after the last record
     // mSec - the requested time in ms since the start of the day
     // cacheDesc[cacheNumber][CACHE_FIRST_REC_IN_MILLISECONDS] - time of the first record in ms
     // cacheDesc[cacheNumber][CACHE_DATALENGTH] - number of records
     // cacheDesc[cacheNumber][CACHE_RECORD_INTERVAL_IN_MILLISECONDS] - interval between records in ms
        if (mSec <= cacheDesc[cacheNumber][CACHE_FIRST_REC_IN_MILLISECONDS]) index = -1;
        else if (mSec >= cacheDesc[cacheNumber][CACHE_FIRST_REC_IN_MILLISECONDS] +
                        (cacheDesc[cacheNumber][CACHE_DATALENGTH] - 1) * cacheDesc[cacheNumber][CACHE_RECORD_INTERVAL_IN_MILLISECONDS])
            index = Integer.MAX_VALUE;
        else index = (mSec - cacheDesc[cacheNumber][CACHE_FIRST_REC_IN_MILLISECONDS]) /
                        cacheDesc[cacheNumber][CACHE_RECORD_INTERVAL_IN_MILLISECONDS];
        return index;
    }

    /**
     * Repeats the saved answer for the same ms. It scans from the previous index when the move is
     * under 2.4 hours, and scans from the nearer end when the previous lookup lay close to either
     * end. Otherwise it bisects between the previous index and the end in the direction of the
     * move, and saves the outcome for next time.
     */
    private int getIndexScatter(int mSec) {
        // Also covers the first lookup of a day, since LAST_MILLISECONDS starts at -1 and no ms
        // value is negative.
        if (cacheDesc[cacheNumber][CACHE_LAST_MILLISECONDS] == mSec) return cacheDesc[cacheNumber][CACHE_LAST_INDEX];

        boolean seqSearch = true;
        int from = -1;
        int direction = 1;
        int left = -1;
        int right = -1;
        int delta = mSec - cacheDesc[cacheNumber][CACHE_LAST_MILLISECONDS];

        if (cacheDesc[cacheNumber][CACHE_LAST_MILLISECONDS] != -1) {
         // Check for the closest location
            if ((delta >= 0) && (delta < MUCH_FOR_SCAN)) {
                from = lastIndex(); direction = 1;
            }
            else if ((delta < 0) && (-delta < MUCH_FOR_SCAN)) {
                from = lastIndex(); direction = -1;
            }
        }

     // If there is no close location
        if (from == -1) {
         // ... Closer to the beginning of the array
            if (cacheDesc[cacheNumber][CACHE_LAST_MILLISECONDS] < MUCH_FOR_SCAN) {
                // On a fresh buffer LAST_MILLISECONDS is -1, which is below MUCH_FOR_SCAN, so the
                // first lookup scans forward from record 0.
                from = 0; direction = 1;
            }
         // ... Closer to the end of the array
            else if ((NUMBER_OF_MILLISECONDS_PER_DAY - cacheDesc[cacheNumber][CACHE_LAST_MILLISECONDS]) < MUCH_FOR_SCAN) {
                from = cacheDesc[cacheNumber][CACHE_DATALENGTH] - 1; direction = -1;
            }
            else {
                // The bracket starts at the previous index, which stays valid as an edge because
                // the half-day side was chosen by the sign of the move.
                seqSearch = false;
                if (delta > 0) {
                    left = lastIndex(); right = cacheDesc[cacheNumber][CACHE_DATALENGTH] - 1;
                }
                else {
                    left = 0; right = lastIndex();
                }
            }
        }

        int index;
        if (seqSearch) index = getIndexScan(mSec, from, direction);
        else index = getIndexMedian(mSec, left, right);

     // Save the value for later to check for move by follow-up
        cacheDesc[cacheNumber][CACHE_LAST_MILLISECONDS] = mSec;
        // The marker values are stored too; lastIndex maps them back to real positions.
        cacheDesc[cacheNumber][CACHE_LAST_INDEX] = index;
        return index;
    }

    /**
     * Converts the saved result into a usable array position: -1 becomes 0 and Integer.MAX_VALUE
     * becomes the last record.
     */
    private int lastIndex() {
        int last = cacheDesc[cacheNumber][CACHE_LAST_INDEX];
     // Map the out-of-range markers to the limits of the array
        if (last == -1) last = 0;
        else if (last == Integer.MAX_VALUE) last = cacheDesc[cacheNumber][CACHE_DATALENGTH] - 1;
        return last;
    }

    /**
     * Forward: finds the first record later than the time and steps back one; running past the end
     * gives Integer.MAX_VALUE, and stopping at record 0 gives -1. Backward: finds the first record
     * at or before the time; landing on the last record gives Integer.MAX_VALUE, and none gives
     * -1.
     */
    private int getIndexScan(int mSec, int from, int direction) {
        int index = from;
        int to;
        // Record times are absolute minutes, so ms of day is turned back into a full time on the
        // current buffer's day.
        double min = calcDateInMinutes(cacheYear, cacheDayOfYear, mSec);
     // Go by the elements of array
        if (direction == 1) {
            to = cacheDesc[cacheNumber][CACHE_DATALENGTH] - 1;
            while (index <= to) {
                if (min < cacheBuffers[cacheNumber][index][IND_TIME]) break;
                ++index;
            }
            // Example: records at 0, 2, 4 minutes and a time of 3 stop the loop at record 2 (4 >
            // 3), so the result is 1.
            if (index > to) index = Integer.MAX_VALUE;
            else --index;
        }
        else {
            to = 0;
            while (index >= 0) {
                if (min >= cacheBuffers[cacheNumber][index][IND_TIME]) break;
                --index;
            }
            // A time at or after the last record reports the after-last marker, matching
            // getIndexUniform.
            if (index == cacheDesc[cacheNumber][CACHE_DATALENGTH] - 1) index = Integer.MAX_VALUE;
        }

        return index;
    }

    /**
     * Bisection that keeps record[left] <= time < record[right] and returns left. The boundary
     * checks cover only the whole day, so the given left and right must already bracket the time.
     */
    private int getIndexMedian(int mSec, int left, int right) {
        int median = left;
        double val = calcDateInMinutes(cacheYear, cacheDayOfYear, mSec);

     // Checking of boundary cases
        if (val <= cacheBuffers[cacheNumber][0][IND_TIME]) return -1;
        else if (val >= cacheBuffers[cacheNumber][cacheDesc[cacheNumber][CACHE_DATALENGTH] - 1][IND_TIME]) return Integer.MAX_VALUE;

     // Binary search
        while (right - left > 1) {
            // Example: left 0, right 8 and a time between records 5 and 6 narrow to 4/8, then 4/6,
            // then 5/6, returning 5.
            median = (left + right) / 2;
            if (val < cacheBuffers[cacheNumber][median][IND_TIME]) right = median;
            else left = median;
        }
        return left;
    }

    /**
     * Makes the day of the time the current buffer, reusing a loaded one or loading into the
     * buffer with the oldest load time. A failed load marks the day absent in the day table, so
     * later calls return false without touching the file or table.
     */
    private boolean ensureDataInCache(TimeScale time) {
        int cacheNo;
        int index;
        boolean result = false;

        if (!dataExist()) return result;

     // First, check whether the day is already in a cache buffer
        cacheNo = getCacheNumber(time);
        // Found: only the current pointers change; the load time is kept, so buffer reuse follows
        // load order rather than use order.
        if (cacheNo >= 0) {
            setCurrentCacheBuffer(cacheNo);
            result = true;
        }
     // Check if there is a day
        else {
            if (dataExist(time)) {
             // Reuse the least recently loaded cache buffer
                cacheNumber = getIndexOfLeastRecentCacheBuffer();
                // The descriptor is reset before filling. LAST_* at -1 make the first scattered
                // lookup scan from record 0, and evenly spaced starts true until a differing step
                // clears it.
                cacheYear = time.get(Calendar.YEAR);
                cacheDayOfYear = time.get(Calendar.DAY_OF_YEAR);
             // Save the description of the buffer
                cacheDesc[cacheNumber][CACHE_YEAR] = cacheYear;
                cacheDesc[cacheNumber][CACHE_DAYOFYEAR] = cacheDayOfYear;
                TimeScale tm = new TimeScale();
                long lTime = tm.getTimeInMilliSeconds();
                // The current time in ms is split into high and low 32 bits;
                // getIndexOfLeastRecentCacheBuffer rebuilds the long.
                cacheDesc[cacheNumber][CACHE_LOADTIMESTAMP_M] = (int)(lTime >>> 32);
                cacheDesc[cacheNumber][CACHE_LOADTIMESTAMP_L] = (int)lTime;
                cacheDesc[cacheNumber][CACHE_DATALENGTH] = 0;
                cacheDesc[cacheNumber][CACHE_IS_EVENLY_SPACED] = 1;
                cacheDesc[cacheNumber][CACHE_FIRST_REC_IN_MILLISECONDS] = 0;
                cacheDesc[cacheNumber][CACHE_RECORD_INTERVAL_IN_MILLISECONDS] = 0;
                cacheDesc[cacheNumber][CACHE_LAST_MILLISECONDS] = -1;
                cacheDesc[cacheNumber][CACHE_LAST_INDEX] = -1;
             // Fill the buffer
                try {
                    result = readDataIntoCache(time);
                } catch (IOException e) {
                    System.out.println(e.toString());
                } catch (SQLException e) {
                    System.out.println(e.toString());
                }

                if (!result) {
                 // Mark the day as absent
                    absentYear = time.get(Calendar.YEAR);
                    absentDayOfYear = time.get(Calendar.DAY_OF_YEAR);
                    // dayExists has already entered this day into dayDesc on the way here, so the
                    // lookup finds its slot.
                    index = getIndexOfDay(absentYear, absentDayOfYear);
                    dayDesc[index][DAY_EXISTS] = 0;
                    dayDesc[index][DAY_HITS] = 1;
                 // Free the buffer, so no later lookup takes it for this day
                    cacheDesc[cacheNumber][CACHE_YEAR] = -1;
                    cacheDesc[cacheNumber][CACHE_DAYOFYEAR] = -1;
                    cacheNumber = -1;
                    cacheYear = 0;
                    cacheDayOfYear = 0;
                }
            }
        }

        return result;
    }

    private void setCurrentCacheBuffer(int cacheNo) {
        cacheNumber = cacheNo;
        cacheYear = cacheDesc[cacheNumber][CACHE_YEAR];
        cacheDayOfYear = cacheDesc[cacheNumber][CACHE_DAYOFYEAR];
    }

  // Fills the current cache buffer with the records of the day of 'time'
    private boolean readDataIntoCache(TimeScale time) throws IOException, SQLException {
        // Fills the current buffer from the source and records the spacing. The second record sets
        // the step and the first-record offset, and any later differing step clears the evenly
        // spaced flag. Example: records at 00:00, 00:02 and 00:05 give a step of 2 minutes, then a
        // step of 3, so lookups will search.
        int len = 0;
        int firstRecInMinutes = -1;
        boolean result = true;
        TimeScale tmpUT = new TimeScale();
        int recIntInMinutes = -1;
        int nowTotMinutes, prevTotMinutes = 0;
        double xsm, ysm, zsm, fce, fpe, fmp, dmp, dpla, pfmp, xmp, ymp, zmp,
        	   latn, lonn, dn, lats, lons, ds, xgci, ygci, zgci, df;

     // Reading parameters of prediction
        double[][] refElements = cacheBuffers[cacheNumber];
        // Created in both modes; only the database path runs a query on it, and it is closed in
        // the finally block.
        Statement st = connect.createStatement();
        try {
            if (initReading(st, time)) {
                while (existNextRecord()) {
                 // Only records of the cached day are taken
                    getTime(tmpUT);
                    // Rows from another day of the year are skipped; the year itself is not
                    // compared.
                    if (tmpUT.get(Calendar.DAY_OF_YEAR) != cacheDayOfYear)
                        continue;

                    xsm = readDouble(IND_XSM);
                    ysm = readDouble(IND_YSM);
                    zsm = readDouble(IND_ZSM);
                    fce = readDouble(IND_FCE);
                    fpe = readDouble(IND_FPE);
                    fmp = readDouble(IND_FMP);
                    dmp = readDouble(IND_DMP);
                    dpla = readDouble(IND_DPLA);
                    pfmp = readDouble(IND_PFMP);
                    xmp = readDouble(IND_XMP);
                    ymp = readDouble(IND_YMP);
                    zmp = readDouble(IND_ZMP);
                    latn = readDouble(IND_LATN);
                    lonn = readDouble(IND_LONN);
                    dn = readDouble(IND_DN);
                    lats = readDouble(IND_LATS);
                    lons = readDouble(IND_LONS);
                    ds = readDouble(IND_DS);
                    xgci = readDouble(IND_XGCI);
                    ygci = readDouble(IND_YGCI);
                    zgci = readDouble(IND_ZGCI);
                    df = readDouble(IND_DF);

                    // Minutes of day only, so seconds do not affect the spacing test.
                    nowTotMinutes = tmpUT.get(Calendar.MINUTE) + tmpUT.get(Calendar.HOUR_OF_DAY) * 60;

                 // If this is the second element - evaluate distance, for subsequent - compare
                    if (len == 0) firstRecInMinutes = nowTotMinutes;
                    else if (len == 1) {
                        // The first-record offset is also written only here, so a one-record day
                        // keeps offset 0 and step 0 from ensureDataInCache.
                        recIntInMinutes = nowTotMinutes - prevTotMinutes;
                        cacheDesc[cacheNumber][CACHE_RECORD_INTERVAL_IN_MILLISECONDS] = recIntInMinutes * 60 * 1000;
                        cacheDesc[cacheNumber][CACHE_FIRST_REC_IN_MILLISECONDS] = firstRecInMinutes * 60 * 1000;
                    }
                    else if (cacheDesc[cacheNumber][CACHE_IS_EVENLY_SPACED] == 1 &&
                             nowTotMinutes - prevTotMinutes != recIntInMinutes)
                        cacheDesc[cacheNumber][CACHE_IS_EVENLY_SPACED] = 0;
                    prevTotMinutes = nowTotMinutes;

                    // Each row is stored at the next free position, so the day may hold at most
                    // cacheLength rows.
                    refElements[len][IND_TIME] = tmpUT.getTimeInMinutes();
                    refElements[len][IND_XSM] = xsm;
                    refElements[len][IND_YSM] = ysm;
                    refElements[len][IND_ZSM] = zsm;
                    refElements[len][IND_FCE] = fce;
                    refElements[len][IND_FPE] = fpe;
                    refElements[len][IND_FMP] = fmp;
                    refElements[len][IND_DMP] = dmp;
                    refElements[len][IND_DPLA] = dpla;
                    refElements[len][IND_PFMP] = pfmp;
                    refElements[len][IND_XMP] = xmp;
                    refElements[len][IND_YMP] = ymp;
                    refElements[len][IND_ZMP] = zmp;
                    refElements[len][IND_LATN] = latn;
                    refElements[len][IND_LONN] = lonn;
                    refElements[len][IND_DN] = dn;
                    refElements[len][IND_LATS] = lats;
                    refElements[len][IND_LONS] = lons;
                    refElements[len][IND_DS] = ds;
                    refElements[len][IND_XGCI] = xgci;
                    refElements[len][IND_YGCI] = ygci;
                    refElements[len][IND_ZGCI] = zgci;
                    refElements[len][IND_DF] = df;
                    ++len;

                }
                closeReading();
            }
            else result = false;
        } finally {
            DBConnect.close(st);
        }
        // An exception thrown above skips this line, leaving the length 0 as set before the load;
        // the exception is reported by ensureDataInCache.
        cacheDesc[cacheNumber][CACHE_DATALENGTH] = len;

        return result;
    }

    /**
     * File mode opens the day file and re-reads its header to set the column positions, and fails
     * when no header line is found. Database mode runs the one-day query. The opened reader or
     * result set stays in fields for the record loop.
     */
    private boolean initReading(Statement st, TimeScale time) {
        boolean result = true;

        timeForReading = time;
        if (!fromDatabase) {
            fileName = getFileName(timeForReading);
            try {
                in = new BufferedReader(new FileReader(fileName));
                // Stops at the header line, so the record loop continues from the line after it.
                if (!setupFieldPositions(in)) result = false;
            } catch (IOException e) {
                System.out.println(e.toString());
                result = false;
            }
            if (!result && in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    System.out.println(e.toString());
                }
                in = null;
            }
        }
        else {
            // Rows of the day in time order; timestamps are written into the SQL text.
            String queryForOneDay = getQueryForOneDay(timeForReading);
            try {
                rsForCache = st.executeQuery(queryForOneDay);
            } catch (SQLException e) {
                System.out.println(e.toString());
                result = false;
            }
        }
        return result;
    }

    private void closeReading() {
        if (!fromDatabase) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    System.out.println(e.toString());
                }
                in = null;
            }
        }
        else {
            if (rsForCache != null) {
                try {
                    rsForCache.close();
                } catch (SQLException e) {
                    System.out.println(e.toString());
                }
                rsForCache = null;
            }
        }

    }

    /**
     * File mode reads lines until one starts with the data prefix and keeps it in tmpStr. ready()
     * ends the search once no buffered input is available. Database mode advances the result set.
     */
    private boolean existNextRecord() {
        boolean result = false;
        if (!fromDatabase) {
            try {
                // ready() ends the search once no buffered input is available.
                while (in.ready()) {
                    tmpStr = in.readLine();
                    if (tmpStr == null) break;
                    if (tmpStr.startsWith(startOfLineOfValues)) {
                        result = true;
                        break;
                    }
                }
            } catch (IOException e) {
                System.out.println(e.toString());
            }
        }
        else {
            try {
                result = rsForCache.next();
            } catch (SQLException e) {
                System.out.println(e.toString());
            }
        }
        return result;
    }

    /**
     * File mode sets year, day of year, hour and minute from fixed columns of the current line,
     * with seconds left at zero after clear(). Database mode copies the time from columns 1 and 2.
     */
    private void getTime(TimeScale time) {
        time.clear();
        if (!fromDatabase) {
            int year = FC.StringToInteger(tmpStr.substring(STR_YEAR_OFF, STR_YEAR_OFF + STR_YEAR_LEN));
            time.set(Calendar.YEAR, year);
            int dayOfYear = FC.StringToInteger(tmpStr.substring(STR_DAY_OF_YEAR_OFF, STR_DAY_OF_YEAR_OFF + STR_DAY_OF_YEAR_LEN));
            time.set(Calendar.DAY_OF_YEAR, dayOfYear);
            int hour = FC.StringToInteger(tmpStr.substring(STR_HOUR_OFF, STR_HOUR_OFF + STR_HOUR_LEN));
            time.set(Calendar.HOUR_OF_DAY, hour);
            int min = FC.StringToInteger(tmpStr.substring(STR_MIN_OFF, STR_MIN_OFF + STR_MIN_LEN));
            time.set(Calendar.MINUTE, min);
        }
        else {
            try {
                time.setTimeInMinutes(Interbase.getTimescale(rsForCache, 1, 2).getTimeInMinutes());
            } catch (SQLException e) {
                System.out.println(e.toString());
            }
        }
    }

    /**
     * Database columns are offset by 2 because columns 1 and 2 hold the time.
     */
    private double readDouble(int recIndex) throws IOException, SQLException {
        double value = 0;
        if (!fromDatabase) value = readDoubleFromLine(recIndex);
        else value = rsForCache.getDouble(recIndex + 2);
        return value;
    }

    /**
     * XSM through ZMP are always parsed. Footprint fields are parsed when the header named them or
     * needFootprintData is set; otherwise they become their markers.
     */
    private double readDoubleFromLine(int recIndex) throws IOException {
        double value = 0;
        switch (recIndex) {
            case(IND_XSM): value = getValueFromLine(recIndex, tmpStr, STR_XSM_OFF, STR_XSM_LEN); break;
            case(IND_YSM): value = getValueFromLine(recIndex, tmpStr, STR_YSM_OFF, STR_YSM_LEN); break;
            case(IND_ZSM): value = getValueFromLine(recIndex, tmpStr, STR_ZSM_OFF, STR_ZSM_LEN); break;
            case(IND_FCE): value = getValueFromLine(recIndex, tmpStr, STR_FCE_OFF, STR_FCE_LEN); break;
            case(IND_FPE): value = getValueFromLine(recIndex, tmpStr, STR_FPE_OFF, STR_FPE_LEN); break;
            case(IND_FMP): value = getValueFromLine(recIndex, tmpStr, STR_FMP_OFF, STR_FMP_LEN); break;
            case(IND_DMP): value = getValueFromLine(recIndex, tmpStr, STR_DMP_OFF, STR_DMP_LEN); break;
            case(IND_DPLA): value = getValueFromLine(recIndex, tmpStr, STR_DPLA_OFF, STR_DPLA_LEN); break;
            case(IND_PFMP): value = getValueFromLine(recIndex, tmpStr, STR_PFMP_OFF, STR_PFMP_LEN); break;
            case(IND_XMP): value = getValueFromLine(recIndex, tmpStr, STR_XMP_OFF, STR_XMP_LEN); break;
            case(IND_YMP): value = getValueFromLine(recIndex, tmpStr, STR_YMP_OFF, STR_YMP_LEN); break;
            case(IND_ZMP): value = getValueFromLine(recIndex, tmpStr, STR_ZMP_OFF, STR_ZMP_LEN); break;
            case(IND_LATN):
            	// Missing header positions have a length of -1.
            	if (STR_LATN_LEN > 0 || needFootprintData) {
            		if (STR_LATN_LEN <= 0) System.out.println("No footprint data!");
            		value = getValueFromLine(recIndex, tmpStr, STR_LATN_OFF, STR_LATN_LEN);
            	}
            	else value = NOVALUE_LATN;
            	break;
            case(IND_LONN):
            	if (STR_LONN_LEN > 0 || needFootprintData) {
            		if (STR_LONN_LEN <= 0) System.out.println("No footprint data!");
            		value = getValueFromLine(recIndex, tmpStr, STR_LONN_OFF, STR_LONN_LEN);
            	}
            	else value = NOVALUE_LONN;
            	break;
            case(IND_DN):
            	if (STR_DN_LEN > 0 || needFootprintData) {
            		if (STR_DN_LEN <= 0) System.out.println("No footprint data!");
            		value = getValueFromLine(recIndex, tmpStr, STR_DN_OFF, STR_DN_LEN);
            	}
            	else value = NOVALUE_DN;
            	break;
            case(IND_LATS):
            	if (STR_LATS_LEN > 0 || needFootprintData) {
            		if (STR_LATS_LEN <= 0) System.out.println("No footprint data!");
            		value = getValueFromLine(recIndex, tmpStr, STR_LATS_OFF, STR_LATS_LEN);
            	}
            	else value = NOVALUE_LATS;
            	break;
            case(IND_LONS):
            	if (STR_LONS_LEN > 0 || needFootprintData) {
            		if (STR_LONS_LEN <= 0) System.out.println("No footprint data!");
            		value = getValueFromLine(recIndex, tmpStr, STR_LONS_OFF, STR_LONS_LEN);
            	}
            	else value = NOVALUE_LONS;
            	break;
            case(IND_DS):
            	if (STR_DS_LEN > 0 || needFootprintData) {
            		if (STR_DS_LEN <= 0) System.out.println("No footprint data!");
            		value = getValueFromLine(recIndex, tmpStr, STR_DS_OFF, STR_DS_LEN);
            	}
            	else value = NOVALUE_DS;
            	break;
            case(IND_XGCI):
            	if (STR_XGCI_LEN > 0 || needFootprintData) {
            		if (STR_XGCI_LEN <= 0) System.out.println("No footprint data!");
            		value = getValueFromLine(recIndex, tmpStr, STR_XGCI_OFF, STR_XGCI_LEN);
            	}
            	else value = NOVALUE_XGCI;
            	break;
            case(IND_YGCI):
            	if (STR_YGCI_LEN > 0 || needFootprintData) {
            		if (STR_YGCI_LEN <= 0) System.out.println("No footprint data!");
            		value = getValueFromLine(recIndex, tmpStr, STR_YGCI_OFF, STR_YGCI_LEN);
            	}
            	else value = NOVALUE_YGCI;
            	break;
            case(IND_ZGCI):
            	if (STR_ZGCI_LEN > 0 || needFootprintData) {
            		if (STR_ZGCI_LEN <= 0) System.out.println("No footprint data!");
            		value = getValueFromLine(recIndex, tmpStr, STR_ZGCI_OFF, STR_ZGCI_LEN);
            	}
            	else value = NOVALUE_ZGCI;
            	break;
            case(IND_DF):
            	if (STR_DF_LEN > 0 || needFootprintData) {
            		if (STR_DF_LEN <= 0) System.out.println("No footprint data!");
            		value = getValueFromLine(recIndex, tmpStr, STR_DF_OFF, STR_DF_LEN);
            	}
            	else value = NOVALUE_DF;
            	break;
        }
        return value;
    }

    /**
     * Both ends are inclusive: from the start of the time's day to its end of day.
     */
    private String getQueryForOneDay(TimeScale time) {
        return "SELECT " + getListOfFieldsForQuery() +
                " FROM Prediction WHERE Time_UT >= '" + time.startOfDay().toTimestamp() + "'" +
                   " AND Time_UT <= '" + time.endOfDay().toTimestamp() + "'" +
               " ORDER BY Time_UT";
    }

    /**
     * All rows at the latest time not after the given time.
     */
    private String getQueryForLeft(TimeScale time) {
        return "SELECT " + getListOfFieldsForQuery() +
                " FROM Prediction" +
               " WHERE Time_UT = (SELECT MAX(Time_UT)" +
                                " FROM Prediction WHERE Time_UT <= '" + time.toTimestamp() + "')";
    }

    /**
     * All rows at the earliest time strictly after the given time.
     */
    private String getQueryForRight(TimeScale time) {
        return "SELECT " + getListOfFieldsForQuery() +
                " FROM Prediction" +
               " WHERE Time_UT = (SELECT MIN(Time_UT)" +
                                " FROM Prediction WHERE Time_UT > '" + time.toTimestamp() + "')";
    }

    /**
     * Up to two distinct rows; readPairFromDB takes the first one read as the left row.
     */
    private String getQueryPairAround(TimeScale time) {
        return getQueryForLeft(time) + " UNION " + getQueryForRight(time);
    }

    /**
     * The order of these columns must match IND_* + 2, since readDouble and the row loops read by
     * position.
     */
    private String getListOfFieldsForQuery() {
        return "Time_UT, CAST(Time_UT AS CHAR(24)), XSM, YSM, ZSM, FCE, FPE, FMP, DMP, DPLA, PFMP, XMP, YMP, ZMP, LATN, LONN, DN, LATS, LONS, DS, XGCI, YGCI, ZGCI, DF";
    }

    /**
     * The current buffer is checked first; a miss scans all descriptors and returns -1 when the
     * day is not loaded.
     */
    private int getCacheNumber(TimeScale time) {
     // First check the current cache buffer, otherwise search all buffers for the given day
        int reqYear = time.get(Calendar.YEAR);
        int reqDayOfYear = time.get(Calendar.DAY_OF_YEAR);
        // A match returns the current buffer without calling initParam.
        if (reqYear == cacheYear && reqDayOfYear == cacheDayOfYear) return cacheNumber;
        else return getIndexOfCacheBuffer(reqYear, reqDayOfYear);
    }

    /**
     * The last missing day answers false at once. A known day gains a hit and returns its stored
     * flag. An unknown day is probed in the file system or the table and written into the slot
     * with the fewest hits, where free slots (-1) go first.
     */
    private boolean dayExists(TimeScale time) {
        boolean found = false;
        int index;
        int reqYear = time.get(Calendar.YEAR);
        int reqDayOfYear = time.get(Calendar.DAY_OF_YEAR);

     // First we quickly return 'false' if it is known that the day does not exist
     // It is checked by the last day of non-existent(absentYear, absentDayOfYear)
        if ((reqYear == absentYear) && (reqDayOfYear == absentDayOfYear)) return found;

     // Check whether it is an element of the list (or: the absence of information about it)
        index = 0;
        // Scans all 50 slots; free slots hold year -1, so they never match.
        for (int i = 0; i < NUMBER_OF_DAYS; ++i) {
            if (reqYear == dayDesc[i][DAY_YEAR] &&
                reqDayOfYear == dayDesc[i][DAY_DAYOFYEAR]) {
                index = i;
                found = true;
                break;  
            }
        }
        // The slot is chosen before probing; it is only overwritten in the branch below.
        if (!found) index = getIndexOfDayWithMinHit();

        if (found) {
            ++dayDesc[index][DAY_HITS];
            if (dayDesc[index][DAY_EXISTS] == 0) {
                found = false;
             // Save the date to fast check for lack of data
                absentYear = reqYear;
                absentDayOfYear = reqDayOfYear;
            }
        }
        else {
         // Check the existence of the file
            if (!fromDatabase) found = fileExists(time);
            else found = dataInDBExists(time);
            // The new entry starts with 1 hit, so a day probed only once is the first to be
            // evicted.
            dayDesc[index][DAY_YEAR] = reqYear;
            dayDesc[index][DAY_DAYOFYEAR] = reqDayOfYear;
            dayDesc[index][DAY_EXISTS] = found ? 1 : 0;
            dayDesc[index][DAY_HITS] = 1;
            if (!found) {
            // Save the date to fast check for lack of data
                absentYear = reqYear;
                absentDayOfYear = reqDayOfYear;
            }
        }
        return found;
    }

    /**
     * Calls initParam so the descriptor table exists before the scan.
     */
    private int getIndexOfCacheBuffer(int year, int dayOfYear) {
        int index = -1;
        initParam();
        for (int i = 0; i < NUMBER_OF_CACHES; ++i) {
            if (year == cacheDesc[i][CACHE_YEAR] &&
                dayOfYear == cacheDesc[i][CACHE_DAYOFYEAR]) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the buffer with the smallest load time. Never-used buffers have both halves at -1,
     * which rebuild to -1L, so they are taken first and end the loop.
     */
    private int getIndexOfLeastRecentCacheBuffer() {
        int index;
        long tm;
        long minTime = Long.MAX_VALUE;
        index = -1;
        for (int i = 0; i < NUMBER_OF_CACHES; ++i) {
            // Example: M = -1 and L = -1 give 0xFFFFFFFF00000000 | 0x00000000FFFFFFFF = -1L. &
            // binds tighter than |, so only the low half is masked to 32 bits.
            tm = cacheDesc[i][CACHE_LOADTIMESTAMP_M]; tm <<= 32;
            tm = tm | cacheDesc[i][CACHE_LOADTIMESTAMP_L] & 0xffffffffL;
            if (tm < minTime) {
                minTime = tm;
                index = i;
                // -1 is the never-used value.
                if (minTime == -1) break;
            }
        }
        return index;
    }

    /**
     * Returns -1 when the day is not in the table.
     */
    private int getIndexOfDay(int year, int dayOfYear) {
        int index = -1;
        for (int i = 0; i < NUMBER_OF_DAYS; ++i) {
            if (year == dayDesc[i][DAY_YEAR] &&
                dayOfYear == dayDesc[i][DAY_DAYOFYEAR]) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the slot with the fewest hits, or the first free slot (-1 hits) as soon as one is
     * seen.
     */
    private int getIndexOfDayWithMinHit() {
        int index;
        index = 0;
        int minHits = Integer.MAX_VALUE;
        for (int i = 0; i < NUMBER_OF_DAYS; ++i) {
            if (dayDesc[i][DAY_HITS] < minHits) {
                minHits = dayDesc[i][DAY_HITS];
                index = i;
                if (minHits == -1) break;
            }
        }
        return index;
    }

    /**
     * True only for an existing regular file with the name built for that day.
     */
    private boolean fileExists(TimeScale time) {
        File fileObj = new File(getFileName(time));
        if (fileObj.exists() && fileObj.isFile()) return true;
        return false;
    }

    /**
     * True when the day's query returns at least one row; an SQL error prints and gives false.
     */
    private boolean dataInDBExists(TimeScale time) {
        boolean result = false;
        String query = getQueryForOneDay(time);
        Statement st = null;
        try {
            st = connect.createStatement();
            ResultSet rs = st.executeQuery(query);
            result = rs.next();
        } catch (SQLException e) {
            System.out.println(e.toString());
        } finally {
            DBConnect.close(st);
        }
        return result;
    }

    /**
     * True when the time lies within [left, right]. A null side counts as unbounded, so after the
     * last row any later time keeps reusing the same one-sided pair.
     */
    private boolean isPairRead(TimeScale time) {
        double timeInMinutes = time.getTimeInMinutes();
        if (!noDataInDB && (leftFromDB == null || timeInMinutes >= leftFromDB[IND_TIME]) &&
                           (rightFromDB == null || timeInMinutes <= rightFromDB[IND_TIME])) return true;
        return false;
    }

    /**
     * The first row becomes the left record and a second becomes the right. With a single row it
     * is the left record when it is not after the time, and otherwise the right record. No rows
     * leaves both null and sets noDataInDB.
     */
    private void readPairFromDB(TimeScale time) {
        if (isPairRead(time)) return;

        String query = getQueryPairAround(time);
        Statement st = null;
        try {
            st = connect.createStatement();
            ResultSet rs = st.executeQuery(query);
            if (rs.next()) {
                if (leftFromDB == null) leftFromDB = new double[RECORD_SIZE];
                leftFromDB[IND_TIME] = Interbase.getTimescale(rs, 1, 2).getTimeInMinutes();
                for (int i = 1; i < RECORD_SIZE; ++i) leftFromDB[i] = rs.getDouble(i + 2);
                if (rs.next()) {
                    if (rightFromDB == null) rightFromDB = new double[RECORD_SIZE];
                    rightFromDB[IND_TIME] = Interbase.getTimescale(rs, 1, 2).getTimeInMinutes();
                    for (int i = 1; i < RECORD_SIZE; ++i) rightFromDB[i] = rs.getDouble(i + 2);
                }
                else {
                    // Example: the only row is at minute 100 and the time is minute 120, so the
                    // row is the left record and right is null.
                    if (leftFromDB[IND_TIME] <= time.getTimeInMinutes()) rightFromDB = null;
                    else {
                        rightFromDB = leftFromDB;
                        leftFromDB = null;
                    }
                }
            }
            else {
                // Both null with noDataInDB set makes isPairRead false, so the next lookup queries
                // again.
                leftFromDB = null;
                rightFromDB = null;
                noDataInDB = true;
            }
        } catch (SQLException e) {
            System.out.println(e.toString());
        } finally {
            DBConnect.close(st);
        }
    }

    /**
     * The latest row at or before the time, or null.
     */
    private double[] readLeft(TimeScale time) {
        return readOneRecord(time, getQueryForLeft(time));
    }

    /**
     * The earliest row after the time, or null.
     */
    private double[] readRight(TimeScale time) {
        return readOneRecord(time, getQueryForRight(time));
    }

    /**
     * The first row of the query is copied into a new record; no row gives null.
     */
    private double[] readOneRecord(TimeScale time, String query) {
        double[] params = new double[RECORD_SIZE];
        Statement st = null;
        try {
            st = connect.createStatement();
            ResultSet rs = st.executeQuery(query);
            if (rs.next()) {
                params[IND_TIME] = Interbase.getTimescale(rs, 1, 2).getTimeInMinutes();
                for (int i = 1; i < RECORD_SIZE; ++i) params[i] = rs.getDouble(i + 2);
            }
            else {
                params = null;
            }
        } catch (SQLException e) {
            System.out.println(e.toString());
        } finally {
            DBConnect.close(st);
        }
        return params;
    }

    /**
     * Runs once until initControl resets it. Without a specific folder, it climbs from the shared
     * resources folder through its parents to the first one containing the predictions folder
     * whose first .txt file has a header line. With a specific folder, no header is checked here.
     * Arrays are allocated only on success, and initialized becomes true either way.
     */
    private void initParam() {
        File fileObj;

        if (!initialized) {
            cacheLength = 0;
            cacheDesc = null;
            cacheBuffers = null;
            if (!fromDatabase) {
                boolean fieldPositionWasSetup = false;
                try {
                    // When no folder qualifies, the loop ends with filePath null and exist stays
                    // false.
                    if (!specificFilePath) {
                     // Search the shared resources folder and its parents for the folder dirPredictions
                        ExtFilter extFilter = new ExtFilter(fileExt.substring(1));
                        // Each pass tests the current folder, then moves to its parent.
                        filePath = CommonConst.getShareResourcesDir();
                        while (filePath != null) {
                            fileObj = new File(filePath, dirPredictions);

                            if (fileObj.exists() && fileObj.isDirectory()) {
                              // Array list with file names in a folder
                                String[] filelist = fileObj.list(extFilter);

                              // Explore the first file to determine the description of the parameter fields
                                if (filelist.length > 0) {
                                    // Only the first listed file is read, and it sets the column
                                    // positions used until a day file's own header replaces them.
                                    BufferedReader in = new BufferedReader(new FileReader(fileObj.getPath() + File.separator + filelist[0]));
                                    fieldPositionWasSetup = setupFieldPositions(in);
                                    in.close();
                                }
                            }

                            // The folder qualifies only when that file has a header line.
                            if (fieldPositionWasSetup) break;
                            fileObj = new File(filePath);
                            filePath = fileObj.getParent();
                        }
                    }
                    else fieldPositionWasSetup = true;

                    // The discovered or given folder is stored as an absolute path for building
                    // file names.
                    if (fieldPositionWasSetup) {
                        if (!specificFilePath) {
                            fileObj = new File(filePath, dirPredictions);
                            filePath = fileObj.getAbsolutePath();
                        }
                        else {
                            fileObj = new File(filePath);
                            filePath = fileObj.getAbsolutePath();
                        }

                      // Now we can assign all the data arrays - with specified sizes
                        cacheLength = 1 + (24 * 60) / minRecordIntervalInMinutes;
                        // cacheLength = 1 + 1440 / 2 = 721 rows per day buffer. Buffers are marked
                        // free with day -1 and load time -1, and day slots with hits -1.
                        cacheDesc = new int[NUMBER_OF_CACHES][CACHE_DESC_LEN];
                        int i;
                        for (i = 0; i < NUMBER_OF_CACHES; ++i) {
                            cacheDesc[i][CACHE_YEAR] = -1;
                            cacheDesc[i][CACHE_DAYOFYEAR] = -1;
                            cacheDesc[i][CACHE_LOADTIMESTAMP_M] = -1;
                            cacheDesc[i][CACHE_LOADTIMESTAMP_L] = -1;
                        }
                        cacheBuffers = new double[NUMBER_OF_CACHES][cacheLength][RECORD_SIZE];

                        dayDesc = new int[NUMBER_OF_DAYS][DAY_DESC_LEN];
                        for (i = 0; i < NUMBER_OF_DAYS; ++i) {
                            dayDesc[i][DAY_YEAR] = -1;
                            dayDesc[i][DAY_DAYOFYEAR] = -1;
                            dayDesc[i][DAY_EXISTS] = 0;
                            dayDesc[i][DAY_HITS] = -1;
                        }

                     // Set only if we could find the first file
                        exist = true;
                    }
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                }
            }
            else {
             // In the case of data on a database we can initialize anything and without analysis of structure of the description line,
             // as the structure is regulated by the database fields
                if (connect.isConnected()) {
                    setDataArrays();
                    exist = true;
                }
            }
            // Set even when setup failed, so a retry needs initControl through one of the setters.
            initialized = true;
        }
    }

    /**
     * Same allocation and free-slot marking as the file branch of initParam, used for database
     * mode where the columns are fixed by the query.
     */
    private void setDataArrays() {
     // Now we can assign all the data arrays - with specified sizes
        cacheLength = 1 + (24 * 60) / minRecordIntervalInMinutes;
        cacheDesc= new int[NUMBER_OF_CACHES][CACHE_DESC_LEN];
        int i;
        for (i = 0; i < NUMBER_OF_CACHES; ++i) {
            cacheDesc[i][CACHE_YEAR] = -1;
            cacheDesc[i][CACHE_DAYOFYEAR] = -1;
            cacheDesc[i][CACHE_LOADTIMESTAMP_M] = -1;
            cacheDesc[i][CACHE_LOADTIMESTAMP_L] = -1;
        }
        cacheBuffers = new double[NUMBER_OF_CACHES][cacheLength][RECORD_SIZE];

        dayDesc= new int[NUMBER_OF_DAYS][DAY_DESC_LEN];
        for (i = 0; i < NUMBER_OF_DAYS; ++i) {
            dayDesc[i][DAY_YEAR] = -1;
            dayDesc[i][DAY_DAYOFYEAR] = -1;
            dayDesc[i][DAY_EXISTS] = 0;
            dayDesc[i][DAY_HITS] = -1;
         }
    }

    /**
     * Reads lines until one, upper-cased, starts with the header prefix, and takes the positions
     * from the upper-cased line. Only the first such line is used.
     */
    private boolean setupFieldPositions(BufferedReader in) throws IOException {
        boolean fieldPositionWasSetup = false;
        String tmpStr;
        while (in.ready()) {
            tmpStr = in.readLine();
            if (tmpStr.toUpperCase().startsWith(startOfFieldDescLine)) {
              // Get the positions specified parameters
                setupFieldPositions(tmpStr.toUpperCase());
                fieldPositionWasSetup = true;
                break;
            }
        }
        return fieldPositionWasSetup;
    }

  // Functions for calculating parameters base on methods of classes Dipole, Geopack ...
    private double getRE(int index) {
        // Index-based forms apply the record-based calculations to a row of the current buffer.
        return getRE(cacheBuffers[cacheNumber][index]);
    }

    private double getMLAT(int index) {
        return getMLAT(cacheBuffers[cacheNumber][index]);
    }

    private double getL(int index) {
        return getL(cacheBuffers[cacheNumber][index]);
    }

    private double getILAT(int index) {
        return getILAT(cacheBuffers[cacheNumber][index]);
    }

    private double getMLT(int index) {
        return getMLT(cacheBuffers[cacheNumber][index]);
    }

    private double getLON(int index) {
        return getLON(cacheBuffers[cacheNumber][index]);
    }

    private double getLAT(int index) {
        return getLAT(cacheBuffers[cacheNumber][index]);
    }

    /**
     * Radius sqrt(x² + y² + z²) from the SM fields, e.g. (3, 4, 0) gives 5. It is NaN when the
     * record's DMP is NaN.
     */
    private double getRE(double[] params) {
        double value = Double.NaN;
     // If there are not set necessary values, return 'not a number'
        if (valueExist(params)) {
            value = Math.sqrt(Math.pow(getDoubleValue(params, IND_XSM), 2) +
                              Math.pow(getDoubleValue(params, IND_YSM), 2) +
                              Math.pow(getDoubleValue(params, IND_ZSM), 2));
        }
        return value;
    }

    /**
     * asin(z / r) in degrees, e.g. (3, 0, 3) gives r = 4.243, z / r = 0.7071, and 45°.
     */
    private double getMLAT(double[] params) {
        double value = Double.NaN;
     // If there are not set necessary values, return 'not a number'
        if (valueExist(params)) value = Math.toDegrees(Math.asin(getDoubleValue(params, IND_ZSM) / getRE(params)));
        return value;
    }

    /**
     * Dipole.lShell is fed the radius and magnetic latitude from above.
     */
    private double getL(double[] params) {
        double value = Double.NaN;
     // If there are not set necessary values, return 'not a number'
        if (valueExist(params)) value = Dipole.lShell(getRE(params), getMLAT(params));
        return value;
    }

    /**
     * Dipole.iLat is applied to the L value from the record.
     */
    private double getILAT(double[] params) {
        double value = Double.NaN;
     // If there are not set necessary values, return 'not a number'
        if (valueExist(params)) value = Dipole.iLat(getL(params));
        return value;
    }

    /**
     * Geopack.getMLT is fed the X and Y SM coordinates.
     */
    private double getMLT(double[] params) {
        double value = Double.NaN;
     // If there are not set necessary values, return 'not a number'
        if (valueExist(params)) value = Geopack.getMLT(getDoubleValue(params, IND_XSM), getDoubleValue(params, IND_YSM));
        return value;
    }

    /**
     * geopack is recalculated for the record's own time before converting SM to geomap. This
     * method takes index 1 of the result, and getLAT takes index 0. It reuses the instance fields
     * sm and geomap as scratch.
     */
    private double getLON(double[] params) {
        double value = Double.NaN;
     // If there are not set necessary values, return 'not a number'
        if (valueExist(params)) {
            // Each call recalculates geopack, so values follow the time of each record rather than
            // the requested time.
            geopack.recalc(new TimeScale(params[IND_TIME]));
            sm[0] = getDoubleValue(params, IND_XSM);
            sm[1] = getDoubleValue(params, IND_YSM);
            sm[2] = getDoubleValue(params, IND_ZSM);
            geopack.smToGeomap(sm, geomap);
            value = geomap[1];
        }
        return value;
    }

    private double getLAT(double[] params) {
        double value = Double.NaN;
     // If there are not set necessary values, return 'not a number'
        if (valueExist(params)) {
            geopack.recalc(new TimeScale(params[IND_TIME]));
            sm[0] = getDoubleValue(params, IND_XSM);
            sm[1] = getDoubleValue(params, IND_YSM);
            sm[2] = getDoubleValue(params, IND_ZSM);
            geopack.smToGeomap(sm, geomap);
            value = geomap[0];
        }
         return value;
    }

    // Functions to extract data from the lines
    private boolean isNaN(String line, int offset, int length) {
        // Case-insensitive after trimming, so "nan", " NaN " and "-NaN" all match.
        String str = line.substring(offset, offset + length).trim().toUpperCase();
        if (str.equals("NAN") || str.equals("-NAN")) return true;
        return false;
    }

    /**
     * A NaN cell becomes the field's marker. For fields without a marker it throws IOException,
     * which ends the day's load and marks the day absent.
     */
    private double getValueFromLine(int recIndex, String line, int offset, int length) throws IOException {
        if (isNaN(line, offset, length)) {
         // If 'NaN' is not allowed - it is an error
            if (noValueIsPossible[recIndex]) return noValues[recIndex];
            else throw new IOException("NaN is not supported for parameter " + recIndex);
        }
        else return FC.StringToDouble(line.substring(offset, offset + length), 0);
    }

    /**
     * Each field spans from the end of the previous field to the end of its own name, so its
     * column also covers the spaces before the name. Example: "YYYY DDD HH" gives YYYY at 0..4, "
     * DDD" at 4..8 and " HH" at 8..11.
     */
    private void setupFieldPositions(String line) {
        int pos1 = 0;
        int pos2;
        for (int next = 0; next < line.length(); next = pos2 + 1) {
            pos2 = line.indexOf(' ', next);
            if (pos2 < 0) pos2 = line.length();
            // Consecutive spaces give an empty token, which is skipped without moving pos1, so the
            // next field absorbs all those spaces.
            if (pos2 != next) {
                setupFieldPos1(line, pos1, pos2);
                pos1 = pos2;
            }
        }
    }

    /**
     * Names not in the list are ignored and keep no position.
     */
    private void setupFieldPos1(String line, int pos1, int pos2) {
        String fieldName = line.substring(pos1, pos2).trim().toUpperCase();

        if (fieldName.equals(FIELDNAME_YEAR)) {
            STR_YEAR_OFF = pos1;
            STR_YEAR_LEN= pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_DAY_OF_YEAR)) {
            STR_DAY_OF_YEAR_OFF = pos1;
            STR_DAY_OF_YEAR_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_HOUR)) {
            STR_HOUR_OFF = pos1;
            STR_HOUR_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_MIN)) {
            STR_MIN_OFF = pos1;
            STR_MIN_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_XSM)) {
            STR_XSM_OFF = pos1;
            STR_XSM_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_YSM)) {
            STR_YSM_OFF = pos1;
            STR_YSM_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_ZSM)) {
            STR_ZSM_OFF = pos1;
            STR_ZSM_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_FCE)) {
            STR_FCE_OFF= pos1;
            STR_FCE_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_FPE)) {
            STR_FPE_OFF = pos1;
            STR_FPE_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_FMP)) {
            STR_FMP_OFF = pos1;
            STR_FMP_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_DMP)) {
            STR_DMP_OFF = pos1;
            STR_DMP_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_DPLA)) {
            STR_DPLA_OFF = pos1;
            STR_DPLA_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_PFMP)) {
            STR_PFMP_OFF = pos1;
            STR_PFMP_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_XMP)) {
            STR_XMP_OFF = pos1;
            STR_XMP_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_YMP)) {
            STR_YMP_OFF = pos1;
            STR_YMP_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_ZMP)) {
            STR_ZMP_OFF = pos1;
            STR_ZMP_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_LATN)) {
            STR_LATN_OFF = pos1;
            STR_LATN_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_LONN)) {
            STR_LONN_OFF = pos1;
            STR_LONN_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_DN)) {
            STR_DN_OFF = pos1;
            STR_DN_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_LATS)) {
            STR_LATS_OFF = pos1;
            STR_LATS_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_LONS)) {
            STR_LONS_OFF = pos1;
            STR_LONS_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_DS)) {
            STR_DS_OFF = pos1;
            STR_DS_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_XGCI)) {
            STR_XGCI_OFF = pos1;
            STR_XGCI_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_YGCI)) {
            STR_YGCI_OFF = pos1;
            STR_YGCI_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_ZGCI)) {
            STR_ZGCI_OFF = pos1;
            STR_ZGCI_LEN = pos2 - pos1;
        }
        else if (fieldName.equals(FIELDNAME_DF)) {
            STR_DF_OFF = pos1;
            STR_DF_LEN = pos2 - pos1;
        }
    }

    /**
     * Example: 01:02:03.004 gives ((1 * 60 + 2) * 60 + 3) * 1000 + 4 = 3,723,004.
     */
    private int calcMilliSeconds(TimeScale time) {
        return (((time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE)) * 60 +
                  time.get(Calendar.SECOND)) * 1000) + time.get(Calendar.MILLISECOND);
    }

    /**
     * Goes through the shared scratch time, so the conversion holds the lock on it.
     */
    private int calcMilliSeconds(double time) {
        synchronized (tmForCalc) {
            tmForCalc.setTimeInMinutes(time);
            return calcMilliSeconds(tmForCalc);
        }
    }

   /**
    * Splits ms of day into calendar fields on the given day, e.g. 3,723,004 gives 4 ms, 3 s, 2 min
    * and 1 h. complete() is called before the time is read back in minutes.
    */
   private double calcDateInMinutes(int year, int dayOfYear, int mSec) {
       double timeInMinutes;

       synchronized (tmForCalc) {
           int tmp = mSec;
           tmForCalc.clear();
           tmForCalc.set(Calendar.YEAR, year);
           tmForCalc.set(Calendar.DAY_OF_YEAR, dayOfYear);
           tmForCalc.set(Calendar.MILLISECOND, tmp % 1000); tmp /= 1000;
           tmForCalc.set(Calendar.SECOND, tmp % 60); tmp /= 60;
           tmForCalc.set(Calendar.MINUTE, tmp % 60); tmp /= 60;
           tmForCalc.set(Calendar.HOUR_OF_DAY, tmp);
           tmForCalc.complete();
           timeInMinutes = tmForCalc.getTimeInMinutes();
       }
       return timeInMinutes;
   }

  // Get file name from date
   private String getFileName(TimeScale time) {
       // Builds the folder path plus prefix, 4-digit year, "_", 3-digit day of year and the
       // extension.
       String strYear = FC.IntegerToString(time.get(Calendar.YEAR), 4);
       String strDayOfYear = FC.IntegerToString(time.get(Calendar.DAY_OF_YEAR), 3);
       // Spaces in the 3-wide day text become zeros, so day 7 is written 007 and the names keep a
       // fixed width.
       strDayOfYear = strDayOfYear.replace(' ', '0');
       return filePath + File.separator + namePrefix + strYear + "_" + strDayOfYear + fileExt;
   }

  // Get date from file name
   private TimeScale getTimeOfFile(String fileName) {
       // Reads the year right after the prefix and the day after the underscore, and returns the
       // start of that day. It returns null for non-digit text or an invalid year or day.
       TimeScale time = null;
       int prefixLength = namePrefix.length();
       // Offsets rely on the fixed name length that the file filter enforces.
       String strYear = fileName.substring(prefixLength, prefixLength + 4);
       String strDayOfYear = fileName.substring(prefixLength + 5, prefixLength + 8);
       if (StrUtil.isOnlyDigits(strYear) && StrUtil.isOnlyDigits(strDayOfYear)) {
           int year = Integer.parseInt(strYear);
           int dayOfYear = Integer.parseInt(strDayOfYear);
           // The time starts from 0 ms, so hour and smaller fields are zero after only year and
           // day are set.
           if (TimeScale.checkYear(year) && TimeScale.checkDayOfYear(year, dayOfYear)) {
               time = new TimeScale(0L);
               time.set(Calendar.YEAR, year);
               time.set(Calendar.DAY_OF_YEAR, dayOfYear);
               time.complete();
           }
       }
       return time;
   }

   /**
    * Presence test on the DMP of a buffer row, the same test used for calculated fields.
    */
   private boolean valueExist(int index) {
       return !Double.isNaN(getDoubleValue(index, IND_DMP));
   }

   /**
    * A record counts as usable for calculations only when its DMP is not NaN.
    */
   private boolean valueExist(double[] params) {
       return !Double.isNaN(getDoubleValue(params, IND_DMP));
   }

   /**
    * Holds one field's display name, its value range and its decimal places.
    */
   private class DescPredictField {
       String shortName;
       double minValue;
       double maxValue;
       int decimals;

       DescPredictField(String shortName, double minValue, double maxValue, int decimals) {
           this.shortName = shortName;
           this.minValue = minValue;
           this.maxValue = maxValue;
           this.decimals = decimals;
       }
   }

   /**
    * Accepts names of exactly prefix + 8 characters + extension, i.e. 10 + 8 + 4 = 22 characters,
    * with that prefix and ending. The digits are checked later by getTimeOfFile.
    */
   private class PredictedFileNameFilter implements FilenameFilter {
        public boolean accept(File dir, String fileName) {
            if (fileName.length() == namePrefix.length() + 4 + 1 + 3 + fileExt.length()) {
                if (fileName.startsWith(namePrefix) && fileName.endsWith(fileExt)) return true;
            }
            return false;
        }
    }
}
