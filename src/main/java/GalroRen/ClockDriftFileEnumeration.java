package GalroRen;

import General.FC;
import General.StrUtil;
import General.TimeScale;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;

/**
 * Purpose: Enumerates elements of table, containing the Clock Drift between
 * the MET (Mission Elapsed Time) values and their GMT (Greenwich Mean Time)
 * counterparts.
 */

public class ClockDriftFileEnumeration {
  BufferedReader clockDrift = null;
  MET_GMT_Pair element;

  boolean eof = false;
  int lineNum = 0;

  /**
   * An open failure is printed and marks the enumeration finished, so hasMoreElements returns
   * false at once.
   */
  public ClockDriftFileEnumeration(String clockDriftFile) {
    try {
      clockDrift = new BufferedReader(new FileReader(clockDriftFile));
    } catch (IOException e) {
      System.out.println(e.toString());
      eof = true;
    }
  }

  // ------------------------------------------------------------------------

  public boolean hasMoreElements() throws IOException, ClockDriftFormatException {
    String line;
    String metStr, gmtStr;

    if (eof)
      return false; // closed already
    // Cleared only once a pair is parsed, so leaving the loop any other way ends the enumeration.
    eof = true; // assume no more elements

    while (clockDrift.ready()) {
      line = clockDrift.readLine();
      if (line == null)
        break;
      lineNum++;

      metStr = getMETStrFromLine(line);
      if (metStr == null)
        continue;
      gmtStr = getGMTStrFromLine(line);
      if (gmtStr == null)
        continue;
      try {
        element = new MET_GMT_Pair(FC.StringToDouble(metStr), new TimeScale(gmtStr,
            "yyyy-MM-dd HH:mm:ss.SSS"));
      } catch (ParseException ex) {
        throw new ClockDriftFormatException("see cause", ex);
      }
      eof = false;
      break;
    } // end while clockDrift.ready()

    if (eof)
      close();
    return !eof;

  } // end hasMoreElements

  // ------------------------------------------------------------------------

  public MET_GMT_Pair nextElement() {
    // Returns the pair found by the last successful hasMoreElements; repeated calls return the
    // same pair.
    return element;
  }

  // ------------------------------------------------------------------------

  public int lineNumber() {
    // Counts every line read, including skipped ones.
    return lineNum;
  }

  /**
   * Repeated calls do nothing; errors while closing are ignored.
   */
  public void close() {
    if (clockDrift != null) {
      try {
        clockDrift.close();
      } catch (IOException ex) {
      }
      clockDrift = null;
      eof = true;
    }
  }

  protected void finalize() throws Throwable {
    close();
  }

  // ------------------------------------------------------------------------

  /**
   * Is looking for 'MET=' marker anywhere in a line; returns 1st non-blank
   * string after the marker; considers blank or no string after marker
   * illegal; returns null if marker is not found. Respected format: <code>
   * MET=956986884.00
   * MET=  0.0&nbsp;&nbsp;&nbsp;GMT=1-01-01&nbsp;&nbsp;19:30:18
   * </code>
   */
  static public String getMETStrFromLine(String line) throws ClockDriftFormatException {
    final String KEYW = "MET=";
    int pos = line.indexOf(KEYW);
    if (pos < 0)
      return null;

    line = line.substring(pos + KEYW.length()).trim();
    pos = line.indexOf(' ');
    // After trim the value cannot start with a blank, so pos is never 0 here; only the first token
    // is kept.
    if (pos > 0)
      line = line.substring(0, pos);
    else if (line.length() == 0)
      throw new ClockDriftFormatException("no value after keyword");

    if (!(StrUtil.isFloatingPointNumber(line)))
      throw new ClockDriftFormatException("illegal floating number");

    return line;
  }

  // ------------------------------------------------------------------------

  /**
   * Is looking for 'GMT=' marker anywhere in a line; returns 1st and 2nd
   * non-blank string after the marker, joined by a single blank; considers
   * blank or no string after marker illegal; returns null if marker is not
   * found. Respected format: <code>
   * MET=956986884.00
   * MET=  0.0&nbsp;&nbsp;&nbsp;GMT=1-01-01&nbsp;&nbsp;19:30:18
   * </code>
   */
  static public String getGMTStrFromLine(String line) throws ClockDriftFormatException {
    final String KEYW = "GMT=";
    String date = null, time = null;
    int pos = line.indexOf(KEYW);
    if (pos < 0)
      return null;

    line = line.substring(pos + KEYW.length()).trim();
    // Date and time must be separated by a blank; a single token throws.
    pos = line.indexOf(' ');
    if (pos > 0) {
      date = line.substring(0, pos);
      line = line.substring(pos).trim();
      pos = line.indexOf(' ');
      if (pos > 0)
        time = line.substring(0, pos);
      else
        time = line;
      // Tokens after the time are dropped, so "GMT=2000-01-01 12:00:00.000 x" yields "2000-01-01
      // 12:00:00.000".
      return date + " " + time;
    }
    if (line.length() == 0)
      throw new ClockDriftFormatException("no value after keyword");
    throw new ClockDriftFormatException("illegal datetime value string");

  }

} // end public class ClockDriftFileEnumeration
