package GalroRen;

import General.CommonConst;
import General.DBConnect;
import General.DBUtil;
import General.FC;
import General.Interbase;
import General.StrUtil;
import General.TimeScale;
import General.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Conversion between MET and UT
 */

public class MET {
  //------------------------------
  // constants
  //------------------------------

  // default launch date and time
  public static final TimeScale DEFAULT_LAUNCH_DATE =
    new TimeScale(2000, 2, 25, 21, 30, 32);
  static {
    // Java runs static initializers in textual order, so the UTC zone is set before launchDate
    // below clones this value.
    DEFAULT_LAUNCH_DATE.setTimeZone(TimeScale.tzUTC);
  }

  // current launch date and time
  public static TimeScale launchDate =
    (TimeScale)(DEFAULT_LAUNCH_DATE.clone());

  // convert from MET to milliseconds
  public static final long MET_TO_MS = 100;

  // convert from MET to seconds
  public static final long MET_TO_SEC = 10;

  //------------------------------
  // private fields
  //------------------------------

  private static final String CLOCK_DRIFT_FILENAME =
    (new File(CommonConst.getShareResourcesDir(), "clockdrift.asc")).getPath();

  // for memory optimization (to create vectors of needed size)
  private static final int EXPECTED_NUMBER_OF_ENTRIES = 2100;

  // MET keyword
  public static final String  MET_KeyWord     = "MET=";
  public static final int     len_MET_KeyWord = MET_KeyWord.length();

  // GMT keyword
  public static final String  GMT_KeyWord     = "GMT=";
  public static final int     len_GMT_KeyWord = GMT_KeyWord.length();

  // format of the date in GMT keyword
  public static final String  str_GMT_dateFormat = "yyyy/MM/dd HH:mm:ss.SSS";
  /**
   * The GMT value is read as exactly this many characters after "GMT=", which is 23 for this
   * pattern.
   */
  public static final int     len_GMT_dateFormat = str_GMT_dateFormat.length();

  // flag showing that MET table is loaded
  private boolean loaded;

  // flag showing that MET table data is loaded from database
  private boolean loadedFromDB;

  // MET table
  private Vector<Long> tableMETs = new Vector<Long>();
  /**
   * These two vectors are parallel: entry i of tableMETs (MET in milliseconds) pairs with entry i
   * of tableUTs. They are only ever replaced together, under syncTables.
   */
  private Vector<TimeScale> tableUTs = new Vector<TimeScale>();

  // point at the beginning of particular interpolation interval
  private long startMETms;
  /**
   * startMETms is in milliseconds, not in the tenth-second MET units used by the public methods.
   */
  private TimeScale startUT;

  // coefficient to convert the UT time from the beginning of interpolation
  // interval to the corresponding MET time
  private double coeff;

  // for synchronizing access to MET tables
  private Object syncTables = new Object();

  // for synchronizing data loading
  private Object syncLoad = new Object();

  //------------------------------
  // methods
  //------------------------------

  /// reloads clock drift data from database or,
  /// if that fails, from ASC file
  public void reload(RPIConnect con) {
    // With no connection the database is never tried, so every call rereads the file.
    boolean isConnected = false;
    if (con != null) {
      isConnected = con.isConnected();
    }

    // skip reload if data is already loaded from DB
    // and DB is available
    if (loadedFromDB == true && isConnected == true) {
      return;
    }

    // data loading should be synchronized
    synchronized (syncLoad) {
      // check again to skip reload if data just have been
      // loaded concurrently from different thread
      if (loadedFromDB == true && isConnected == true) {
        return;
      }

      // try to load data from DB
      if (isConnected == true && readClockDriftFromDB(con) == true) {
        loaded = true;
        loadedFromDB = true;
      }
      // failed to load from Database, try to load from file
      else if (readClockDriftFromFile() == true) {
        loaded = true;
        loadedFromDB = false;
      }
    }
  }

  /// reads Clock Drift data from database
  private boolean readClockDriftFromDB(RPIConnect con) {
    boolean result = false;
    Vector<Long> tmpMETs =
      new Vector<Long>(EXPECTED_NUMBER_OF_ENTRIES, EXPECTED_NUMBER_OF_ENTRIES);
    Vector<TimeScale> tmpUTs =
      new Vector<TimeScale>(EXPECTED_NUMBER_OF_ENTRIES, EXPECTED_NUMBER_OF_ENTRIES);

    Statement st = null;
    try {
      st = con.createStatement();
      ResultSet rs =
          st.executeQuery("SELECT MET_IN_SEC, GMT, CAST(GMT AS CHAR(24)) " +
                          "FROM CLOCKDRIFT ORDER BY MET_IN_SEC");
      while (rs.next()) {
        // Seconds are scaled to milliseconds and truncated, for example 12.3456 s becomes 12345
        // ms.
        tmpMETs.add(
          new Long(
            (long)(rs.getDouble(1) * 1000.0)
            )
          );
        // GMT is read from both the timestamp and its text form
        tmpUTs.add(
          Interbase.getTimescale(rs, 2, 3)
          );
      }

      // set flag data loading has succeded
      result = true;
    }
    catch (SQLException ex) {
      Util.showError("MET: error in initialization from ClockDrift table");
      Util.showError(DBUtil.getAllSQLExceptions(ex));
      Util.printThreadStackTrace(ex);
    }
    finally {
      // Closing the statement also closes its result set, per JDBC.
      DBConnect.close(st);
    }

    // set new tables if data loading has succeded
    if (result == true) {
      // An empty result counts as a failure, so an empty table never replaces a loaded one.
      if (tmpMETs.size() > 0) {
        synchronized (syncTables) {
          tableMETs = tmpMETs;
          tableUTs = tmpUTs;
        }
      }
      else {
        result = false;
        Util.showError("Database does not contain ClockDrift data");
      }
    }

    // return results
    return result;
  }

  /// reads Clock Drift data from asc file
  private boolean readClockDriftFromFile() {
    boolean result = false;
    Vector<Long> tmpMETs =
      new Vector<Long>(EXPECTED_NUMBER_OF_ENTRIES, EXPECTED_NUMBER_OF_ENTRIES);
    Vector<TimeScale> tmpUTs =
      new Vector<TimeScale>(EXPECTED_NUMBER_OF_ENTRIES, EXPECTED_NUMBER_OF_ENTRIES);
    long valMETms = 0;
    Date valUT = new Date();
    SimpleDateFormat formatter = new SimpleDateFormat(str_GMT_dateFormat);
    // Times in the file are taken as UTC.
    formatter.setTimeZone(TimeScale.tzUTC);
    BufferedReader br = null;
    ParsePosition pos = new ParsePosition(0);
    try {
      br = new BufferedReader(new FileReader(CLOCK_DRIFT_FILENAME));
      int lineNumber = 0;
      boolean contentError = false;

      // read file
      while (br.ready()) {
        String line = br.readLine();
        lineNumber++;

        // skip empty lines and comments
        if (line.length() <= 0 ||
            line.charAt(0) == ';') {
          continue;
        }

        // get the MET time
        int position_MET_KeyWord = line.indexOf(MET_KeyWord);
        if (position_MET_KeyWord < 0) {
          continue;
        }
        int position_GMT_KeyWord = line.indexOf(GMT_KeyWord);
        if (position_GMT_KeyWord < 0 ||
            position_GMT_KeyWord < position_MET_KeyWord) {
          continue;
        }
        String stamp =
          line.substring(
            position_MET_KeyWord + len_MET_KeyWord,
            position_GMT_KeyWord
            ).trim();
        // One bad value rejects the whole file, and the current tables are kept.
        if (StrUtil.isFloatingPointNumber(stamp) == false) {
          Util.showError("file " + CLOCK_DRIFT_FILENAME +
                    ": MET value is not a number at line# " + lineNumber);
          contentError = true;
          break;
        }
        valMETms = (long)((new Double(stamp)).doubleValue() * 1000.0);

        // get the GMT time
        stamp =
          line.substring(
            position_GMT_KeyWord + len_GMT_KeyWord,
            Math.min(line.length(),
                     position_GMT_KeyWord + len_GMT_KeyWord + len_GMT_dateFormat)
            ).trim();
        // The ParsePosition is reused across lines, so it must be reset before each parse.
        pos.setIndex(0);
        pos.setErrorIndex(-1);
        valUT = formatter.parse(stamp, pos);
        // The whole 23-character stamp must be consumed; a shorter or partly parsed stamp rejects
        // the file.
        if (valUT == null || pos.getIndex() < len_GMT_dateFormat) {
          Util.showError("file " + CLOCK_DRIFT_FILENAME +
                    ": GMT value is incorrect at line# " + lineNumber);
          contentError = true;
          break;
        }

        // add processed line to vector
        tmpMETs.addElement(new Long(valMETms));
        tmpUTs.addElement(new TimeScale(valUT.getTime()));
      }

      // set flag data loading has succeded
      if (contentError == false) {
        result = true;
      }
    }
    catch (IOException ex) {
      Util.showError(ex.toString());
    }
    finally {
      if (br != null) {
        try {
          br.close();
        }
        catch (IOException ex1) {
          Util.printThreadStackTrace(ex1);
        }
      }
    }

    // set new tables if data loading has succeded
    if (result == true) {
      if (tmpMETs.size() > 0) {
        synchronized (syncTables) {
          tableMETs = tmpMETs;
          tableUTs = tmpUTs;
        }
      }
      else {
        result = false;
        Util.showError("file " + CLOCK_DRIFT_FILENAME + " does not contain data");
      }
    }

    // return results
    return result;
  }

  // prepares for converting MET to UT for specified MET value
  private void prepareForConvert(long met) {
    // if table is empty, use default values
    if (tableMETs.size() == 0) {
      // An empty table means MET counts from the default launch date at rate 1. Cloning keeps
      // later setTimeInMilliSeconds calls off DEFAULT_LAUNCH_DATE.
      launchDate = (TimeScale)(DEFAULT_LAUNCH_DATE.clone());
      startMETms = 0;
      startUT = (TimeScale)(DEFAULT_LAUNCH_DATE.clone());
      coeff = 1;
      return;
    }

    // search cycle for corresponding index
    int ind = 0;
    // This finds the last entry whose MET is not above the target. A target before the first entry
    // uses entry 0.
    startMETms = tableMETs.get(0).longValue();
    startUT = tableUTs.get(0);
    long currentMETms;
    for (int i = 1; i < tableMETs.size(); i++) {
      currentMETms = tableMETs.get(i).longValue();

      // end of searching cycle when reached item having higher MET value
      if (currentMETms > met * MET_TO_MS) {
        break;
      }

      // if lower, go further till corresponding index found
      ind = i;
      startUT = tableUTs.get(i);
      startMETms = currentMETms;
    }

    // set coefficient to linear interpolation
    setCoeffForLinearInterpolation(ind);

    // set launch date
    launchDate.setTimeInMilliSeconds(
      startUT.getTimeInMilliSeconds() - startMETms);
  }

  // prepares for converting UT to MET for specified UT value
  private void prepareForConvert(TimeScale ut) {
    // if table is empty, use default values
    if (tableMETs.size() == 0) {
      launchDate = (TimeScale)(DEFAULT_LAUNCH_DATE.clone());
      startMETms = 0;
      startUT = (TimeScale)(DEFAULT_LAUNCH_DATE.clone());
      coeff = 1;
      return;
    }

    // search cycle for corresponding index
    int ind = 0;
    startMETms = tableMETs.get(0).longValue();
    startUT = tableUTs.get(0);
    TimeScale currentUT;
    for (int i = 1; i < tableMETs.size(); i++) {
      currentUT = tableUTs.get(i);

      // end of searching cycle when reached item having higher or equal UT
      if (currentUT.before(ut) == false) {
        break;
      }

      // if lower, go further till corresponding index found
      ind = i;
      startUT = currentUT;
      startMETms = tableMETs.get(i).longValue();
    }

    // set coefficient to linear interpolation
    setCoeffForLinearInterpolation(ind);

    // set launch date
    launchDate.setTimeInMilliSeconds(
      startUT.getTimeInMilliSeconds() - startMETms);
  }

  // sets coefficient to make linear interpolation between MET values
  private void setCoeffForLinearInterpolation(int ind) {
    // The conversions treat coeff as MET ms per UT ms. For example, 1,000,000 MET ms over 999,900
    // UT ms gives about 1.0001. Past the last entry, the last segment's slope is reused.
    if (ind < tableMETs.size() - 1) {
      // coefficient between this and the next interpolation element
      coeff =
        (double)(tableMETs.get(ind + 1).longValue() - startMETms) /
        tableUTs.get(ind + 1).diffIn(14, startUT);
    }
    else {
      // coefficient for last interpolation element
      if (tableMETs.size() == 1) {
        // has only one element
        coeff = 1;
      }
      else {
        // has at least two elements
        coeff =
          (double)(startMETms - tableMETs.get(ind - 1).longValue()) /
          startUT.diffIn(14, tableUTs.get(ind - 1));
      }
    }
  }

  /// convert from long (MET in units 1/10 of second) to formatted string representation
  /// of MET time DDDD/HH:MM:SS.T
  public String toStringPrecisely(long in) {
    // For example, 1234567 gives "0001/10:17:36.7".
    int tenths = (int) (in % 10);
    return MET.toString(in) + "." + FC.IntegerToString(tenths, 1);
  }

  /// convert from long (MET in units 1/10 of second) to formatted string representation
  /// of MET time DDDD/HH:MM:SS
  public static String toString(long in) {
    int sec, min, hour, day;

    sec = (int) (in / MET_TO_SEC % 60);
    min = (int) (in / MET_TO_SEC / 60 % 60);
    hour = (int) (in / MET_TO_SEC / 60 / 60 % 24);
    day = (int) (in / MET_TO_SEC / 60 / 60 / 24);

    // Space padding is replaced with zeros. Day uses 4 digits, for example 1234567 gives
    // "0001/10:17:36".
    return FC.IntegerToString(day, 4).replace(' ', '0') + "/" +
      FC.IntegerToString(hour, 2).replace(' ', '0') + ":" +
      FC.IntegerToString(min, 2).replace(' ', '0') + ":" +
      FC.IntegerToString(sec, 2).replace(' ', '0');
  }

  /// convert from long (MET in units 1/10 of second) to formatted string representation
  /// of MET time which could be used as a filename of DDD=HH-MM-SS (without tenth seconds)
  public String toFilename(long in) {
    int sec, min, hour, day;

    sec = (int) (in / MET_TO_SEC % 60);
    min = (int) (in / MET_TO_SEC / 60 % 60);
    hour = (int) (in / MET_TO_SEC / 60 / 60 % 24);
    day = (int) (in / MET_TO_SEC / 60 / 60 / 24);

    // '=' and '-' stand in for '/' and ':', and tenths are dropped. For example, 1234567 gives
    // "001=10-17-36".
    return FC.IntegerToString(day, 3).replace(' ', '0') + "=" +
      FC.IntegerToString(hour, 2).replace(' ', '0') + "-" +
      FC.IntegerToString(min, 2).replace(' ', '0') + "-" +
      FC.IntegerToString(sec, 2).replace(' ', '0');
  }

  /// Parse string containing MET of DDDD/HH:MM:SS.T format
  /// (with optional tenth seconds part) to the long value (MET in units 1/10 of second)
  public long stringToMET(String met) {
    long tempMet = 0;

    try {
      // Fields sit at fixed offsets: DDDD 0-3, HH 5-6, MM 8-9, SS 11-12, T 14. Any exception, such
      // as a string that is too short, yields 0.
      tempMet = (((getDayFromMET(met) * 24) + getHourFromMET(met)) * 60 + getMinFromMET(met)) * 60 + getSecFromMET(met);
      tempMet = tempMet * MET_TO_SEC + getTenthsFromMET(met);
    }
    catch (Exception ex) {
      tempMet = 0;
    }

    return tempMet;
  }

  public int getTenthsFromMET(String met) {
    // format without tenths part (DDDD/HH:MM:SS)
    if (met.length() < 14) {
      return 0;
    }

    return FC.StringToInteger(met.substring(14, 15), 0, 0);
  }

  public int getSecFromMET(String met) {
    return FC.StringToInteger(met.substring(11, 13), 0, 0);
  }

  public int getMinFromMET(String met) {
    return FC.StringToInteger(met.substring(8, 10), 0, 0);
  }

  public int getHourFromMET(String met) {
    return FC.StringToInteger(met.substring(5, 7), 0, 0);
  }

  public int getDayFromMET(String met) {
    return FC.StringToInteger(met.substring(0, 4), 0, 0);
  }

  /// converts from MET (in tenth seconds) to UT string
  public String toUT(long met) {
    return toTimeScaleUT(met).toUT();
  }

  /// converts from MET to TimeScale in UT
  public TimeScale toTimeScaleUT(long inMET) {
    // Preparation and arithmetic share one lock so that another thread cannot change startUT,
    // startMETms or coeff between them.
    synchronized (syncTables) {
      prepareForConvert(inMET);
      long metms = inMET * MET_TO_MS;
      // The result is in minutes. For example, startMETms 3,600,000 with inMET 37200 gives a delta
      // of 120,000 ms; with coeff 1 that is startUT + 2 min.
      return new TimeScale(
        (startUT.getTimeInMinutes() + (metms - startMETms) / coeff /
        60000.0)
        );
    }
  }

  /// converts from MET to TimeScale in UT
  public TimeScale toTimeScaleUT(String MET1) {
    // An unparsable string becomes MET 0.
    long inMET = stringToMET(MET1);
    return toTimeScaleUT(inMET);
  }

  /// converts from MET to UT string
  public String toUT(String MET1) {
    return toTimeScaleUT(MET1).toUT() + " UT";
  }

  /// converts from UT to MET in tenth seconds
  public long utToMET(TimeScale ut) {
    synchronized (syncTables) {
      prepareForConvert(ut);
      long utms = ut.getTimeInMilliSeconds();
      long startUTms = startUT.getTimeInMilliSeconds();
      // The result is truncated to tenths. For example, 3,601,250 ms / 100 = 36012.
      return (long) ((startMETms + (utms - startUTms) * coeff) / MET_TO_MS);
    }
  }
}
